/*
 * Modal choice dialog that asks whether a move should start a new variation, overwrite the
 * existing continuation, or be canceled. Each button sends its event to actionPerformed, which
 * stores a code in result and disposes the dialog; getResult reports that code afterwards.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.LineBorder;

/**
 * Dialog offering to insert a new variant, to overwrite, or to cancel.
 */
public class InsertMoveDialog extends JDialog implements ActionListener {

	JButton firstButton;
	JButton secondButton;
	JButton cancelButton;
    
    /**
     * Default return value if the dialog is canceled.
     */

    public int result = 4;

    /** Creates new InsertMoveDialog. */
    public InsertMoveDialog() {
	super(AppConfig.window.getMainFrame(), Messages.insertNewVariantTitle, true);
	Container content = getContentPane();
	// Three buttons go into a four-row grid, so one row stays empty.
	content.setLayout(new GridLayout(4, 1, 10, 10));
	firstButton = ComponentFactory.createButtonWithListener(Messages.newVariant,
					    this);
	content.add(firstButton);
	secondButton = ComponentFactory.createButtonWithListener(Messages.overwrite,
					     this);
	content.add(secondButton);
	cancelButton = ComponentFactory.createButtonWithListener(Messages.cancel,
					     this);
	content.add(cancelButton);
	getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
					       15));
	getRootPane().setOpaque(true);
	// Pressing Enter while the dialog has focus chooses the new variation.
	getRootPane().setDefaultButton(firstButton);
	setResizable(false);
	pack();
	ComponentFactory.centerDialog(this);
	validate(); 
    }

    public int getResult() {
	return result;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// Codes are 1 for new variation, 3 for overwrite and 4 for cancel; closing the window without
	// a button keeps the default 4.
	if (e.getSource() == firstButton) {
	    result = 1;
	    dispose();
	    return;
	}
	if (e.getSource() == secondButton) {
	    result = 3;
	    dispose();
	    return;
	}
	if (e.getSource() == cancelButton) {
	    result = 4;
	    dispose();
	    return;
	}
    }
}
