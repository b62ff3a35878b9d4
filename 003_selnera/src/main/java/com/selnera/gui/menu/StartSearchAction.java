/*
 * Fires the action class o only if it is not already checked, then always refreshes the game's
 * engine menus; each trigger is also reported through ErrorReporter.
 */
package com.selnera.gui.menu;

import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Starts the engine search.
 */
public class StartSearchAction extends AbstractAction {
    public StartSearchAction() {
        super(Messages.startSearch);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent e) {
        ErrorReporter.report("Action performed: Start search");

        // Class o is looked up by name once and cached in searchActionClass; a missing class is
        // rethrown as NoClassDefFoundError.
        Class clazz = searchActionClass;
        if (clazz == null) {
            try {
                clazz = Class.forName("com.selnera.gui.menu.o");
            } catch (ClassNotFoundException _ex) {
                throw new NoClassDefFoundError(_ex.getMessage());
            }
            searchActionClass = clazz;
        }

        ToggleMenuItemAction accessor = (ToggleMenuItemAction)MenuActionCache.getAction(clazz);
        // o is fired only while its isChecked is false, that is, while the engine count is not
        // exactly one.
        if (!accessor.isChecked())
            accessor.actionPerformed(new ActionEvent(this, 0, ""));
        JShredder.getGame().updateEngineMenus();
    }

    static Class searchActionClass;


}
