/*
 * Asks the user how to store the current game as PGN and records the choice as an integer in
 * result, which getResult returns once the modal dialog has closed. The constructor lays out the
 * database path and five buttons in a grid. It enables the append and replace choices only when
 * the loaded database allows them. actionPerformed maps the clicked button to a code and disposes
 * the dialog.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.PgnDatabase;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.LineBorder;

/**
 * Choice dialog for exporting the current game to a PGN database.
 * Options are: append to the current database, append to another database,
 * create a new database or replace the current game.
 */
public class ExportPgnDialog extends JDialog implements ActionListener {
    JButton firstButton;
    JButton secondButton;
    JButton thirdButton;
    JButton fourthButton;
    JButton cancelButton;
    
    /**
     * Result codes are 1 for append to current database, 2 for append to another database, 3 for
     * replace current game, 4 for new database and 5 for cancel. The value 5 stays when the window
     * is closed without pressing a button, so that case reads as cancel.
     */
    public int result = 5; //default

    /** Creates new ExportPgnDialog.
     */
    public ExportPgnDialog() {
        super(AppConfig.window.getMainFrame(), Messages.exportPgn, true);
        Container content = getContentPane();
        // Seven equal rows: the two labels followed by the five buttons, in the order they are
        // added below.
        content.setLayout(new GridLayout(7, 1, 10, 10));
        content.add(ComponentFactory.createLabel(Messages.currentDatabase));
        content.add(ComponentFactory.createLabel(AppConfig.options.getDatabasePath()));
        firstButton = ComponentFactory.createButtonWithListener(
                Messages.appendToCurrentDatabase,
                this);
        content.add(firstButton);
        secondButton = ComponentFactory.createButtonWithListener(
                Messages.appendToAnotherDatabase, 
                this);
        content.add(secondButton);
        // fourthButton is added before thirdButton, so "new database" sits above "replace current
        // game" on screen; the result codes follow the field names, not the on-screen order.
        fourthButton = ComponentFactory.createButtonWithListener(
        		Messages.newDatabase,
        		this);
        content.add(fourthButton);
        thirdButton = ComponentFactory.createButtonWithListener(
                Messages.replaceCurrentGame, 
                this);
        content.add(thirdButton);
        cancelButton = ComponentFactory.createButtonWithListener(Messages.cancel, 
                this);
        content.add(cancelButton);
        // db may be null; both checks below treat that like an unwritable database, leaving only
        // the second, fourth and cancel buttons enabled.
        PgnDatabase db = Shredder.loadGameFile();
        
        // Appending to the current database needs a writable database; replacing the current game
        // also needs the index of the current game in that database.
        firstButton.setEnabled(db != null && db.isWritable());
        thirdButton.setEnabled((db != null && db.isWritable()) && AppConfig.app.getGameState().databaseGameIndex != null);
        
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
                                               15));
        getRootPane().setOpaque(true);
        pack();
        ComponentFactory.centerDialog(this);
        setResizable(false);
        validate();
    }

    public int getResult() {
    	return result;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch stores the code for its button and closes the dialog; an event from any
        // other source leaves result unchanged and the dialog open.
        if (e.getSource() == firstButton) {
            result = 1;
            dispose();
            return;
        }
        if (e.getSource() == secondButton) {
            result = 2;
            dispose();
            return;
        }
        if (e.getSource() == fourthButton) {
        	result = 4;
        	dispose();
        	return;
        }
        if (e.getSource() == thirdButton) {
        	result = 3;
        	dispose();
        	return;
        }
        if (e.getSource() == cancelButton) {
        	result = 5;
            dispose();
            return;
        }
    }
}
