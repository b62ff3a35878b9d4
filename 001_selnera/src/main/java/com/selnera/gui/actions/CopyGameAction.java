/*
 * Puts the current game, written as PGN text, on the system clipboard; the shortcut is the menu
 * shortcut plus Shift plus C.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.PgnParser;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class CopyGameAction extends AbstractAction
{
  
  public CopyGameAction()
  {
    super(Messages.pgnToClipboard);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK, false));
  }
  
  /**
   * Holds the PGN of the last copy. It is set before the transferable is built, and the
   * transferable is given this action rather than the text.
   */
  String gameText = null;

  @Override
  public void actionPerformed(ActionEvent ev)
  {
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    Shredder shredder = AppConfig.app;

    String s = PgnParser.toPgn(Shredder.getGameManager().getGame());
    gameText = s;

    clipboard.setContents(new GameTransferable(this), null);
  }
}
