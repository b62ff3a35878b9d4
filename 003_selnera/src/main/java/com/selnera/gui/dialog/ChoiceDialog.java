package com.selnera.gui.dialog;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.LineBorder;

/**
 * A small dialog presenting choices regarding the database.
 */
public class ChoiceDialog extends JDialog implements ActionListener {

	
	/** Choice for dialog option 1. */
    JButton choice1Button;
    /** Choice for dialog option 2. */
    JButton choice2Button;
    /** Choice for dialog option 3. */
    JButton choice3Button;
    /** Choice for dialog option 4. */
    JButton choice4Button;
    /** Choice for dialog option 5. */
    JButton choice5Button;
	/** Current choice. Defaults to 5, the cancel choice. */
	public int choice = 5;
	
	/**
	 * Initialize and centre the dialog.
	 * 
	 * @exception HeadlessException If component is running in a headless environment
	 */
	public ChoiceDialog() throws HeadlessException {

		// Initialize
		setTitle(Messages.databaseDialogTitle);
		// Modal, so getChoice() is read after the dialog closes.
		setModal(true);
		Container contentPane = this.getContentPane();
		// Seven rows: two labels, then five buttons.
		contentPane.setLayout(new GridLayout(7, 1, 10, 10));
		contentPane.add(WindowManager.createLabel(Messages.databaseLabel));
		contentPane.add(WindowManager.createLabel(JShredder.getSettings().getDatabasePath()));
		// Create buttons
		choice1Button = WindowManager.createButton(Messages.databaseChoice1, this);
		contentPane.add(choice1Button);
		choice2Button = WindowManager.createButton(Messages.databaseChoice2, this);
		contentPane.add(choice2Button);
		// Buttons appear in the order 1, 2, 4, 3, cancel. Each one reports its own number, not its
		// position.
		choice4Button = WindowManager.createButton(Messages.databaseChoice4, this);
		contentPane.add(choice4Button);
		choice3Button = WindowManager.createButton(Messages.databaseChoice3, this);
		contentPane.add(choice3Button);
		choice5Button = WindowManager.createButton(Messages.cancel, this);
		contentPane.add(choice5Button);

		// Disable certain buttons when not acceptable
		choice1Button.setEnabled(JShredder.getSettings().getDatabasePath().length() > 1 && new File(JShredder.getSettings().getDatabasePath()).exists());
		choice3Button.setEnabled(JShredder.getSettings().getDatabasePath().length() > 0 && JShredder.getGame().getMoveCount() > 0 && new File(JShredder.getSettings().getDatabasePath()).exists());

		// Set borders and layout
		getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
		getRootPane().setOpaque(true);
		pack();
		WindowManager.centerDialog(this);
		this.setResizable(false);
		this.validate();

	}

	/** Returns dialog option chosen. */
	public int getChoice() {
		// Stays 5 when the window is closed without pressing a button.
		return this.choice;
	}
	
	/** Manages control events. */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == choice1Button) {
			choice = 1;
			dispose();
		} else if (e.getSource() == choice2Button) {
			choice = 2;
			dispose();
		} else if (e.getSource() == choice4Button) {
			choice = 4;
			dispose();
		} else if (e.getSource() == choice3Button) {
			choice = 3;
			dispose();
		} else if (e.getSource() == choice5Button) {
			// Cancel
			choice = 5;
			dispose();
		}		
	}
}
