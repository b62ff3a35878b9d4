package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Action that minimizes the game control window, or shows it again when it is not showing.
 */
public class MinimizeSecondaryAction extends StateAction {

    /**
     * Create a new MinimizeSecondaryAction instance.
     */
    public MinimizeSecondaryAction() {
        super(Strings.minimizeSecondaryLabel);
    }

    /**
     * Is action active: true while the control window is showing and not iconified.
     */
    @Override
    public boolean isActive() {
        if (Globals.view == null) {
            return false;
        }
        if (Globals.view.getControlWindow() == null) {
            return false;
        }
        if (!Globals.view.getControlWindow().isShowing()) {
            return false;
        }
        // Only the iconified bit makes the control window inactive; other state bits, such as
        // maximized, are ignored.
        if ((Globals.view.getControlWindow().getState() & JFrame.ICONIFIED) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent e) {

        // The state is read once before changing it, so the extended state, visibility and toFront
        // call agree.
        boolean active = isActive();
        Globals.view.getControlWindow().setExtendedState(active ? JFrame.ICONIFIED : JFrame.NORMAL);
        Globals.view.getControlWindow().setVisible(!active);
        if (!active) {
            Globals.view.getControlWindow().toFront();
        }
        // The main frame is shown and raised whether the control window was just hidden or
        // restored.
        Globals.view.getMainFrame().setVisible(true);
        Globals.view.getMainFrame().toFront();
    }
}
