package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Action that minimizes the game window, or shows it again when it is not showing.
 */
public class MinimizeMainAction extends StateAction {

    /**
     * Create a new MinimizeMainAction instance.
     */
    public MinimizeMainAction() {
        super(Strings.minimizeMainLabel);
    }

    /**
     * Is action active: true while the game window is showing and not iconified.
     */
    @Override
    public boolean isActive() {
        if (Globals.view == null) {
            return false;
        }
        if (Globals.view.getGameWindow() == null) {
            return false;
        }
        if (!Globals.view.getGameWindow().isShowing()) {
            return false;
        }
        // Only the iconified bit counts here; other state bits, such as maximized, still leave the
        // window active.
        if ((Globals.view.getGameWindow().getState() & JFrame.ICONIFIED) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent source) {

        // The state is read once, so the extended state, the visibility and the toFront call all
        // follow the same decision.
        boolean active = isActive();
        Globals.view.getGameWindow().setExtendedState(active ? JFrame.ICONIFIED : JFrame.NORMAL);
        Globals.view.getGameWindow().setVisible(!active);
        if (!active) {
            Globals.view.getGameWindow().toFront();
        }
        // The main frame is shown and raised in both directions, whether the game window was just
        // hidden or restored.
        Globals.view.getMainFrame().setVisible(true);
        Globals.view.getMainFrame().toFront();
    }
}
