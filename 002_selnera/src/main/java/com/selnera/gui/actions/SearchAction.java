/*
 * Bound to the menu shortcut plus F. It refreshes the toolbar state and, only when the game has no
 * current move tree node, resets the view if the main line has no move.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class SearchAction extends AbstractAction {

    /**
     * <code>SearchAction</code> Konstruktor.
     */
    public SearchAction() {
        super(Strings.searchName);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
    	
        Globals.view.getToolbar().updateState();
        
        if(Globals.game.getCurrentTree() != null) {
            return;
        }
        // Any missing link from root to main line end to its move triggers resetView. The checks
        // short-circuit left to right, so no later call runs on null.
        if((Globals.game.getRoot() == null) || 
           (Globals.game.getRoot().getMainLineEnd() == null) || 
           (Globals.game.getRoot().getMainLineEnd().getMove() == null)) {
            Globals.game.resetView();
        }
    }
};
