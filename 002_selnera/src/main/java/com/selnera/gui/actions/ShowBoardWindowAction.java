package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Action die aktiv ist, solange das Hauptfenster sichtbar und nicht minimiert ist.
 */
public class ShowBoardWindowAction extends StateAction {

    /**
     * Standard Konstruktor.
     */
    public ShowBoardWindowAction() {
        super(Strings.showBoardWindowName);
    }

    /**
     * Methode prueft ob eine Aktion aktiv ist.
     * 
     * @return true wenn es aktiv ist, ansonten false
     * @see com.selnera.gui.actions.StateAction#isActive()
     */
    @Override
    public boolean isActive() {
        // Active only if the view and main window exist, it is showing and it is not iconified.
        if (Globals.view == null) {
            return false;
        }
        if (Globals.view.getMainWindow() == null) {
            return false;
        }
        if (!Globals.view.getMainWindow().isShowing()) {
            return false;
        }
        // ICONIFIED is a bit in the state mask, so the other state bits do not affect the result.
        return (Globals.view.getMainWindow().getState() & JFrame.ICONIFIED) == 0;
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        // Deferred with invokeLater, so the task runs after the current event has been handled.
        SwingUtilities.invokeLater(new ShowBoardWindowTask(this));
    }
};
