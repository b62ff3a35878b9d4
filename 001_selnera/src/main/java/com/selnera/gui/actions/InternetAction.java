/*
 * Stateless Swing action: each trigger makes one static call into Shredder, and no accelerator key
 * is set for it.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Internet menu entry; opens the homepage through Shredder.
 */
public class InternetAction extends AbstractAction {
    public InternetAction() {
        super(Messages.internet);
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.openHomepage();
    }
}
