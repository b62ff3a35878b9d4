/*
 * Asks, in a modal dialog, how the current game should be saved, showing the current file name.
 * Each button stores a number in choice and closes the dialog; the caller reads getChoice
 * afterwards.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.Strings;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.LineBorder;

public class SaveModeDialog extends JDialog implements ActionListener {

	JButton option1Button;
	JButton option2Button;
	JButton option3Button;
	JButton option4Button;
	JButton cancelButton;

	/**
	 * Starts at 5, the same value Cancel sets, so closing the window without pressing a button
	 * reads as cancel.
	 */
	public int choice = 5;
	
	public SaveModeDialog() {
		super(Globals.AppConfig.getFrame(), Strings.saveModeTitle, true);

		Container contentPane = getContentPane();
		// Seven rows: two labels and five buttons. The buttons appear in the order 1, 2, 4, 3,
		// Cancel, so on-screen order does not follow the choice numbers.
		contentPane.setLayout(new GridLayout(7, 1, 10, 10));
		contentPane.add(ComponentFactory.createLabel(Strings.saveModeText));
		contentPane.add(ComponentFactory.createLabel(Globals.PlaySettings.getFileName()));
		option1Button = ComponentFactory.createButton(Strings.saveOption1Text,this);
		contentPane.add(option1Button);
		option2Button = ComponentFactory.createButton(Strings.saveOption2Text,this);
		contentPane.add(option2Button);		
		option4Button = ComponentFactory.createButton(Strings.saveOption4Text,this);
		contentPane.add(option4Button);		
		option3Button = ComponentFactory.createButton(Strings.saveOption3Text,this);
		contentPane.add(option3Button);				
		cancelButton = ComponentFactory.createButton(Strings.cancelText,this);
		contentPane.add(cancelButton);
		
		// Option 1 needs a file name longer than one character that names an existing file. Option
		// 3 needs a non-empty name, an existing file and getPly2() above 0. Options 2 and 4 are
		// always enabled.
		option1Button.setEnabled(Globals.PlaySettings.getFileName().length() > 1 && new File(Globals.PlaySettings.getFileName()).exists());
		option3Button.setEnabled(Globals.PlaySettings.getFileName().length() > 0 && Globals.game.getPly2() > 0 && new File(Globals.PlaySettings.getFileName()).exists());
		
		getRootPane()
		.setBorder(new LineBorder(getContentPane().getBackground(), 15));
		getRootPane().setOpaque(true);
		pack();
		DialogPlacer.place(this);
		setResizable(false);
		validate();
	}

	public int getChoice() {
		return choice;
	}
	
	/**
	 * Each button maps to a fixed choice number before disposing, so getChoice is final once the
	 * dialog closes.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == option1Button) {
			choice = 1;
			dispose();
		} else if (e.getSource() == option2Button) {
			choice = 2;
			dispose();
		} else if (e.getSource() == option4Button) {
			choice = 4;
			dispose();			
		} else if (e.getSource() == option3Button) {
			choice = 3;
			dispose();			
		} else if (e.getSource() == cancelButton) {
			choice = 5;
			dispose();
		}
	}

}
