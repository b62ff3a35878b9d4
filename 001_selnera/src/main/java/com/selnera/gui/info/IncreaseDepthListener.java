package com.selnera.gui.info;

import com.selnera.config.AppSettings2;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncreaseDepthListener implements ActionListener {
    final InfoPanel panel;

    IncreaseDepthListener(InfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // With no engine, nothing changes.
        if (Shredder.getEngine() == null) return;
        final int maximum = Shredder.getEngine().getMultiPvMax();
        final int original = AppSettings2.getMultiPv();

        // increase MultiPv
        if (original >= maximum) return;
        int newval = original + 1;
        AppSettings2.setMultiPv(newval);
        // Both the stored setting and the running engine receive the new value.
        Shredder.getEngine().setMultiPv(newval);

    }
}
