package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ResumeAction extends CheckableAction {

    public ResumeAction() {
        super(Messages.analogueClock);
    }

    @Override
    public boolean isSelected() {
        // The null checks let this be called before the context or clock view exists; it then
        // reports unchecked.
        return AppConfig.AppContext != null
                && AppConfig.AppContext.getClockView() != null
                && AppConfig.AppContext.getClockView().isActive()
                && AppConfig.preferences.isAnalogueClock();
    }

    public void actionPerformed(ActionEvent ev) {
        // Deferred to the event thread. It always turns the analogue clock on and never off, so
        // triggering it again never unchecks it.
        SwingUtilities.invokeLater(() -> {
            AppConfig.preferences.setAnalogueClock(true);
            AppConfig.AppContext.getClockView().setAnalogue(true);
            AppConfig.AppContext.getFrame()
                    .updateLayout();
            AppConfig.AppContext.getClockView().getDisplay()
                    .repaint();
            // Preferences are flagged as changed only after the layout and the repaint are
            // requested.
            AppConfig.preferences.setChanged(true);
        });
    }
}
