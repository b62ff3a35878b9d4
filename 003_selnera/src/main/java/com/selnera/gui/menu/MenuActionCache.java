package com.selnera.gui.menu;

import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * Manages a cache of AbstractAction objects (one instance per class) for use as menu items
 * in the application.
 */
public class MenuActionCache {
  /**
   * Keyed by action class, so every menu that asks for the same class shares one instance and its
   * enabled and checked state.
   */
  private static Hashtable actions = new Hashtable();

  private MenuActionCache() {
  }

  /**
   * Returns a cached instance of the given AbstractAction class. If no instance exists,
   * a new one is created.
   */
  public static AbstractAction getAction(Class actionClass) {
    AbstractAction action = (AbstractAction) actions.get(actionClass);

    if (action == null) {
      try {
        // Requires a public no-argument constructor. Any failure becomes an
        // IllegalArgumentException without the original cause.
        action = (AbstractAction) actionClass.newInstance();
      } catch (Exception e) {
        throw new IllegalArgumentException();
      }
      actions.put(actionClass, action);
    }
    return action;
  }

  /**
   * Returns a JMenuItem containing the given AbstractAction as action.
   * For a ToggleMenuItemAction a CheckBoxMenuItem is created, for any
   * other AbstractAction a plain JMenuItem.
   */
  public static JMenuItem createMenuItem(AbstractAction action) {
    // Toggle actions get a check box item so that their isChecked state can be displayed.
    if (action instanceof ToggleMenuItemAction) {
      return new CheckBoxMenuItem((ToggleMenuItemAction) action);
    } else {
      return new JMenuItem(action);
    }
  }
}
