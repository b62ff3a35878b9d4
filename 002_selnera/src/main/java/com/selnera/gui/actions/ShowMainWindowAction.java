/*
 * Resets the main window through the view and then makes it visible. Because the reset runs first,
 * the window appears in its reset state.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowMainWindowAction extends AbstractAction {

    public ShowMainWindowAction() {
        super(Strings.showMainWindowName);
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        Globals.view.resetMainWindow();        
        Globals.view.getMainWindow().setVisible(true);        
    }

}
