package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ToggleAnalysisAction extends CheckableAction {
    public ToggleAnalysisAction() {
        super(Messages.digitalClock);
    }

    @Override
    public boolean isSelected() {
        // Checked only with a context, the clock window shown, and an engine present that is not
        // running.
        if (AppConfig.AppContext == null) return false;
        if (AppConfig.AppSettings2.isShowClockWindow() == false) return false;
        return (AppConfig.AppContext.getEngine() == null) ? false : !(AppConfig.AppContext.getEngine().isRunning());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Not a toggle: it always shows the clock window and stops the engine, deferred to the
        // event queue, then turns off the analogue clock.
        SwingUtilities.invokeLater(()-> {
            AppConfig.AppSettings2.setShowClockWindow(true);
            AppConfig.AppContext.getEngine().setRunning(false);
            AppConfig.AppContext.getMainWindow().updateLayout();
            AppConfig.AppContext.getEngine().getPanel().repaint();

            AppConfig.AppSettings2.setAnalogueClock(false);
        });
    }
}
