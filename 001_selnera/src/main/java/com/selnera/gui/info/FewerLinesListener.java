/*
 * Lowers the engine's line count by one per click, writing the new value to both the stored
 * options and the running engine, then starts the hint search when the mode option is 3.
 */
package com.selnera.gui.info;

import com.selnera.AppConfig;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FewerLinesListener implements ActionListener {
    final InfoPanel panel;

    FewerLinesListener(InfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // With no engine, nothing changes.
        if (Shredder.getEngine() == null) return;
        final int minimum = Shredder.getEngine().getMultiPvMin();
        final int current = AppConfig.options.getMultiPVNumber();

        // decrease MultiPv
        if (current <= minimum || current <= 1) return;
        // Current 3 with minimum 1 gives 2; a count of 1 is never lowered, even if the engine's
        // minimum is 0.
        int newval = current - 1;
        AppConfig.options.setMultiPVNumber(newval);
        Shredder.getEngine().setMultiPv(newval);
        if (AppConfig.options.getMode() == 3) Shredder.startHint();
    }
}
