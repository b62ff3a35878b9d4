/*
 * Shows an information box over the language chooser when its selection changes. Handling only
 * DESELECTED shows it once per change, although Swing fires both deselect and select events.
 */
package com.selnera.gui.dialogs;

import com.selnera.gui.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

class LanguageChangeListener implements ItemListener {
    final OptionsDialog owner;

    LanguageChangeListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        if ((ev.getStateChange() & ItemEvent.DESELECTED) != 0)
            JOptionPane.showMessageDialog(owner.chLang, Messages.languageChangeMessage,
                    Messages.languageChangeTitle, JOptionPane.INFORMATION_MESSAGE);
    }
}
