package com.selnera.gui.info;

import com.selnera.AppConfig;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoreLinesListener implements ActionListener {
    final InfoPanel panel;

    MoreLinesListener(InfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // With no engine, nothing changes.
        if (Shredder.getEngine() == null) return;
        final int maximum = Shredder.getEngine().getMultiPvMax();
        final int original = AppConfig.options.getMultiPVNumber();

        // increase MultiPv
        if (original >= maximum) return;
        int newval = original + 1;
        AppConfig.options.setMultiPVNumber(newval);
        // Both the stored setting and the running engine receive the new value.
        Shredder.getEngine().setMultiPv(newval);
        // Setting the option stops the engine; in analysis mode the analysis goes on with the new
        // count once the stopped search has ended.
        if (AppConfig.options.getMode() == 3) Shredder.startHint();

    }
}
