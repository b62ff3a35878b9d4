/*
 * Opens a new RatingDialog each time it is triggered. It is labelled Messages.ratingMenuItem and
 * has no shortcut key.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.dialogs.RatingDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RatingAction extends AbstractAction {
    public RatingAction() {
        super(Messages.ratingMenuItem);
    }

    public void actionPerformed(ActionEvent ev) {
        new RatingDialog().setVisible(true);
    }
}
