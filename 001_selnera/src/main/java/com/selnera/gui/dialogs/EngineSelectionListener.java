/*
 * Applies an engine choice from the options dialog. Unless the custom entry is chosen, it selects
 * that engine in the registry, pauses up to 1.5 seconds, refreshes the info panes and the main
 * window, and stores the name in the options.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.engine.EngineRegistry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EngineSelectionListener implements ItemListener {
    final OptionsDialog owner;

    EngineSelectionListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        // Only the DESELECTED event of each change is handled. The new entry is read from the
        // combo box because ev.getItem() returns the old one here.
        if ((ev.getStateChange() & ItemEvent.DESELECTED) != 0)
            if (!owner.enginesComboBox.getSelectedItem().equals(Messages.custom)) {
                EngineRegistry.selectEngine(Shredder.getEngine(), (String) owner.enginesComboBox.getSelectedItem());
                synchronized (this) {
                    try {
                        wait(1500);
                    } catch (Exception ex) {
                    }
                }
                AppConfig.window.getInfoTabbedPane().refresh();
                AppConfig.window.refresh();
                AppConfig.options.setEngineName((String) owner.enginesComboBox.getSelectedItem());
            }
    }
}
