/*
 * Applies a newly chosen board theme to the settings dialog's preview and then refreshes the
 * colour buttons to match.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.board.BoardThemes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Board theme listener
 */
class BoardThemeListener implements ItemListener
{
    final SettingsDialog settings;

    BoardThemeListener(SettingsDialog settings)
    {
        this.settings = settings;
    }
    public void itemStateChanged(final ItemEvent e)
    {
        // A combo change fires DESELECTED for the old item and SELECTED for the new one, and
        // getSelectedItem already returns the new theme at that point. Acting on the deselect half
        // makes this run once per change.
        if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
            // Change board theme
            settings.boardView.setBoard(BoardThemes.getThemeId((String)settings.themeCombo.getSelectedItem()));            
            // Theme id 99 uses the custom board settings
            if (BoardThemes.getThemeId((String)settings.themeCombo.getSelectedItem()) == 99){
                settings.boardView.setBoard(settings.customBoardId);
                // After the board id, the stored custom light colour is passed as the board media.
                settings.boardView.setBoardMedia(settings.lightColor);
            }
            settings.updateColorButtons();
        }
    }
}
