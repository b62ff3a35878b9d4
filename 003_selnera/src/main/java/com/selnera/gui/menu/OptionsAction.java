package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.dialog.PreferencesDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Shows the program preferences dialog.
 */
public class OptionsAction extends AbstractAction {
  public OptionsAction() {
    super(Messages.options);
    // The shortcut is the platform menu key plus comma.
    putValue(AbstractAction.ACCELERATOR_KEY,
             KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,
                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
  }

  public void actionPerformed(ActionEvent ev) {
    // Requires a current game, because unlike NewGameAction there is no null check here.
    JShredder.getGame().stopEngines();
    new PreferencesDialog().setVisible(true);
  }
}
