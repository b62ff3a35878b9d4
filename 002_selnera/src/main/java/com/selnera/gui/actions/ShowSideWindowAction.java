/*
 * Prepares the side window through the view and then shows the main window. It follows the same
 * steps as ShowMainWindowAction, with a different preparation step.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowSideWindowAction extends AbstractAction {

    public ShowSideWindowAction() {
        super(Strings.showSideWindowName);
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        Globals.view.prepareSideWindow();        
        Globals.view.getMainWindow().setVisible(true);        
    }

}
