/*
 * The inverse of ToggleBoardAction: active while the status panel exists and is not shown. Firing
 * it queues a RepaintBoardTask on the Swing event thread.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Action die nicht aktiv ist falls die Statusleiste angezeigt wird.
 */
public class ToggleStatusAction extends StateAction {

    /**
     * Standard Konstruktor.
     */
    public ToggleStatusAction() {
        super(Strings.toggleStatusName);
    }

    @Override
    public boolean isActive() {
        if (Globals.view == null) {
            return false;
        }
        if (Globals.view.getStatusPanel() == null) {
            return false;
        }
        // A null view or panel still yields false, so the inversion applies only once the panel
        // exists.
        return !Globals.view.getStatusPanel().isShown(); 
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
    	SwingUtilities.invokeLater(new RepaintBoardTask(this));
    }
};
