package com.selnera.gui.actions;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard contents of CopyGameAction: the PGN text the action stored last, as a plain string.
 */
class GameTransferable implements Transferable
{
  final CopyGameAction owner;

  GameTransferable(CopyGameAction owner)
  {
    this.owner = owner;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[]{DataFlavor.stringFlavor};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return DataFlavor.stringFlavor.equals(flavor);
  }

  // The text is read from the action when the data is requested, so a later copy replaces it.
  public Object getTransferData(DataFlavor flavor) throws IOException, UnsupportedFlavorException
  {
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return owner.gameText;
  }
}
