/*
 * Toggle menu action on the menu shortcut plus A that either starts the engines or forwards to
 * another cached action. It forwards only when an engine is active, and the action it forwards to
 * depends on the engine color setting.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Starts the engines, or, while the engine runs in mode 3, passes the
 * command on to the action chosen by the configured engine color.
 */
public class ModeSwitchAction extends ToggleMenuItemAction {
  public ModeSwitchAction() {
    super(Messages.modeSwitch);
    putValue(ACCELERATOR_KEY,
             KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
  }

  /**
   * Checked only when an engine is active and the engine mode in the settings is 3.
   */
  public boolean isChecked() {
    if (JShredder.getActiveEngine() == null) {
      return false;
    }
    if (JShredder.getSettings().getEngineMode() == 3) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Starts the engines when the item is unchecked, or when the active engine's own mode is not 3
   * even though the settings say 3. Otherwise color 1 forwards to ToggleEngineAction, color 2
   * forwards to ModeMenuAction, and any other color does nothing.
   */
  public void actionPerformed(ActionEvent ev) {
    if (!isChecked() ||
        (JShredder.getActiveEngine() != null &&
         JShredder.getActiveEngine().getMode() != 3)) {
      JShredder.startEngines();
      return;
    }

    switch (JShredder.getSettings().getEngineColor()) {
      case 1:
        MenuActionCache.getAction(ToggleEngineAction.class).actionPerformed(new
            ActionEvent(this, 0, ""));
        break;
      case 2:
        MenuActionCache.getAction(ModeMenuAction.class).actionPerformed(new
            ActionEvent(this, 0, ""));
        break;
    }
  }
}
