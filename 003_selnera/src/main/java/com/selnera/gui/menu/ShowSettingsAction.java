/*
 * Switches the main window to its compact layout and then makes the board frame visible, under the
 * Messages.showSettings label.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowSettingsAction extends AbstractAction {

    public ShowSettingsAction() {
        super(Messages.showSettings);
    }

    public void actionPerformed(ActionEvent e) {
        JShredder.getMainWindow().layoutCompact();
        JShredder.getMainWindow().getBoardFrame().setVisible(true);
    }
}
