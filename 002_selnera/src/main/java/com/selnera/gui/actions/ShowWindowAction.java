package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that resets the windows and shows the main frame.
 */
public class ShowWindowAction extends AbstractAction {

    /**
     * Create a new ShowWindowAction instance.
     */
    public ShowWindowAction() {
        super(Strings.showWindowLabel);
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent e) {
        // Windows are reset before the main frame is made visible, so it appears with the reset
        // layout.
        Globals.view.resetWindows();
        Globals.view.getMainFrame().setVisible(true);
    }

}
