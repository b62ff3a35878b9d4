/*
 * Shows the player's rank, two rating-average lines and a graph of the stored rating history from
 * RatingStore, in a modal dialog. updateContent fills the labels and the graph; it runs once
 * during construction and again after a reset. Reset asks for confirmation first, then clears the
 * stored ratings, refreshes the content and re-packs the dialog.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.RatingStore;
import com.selnera.gui.Strings;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Displays the player's rank and rating averages and plots the rating
 * history in a graph.
 */

public class RatingDialog extends JDialog implements ActionListener {
	
	private JButton resetButton;
	private JButton closeButton;
	
	private JLabel rankLabel;
	private JLabel recentLabel;
	private JLabel windowLabel;
	
	/**
	 * The graph's preferred, minimum and maximum sizes are all fixed at 500x300, so GridBag never
	 * stretches or shrinks it.
	 */
	private ValueGraph graph;
	
	public RatingDialog() {
		super(Globals.AppConfig.getFrame(), Strings.ratingTitle, true);

		Container contentPane = getContentPane();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		contentPane.setLayout(layout);
		
		rankLabel = ComponentFactory.createLabel("");
		recentLabel = ComponentFactory.createLabel("");
		windowLabel = ComponentFactory.createLabel("");
		graph = new ValueGraph();
		graph.setPreferredSize(new Dimension(500, 300));
		graph.setMinimumSize(new Dimension(500, 300));
		graph.setMaximumSize(new Dimension(500, 300));
		graph.setSize(500, 300);
		
		// This must run after the three labels and the graph exist (it writes to them) and before
		// pack, so their text is counted in the dialog's size.
		updateContent();
		
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		
		layout.setConstraints(rankLabel, constraints);
		contentPane.add(rankLabel);
		
		// A one-space label makes a blank line between the rank and the averages.
		JLabel spacer = ComponentFactory.createLabel(" ");
		layout.setConstraints(spacer, constraints);
		contentPane.add(spacer);
		
		layout.setConstraints(windowLabel, constraints);
		contentPane.add(windowLabel);		
		layout.setConstraints(recentLabel, constraints);
		contentPane.add(recentLabel);
		
		layout.setConstraints(graph, constraints);
		contentPane.add(graph);
		
		JShredder.getPlatform();
		
		closeButton = ComponentFactory.createButton(Strings.okText, this);
		resetButton = ComponentFactory.createButton(Strings.resetText, this);
		
		JPanel buttonPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel buttonSubPanel = ComponentFactory.createPanel(new GridLayout(1, 2,  10, 10));
		
		// Reset sits left and OK right in the two-cell grid.
		buttonSubPanel.add(resetButton);
		buttonSubPanel.add(closeButton);
		buttonPanel.add(buttonSubPanel);
		
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(buttonPanel, constraints);
		contentPane.add(buttonPanel);
		
		getRootPane().setBorder(
				new LineBorder(getContentPane().getBackground(), 15));
		getRootPane().setOpaque(true);
		getRootPane().setDefaultButton(closeButton);
		
		setResizable(false);
		pack();
		DialogPlacer.place(this);
		validate();
	}
	
	/**
	 * computeAverage's result is used with [0] as the average and [1] as the count. The recent
	 * line uses a 10-entry window. The window line uses RatingStore.ratingWindow, but its %NO
	 * shows the full history length.
	 */
	protected void updateContent() {
		int[] history = RatingStore.getRatingHistory();
		
		String rankText = Strings.rankTemplate;
		String bodyText = Strings.ratingTemplate;
		
		int[] overall = RatingStore.computeAverage(0L, RatingStore.ratingWindow, 0);
		int[] last25 = RatingStore.computeAverage(0L, 10, 0);
		RatingStore.computeAverage(0L, 50, 0);
		
		// Both lines start from the same template; only the numbers put in for %NO and %ELO
		// differ.
		bodyText = bodyText.replace("%NO", "" + last25[1]);		
		String longText = Strings.ratingTemplate.replace("%NO", "" + history.length);
		bodyText = bodyText.replace("%ELO", "" + last25[0]);
		longText = longText.replace("%ELO", "" + overall[0]);
		
		int hasRatings = overall[1];
		
		rankText = rankText.replace("%RANG", RatingStore.getRatingLabel(RatingStore.getCurrentRating()));
			
		// The window line is hidden when no ratings are counted. The recent line appears only once
		// that count reaches 10; with 7 ratings, for example, only the window line shows.
		if(hasRatings <=0) {
			longText = "";
		}
		
		if(hasRatings < 10) {
			bodyText = "";
		}
		
		rankLabel.setText(rankText);
		recentLabel.setText(bodyText);
		windowLabel.setText(longText);
		
		// The graph is cleared first so that a refresh after a reset does not append to the old
		// points. Points are added in history order.
		graph.clear();
		for(int value : history) {
			graph.addValue(value);
		}
		graph.invalidate();
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == closeButton) {
			dispose();
		} else if(e.getSource() == resetButton) {
			// No sits at index 0 and Yes at index 1, so only a result of 1 proceeds. Closing the
			// prompt returns CLOSED_OPTION (-1), which counts as No.
			final Object[] options = new Object[] { Strings.noText, Strings.yesText };
			int result = JOptionPane.showOptionDialog(
					RatingDialog.this, Strings.resetQuestion, "",
					JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options, options[0]);
			if(result != 1)
				return;
			
			RatingStore.clearRatings();
			updateContent();
			// pack runs again because emptied or changed label texts alter the preferred size.
			pack();
			validate();
		}
	}
	
}
