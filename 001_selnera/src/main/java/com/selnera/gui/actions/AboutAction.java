/*
 * Menu action labelled Messages.about that opens a new AboutDialog each time it is triggered.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.dialogs.AboutDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {
    public AboutAction() {
        super(Messages.about);
    }

    public void actionPerformed(ActionEvent ev) {
        new AboutDialog().setVisible(true);
    }
}
