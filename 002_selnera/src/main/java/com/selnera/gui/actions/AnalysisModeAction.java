/*
 * Toggles a static analysis flag that other actions read directly, and reports that flag as this
 * action's active state. Switching on stops the game, moves to mode 1 through the ShowMainAction
 * if the panel is in another mode, then sets the flag and calls setBoardOrientation(true).
 * Switching off clears the flag and stops the game.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

/**
 * <code>AnalysisModeAction</code> schaltet den Analysemodus ein und aus.
 */
public class AnalysisModeAction extends StateAction {

    /**
     * Static, so AnalysisToggleAction and every instance share one flag; volatile, so a change is
     * visible across threads.
     */
    public static volatile boolean analysisMode = false;

    public AnalysisModeAction() {
        super(Strings.analysisModeName);
    }

    @Override
    public boolean isActive() {
        return analysisMode;
    }

    public static void setAnalysisMode(boolean newAnalysisMode) {
        analysisMode = newAnalysisMode;
    }

    /**
     * <code>actionPerformed(ActionEvent e)</code> Methode zum Umschalten des Analysemodus.
     * 
     * @see java.awt.event.ActionListener 
     */
    @Override
	public void actionPerformed(final ActionEvent e) {
		
        if (analysisMode) {
            analysisMode = false;
            Globals.game.stop();
        } 
        else {
            Globals.game.stop();
            
            if (Globals.panel.getMode() != 1) {
                ActionFactory.getAction(ShowMainAction.class).actionPerformed(new ActionEvent(this, 0, ""));
            }
            
            // Set only after the mode switch, so the ShowMainAction call above still runs with the
            // flag off.
            analysisMode = true;
            Globals.game.setBoardOrientation(true);
        }
    }
};
