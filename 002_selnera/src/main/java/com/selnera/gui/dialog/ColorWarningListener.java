/*
 * Shows an information box anchored on the style combo each time its selection changes, warning
 * about the colour change.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.Strings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

/**
 * Color style listener
 */
 
class ColorWarningListener implements ItemListener
{
    final SettingsDialog settings;

    ColorWarningListener(SettingsDialog settings)
    {
        this.settings = settings;
    }
    public void itemStateChanged(final ItemEvent e)
    {
        // Only the deselect event of a change passes this test, so a single change produces a
        // single message rather than two.
        if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
            JOptionPane.showMessageDialog(settings.styleCombo, 
                Strings.colorWarningText,
                Strings.colorWarningTitle,
                JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
