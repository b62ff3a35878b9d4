/*
 * Keeps one shared AbstractAction per action class, created on first request through that class's
 * no-argument constructor and cached in a static Hashtable. It also builds menu items, using
 * ActionCheckBoxMenuItem for CheckableAction subclasses and a plain JMenuItem otherwise.
 */
package com.selnera.gui.actions;

import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class ActionRegistry {

    private static final Hashtable instances = new Hashtable();

    public static AbstractAction getInstance(Class<?> c) {
        AbstractAction a = (AbstractAction)instances.get(c);
        if (a == null) {
            try {
                a = (AbstractAction)c.newInstance();
            } catch (Exception ex) {
                // Any construction failure, such as a missing public no-argument constructor,
                // becomes an IllegalArgumentException that carries no cause.
                throw new IllegalArgumentException();
            }
            instances.put(c, a);
        }
        return a;
    }

    public static JMenuItem createMenuItem(AbstractAction ac) {
        if (ac instanceof CheckableAction) {
            return new ActionCheckBoxMenuItem((CheckableAction)ac);
        } else {
            return new JMenuItem(ac);
        }
    }
}
