/*
 * When an item event carries the deselected bit, looks up the media id for the language combo's
 * current selection and applies it to the board view.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.board.BoardThemes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EngineSelectionListener2 implements ItemListener {
    final OptionsDialog dialog;

    EngineSelectionListener2(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
            dialog.boardView.setMedia(BoardThemes
                    .getMediaId((String) dialog.languageCombo.getSelectedItem()));
        }
    }
}
