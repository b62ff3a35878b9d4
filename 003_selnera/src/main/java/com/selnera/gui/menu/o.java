/*
 * Reports itself checked when the settings hold exactly one engine, and calls
 * JShredder.startPlaying when triggered; its accelerator is 1 with the platform menu shortcut key.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Checked while exactly one engine is active; looked up by name from StartSearchAction.
 */
public class o extends ToggleMenuItemAction
{
    public o()
    {
        super(Messages.toggleEngine);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_1,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public boolean isChecked()
    {
        boolean flag = false;
        int engineCount = JShredder.getSettings().getEngineCount();
        // An engine count of 0, 2 or more gives false.
        flag = (engineCount == 1);
        return flag;
    }

    public void actionPerformed(ActionEvent e)
    {
        JShredder.startPlaying();
    }


}
