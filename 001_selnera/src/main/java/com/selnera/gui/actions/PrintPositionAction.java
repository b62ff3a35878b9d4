/*
 * Stateless Swing action: a new BoardPrinter is built on each trigger and is not kept afterwards.
 */
package com.selnera.gui.actions;

import com.selnera.gui.BoardPrinter;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stops the engine, then prints the board diagram through BoardPrinter.
 */
public class PrintPositionAction extends AbstractAction {
    public PrintPositionAction() {
        super(Messages.printPosition);
    }

    public void actionPerformed(ActionEvent ev) {
        // The engine is stopped before the printer is created, so printing begins only after that
        // call returns.
        Shredder.stopEngine();

        new BoardPrinter().printDiagram();
    }
}
