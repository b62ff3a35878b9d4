package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.Strings;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.LineBorder;

public class ChoiceDialog extends JDialog implements ActionListener {

	JButton option1Button;
	JButton option2Button;
	JButton option3Button;
	JButton cancelButton;
	/**
	 * Starts at 4, so closing the window without pressing a button reads the same as cancel.
	 */
	public int choice = 4;

	public ChoiceDialog() {
		// create
		super(Globals.view.getFrame(), Strings.choiceTitle, true);

		// default layout, border and background
		Container c = getContentPane();
		// Four rows, one per button, with 10 pixel gaps.
		c.setLayout(new GridLayout(4, 1, 10, 10));

		// Contents; get labels, don't forget to set the action listner to 'this'!
		option1Button = ComponentFactory.createButton(Strings.firstChoice, this);
		c.add(option1Button);
		option2Button = ComponentFactory.createButton(Strings.secondChoice, this);
		c.add(option2Button);
		option3Button = ComponentFactory.createButton(Strings.thirdChoice, this);
		c.add(option3Button);
		cancelButton = ComponentFactory.createButton(Strings.cancel, this);
		c.add(cancelButton);

		// A border in the background colour gives a 15 pixel margin around the content.
		this.getRootPane().setBorder(
				new LineBorder(this.getContentPane().getBackground(), 15));
		this.getRootPane().setOpaque(true);
		// Enter picks the first option.
		this.getRootPane().setDefaultButton(option1Button);
		setResizable(false);

		// Do a pack (optimal size) and set a nice location on the screen
		pack();
		DialogPlacer.place(this);

		validate();
	}

	/** Returns the choice selected (1 to 3, or 4 for cancel) **/
	public int getChoice() {
		return choice;
	}

	/**
	 * Each button stores its choice before disposing, so getChoice returns it after the dialog is
	 * gone; events from any other source leave the choice unchanged.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == option1Button) {
			choice = 1;
			dispose();
			return;
		} else if (ae.getSource() == option2Button) {
			choice = 2;
			dispose();
			return;
		} else if (ae.getSource() == option3Button) {
			choice = 3;
			dispose();
			return;
		} else if (ae.getSource() == cancelButton) {
			choice = 4;
			dispose();
			return;
		}
	}

}
