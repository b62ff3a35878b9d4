package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class DigitalClockAction extends CheckableAction {
    public DigitalClockAction() {
        super(Messages.digitalClock);
    }

    @Override
    public boolean isSelected() {
        // Checked only with a main window, the clock window shown, and a clock present that shows
        // the digital face.
        if (AppConfig.window == null) return false;
        if (AppConfig.options.isShowClockWindow() == false) return false;
        return (AppConfig.window.getClockComponent() == null) ? false : !(AppConfig.window.getClockComponent().isAnalogueMode());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Not a toggle: it always shows the clock window with the digital face, deferred to the
        // event queue, then turns off the analogue clock.
        SwingUtilities.invokeLater(()-> {
            AppConfig.options.setShowClockWindow(true);
            AppConfig.window.getClockComponent().setAnalogueMode(false);
            AppConfig.window.getMainFrame().showSideBar();
            AppConfig.window.getClockComponent().getComponent().repaint();

            AppConfig.options.setAnalogueClock(false);
        });
    }
}
