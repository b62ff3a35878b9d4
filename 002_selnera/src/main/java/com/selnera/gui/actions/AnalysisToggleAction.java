/*
 * Bound to the menu shortcut plus I. It marks the game as modified and then ends the current
 * activity: stop() while the analysis flag of AnalysisModeAction is set, otherwise stopMode(). The
 * flag itself is left unchanged.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class AnalysisToggleAction extends AbstractAction {

    /**
     * Standard Konstruktor.
     */
    public AnalysisToggleAction() {
        super(Strings.analysisToggleName);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

    }

    /**
     * Standard <code>actionPerformed(ActionEvent e)</code> Methode.
     * 
     * @see java.awt.event.ActionListener 
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Set before the branch, so the game counts as modified on both paths.
        Globals.game.modified = true;
        if(AnalysisModeAction.analysisMode) {       	
            Globals.game.stop();
        } else{
            Globals.game.stopMode();
        }
    }
};
