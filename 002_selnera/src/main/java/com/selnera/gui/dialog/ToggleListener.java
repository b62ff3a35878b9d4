package com.selnera.gui.dialog;

import com.selnera.gui.AutoSaveConfig;
import com.selnera.gui.Strings;
import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.actions.SetupBoardAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for toggling auto-save button.
 */
class ToggleListener implements ActionListener
{

    /** Owner dialog. */
    final SettingsDialog owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            owner settings dialog
     */
    ToggleListener(final SettingsDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Handles toggle button clicks.
     * 
     * @param event
     *            the action event
     */
    public void actionPerformed(ActionEvent event)
    {
        // The state is read before it is flipped, so the button text is picked from the old state.
        final boolean enabled = AutoSaveConfig.enabled;
        owner.resetButton.setText(enabled ? Strings.toggleOffText : Strings.toggleOnText);
        AutoSaveConfig.enabled = !AutoSaveConfig.enabled;
        // The action runs with a null event, and auto-save is restarted only after the flag has
        // changed.
        ActionFactory.getAction(SetupBoardAction.class).actionPerformed(null);
        AutoSaveConfig.startAutoSave();
    }

}
