/*
 * Builds a new InfoDialog on every invocation and shows it. No reference is kept, so repeated
 * calls create separate dialogs.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Strings;
import com.selnera.gui.dialogs.InfoDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowDialogAction2 extends AbstractAction {

    public ShowDialogAction2() {
        super(Strings.showDialogTitle);
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        InfoDialog dialog = new InfoDialog();
        dialog.setVisible(true);
    }

}
