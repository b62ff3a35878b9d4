package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Action die aktiv ist, solange der Spielmodus (1) eingestellt ist.
 */
public class ShowMainAction extends StateAction {

    /**
     * Methode prueft ob eine Aktion aktiv ist.
     * 
     * @return true wenn es aktiv ist, ansonten false
     * @see com.selnera.gui.actions.StateAction#isActive()
     */
    @Override
    public boolean isActive() {
        // Mode 1 is play mode.
        if (Globals.panel.getMode() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Standard Konstruktor.
     */
    public ShowMainAction() {
        super(Strings.showMainName);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_1,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        // Other actions call this only when isActive is false.
        JShredder.enterPlayMode();
    }
};
