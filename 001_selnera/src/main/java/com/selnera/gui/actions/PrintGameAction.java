/*
 * Stops the engine, then prints through a new BoardPrinter's printText(). The action is labelled
 * Messages.printPgn and has no shortcut key.
 */
package com.selnera.gui.actions;

import com.selnera.gui.BoardPrinter;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PrintGameAction extends AbstractAction {
    public PrintGameAction() {
        super(Messages.printPgn);
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.stopEngine();

        new BoardPrinter().printText();
    }
}
