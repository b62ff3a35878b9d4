/*
 * Applies the settings dialog's board choices when a combo entry is deselected. The boardSizeCombo
 * item selects view mode 0 to 3, and the languageCombo item is turned into a theme id for the
 * board view.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.Strings;
import com.selnera.gui.board.BoardThemes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionSelectionListener implements ItemListener {
	final SettingsDialog owner;

	OptionSelectionListener(SettingsDialog owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent ie) {
		// Check if the board view selection has changed, if so - adjust it
		if ((ie.getStateChange() & ItemEvent.DESELECTED) != 0) {

			// An item that matches none of the four strings leaves the view mode unchanged, but
			// the theme is still set.
			if (owner.boardSizeCombo.getSelectedItem().equals(
					Strings.viewModeDefault))
				owner.boardView.setViewMode(0);
			else if (owner.boardSizeCombo.getSelectedItem().equals(
					Strings.white))
				owner.boardView.setViewMode(1);
			else if (owner.boardSizeCombo.getSelectedItem().equals(
					Strings.black))
				owner.boardView.setViewMode(2);
			else if (owner.boardSizeCombo.getSelectedItem().equals(
					Strings.viewModeAlternative))
				owner.boardView.setViewMode(3);

			// Also apply the selected theme
			owner.boardView.setTheme((BoardThemes.getMediaId((String) owner.languageCombo.getSelectedItem())));

		}
	}

}
