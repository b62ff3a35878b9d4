/*
 * Lists every JVM system property, followed by five public static counters, in a scrollable text
 * area inside a modal dialog. The text is assembled once at the end of the constructor, so each
 * dialog shows a snapshot taken when it was built. The single button only closes the dialog.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

public class Stats extends JDialog implements ActionListener {

	private JButton closeButton;

	// Counters listed in the dialog
	public static long fadeMarkersSet = 0;
	/**
	 * Being static, these counters are shared across all instances. This class only reads them,
	 * when the text is built.
	 */
	public static long fadeCycles = 0;
	public static long fadeSleepCycles = 0;
	public static long markersManagerRuns = 0;
	public static long markersNotEmpty = 0;

	public Stats() {
		// Unlike the other dialogs, this one is created without an owner frame, so the title and
		// modality are set here.
		setTitle("System");
		setModal(true);

		// Read once and applied to both button panels so they follow the platform's panel opacity.
		boolean isPanel = JShredder.getPlatform().usesOpaquePanels();

		Container contentPane = getContentPane();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		contentPane.setLayout(layout);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// With 25 rows and 40 columns, the scroll pane's viewport is sized to that text grid, so
		// longer output scrolls instead of enlarging the dialog.
		JTextArea textArea = new JTextArea(25, 40);
		JScrollPane scrollPane = new JScrollPane(textArea);
		layout.setConstraints(scrollPane, constraints);
		contentPane.add(scrollPane);

		constraints.anchor = GridBagConstraints.EAST;
		closeButton = new JButton(Strings.okText);
		closeButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(isPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JPanel buttonSubPanel = new JPanel();
		buttonSubPanel.setOpaque(isPanel);
		buttonSubPanel.setLayout(new GridLayout(1, 2, 10, 10));
		buttonSubPanel.add(closeButton);
		buttonPanel.add(buttonSubPanel);

		layout.setConstraints(buttonPanel, constraints);
		contentPane.add(buttonPanel);

		getRootPane().setBorder(
				new LineBorder(getContentPane().getBackground(), 15));

		getRootPane().setOpaque(true);

		// pack runs before the text is filled in. The dialog size therefore comes from the fixed
		// row and column counts, not from the content.
		pack();

		DialogPlacer.place(this);
		setResizable(false);
		validate();

		String output = "";

		Properties props = System.getProperties();
		// Properties.keys has no defined order, so the property lines can appear in any order.
		Enumeration<Object> keys = props.keys();
		
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			output = output + key + " => " + props.getProperty((String) key) + "\n";
		}
		
		// Two blank lines separate the property list from the counters.
		output = output + "\n" + "\n";
		

		output = output + "Fadecycles: " + Stats.fadeCycles + "\n";

		output = output + "Fadesleepcycles: " + Stats.fadeSleepCycles + "\n";

		output = output + "Fademarkersset: " + Stats.fadeMarkersSet + "\n";


		output = output + "Markersmanagerrun: " + Stats.markersManagerRuns + "\n";

		output = output + "MarkersnotEmpty: " + Stats.markersNotEmpty + "\n";

		// Show text area contents:
		textArea.setText(output);

		
	}

	public void actionPerformed(ActionEvent e) {
		// Only the close button is handled; other sources are ignored.
		if (e.getSource() == closeButton)
			dispose();
	}

}
