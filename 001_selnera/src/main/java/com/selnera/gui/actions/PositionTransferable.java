package com.selnera.gui.actions;

import java.awt.datatransfer.StringSelection;

/**
 * Clipboard contents of CopyPositionAction: the FEN text of the position, as a plain string.
 */
class PositionTransferable extends StringSelection {

    PositionTransferable(CopyPositionAction owner, String text) {
        super(text);
        }
}
