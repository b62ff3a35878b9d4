/*
 * Action bound to the menu shortcut plus C that puts the text FenCodec.encode makes for the
 * current game on the system clipboard. It hands the clipboard an anonymous Transferable that
 * offers only the plain string flavor and registers no clipboard owner.
 */
package com.selnera.gui.menu;

import com.selnera.chess.FenCodec;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class CopyGameAction2 extends AbstractAction {
	public CopyGameAction2() {
		super(Messages.COPY_POSITION);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	}
	
	public void actionPerformed(ActionEvent evt) {
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(new Transferable() {
					
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] { DataFlavor.stringFlavor };
					}
					
					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return DataFlavor.stringFlavor.equals(flavor);
					}
					
					public Object getTransferData(DataFlavor flavor)
							throws IOException, UnsupportedFlavorException {
						// Any flavor other than stringFlavor is refused with
						// UnsupportedFlavorException, as the Transferable contract expects.
						if (!isDataFlavorSupported(flavor))
							throw new UnsupportedFlavorException(flavor);
						
						// Encoding runs when a consumer asks for the data, so a paste gets the
						// text for whatever game JShredder.getGame() holds then, not at copy time.
						return FenCodec.encode(JShredder.getGame());
					}
					
				}, null);
	}
}
