package com.selnera.gui.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens for state changes in the TimeControlDialog.
 * Shows or hides the ELO controls when the ELO limit checkbox is toggled
 * and updates the ELO label.
 */
class PanelToggleListener implements ChangeListener {
    final TimeControlDialog owner;

    PanelToggleListener(TimeControlDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Only the checkbox changes which controls are shown; any other source, such as the
        // slider, just refreshes the label.
        if (e.getSource() == owner.eloLimitCheckBox) {
            owner.eloSlider.setVisible(owner.eloLimitCheckBox.isSelected());
            owner.strengthOptionCheckBox.setVisible(owner.eloLimitCheckBox.isSelected());
            // pack() resizes the dialog to fit the controls that were just shown or hidden.
            owner.pack();
            owner.validate();
        }
        owner.updateEloLabel();
    }
}
