/*
 * Opens a new SystemInfoDialog. Its label is a fixed English string, not one taken from Messages.
 */
package com.selnera.gui.actions;

import com.selnera.gui.dialogs.SystemInfoDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SystemInfoAction extends AbstractAction {
    public SystemInfoAction() {
        super("System information");
    }

    public void actionPerformed(ActionEvent ev) {
        new SystemInfoDialog().setVisible(true);
    }
}
