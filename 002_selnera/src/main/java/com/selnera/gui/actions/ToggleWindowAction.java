package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Action for toggling the chessboard window.
 */
public class ToggleWindowAction extends StateAction {

    /**
     * Create a new ToggleWindowAction instance.
     */
    public ToggleWindowAction() {
        super(Strings.toggleWindowLabel);
    }

    /**
     * Is the action active.
     */
    @Override
    public boolean isActive() {
        if (Globals.view == null) {
            return false;
        }
        if (Globals.view.getBoardWindow() == null) {
            return false;
        }
        // Active only while the board window is showing and not iconified; a missing view or
        // window counts as inactive.
        return (Globals.view.getBoardWindow().isShowing() && ((Globals.view.getBoardWindow().getState() & JFrame.ICONIFIED) == 0));
    }

    /**
     * Run the action.
     */
    public void actionPerformed(ActionEvent e) {
        // deferred until the current event has been processed
        SwingUtilities.invokeLater(new ShowMainWindowTask(this));
    }
}
