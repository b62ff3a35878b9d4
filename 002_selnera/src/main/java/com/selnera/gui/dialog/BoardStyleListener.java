/*
 * Pushes two settings into the board preview when the watched control changes state: the sound
 * checkbox value, and the media id that BoardThemes maps from the item selected in languageCombo.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.board.BoardThemes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Board style listener
 */
class BoardStyleListener implements ChangeListener
{
    final SettingsDialog settings;

    BoardStyleListener(SettingsDialog settings)
    {
        this.settings = settings;
    }
    public void stateChanged(final ChangeEvent e)
    {
        settings.boardView.setSoundEnabled(settings.soundBox.isSelected());
        settings.boardView.setBoardMedia(BoardThemes
        .getMediaId((String)settings.languageCombo.getSelectedItem()));
    }
}
