/*
 * Builds a modal dialog from an engine's option list, laying each option's label and component out
 * in two columns, followed by an edit-names button and optional OK and Cancel buttons. OK makes
 * every option read the value from its component and then push it with pushValue. collectValues
 * reads the values the same way but returns them as a Hashtable keyed by option name. The edit
 * button opens an EngineNameDialog on top of this one.
 */
package com.selnera.gui.dialog;

import com.selnera.engine.UciEngine;
import com.selnera.uci.options.CheckOption;
import com.selnera.uci.options.ComboOption;
import com.selnera.uci.options.EngineOption;
import com.selnera.uci.options.SpinOption;
import com.selnera.uci.options.StringOption;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.FeatureFlags;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class EngineOptionsDialog extends JDialog implements ActionListener {

	/**
	 * Holds the EngineOption entries. The constructor, collectValues and applyValues all walk them
	 * in the same order.
	 */
	final Vector options;
	JPanel panel;
	JButton okButton;
	JButton cancelButton;
	JButton editButton;

	public EngineOptionsDialog(JDialog parentFrame, UciEngine engine) {
		super(parentFrame, Strings.engineOptionsTitle, true);

		// Create layout manager:
		GridBagLayout gridbag = new GridBagLayout();
		final GridBagConstraints gbConstr = new GridBagConstraints();

		// Create panel:
		panel = new JPanel();
		panel.setLayout(gridbag);
		panel.setOpaque(JShredder.getPlatform().usesOpaquePanels());
		getRootPane().setBorder(
				new LineBorder(getContentPane().getBackground(), 15));
		getRootPane().setOpaque(true);
		gbConstr.fill = GridBagConstraints.HORIZONTAL;

		options = engine.getOptions().getAll();

		final Vector leftOptions = new Vector();
		final Vector rightOptions = new Vector();

		// An index goes to the left column while i <= size/2. Examples: 5 options put 0–2 left and
		// 3–4 right; 2 options both go left. The left column therefore never has fewer entries
		// than the right.
		for (int i = 0; i < options.size(); i++)
			if (i <= options.size() / 2)
				leftOptions.add((EngineOption) options.elementAt(i));
			else
				rightOptions.add((EngineOption) options.elementAt(i));

		gbConstr.anchor = GridBagConstraints.WEST;
		gbConstr.insets = new Insets(5, 10, 0, 0);

		// Each iteration builds one grid row: left label (plus component), a 15x5 spacer, then the
		// right label (plus component) or a filler. Every row ends with a REMAINDER cell.
		for (int i = 0; i < Math.max(leftOptions.size(), rightOptions.size()); i++) {

			if (i < leftOptions.size()) {
				final EngineOption opt = (EngineOption) leftOptions
						.elementAt(i);
				final JComponent lObj = opt.getLabel();
				final JComponent cObj = opt.getComponent();

				// A label without a component spans two cells, so the spacer and the right column
				// stay aligned with rows that have both.
				gbConstr.gridwidth = cObj != null ? 1 : 2;
				gridbag.setConstraints(lObj, gbConstr);
				panel.add(lObj);
				if (cObj != null) {
					gridbag.setConstraints(cObj, gbConstr);
					panel.add(cObj);
				}

			}
			// Reset to 1 because the left pair may have left gridwidth at 2.
			gbConstr.gridwidth = 1;
			Component comp = Box.createRigidArea(new Dimension(15, 5));
			gridbag.setConstraints(comp, gbConstr);
			panel.add(comp);

			if (i < rightOptions.size()) {
				final EngineOption opt = (EngineOption) rightOptions
						.elementAt(i);
				final JComponent lObj = opt.getLabel();
				final JComponent cObj = opt.getComponent();

				// A right-hand label without a component ends the row itself. Otherwise the
				// component takes REMAINDER.
				gbConstr.gridwidth = cObj != null ? 1 : GridBagConstraints.REMAINDER;
				gridbag.setConstraints(lObj, gbConstr);
				panel.add(lObj);
				if (cObj != null) {
					gbConstr.gridwidth = GridBagConstraints.REMAINDER;
					gridbag.setConstraints(cObj, gbConstr);
					panel.add(cObj);
				}

			} else {
				// When the right column has run out, this filler closes the row, so the next left
				// option starts on a new line.
				comp = Box.createRigidArea(new Dimension(5, 5));
				gbConstr.gridwidth = GridBagConstraints.REMAINDER;
				gridbag.setConstraints(comp, gbConstr);
				panel.add(comp);
			}

		}

		FeatureFlags specs = JShredder.getPlatform();
		
		// Create "edit names" button
		editButton = ComponentFactory.createButton(Strings.editNamesText, this);
		
		// Create OK button if necessary:
		if (specs.hasEngineOptionsOkButton())
			okButton = ComponentFactory.createButton(Strings.okText, this);

		// Create Cancel button if necessary:
		if (specs.hasEngineOptionsCancelButton())
			cancelButton = ComponentFactory.createButton(Strings.cancelText, this);

		// Adds an empty full-width row as a gap between the options and the buttons.
		Component comp = Box.createRigidArea(new Dimension(5, 5));
		gbConstr.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(comp, gbConstr);
		panel.add(comp);
		
		// Create OK/Cancel button panel:
		JPanel okCancelPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel buttonSubPanel = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
		// Cancel is added before OK, so OK ends up on the right.
		if (cancelButton != null)
			buttonSubPanel.add(cancelButton);
		if (okButton != null)
			buttonSubPanel.add(okButton);
		okCancelPanel.add(buttonSubPanel);
		
		// The edit-names button sits in its own right-aligned panel, placed before the OK/Cancel
		// panel in one shared row.
		JPanel editNamePanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
		editNamePanel.add(editButton);
		
		JPanel leftRightPanel = ComponentFactory.createPanel(new FlowLayout());
		leftRightPanel.add(editNamePanel);
		leftRightPanel.add(Box.createHorizontalGlue());
		leftRightPanel.add(okCancelPanel);
		
		gbConstr.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(leftRightPanel, gbConstr);
		panel.add(leftRightPanel);

		// Finish dialog initialization:
		setContentPane(panel);
		setResizable(false);
		addWindowListener(windowListener);
		// okButton is null when the platform omits it, which leaves the dialog without a default
		// button.
		getRootPane().setDefaultButton(okButton);
		pack();
		DialogPlacer.place(this);
		validate();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * addWindowListener uses it.
	 */
	WindowAdapter windowListener = new WindowCloseListener(this);

	/**
	 * readValue runs first so that getValue reflects what is currently shown in each component.
	 * Only check, combo, spin and string options are stored; other option types are read but left
	 * out. Hashtable.put throws NullPointerException if a name or value is null.
	 */
	public Hashtable collectValues() {
		final Hashtable dict = new Hashtable();
		for (int i = 0; i < options.size(); i++) {
			final EngineOption entry = (EngineOption) options.elementAt(i);
			entry.readValue();

			entry.getName();
			if (entry instanceof CheckOption || entry instanceof ComboOption
					|| entry instanceof SpinOption
					|| entry instanceof StringOption)
				dict.put(entry.getName(), entry.getValue());
		}
		return dict;
	}
	
	/**
	 * Unlike collectValues, this applies every option type: each one reads its component and then
	 * pushes the value.
	 */
	final void applyValues() {
		for (int i = 0; i < options.size(); i++) {
			final EngineOption entry = (EngineOption) options.elementAt(i);
			entry.readValue();
			entry.pushValue();
		}
	}

	/**
	 * After the name dialog's setVisible call returns, this dialog is shown again and brought to
	 * the front.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			applyValues();
			dispose();
		} else if (e.getSource() == cancelButton)
			dispose();
		else if (e.getSource() == editButton) {
			EngineNameDialog dialog = new EngineNameDialog(this);
			dialog.setVisible(true);			
			setVisible(true);
			toFront();
		}
	}

}
