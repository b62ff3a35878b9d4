/*
 * Switches the main window to its large layout and then makes the board frame visible, under the
 * Messages.showEngineDialog label.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowEngineDialogAction extends AbstractAction {
    public ShowEngineDialogAction() {
        super(Messages.showEngineDialog);
    }

    public void actionPerformed(ActionEvent e) {
        JShredder.getMainWindow().layoutLarge();
        JShredder.getMainWindow().getBoardFrame().setVisible(true);
    }
}
