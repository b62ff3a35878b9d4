package com.selnera.gui.dialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change listener that updates visibility of ELO controls.
 */
class VisibilityListener implements ChangeListener
{

    /** Owner dialog. */
    final TimeControlSettingsDialog owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            owner settings dialog
     */
    VisibilityListener(final TimeControlSettingsDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Handles state change events.
     * 
     * @param event
     *            the change event
     */
    public void stateChanged(ChangeEvent event)
    {
        // The slider and the ponder check box are shown only while the ELO box is checked; pack()
        // resizes the dialog to fit them.
        if (event.getSource() == owner.eloCheckBox)
        {
            owner.eloSlider.setVisible(owner.eloCheckBox.isSelected());
            owner.ponderCheckBox.setVisible(owner.eloCheckBox.isSelected());
            owner.pack();
            owner.validate();
        }

        // The ELO label is updated on every change, whatever its source.
        owner.updateEloLabel();
    }

}
