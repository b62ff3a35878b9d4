/*
 * Builds a modal dialog with an intro text split into lines, two name fields, and accept and
 * cancel buttons. Accept hands both names to the current diagram through setPlayers, cancel sets
 * playersCancelled on it, and both close the dialog. When no diagram is current, only the close
 * happens. The close box does nothing by itself and is left to the attached window listener.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * This dialog asks for the two player names
 **/
public class PlayerNamesDialog extends JDialog implements ActionListener {

	JTextField firstField;

	JTextField secondField;
	JButton okButton;
	JButton cancelButton;

	public PlayerNamesDialog() {
		super(Globals.view.getFrame(), Strings.playerNamesTitle, true);

		this.getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
		this.getRootPane().setOpaque(true);
		
		Container c = getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		c.setLayout(gbl);

		// Contents; get labels, and add 'this' action handler to the buttons
		Vector<JLabel> labels = createLabels(Strings.playerNamesIntro);
		for (int i = 0; i < labels.size(); i++) {
			// Each intro line spans a full row and is left-aligned above the name fields.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.anchor = GridBagConstraints.WEST;
			gbl.setConstraints(labels.elementAt(i), gbc);
			c.add(labels.elementAt(i));
		}

		JLabel firstLabel = ComponentFactory.createLabel(Strings.firstPlayerLabel);
		JLabel secondLabel = ComponentFactory.createLabel(Strings.secondPlayerLabel);
		firstField = new JTextField(30);
		secondField = new JTextField(30);

		// Width 1 for the label and REMAINDER for the field put each label and field pair on its
		// own row.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(firstLabel, gbc);
		c.add(firstLabel);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(firstField, gbc);
		c.add(firstField);

		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(secondLabel, gbc);
		c.add(secondLabel);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(secondField, gbc);
		c.add(secondField);

		okButton = ComponentFactory.createButton(Strings.accept, this);
		cancelButton = ComponentFactory.createButton(Strings.cancel, this);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Buttons side by side on the right
		JPanel cancelPanel = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
		cancelPanel.add(okButton);
		cancelPanel.add(cancelButton);
		// The button pair sits at the east side of a BorderLayout panel that is itself anchored
		// east, which keeps the buttons at the right edge.
		JPanel cp = ComponentFactory.createPanel(new BorderLayout(10, 0));
		cp.add(cancelPanel, BorderLayout.EAST);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(cp, gbc);
		c.add(cp);
		
		// Because the close box does nothing, closing the window relies on windowListener, which
		// field initialisation sets before this constructor body runs.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		pack();
		DialogPlacer.place(this);
		setResizable(false);

		validate();

		// Listen for window close
		addWindowListener(windowListener);
	}

	// Splits the supplied string at newlines into one label per line
	public Vector createLabels(String s) {
		Vector<JLabel> v = new Vector<JLabel>();
		// Only the first %s is replaced by the platform name.
		int pos = s.indexOf("%s");
		if (pos >= 0) { // Insert the platform name in place of %s
			String name = JShredder.getPlatformName();
			s = s.substring(0, pos) + name + s.substring(pos + 2);
		}
		// Split by new lines
		while (s.indexOf("\\n") >= 0 || s.indexOf("\n") >= 0) {
			// A backslash followed by n is searched for before a real newline and consumes two
			// characters, while a real newline consumes one. For example, A, an escaped break, B,
			// a real newline and C give labels A, B and C, and text with no break, even an empty
			// string, gives one label.
			int ps = s.indexOf("\\n");
			int n = 2;
			if (ps < 0) {
				ps = s.indexOf("\n");
				n = 1;
			}
			JLabel label = ComponentFactory.createLabel(s.substring(0, ps));
			v.add(label);
			s = s.substring(ps + n);
		}
		v.add(ComponentFactory.createLabel(s));
		return v;
	}

	protected void accept() {
		// Without a current diagram the names are dropped and the dialog just closes.
		if (JShredder.getCurrentDiagram() != null) {
			JShredder.getCurrentDiagram().setPlayers(false,
					firstField.getText(), secondField.getText());
		}
		dispose();
	}

	/** Listen for cancel/ok button **/
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == okButton) {
			accept();
			return;
		} else if (ae.getSource() == cancelButton) {
			// Cancel sets playersCancelled on the current diagram, if one exists, and leaves its
			// players untouched.
			if (JShredder.getCurrentDiagram() != null) {
				JShredder.getCurrentDiagram().playersCancelled = true;
			}
			dispose();
			return;
		}
	}

	/** Listen for the window close button **/
	private WindowAdapter windowListener = new CancelOnCloseAdapter(this);
}
