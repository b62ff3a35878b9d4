/*
 * Menu action on the menu shortcut key plus Shift plus C that puts the active game on the system
 * clipboard as plain text. The clipboard receives a transferable that offers only the string
 * flavor. The PGN text is built when the data is requested, not when the action runs.
 */
package com.selnera.gui.menu;

import com.selnera.chess.PgnFile;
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

/**
 * Copies the currently active game to the clipboard as PGN text.
 */
public class CopyGameAction extends AbstractAction {
  public CopyGameAction() {
    super(Messages.copyGame);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
                                                     Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + KeyEvent.SHIFT_MASK, false));
  }

  public void actionPerformed(ActionEvent ev) {
    // No clipboard owner is passed, so this action is not told when another program replaces the
    // contents.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DataFlavor.stringFlavor};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.stringFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor) throws IOException, UnsupportedFlavorException {
        // Any flavor other than the string flavor is refused with UnsupportedFlavorException.
        if (!isDataFlavorSupported(flavor)) {
          throw new UnsupportedFlavorException(flavor);
        }
        // The game is read at paste time, so any change made to the active game between copy and
        // paste shows up in the pasted text.
        return (new PgnFile()).toPgn(JShredder.getGame());
      }
    }, null);
  }
}
