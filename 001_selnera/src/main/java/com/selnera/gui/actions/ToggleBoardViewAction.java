package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ToggleBoardViewAction extends CheckableAction {
    public ToggleBoardViewAction() {
        super(Messages.noClockOption);
    }

    @Override
    public boolean isSelected() {
        // Reports checked when no context exists yet; otherwise checked means the main window
        // layout is not locked.
        if (AppConfig.AppContext == null) return true;
        return !(AppConfig.AppContext.getMainWindow().isLayoutLocked());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Flips the clock window setting and refreshes the layout later on the event queue.
        SwingUtilities.invokeLater(()-> {
            AppConfig.AppSettings2.setShowClockWindow(!AppConfig.AppSettings2.isShowClockWindow());
            AppConfig.AppContext.getMainWindow().refreshLayout();
        });
    }
}
