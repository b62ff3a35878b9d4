/*
 * Modal dialog showing the estimated rating title, two rating lines and a graph of every stored
 * rating, all read from RatingHistory. refreshContent fills the labels and the graph; it runs once
 * before layout and again after a confirmed reset clears the history. The constructor never shows
 * the dialog, so the caller must call setVisible.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.RatingHistory;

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
 * Dialog to show rating history and statistics.
 */
public class RatingDialog extends JDialog implements ActionListener {
    private JButton resetButton;
    private JButton closeButton;
    private JLabel ratingLabel; // Current rating level
    private JLabel gamesLabel;
    private JLabel eloLabel;
    private RatingGraphPanel ratingGraph; // Displays rating progress graphically

    /**
     * Create Dialog
     */
    public RatingDialog() {
        // The main frame owns this modal dialog, so setVisible(true) blocks the caller until the
        // dialog is disposed.
        super(AppConfig.window.getMainFrame(), Messages.ratingDialogTitle, true);

        Container cp = getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        cp.setLayout(gridbag);
        ratingLabel = ComponentFactory.createLabel("");
        gamesLabel = ComponentFactory.createLabel("");
        eloLabel = ComponentFactory.createLabel("");
        ratingGraph = new RatingGraphPanel();

        // Get reasonable graph size
        ratingGraph.setPreferredSize(new Dimension(500, 300));
        ratingGraph.setMinimumSize(new Dimension(500, 300));
        ratingGraph.setMaximumSize(new Dimension(500, 300));
        ratingGraph.setSize(500, 300);
        // Filled before the labels are laid out, so pack sizes them to their real text.
        refreshContent();
        // REMAINDER ends each row, stacking the components vertically. setConstraints copies the
        // constraints, so the later anchor change affects only the button panel.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(ratingLabel, c);
        cp.add(ratingLabel);
        // A single space gives an empty spacer row of text height.
        JLabel f3 = ComponentFactory.createLabel(" ");

        gridbag.setConstraints(f3, c);
        cp.add(f3);
        gridbag.setConstraints(eloLabel, c);
        cp.add(eloLabel);
        gridbag.setConstraints(gamesLabel, c);
        cp.add(gamesLabel);
        gridbag.setConstraints(ratingGraph, c);
        cp.add(ratingGraph);

        closeButton = ComponentFactory.createButtonWithListener(Messages.ok, this);
        resetButton = ComponentFactory.createButtonWithListener(Messages.deleteLabel, this);

        JPanel ButtonPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        // A one-row GridLayout gives both buttons the same width.
        JPanel helper = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));

        helper.add(resetButton);
        helper.add(closeButton);
        ButtonPanel.add(helper);

        c.anchor = GridBagConstraints.EAST;

        gridbag.setConstraints(ButtonPanel, c);

        cp.add(ButtonPanel);
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        getRootPane().setDefaultButton(closeButton);
        setResizable(false);
        pack();
        ComponentFactory.centerDialog(this);
        validate();
    }

    /**
     * Update all information shown
     */
    protected void refreshContent() {
        // Allocate strings
        int[] ratings = RatingHistory.getRatingHistory();
        String rankMessageString = Messages.ratingYourLevel;
        String eloMessageString = Messages.ratingYourElo;

        // Element 0 of each result fills %ELO, and element 1 fills %NO or counts games. The two
        // calls differ only in passing RatingHistory.sampleSize or 10.
        int[] stats = RatingHistory.computeRatingStats(0, RatingHistory.sampleSize, 0);
        int[] stats2 = RatingHistory.computeRatingStats(0, 10, 0);
        String eloString = eloMessageString.replace("%NO", stats2[1] + "");
        // eloString4 takes the number of stored ratings for %NO but stats[0] for %ELO.
        // String.replace returns a template without the placeholder unchanged.
        String eloString2 = eloMessageString.replace("%NO", ratings.length + "");
        String eloString3 = eloString.replace("%ELO", stats2[0] + "");
        String eloString4 = eloString2.replace("%ELO", stats[0] + "");

        // Count number of Samples to decide whether to display anything at all, the 10-game
        // estimate only if at least 10 games have been played
        int games = stats[1];

        // Replace title
        String ratingString = rankMessageString.replace("%RANG", RatingHistory.ratingTitle(RatingHistory.estimateRating()));

        // Both checks use stats[1]. At 0 games both lines are blank; at 5 games only the 10-game
        // line in gamesLabel is blank.
        if (games <= 0) {

            eloString4 = "";
        }

        if (games < 10) {

            eloString3 = "";
        }

        ratingLabel.setText(ratingString);
        gamesLabel.setText(eloString3);
        eloLabel.setText(eloString4);
        // Cleared first, so a refresh after a reset does not append the old scores again.
        ratingGraph.clear();

        for (int element : ratings) {
            ratingGraph.addScore(element);
        }

        ratingGraph.invalidate();
    }

    /**
     * Button actions
     *
     * @param e Event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == closeButton) {
            this.dispose();
        } else if (e.getSource() == resetButton) {
            // Index 1 is yes. Closing the prompt returns -1, which, like no, leaves the ratings
            // untouched; no is the initial choice.
            Object[] options = {Messages.no, Messages.yes};
            int n = JOptionPane.showOptionDialog(this, Messages.reallyDeleteRatings, "",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                    null, options, options[0]);

            if (n != 1)
                return;
            RatingHistory.resetRatings();
            refreshContent();
            // Packed again because the new label texts can change the dialog's size.
            pack();
            validate();
        }
    }
}
