/*
 * Opens a TimeControlDialog2 built from the current game under the Messages.setClocks label, then
 * disposes the dialog and requests garbage collection once setVisible returns.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.dialog.TimeControlDialog2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {
    public AboutAction() {
        super(Messages.setClocks);
    }

    public void actionPerformed(ActionEvent e) {
        TimeControlDialog2 dialog = new TimeControlDialog2(JShredder.getGame());
        dialog.setVisible(true);
        dialog.dispose();
        System.gc();
    }
}
