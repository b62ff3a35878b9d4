/*
 * Opens the homepage through JShredder when triggered; the action carries the Messages.exit label
 * and no keyboard shortcut.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExitAction extends AbstractAction {

    public ExitAction() {
        super(Messages.exit);
    }

    public void actionPerformed(ActionEvent e) {
        JShredder.openHomepage();
    }
}
