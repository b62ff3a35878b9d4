/*
 * Passes a type combo box to GameFilterDialog.updateFilter whenever one of its items is
 * deselected.
 */
package com.selnera.gui.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class FilterItemListener implements ItemListener {
    final GameFilterDialog dialog;

    FilterItemListener(final GameFilterDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(final ItemEvent e) {
        // A change of selection fires one deselect and one select, so reacting only to the
        // deselect runs updateFilter once per change.
        if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
            final Object source = e.getSource();
            if (source instanceof JComboBox) {
                dialog.updateFilter((JComboBox) source);
            }
        }
    }
}
