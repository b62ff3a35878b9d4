package com.selnera.gui.actions;

import java.awt.datatransfer.StringSelection;

/**
 * Clipboard contents of CopyGameAction: the PGN text the action stored last, as a plain string.
 */
class GameTransferable extends StringSelection
{
  GameTransferable(CopyGameAction owner)
  {
    super(owner.gameText);
  }
}
