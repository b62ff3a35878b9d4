package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class NoClockAction extends CheckableAction {
    public NoClockAction() {
        super(Messages.noClockOption);
    }

    @Override
    public boolean isSelected() {
        // Reports checked when no main window exists yet; otherwise checked means the clock side
        // bar is hidden.
        if (AppConfig.window == null) return true;
        return !(AppConfig.window.getMainFrame().isSideBarVisible());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Flips the clock window setting and the side bar later on the event queue.
        SwingUtilities.invokeLater(()-> {
            AppConfig.options.setShowClockWindow(!AppConfig.options.isShowClockWindow());
            AppConfig.window.getMainFrame().toggleSideBar();
        });
    }
}
