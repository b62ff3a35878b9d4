package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class AnalogueClockAction extends CheckableAction {

    public AnalogueClockAction() {
        super(Messages.analogueClock);
    }

    @Override
    public boolean isSelected() {
        // The null checks let this be called before the main window or clock exists; it then
        // reports unchecked.
        return AppConfig.window != null
                && AppConfig.window.getClockComponent() != null
                && AppConfig.window.getClockComponent().isAnalogueMode()
                && AppConfig.options.isAnalogueClock();
    }

    public void actionPerformed(ActionEvent ev) {
        // Deferred to the event thread. It always shows the clock window with the analogue clock
        // and never turns it off, so triggering it again never unchecks it.
        SwingUtilities.invokeLater(() -> {
            AppConfig.options.setShowClockWindow(true);
            AppConfig.options.setAnalogueClock(true);
            AppConfig.window.getClockComponent().setAnalogueMode(true);
            AppConfig.window.getMainFrame()
                    .showSideBar();
            AppConfig.window.getClockComponent().getComponent()
                    .repaint();
        });
    }
}
