/*
 * Active while the board window is showing and not minimised. Firing it toggles that state: an
 * active window is iconified and hidden, and an inactive one is restored to normal, shown and
 * raised. The main window is shown and raised afterwards in both cases.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Action die aktiv ist, solange das Brettfenster sichtbar und nicht minimiert ist.
 */
public class ToggleMainWindowAction extends StateAction {

    /**
     * Standard Konstruktor.
     */
    public ToggleMainWindowAction() {
        super(Strings.toggleMainWindowName);
    }

    @Override
    public boolean isActive() {
        if (Globals.view == null) {
            return false;
        }
        if (Globals.view.getBoardWindow() == null) {
            return false;
        }
        if (!Globals.view.getBoardWindow().isShowing()) {
            return false;
        }
        return (Globals.view.getBoardWindow().getState() & JFrame.ICONIFIED) == 0; 
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        // Read once before any change, so the following calls act on one state. A minimised board
        // window gives false, so it becomes NORMAL and visible.
        boolean active = isActive();
        Globals.view.getBoardWindow().setExtendedState(active ? JFrame.ICONIFIED : JFrame.NORMAL);
        Globals.view.getBoardWindow().setVisible(!active);
        if (!active) {
            Globals.view.getBoardWindow().toFront();
        }
        Globals.view.getMainWindow().setVisible(true);
        Globals.view.getMainWindow().toFront();
    }
};
