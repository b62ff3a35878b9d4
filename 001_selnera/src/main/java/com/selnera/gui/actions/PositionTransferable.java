package com.selnera.gui.actions;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard contents of CopyPositionAction: the FEN text of the position, as a plain string.
 */
class PositionTransferable implements Transferable {

    final CopyPositionAction owner;

    private final String text;

    PositionTransferable(CopyPositionAction owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DataFlavor.stringFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws IOException, UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return text;
    }
}
