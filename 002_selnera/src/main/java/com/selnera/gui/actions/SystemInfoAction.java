package com.selnera.gui.actions;

import com.selnera.gui.dialog.Stats;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for opening the system information dialog.
 */
public class SystemInfoAction extends AbstractAction {

    /**
     * Create a new SystemInfoAction instance.
     */
    public SystemInfoAction() {
        super("System information");
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on every call; the label is a fixed English string, not taken from
        // Strings.
        new Stats().setVisible(true);
    }
}
