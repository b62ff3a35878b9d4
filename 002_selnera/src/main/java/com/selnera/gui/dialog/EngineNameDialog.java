/*
 * Builds a modal dialog that asks for an engine name, checks it through EngineNames.checkName when
 * OK is pressed, and then either stores engine data under that name or keeps the name for
 * getEnteredName. A rejected or unconfirmed name leaves the dialog open. Only its two buttons
 * close it.
 */
package com.selnera.gui.dialog;

import com.selnera.engine.EngineNames;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * This dialog asks the user for the name of an engine
 **/
public class EngineNameDialog extends JDialog implements ActionListener {

	private JTextField nameField;

	private JButton okButton;

	private JButton cancelButton;

	private EngineEditor engineInfo;

	/**
	 * Runs the full layout first so that nameField exists, then pre-fills it; a null name becomes
	 * the empty string.
	 */
	public EngineNameDialog(JDialog owner, String name) {
		this(owner);
		if (name == null)
			name = "";
		nameField.setText(name);
	}

	public EngineNameDialog(JDialog owner) {
		super(owner, Strings.engineNameTitle,
				true);
		// The window close box does nothing, so the dialog ends only by Cancel or by an accepted
		// name.
		setDefaultCloseOperation (JDialog.DO_NOTHING_ON_CLOSE);
		Container cont = getContentPane();
		
		GridBagLayout gbl = new GridBagLayout();
		cont.setLayout(gbl);
		
		this.getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
		this.getRootPane().setOpaque(true);

		// set up the component for nice positioning
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		
		nameField = new JTextField(16);
		
		JLabel nameLabel = new JLabel(Strings.engineNameLabel);
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(nameLabel, gbc);
		cont.add(nameLabel);
		
		// REMAINDER ends the row after the field, so the label and field sit side by side; the
		// spacer and the button panel below each take a full row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(nameField, gbc);
		cont.add(nameField);
		
		Component sp = Box.createRigidArea(new Dimension(5, 5));
		gbl.setConstraints(sp, gbc);
		cont.add(sp);
		
		okButton = ComponentFactory.createButton(Strings.ok, this);
		cancelButton = ComponentFactory.createButton(Strings.cancel, this);
		
		JPanel cp;
		//Positioning of buttons.
		cp = ComponentFactory.createPanel(new FlowLayout(
				FlowLayout.RIGHT, 10, 10));
		cp.add(cancelButton);
		cp.add(okButton);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(cp, gbc);
		cont.add(cp);
				
		setResizable(false);
		// Enter in the text field activates OK, which runs the same name check.
		this.getRootPane().setDefaultButton(okButton);
		
		pack();
		DialogPlacer.place(this);
		validate();
	}
	
	/**
	 * Checks the entered name when ok is pressed
	 **/	
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == cancelButton) {
			dispose();
			return;
		} else if (ae.getSource() == okButton) {
			// Result 1 saves and closes; 2 shows a warning and keeps the dialog open for editing;
			// 3 asks for confirmation and saves and closes only on OK; any other value does
			// nothing.
			switch (EngineNames.checkName(nameField.getText())) {			
			case 1: 
				saveEngine();
				dispose();
				break;
			case 2:
				JOptionPane.showMessageDialog(this, 
						Strings.duplicateNameMessage, 
						Strings.duplicateNameTitle, 
						JOptionPane.WARNING_MESSAGE,
						null);
				break;
			case 3:
				if (JOptionPane.showConfirmDialog(this, 
						Strings.replaceEngineMessage, 
						Strings.replaceEngineTitle, 								
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE)== JOptionPane.OK_OPTION) {
					saveEngine();
					dispose();
				}
				break;
				
			default:
				break;
			}					
		}
	}
	
	/**
	 * Stores the engine under the entered name, or only remembers the name
	 * if there is no engine
	 */
	private void saveEngine() {
		// With engine data present, the entered name goes under "DescriptiveName" and the current
		// diagram's engine path under "Path", and then the table is passed to
		// EngineNames.storeEngine; without engine data only the text is kept.
		if (engineInfo!= null) {
			// Okay, store this new engine
			Hashtable<String, String> engineInfoH = engineInfo.getInfo();
			engineInfoH.put("DescriptiveName", nameField.getText());									
			engineInfoH.put("Path", JShredder.getCurrentDiagram().getEnginePath());
			EngineNames.storeEngine(null, engineInfoH);
		}
		else enteredName  = nameField.getText(); 
	}
	
	/**
	 * Stays null unless saveEngine ran without engine data, so a cancelled dialog reports null.
	 */
	private String enteredName = null;
	
	/** @return the enteredName */
	public String getEnteredName() {
		return enteredName;
	}

}
