/*
 * Active while the status panel exists and is shown; it returns false while the view or panel is
 * still null. Firing it queues a RefreshRunnable on the Swing event thread through invokeLater.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ToggleBoardAction extends StateAction {

    public ToggleBoardAction() {
        super(Strings.toggleBoardName);
    }

    @Override
    public boolean isActive() {
        if(Globals.view == null) {
            return false;
        }
        if(Globals.view.getStatusPanel() == null) {
            return false;
        }
        return Globals.view.getStatusPanel().isShown();
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        SwingUtilities.invokeLater(new RefreshRunnable(this));
    }
};
