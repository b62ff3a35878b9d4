/*
 * Builds a modal dialog for choosing a time control and an engine strength limit. The time control
 * is chosen on one of three tabs: fixed time per move, base time plus increment, or tournament
 * periods. The constructor lays out the tabs, reads the engine's Elo range and the stored options,
 * then calls showTimeControl to copy the stored TimeControl into the spinners and select its tab.
 * Preset buttons go through actionPerformed, which only rewrites spinner and check box values.
 * Nothing is stored until OK calls applyTimeControl, which builds a new TimeControl from the
 * selected tab and writes it, with the Elo settings, to the game and the options.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.book.TimeControl;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.FeatureFlags;
import com.selnera.gui.JShredder;
import com.selnera.gui.Options;
import com.selnera.gui.RatingStore;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;

/**
 * Dialog for editing the time control settings.
 */
public class TimeSettingsDialog extends JDialog implements ActionListener {

    /**
     * Tab pages; applyTimeControl decides which kind of TimeControl to build by comparing the
     * selected tab against these references, so they must stay the same objects that were added to
     * the tabs.
     */
    private JPanel fixedTimePanel, movesPanel, incrementPanel, tournamentPanel;
    private JSpinner fixedMinutes, fixedSeconds, movesCount;
    private JSpinner baseMinutes, baseSeconds, incrementMinutes, incrementSeconds;
    /**
     * Tournament period fields: hours take 0 to 8, minutes 0 to 59, moves 0 to 120 and bonus
     * seconds 0 to 600, as set by their SpinnerNumberModels in the constructor.
     */
    private JSpinner period1Hours, period2Hours, period3Hours;
    private JSpinner period1Minutes, period2Minutes, period3Minutes;
    private JSpinner period1Moves, period2Moves, period3Moves;
    private JSpinner period1Bonus, period2Bonus, period3Bonus;
    /**
     * Only the first two periods have these check boxes; the third period row has none, and
     * applyTimeControl passes just these four flags to setPeriodControl.
     */
    private JCheckBox period1Option, period2Option;
    private JCheckBox period1AltOption, period2AltOption;
    /**
     * Quick-choice buttons; each is registered with this dialog as its ActionListener, and
     * actionPerformed tells them apart by reference.
     */
    private JButton oneSecondButton, twoSecondsButton, threeSecondsButton;
    private JButton fiveSecondsButton, tenSecondsButton, thirtySecondsButton;
    private JButton fiveMinutesButton, fifteenMinutesButton;
    private JButton thirtyMinutesButton, sixtyMinutesButton;
    private JButton fourPlusTwoButton, ninetyPlusThirtyButton;
    private JButton preset1Button, preset2Button, preset3Button;
    private JButton preset4Button, preset5Button, preset6Button;
    private JTabbedPane tabs;
    private JButton okButton, cancelButton;
    /**
     * Package-private rather than private, so code elsewhere in this package can reach the Elo
     * check box, the slider and the second check box.
     */
    JCheckBox eloCheckBox;
    JSlider eloSlider;
    private JLabel eloLabel;
    JCheckBox ponderCheckBox;
    /**
     * Taken from the platform flags once per dialog and applied to most spinners, buttons and
     * panels, so a platform can choose between opaque and see-through components.
     */
    protected boolean opaque = JShredder.getPlatform().useOpaqueComponents();

    /**
     * Creates the dialog.
     */
    public TimeSettingsDialog() {
        // Modal dialog owned by the main frame, so it blocks input to that frame until it is
        // disposed.
        super(Globals.view.getFrame(), Strings.timeControlTitle, true);
	// A 15-pixel border painted in the content pane's own background colour serves as an even
	// outer margin around everything in the dialog.
	getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),15));
	getRootPane().setOpaque(true);
        tabs = new JTabbedPane();
        tabs.setFocusable(false);
        GridBagLayout gridbag1 = new GridBagLayout();
        GridBagConstraints c0 = new GridBagConstraints();

        // Fixed-time tab: a GridBag with the minutes spinner and its label on one row and the
        // seconds spinner and its label on the next. Each label ends its row because gridwidth is
        // REMAINDER. Both spinners accept 0 to 59.
        fixedTimePanel = ComponentFactory.createPanel(gridbag1);
        fixedMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
        fixedSeconds = new JSpinner(new SpinnerNumberModel(5, 0, 59, 1));
        fixedMinutes.setOpaque(opaque);
        fixedSeconds.setOpaque(opaque);
        c0.insets = new Insets(5, 5, 5, 5);
        c0.gridwidth = 1;
        c0.anchor = GridBagConstraints.EAST;
        gridbag1.setConstraints(fixedMinutes, c0);
        fixedTimePanel.add(fixedMinutes);
        c0.gridwidth = GridBagConstraints.REMAINDER;
        c0.anchor = GridBagConstraints.WEST;
        JLabel l1 = new JLabel(Strings.minutesLabel);
        gridbag1.setConstraints(l1, c0);
        fixedTimePanel.add(l1);
        c0.gridwidth = 1;
        c0.anchor = GridBagConstraints.EAST;
        gridbag1.setConstraints(fixedSeconds, c0);
        fixedTimePanel.add(fixedSeconds);
        c0.gridwidth = GridBagConstraints.REMAINDER;
        c0.anchor = GridBagConstraints.WEST;
        JLabel l2 = new JLabel(Strings.secondsLabel);
        gridbag1.setConstraints(l2, c0);
        fixedTimePanel.add(l2);
        oneSecondButton = new JButton("1\"");
        twoSecondsButton = new JButton("2\"");
        threeSecondsButton = new JButton("3\"");
        fiveSecondsButton = new JButton("5\"");
        tenSecondsButton = new JButton("10\"");
        thirtySecondsButton = new JButton("30\"");
        oneSecondButton.setOpaque(opaque);
        twoSecondsButton.setOpaque(opaque);
        threeSecondsButton.setOpaque(opaque);
        fiveSecondsButton.setOpaque(opaque);
        tenSecondsButton.setOpaque(opaque);
        thirtySecondsButton.setOpaque(opaque);
        oneSecondButton.addActionListener(this);
        twoSecondsButton.addActionListener(this);
        threeSecondsButton.addActionListener(this);
        fiveSecondsButton.addActionListener(this);
        tenSecondsButton.addActionListener(this);
        thirtySecondsButton.addActionListener(this);
        JPanel secondsButtonPanel = new JPanel();
        secondsButtonPanel.setOpaque(opaque);
        secondsButtonPanel.setLayout(new GridLayout(1, 6, 10, 5));
        secondsButtonPanel.add(oneSecondButton);
        secondsButtonPanel.add(twoSecondsButton);
        secondsButtonPanel.add(threeSecondsButton);
        secondsButtonPanel.add(fiveSecondsButton);
        secondsButtonPanel.add(tenSecondsButton);
        secondsButtonPanel.add(thirtySecondsButton);
        // At this point c0.gridwidth is still REMAINDER from the seconds label, so each of the two
        // empty panels fills a whole row and, with the 5-pixel insets, adds vertical space above
        // the row of second buttons.
        for (int i = 0; i < 2; i++) {
            JPanel jp = ComponentFactory.createPanel((LayoutManager) null);
            gridbag1.setConstraints(jp, c0);
            fixedTimePanel.add(jp);
        }
        c0.gridwidth = GridBagConstraints.REMAINDER;
        gridbag1.setConstraints(secondsButtonPanel, c0);
        fixedTimePanel.add(secondsButtonPanel);

        movesPanel = ComponentFactory.createPanel((LayoutManager) null);
        movesPanel.setLayout(new BoxLayout(movesPanel, BoxLayout.Y_AXIS));
        JPanel mp = ComponentFactory.createPanel(new FlowLayout());
        movesCount = new JSpinner(new SpinnerNumberModel(6, 1, 99, 1));
        movesCount.setOpaque(opaque);
        mp.add(new JLabel(Strings.movesLabel));
        mp.add(movesCount);
        movesPanel.add(Box.createRigidArea(new Dimension(30, 30)));
        movesPanel.add(mp);

        // Increment tab: two stages, each a minutes spinner plus a seconds spinner, followed by a
        // row of preset buttons. The first stage's seconds spinner is paired with the
        // first-increment label.
        incrementPanel = new JPanel();
        GridBagLayout gridbag3 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        c2.insets = new Insets(5, 5, 5, 5);
        c2.anchor = GridBagConstraints.WEST;
        incrementPanel.setLayout(gridbag3);
        incrementPanel.setOpaque(opaque);
        fiveMinutesButton = new JButton("5'");
        fifteenMinutesButton = new JButton("15'");
        thirtyMinutesButton = new JButton("30'");
        sixtyMinutesButton = new JButton("60'");
        fourPlusTwoButton = new JButton("4' + 2\"");
        ninetyPlusThirtyButton = new JButton("90' + 30\"");
        baseMinutes = new JSpinner(new SpinnerNumberModel(5, 0, 999, 1));
        baseSeconds = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
        incrementMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
        incrementSeconds = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
        baseMinutes.setOpaque(opaque);
        baseSeconds.setOpaque(opaque);
        incrementMinutes.setOpaque(opaque);
        incrementSeconds.setOpaque(opaque);
        JPanel l21 = new JPanel();
        l21.setOpaque(opaque);
        l21.setLayout(new GridLayout(1, 6, 10, 5));
        l21.add(fiveMinutesButton);
        l21.add(fifteenMinutesButton);
        l21.add(thirtyMinutesButton);
        l21.add(sixtyMinutesButton);
        l21.add(fourPlusTwoButton);
        l21.add(ninetyPlusThirtyButton);
        fiveMinutesButton.setOpaque(opaque);
        fifteenMinutesButton.setOpaque(opaque);
        thirtyMinutesButton.setOpaque(opaque);
        sixtyMinutesButton.setOpaque(opaque);
        fourPlusTwoButton.setOpaque(opaque);
        ninetyPlusThirtyButton.setOpaque(opaque);
        fiveMinutesButton.addActionListener(this);
        fifteenMinutesButton.addActionListener(this);
        thirtyMinutesButton.addActionListener(this);
        sixtyMinutesButton.addActionListener(this);
        fourPlusTwoButton.addActionListener(this);
        ninetyPlusThirtyButton.addActionListener(this);

        // A 100-pixel-wide rigid area spanning five rows is placed in the first column, so the
        // label and spinner rows that follow are pushed right as a block.
        c2.gridwidth = 1;
        c2.gridheight = 5;
        Component ws = Box.createRigidArea(new Dimension(100, 20));
        gridbag3.setConstraints(ws, c2);
        incrementPanel.add(ws);
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.anchor = GridBagConstraints.WEST;
        JLabel longIncrementLabel = new JLabel(Strings.firstTimeLabel);
        gridbag3.setConstraints(longIncrementLabel, c2);
        incrementPanel.add(longIncrementLabel);
        c2.gridwidth = 1;
        gridbag3.setConstraints(baseMinutes, c2);
        incrementPanel.add(baseMinutes);
        c2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel l3 = new JLabel(Strings.minutesLabel);
        gridbag3.setConstraints(l3, c2);
        incrementPanel.add(l3);
        c2.gridwidth = 1;
        JLabel l6 = new JLabel(Strings.firstIncrementLabel);
        gridbag3.setConstraints(l6, c2);
        incrementPanel.add(l6);
        c2.gridwidth = 1;
        gridbag3.setConstraints(baseSeconds, c2);
        incrementPanel.add(baseSeconds);
        c2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel l7 = new JLabel(Strings.incrementSecondsLabel);
        gridbag3.setConstraints(l7, c2);
        incrementPanel.add(l7);
        c2.gridwidth = GridBagConstraints.REMAINDER;
        Component ri1 = Box.createRigidArea(new Dimension(5, 5));
        gridbag3.setConstraints(ri1, c2);
        incrementPanel.add(ri1);
        c2.gridwidth = 1;
        JLabel shortIncrementLabel = new JLabel(Strings.secondTimeLabel);
        gridbag3.setConstraints(shortIncrementLabel, c2);
        incrementPanel.add(shortIncrementLabel);
        c2.gridwidth = 1;
        gridbag3.setConstraints(incrementMinutes, c2);
        incrementPanel.add(incrementMinutes);
        c2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel l8 = new JLabel(Strings.minutesLabel);
        gridbag3.setConstraints(l8, c2);
        incrementPanel.add(l8);
        c2.gridwidth = 1;
        // Empty label holds the first column of this row, so the increment seconds spinner lines
        // up under the minutes spinner above it.
        JLabel l10 = new JLabel("");
        gridbag3.setConstraints(l10, c2);
        incrementPanel.add(l10);
        c2.gridwidth = 1;
        gridbag3.setConstraints(incrementSeconds, c2);
        incrementPanel.add(incrementSeconds);
        c2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel l11 = new JLabel(Strings.incrementSecondsLabel);
        gridbag3.setConstraints(l11, c2);
        incrementPanel.add(l11);
        c2.gridwidth = GridBagConstraints.REMAINDER;
        Component ri2 = Box.createRigidArea(new Dimension(5, 5));
        gridbag3.setConstraints(ri2, c2);
        incrementPanel.add(ri2);
        c2.gridwidth = GridBagConstraints.REMAINDER;
        gridbag3.setConstraints(l21, c2);
        incrementPanel.add(l21);

        // Tournament tab: three period rows of moves, hours, minutes and bonus seconds, then a
        // grid of six preset buttons. The rows are positioned only by gridwidth, so the order of
        // the add calls sets the layout.
        tournamentPanel = new JPanel();
        tournamentPanel.setOpaque(opaque);
        GridBagLayout gridbagX = new GridBagLayout();
        GridBagConstraints c3 = new GridBagConstraints();
        tournamentPanel.setLayout(gridbagX);
        period1Hours = new JSpinner(new SpinnerNumberModel(2, 0, 8, 1));
        period2Hours = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));
        period3Hours = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));
        period1Minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
        period2Minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
        period3Minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
        period1Moves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
        period2Moves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
        period3Moves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
        period1Bonus = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));
        period2Bonus = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));
        period3Bonus = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));
        period1Hours.setOpaque(opaque);
        period1Minutes.setOpaque(opaque);
        period1Moves.setOpaque(opaque);
        period1Bonus.setOpaque(opaque);
        period2Hours.setOpaque(opaque);
        period2Minutes.setOpaque(opaque);
        period2Moves.setOpaque(opaque);
        period2Bonus.setOpaque(opaque);
        period3Hours.setOpaque(opaque);
        period3Minutes.setOpaque(opaque);
        period3Moves.setOpaque(opaque);
        period3Bonus.setOpaque(opaque);
        period1Option = new JCheckBox(Strings.period1OptionLabel);
        period2Option = new JCheckBox(Strings.period2OptionLabel);
        period1AltOption = new JCheckBox(Strings.periodAltOptionLabel);
        period2AltOption = new JCheckBox(Strings.periodAltOptionLabel);
        period1Option.setFocusable(false);
        period2Option.setFocusable(false);
        period1AltOption.setFocusable(false);
        period2AltOption.setFocusable(false);
        period1Option.setOpaque(opaque);
        period2Option.setOpaque(opaque);
        period1AltOption.setOpaque(opaque);
        period2AltOption.setOpaque(opaque);
        // Row one starts with a label of width 1 plus the moves spinner of width 2, which makes
        // three columns. The later rows start with two check boxes plus the moves spinner, also
        // three columns, so all moves-in labels, hour and minute spinners line up.
        c3.anchor = GridBagConstraints.EAST;
        c3.insets = new Insets(5, 5, 5, 5);
        c3.gridwidth = 1;
        JLabel l30 = new JLabel(Strings.periodMovesLabel);
        gridbagX.setConstraints(l30, c3);
        tournamentPanel.add(l30);
        c3.gridwidth = 2;
        gridbagX.setConstraints(period1Moves, c3);
        tournamentPanel.add(period1Moves);
        c3.gridwidth = 1;
        JLabel l31 = new JLabel(Strings.movesInLabel);
        gridbagX.setConstraints(l31, c3);
        tournamentPanel.add(l31);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period1Hours, c3);
        tournamentPanel.add(period1Hours);
        c3.gridwidth = 1;
        JLabel l32 = new JLabel(Strings.hoursLabel);
        gridbagX.setConstraints(l32, c3);
        tournamentPanel.add(l32);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period1Minutes, c3);
        tournamentPanel.add(period1Minutes);
        c3.gridwidth = 1;
        JLabel l33 = new JLabel(Strings.minutesShortLabel);
        gridbagX.setConstraints(l33, c3);
        tournamentPanel.add(l33);
        c3.gridwidth = 1;
        JLabel ld1 = new JLabel("+");
        gridbagX.setConstraints(ld1, c3);
        tournamentPanel.add(ld1);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period1Bonus, c3);
        tournamentPanel.add(period1Bonus);
        c3.gridwidth = GridBagConstraints.REMAINDER;
        JLabel l34 = new JLabel(Strings.incrementSecondsLabel);
        gridbagX.setConstraints(l34, c3);
        tournamentPanel.add(l34);
        // These two check boxes are added after the REMAINDER label that closes row one. They
        // therefore open row two in front of period2Moves, giving the options for period one their
        // place between the first and second rows.
        c3.gridwidth = 1;
        gridbagX.setConstraints(period1Option, c3);
        tournamentPanel.add(period1Option);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period1AltOption, c3);
        tournamentPanel.add(period1AltOption);

        c3.gridwidth = 1;
        gridbagX.setConstraints(period2Moves, c3);
        tournamentPanel.add(period2Moves);
        c3.gridwidth = 1;
        JLabel l47 = new JLabel(Strings.movesInLabel);
        gridbagX.setConstraints(l47, c3);
        tournamentPanel.add(l47);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period2Hours, c3);
        tournamentPanel.add(period2Hours);
        c3.gridwidth = 1;
        JLabel l48 = new JLabel(Strings.hoursLabel);
        gridbagX.setConstraints(l48, c3);
        tournamentPanel.add(l48);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period2Minutes, c3);
        tournamentPanel.add(period2Minutes);
        c3.gridwidth = 1;
        JLabel l49 = new JLabel(Strings.minutesShortLabel);
        gridbagX.setConstraints(l49, c3);
        tournamentPanel.add(l49);
        c3.gridwidth = 1;
        JLabel ld2 = new JLabel("+");
        gridbagX.setConstraints(ld2, c3);
        tournamentPanel.add(ld2);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period2Bonus, c3);
        tournamentPanel.add(period2Bonus);
        c3.gridwidth = GridBagConstraints.REMAINDER;
        JLabel l50 = new JLabel(Strings.incrementSecondsLabel);
        gridbagX.setConstraints(l50, c3);
        tournamentPanel.add(l50);
        // Same pattern as above: the period-two check boxes open the third row ahead of
        // period3Moves.
        c3.gridwidth = 1;
        gridbagX.setConstraints(period2Option, c3);
        tournamentPanel.add(period2Option);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period2AltOption, c3);
        tournamentPanel.add(period2AltOption);

        c3.gridwidth = 1;
        gridbagX.setConstraints(period3Moves, c3);
        tournamentPanel.add(period3Moves);
        c3.gridwidth = 1;
        JLabel l63 = new JLabel(Strings.movesInLabel);
        gridbagX.setConstraints(l63, c3);
        tournamentPanel.add(l63);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period3Hours, c3);
        tournamentPanel.add(period3Hours);
        c3.gridwidth = 1;
        JLabel l64 = new JLabel(Strings.hoursLabel);
        gridbagX.setConstraints(l64, c3);
        tournamentPanel.add(l64);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period3Minutes, c3);
        tournamentPanel.add(period3Minutes);
        c3.gridwidth = 1;
        JLabel l65 = new JLabel(Strings.minutesShortLabel);
        gridbagX.setConstraints(l65, c3);
        tournamentPanel.add(l65);
        c3.gridwidth = 1;
        JLabel ld3 = new JLabel("+");
        gridbagX.setConstraints(ld3, c3);
        tournamentPanel.add(ld3);
        c3.gridwidth = 1;
        gridbagX.setConstraints(period3Bonus, c3);
        tournamentPanel.add(period3Bonus);
        c3.gridwidth = GridBagConstraints.REMAINDER;
        JLabel l66 = new JLabel(Strings.incrementSecondsLabel);
        gridbagX.setConstraints(l66, c3);
        tournamentPanel.add(l66);

        // Six period presets in a 2 by 3 grid, centred under the period rows. The CENTER anchor
        // set here stays on c3 for this last component only.
        JPanel l60 = new JPanel();
        l60.setOpaque(opaque);
        l60.setLayout(new GridLayout(2, 3, 10, 5));
        preset1Button = new JButton(Strings.preset1Label);
        preset2Button = new JButton(Strings.preset2Label);
        preset3Button = new JButton(Strings.preset3Label);
        preset4Button = new JButton(Strings.preset4Label);
        preset5Button = new JButton(Strings.preset5Label);
        preset6Button = new JButton(Strings.preset6Label);
        preset1Button.setOpaque(opaque);
        preset2Button.setOpaque(opaque);
        preset3Button.setOpaque(opaque);
        preset4Button.setOpaque(opaque);
        preset5Button.setOpaque(opaque);
        preset6Button.setOpaque(opaque);
        preset1Button.addActionListener(this);
        preset2Button.addActionListener(this);
        preset3Button.addActionListener(this);
        preset4Button.addActionListener(this);
        preset5Button.addActionListener(this);
        preset6Button.addActionListener(this);
        l60.add(preset1Button);
        l60.add(preset2Button);
        l60.add(preset3Button);
        l60.add(preset4Button);
        l60.add(preset5Button);
        l60.add(preset6Button);
        c3.gridwidth = GridBagConstraints.REMAINDER;
        Component ri3 = Box.createRigidArea(new Dimension(5, 5));
        gridbagX.setConstraints(ri3, c3);
        tournamentPanel.add(ri3);
        c3.gridwidth = GridBagConstraints.REMAINDER;
        c3.anchor = GridBagConstraints.CENTER;
        gridbagX.setConstraints(l60, c3);
        tournamentPanel.add(l60);

        getContentPane().setLayout(new BorderLayout());
        // Only these three panels become tabs, and the tab order follows the add order: fixed
        // time, increment, tournament.
        tabs.add(fixedTimePanel, Strings.fixedTimeTab);
        tabs.add(incrementPanel, Strings.incrementTab);
        tabs.add(tournamentPanel, Strings.tournamentTab);
        getContentPane().add(tabs, BorderLayout.CENTER);

	FeatureFlags pl  = JShredder.getPlatform();

        boolean eloLimiterEnabled;
        int minElo = 0, maxElo = 0;
        int avgElo = 0;

        // Strength limiting is offered only when a current diagram exists and its engine reports
        // it can limit strength. Otherwise minElo and maxElo stay 0, the slider range is 0 to 0
        // and the check box is disabled.
        eloLimiterEnabled = (JShredder.getCurrentDiagram() != null
		&& JShredder.getCurrentDiagram().getEngineInfo().canLimitStrength());
        if (eloLimiterEnabled) {
            minElo = JShredder.getCurrentDiagram().getEngineInfo().getMinElo();
            maxElo = JShredder.getCurrentDiagram().getEngineInfo().getMaxElo();
        }
        Options options = Globals.panel;
        // The stored Elo is clamped into the engine's range before building the slider. With a
        // range of 1350 to 2850, a stored 3000 becomes 2850 and a stored 1000 becomes 1350. With
        // no engine support, both bounds are 0, so the value becomes 0.
        avgElo = options.getLimitedElo();
        if (avgElo < minElo) {
            avgElo = minElo;
        }
        if (avgElo > maxElo) {
            avgElo = maxElo;
        }

        eloCheckBox = new JCheckBox(Strings.limitStrengthLabel);
	eloCheckBox.setFocusable(false);
        eloSlider = new JSlider(minElo, maxElo, avgElo);
        eloSlider.setPaintTicks(true);
        // Tick spacing is set before painting labels is turned on, so the slider builds its
        // standard numeric label table every 300 Elo from the minimum. The table read later must
        // exist.
        eloSlider.setMajorTickSpacing(300);
        eloSlider.setPaintLabels(true);

        eloCheckBox.setEnabled(eloLimiterEnabled);
        // The check box starts ticked only if the engine supports limiting and the options say
        // limiting is in use. The slider and the second check box are shown only while it is
        // ticked.
        boolean eloLsEnabled = eloLimiterEnabled && options.isUseLimitedStrength();
        eloCheckBox.setSelected(eloLsEnabled);
        eloSlider.setVisible(eloCheckBox.isSelected());
        eloCheckBox.addChangeListener(changeListener);
        // Ten spaces give the label some initial width before updateEloLabel sets its real text.
        eloLabel = ComponentFactory.createLabel("          ");
        eloLabel.setForeground(Color.darkGray);

        ponderCheckBox = ComponentFactory.createCheckBox(Strings.ponderLabel);
        ponderCheckBox.setVisible(eloCheckBox.isSelected());

        JPanel cb1Panel = ComponentFactory.createPanel((LayoutManager) null);
        cb1Panel.setLayout(new BoxLayout(cb1Panel, BoxLayout.Y_AXIS));
        cb1Panel.add(eloCheckBox);
        cb1Panel.add(ponderCheckBox);
        // The second check box reflects the options' Elo auto-adjust flag, and applyTimeControl
        // writes its state back through setEloAutoAdjust.
        ponderCheckBox.setSelected(options.isEloAutoAdjust());

        JPanel cb2Panel = ComponentFactory.createPanel((LayoutManager) null);
        cb2Panel.setLayout(new BoxLayout(cb2Panel, BoxLayout.Y_AXIS));
        cb2Panel.add(eloSlider);
        cb2Panel.add(eloLabel);
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout(10, 10));
        p1.add(cb1Panel, BorderLayout.WEST);
        p1.add(cb2Panel, BorderLayout.CENTER);
        p1.add(Box.createRigidArea(new Dimension(1, 55)), BorderLayout.EAST);

        // Replaces the numeric labels at both ends of the slider with text labels. The table is
        // set again so the slider picks up the change. When the range is 0 to 0, both calls use
        // key 0, and the max label wins.
        eloSlider.getLabelTable().put(minElo, new JLabel(Strings.minStrengthLabel, SwingConstants.CENTER));
        eloSlider.getLabelTable().put(maxElo, new JLabel(Strings.maxStrengthLabel, SwingConstants.CENTER));
        eloSlider.setLabelTable(eloSlider.getLabelTable());
        // The same change listener is registered on both the check box and the slider.
        // updateEloLabel is then called once so the text matches the starting state before any
        // change event.
        eloSlider.addChangeListener(changeListener);
        updateEloLabel();

        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout(10, 10));
        panel2.add(p1, BorderLayout.CENTER);
        // Platform flags decide whether OK and Cancel exist. The button panel is added only when
        // at least one button is created, so a platform with neither gets no empty strip.
        int buttonCount = 0;
        if (pl.hasOkButton()) {
            okButton = new JButton(Strings.okLabel);
            okButton.addActionListener(this);
            buttonCount++;
        }
        if (pl.hasCancelButton()) {
            cancelButton = new JButton(Strings.cancelLabel);
            cancelButton.addActionListener(this);
            buttonCount++;
        }
        if (buttonCount > 0) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setOpaque(opaque);
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            JPanel p2 = new JPanel();
            p2.setOpaque(opaque);
            p2.setLayout(new GridLayout(1, 2, 10, 10));

            // Cancel is added before OK, so in the one-row grid OK sits on the right.
            if (cancelButton != null) {
                p2.add(cancelButton);
            }
            if (okButton != null) {
                p2.add(okButton);
            }
            buttonPanel.add(p2);
            panel2.add(buttonPanel, BorderLayout.SOUTH);
        }
        getContentPane().add(panel2, BorderLayout.SOUTH);

        // Copies the stored time control into the fields and selects the matching tab. Modes
        // without a case leave the constructor defaults and the first tab.
        showTimeControl(Globals.panel.getTimeControl());

        // windowListener and changeListener are field initialisers, which run before this
        // constructor body, so both are set when registered here. Their constructors, however,
        // receive the dialog before any of its components exist.
        addWindowListener(windowListener);
        // Makes Enter trigger OK. When the platform has no OK button this passes null, and no
        // default button is set.
        getRootPane().setDefaultButton(okButton);
        setResizable(false);
        pack();
        validate();
        DialogPlacer.place(this);
    }

    /**
     * Updates the text below the slider based on slider value.
     */
    final void updateEloLabel() {
        // Shows the rating label for the slider value, e.g. 1800 gives RatingStore's label for
        // 1800 followed by " (1800 Elo)". When limiting is off, a few spaces replace it, so the
        // label stays in the layout.
        if (eloCheckBox.isSelected()) {
            int elo = eloSlider.getValue();
            eloLabel.setText(RatingStore.getRatingLabel(elo) + " (" + elo + " Elo)");
        } else {
            eloLabel.setText("   ");
        }
    }

    /**
     * Deploys the fields from a TimeControl object.
     * @see #applyTimeControl
     */
    protected void showTimeControl(TimeControl tm) {
        // Each case fills only the fields of its own tab and selects that tab. The other tabs keep
        // whatever values they held. Mode numbers without a case do nothing.
        switch (tm.getMode()) {
            case 3: { // fixed time per move
                tabs.setSelectedComponent(fixedTimePanel);
                // The stored time is in seconds and is split into minutes and seconds, e.g. 125
                // gives 2 minutes 5 seconds.
                int t = tm.getBlackTime();
                fixedMinutes.setValue(t / 60);
                fixedSeconds.setValue(t % 60);
                break;
            }
            case 2: // fixed number of moves
                tabs.setSelectedComponent(movesPanel);
                movesCount.setValue(tm.getWhiteTime());
                break;
            case 5: { // base time plus increment
                tabs.setSelectedComponent(incrementPanel);
                // Base and second-stage times are stored in seconds but shown in whole minutes, so
                // leftover seconds are dropped: 330 shows as 5 minutes. The two seconds spinners
                // take their values as stored.
                baseMinutes.setValue(tm.getMoveTime() / 60);
                baseSeconds.setValue(tm.getDelayTime());
                incrementMinutes.setValue(tm.getBonusDelay() / 60);
                incrementSeconds.setValue(tm.getMaxDelay());
                break;
            }
            case 4: { // tournament periods
                tabs.setSelectedComponent(tournamentPanel);
                // Period times are seconds. They are converted to minutes first, then split into
                // hours and minutes, e.g. 5400 seconds gives 90 minutes, shown as 1 hour 30
                // minutes.
                int t1 = tm.getFirstPeriodTime();
                int t2 = tm.getBonusTime();
                period1Moves.setValue(tm.getFirstPeriodMoves());
                int t11 = t1 / 60;
                period1Minutes.setValue(t11 % 60);
                period1Hours.setValue(t11 / 60);
                period1Bonus.setValue(t2);

                // The second period's time comes from getFirstIncrement and its bonus from
                // getSecondPeriodBudget. applyTimeControl writes these back through the fifth and
                // eighth arguments of setPeriodControl.
                int t3 = tm.getFirstIncrement();
                int t4 = tm.getSecondPeriodBudget();
                period1Option.setSelected(tm.isFirstDelay());
                period1AltOption.setSelected(tm.isFixedMoves());
                period2Moves.setValue(tm.getSecondPeriodMoves());
                int t33 = t3 / 60;
                period2Minutes.setValue(t33 % 60);
                period2Hours.setValue(t33 / 60);
                period2Bonus.setValue(t4);

                int t5 = tm.getSecondPeriodTime();
                int t6 = tm.getRepeatBudget();
                period2Option.setSelected(tm.isSecondDelay());
                period2AltOption.setSelected(tm.isFixedRepeat());
                period3Moves.setValue(tm.getRepeatPeriodMoves());
                int t55 = t5 / 60;
                period3Minutes.setValue(t55 % 60);
                period3Hours.setValue(t55 / 60);
                period3Bonus.setValue(t6);
                break;
            }
        }
    }

    /**
     * Reads the dialog fields and stores them in the options.
     */
    final void applyTimeControl() {
        // A fresh TimeControl is filled only for the selected tab. Which setter is called decides
        // its mode, so the values on the other tabs are ignored.
        TimeControl tm = new TimeControl();
        if (tabs.getSelectedComponent() == movesPanel) {
            tm.setWhiteTime(((Integer) movesCount.getValue()).intValue());
        } else if (tabs.getSelectedComponent() == fixedTimePanel) {
            // Minutes and seconds are joined back into seconds, e.g. 2 minutes 5 seconds gives
            // 125, the inverse of the split in showTimeControl.
            tm.setBlackTime(((Integer) fixedMinutes.getValue()).intValue() * 60 + ((Integer) fixedSeconds.getValue()).intValue());
        } else if (tabs.getSelectedComponent() == tournamentPanel) {
            // Arguments are the three move counts, the three period times in seconds, the three
            // bonus values, then the two option flags and the two alternate flags. For example, 2
            // hours 30 minutes gives 2*3600 + 30*60 = 9000.
            tm.setPeriodControl(
                    ((Integer) period1Moves.getValue()).intValue(),
                    ((Integer) period2Moves.getValue()).intValue(),
                    ((Integer) period3Moves.getValue()).intValue(),
                    ((Integer) period1Hours.getValue()).intValue() * 3600 + ((Integer) period1Minutes.getValue()).intValue() * 60,
                    ((Integer) period2Hours.getValue()).intValue() * 3600 + ((Integer) period2Minutes.getValue()).intValue() * 60,
                    ((Integer) period3Hours.getValue()).intValue() * 3600 + ((Integer) period3Minutes.getValue()).intValue() * 60,
                    ((Integer) period1Bonus.getValue()).intValue(),
                    ((Integer) period2Bonus.getValue()).intValue(),
                    ((Integer) period3Bonus.getValue()).intValue(),
                    period1Option.isSelected(),
                    period2Option.isSelected(),
                    period1AltOption.isSelected(),
                    period2AltOption.isSelected());
        } else if (tabs.getSelectedComponent() == incrementPanel) {
            // Both stage times go in as seconds, minutes times 60, with each stage's seconds
            // spinner passed as is, mirroring how showTimeControl split them.
            tm.setDelayControl(
                    ((Integer) baseMinutes.getValue()).intValue() * 60,
                    ((Integer) baseSeconds.getValue()).intValue(),
                    ((Integer) incrementMinutes.getValue()).intValue() * 60,
                    ((Integer) incrementSeconds.getValue()).intValue());
        }
        // Records whether the strength setting changed in a way that clears a rating flag later.
        // It is set when an enabled check box differs from the stored setting, or when limiting is
        // on, the Elo differs and the game already has moves.
        boolean elimit = false;
        Options options = Globals.panel;
	if (eloCheckBox.isEnabled() && options.isUseLimitedStrength() != eloCheckBox.isSelected()) {
	    elimit = true;
	}
        if (eloCheckBox.isSelected()) {
	    if (options.getLimitedElo() != eloSlider.getValue()) {
		if (Globals.game.getMoveCount() > 0)
		    elimit = true;
	    }
        }
        // The game gets the new control first, then the options. Both are called with the same
        // TimeControl object.
        Globals.game.setTimeControl(tm);
        options.setTimeControl(tm);
        // When the engine can limit strength, the slider value is stored even when the limit check
        // box is off, so the last chosen Elo comes back next time.
        if (eloCheckBox.isEnabled()) {
            options.setUseLimitedStrength(eloCheckBox.isSelected());
            options.setLimitedElo(eloSlider.getValue());
        }
        // The second check box is stored unconditionally, even when it is hidden because limiting
        // is off.
        options.setEloAutoAdjust(ponderCheckBox.isSelected());
        // Options are saved before the rating flag is cleared, so that flag change comes after the
        // save call.
        options.save();

        if (elimit)
            options.setRatingFlagOne(false);

        // The view is refreshed last, so it redraws after the game and options hold the new
        // values.
        Globals.view.refresh();
    }

    /**
     * Handles the button clicks.
     */
    public void actionPerformed(ActionEvent evt) {
        // OK stores the settings and closes. Cancel closes without storing. Every other button
        // only rewrites fields, so nothing is kept unless OK is pressed afterwards.
        if (evt.getSource() == okButton) {
            applyTimeControl();
            dispose();
        } else if (evt.getSource() == cancelButton) {
            dispose();
        } else if (evt.getSource() == oneSecondButton) {
            // Each fixed-time button sets an exact number of seconds and zeroes the minutes, so a
            // leftover minute value cannot add to the choice.
            fixedSeconds.setValue(1);
            fixedMinutes.setValue(0);
        } else if (evt.getSource() == twoSecondsButton) {
            fixedSeconds.setValue(2);
            fixedMinutes.setValue(0);
        } else if (evt.getSource() == threeSecondsButton) {
            fixedSeconds.setValue(3);
            fixedMinutes.setValue(0);
        } else if (evt.getSource() == fiveSecondsButton) {
            fixedSeconds.setValue(5);
            fixedMinutes.setValue(0);
        } else if (evt.getSource() == tenSecondsButton) {
            fixedSeconds.setValue(10);
            fixedMinutes.setValue(0);
        } else if (evt.getSource() == thirtySecondsButton) {
            fixedSeconds.setValue(30);
            fixedMinutes.setValue(0);
        } else if (evt.getSource() == fiveMinutesButton) {
            // Plain-minute presets set the base time and clear the first-stage increment and the
            // whole second stage.
            baseMinutes.setValue(5);
            baseSeconds.setValue(0);
            incrementMinutes.setValue(0);
            incrementSeconds.setValue(0);
        } else if (evt.getSource() == fifteenMinutesButton) {
            baseMinutes.setValue(15);
            baseSeconds.setValue(0);
            incrementMinutes.setValue(0);
            incrementSeconds.setValue(0);
        } else if (evt.getSource() == thirtyMinutesButton) {
            baseMinutes.setValue(30);
            baseSeconds.setValue(0);
            incrementMinutes.setValue(0);
            incrementSeconds.setValue(0);
        } else if (evt.getSource() == sixtyMinutesButton) {
            baseMinutes.setValue(60);
            baseSeconds.setValue(0);
            incrementMinutes.setValue(0);
            incrementSeconds.setValue(0);
        } else if (evt.getSource() == ninetyPlusThirtyButton) {
            // Combined presets put the minutes in the base spinner and the per-move seconds in the
            // first-stage seconds spinner, e.g. 90 minutes plus 30 seconds, with the second stage
            // cleared.
            baseMinutes.setValue(90);
            baseSeconds.setValue(30);
            incrementMinutes.setValue(0);
            incrementSeconds.setValue(0);
        } else if (evt.getSource() == fourPlusTwoButton) {
            baseMinutes.setValue(4);
            baseSeconds.setValue(2);
            incrementMinutes.setValue(0);
            incrementSeconds.setValue(0);
        }

        else if (evt.getSource() == preset1Button) {
            // Each period preset writes every period field, including the check boxes, so no value
            // from an earlier choice survives. The chain tests each button by reference, so the
            // order of the branches does not change which one runs.
            period1Moves.setValue(60);
            period1Hours.setValue(0);
            period1Minutes.setValue(5);
            period1Bonus.setValue(0);
            period1Option.setSelected(false);
            period1AltOption.setSelected(false);
            period2Moves.setValue(0);
            period2Hours.setValue(0);
            period2Minutes.setValue(0);
            period2Bonus.setValue(0);
            period2Option.setSelected(false);
            period2AltOption.setSelected(false);
            period3Moves.setValue(0);
            period3Hours.setValue(0);
            period3Minutes.setValue(0);
            period3Bonus.setValue(0);
        } else if (evt.getSource() == preset2Button) {
            period1Moves.setValue(60);
            period1Hours.setValue(0);
            period1Minutes.setValue(15);
            period1Bonus.setValue(0);
            period1Option.setSelected(false);
            period1AltOption.setSelected(false);
            period2Moves.setValue(0);
            period2Hours.setValue(0);
            period2Minutes.setValue(0);
            period2Bonus.setValue(0);
            period2Option.setSelected(false);
            period2AltOption.setSelected(false);
            period3Moves.setValue(0);
            period3Hours.setValue(0);
            period3Minutes.setValue(0);
            period3Bonus.setValue(0);
        } else if (evt.getSource() == preset3Button) {
            period1Moves.setValue(60);
            period1Hours.setValue(0);
            period1Minutes.setValue(60);
            period1Bonus.setValue(0);
            period1Option.setSelected(false);
            period1AltOption.setSelected(false);
            period2Moves.setValue(0);
            period2Hours.setValue(0);
            period2Minutes.setValue(0);
            period2Bonus.setValue(0);
            period2Option.setSelected(false);
            period2AltOption.setSelected(false);
            period3Moves.setValue(0);
            period3Hours.setValue(0);
            period3Minutes.setValue(0);
            period3Bonus.setValue(0);
        } else if (evt.getSource() == preset5Button) {
            // This preset uses 40 moves in 2 hours with both period-one options ticked, then 1
            // hour for the second period.
            period1Moves.setValue(40);
            period1Hours.setValue(2);
            period1Minutes.setValue(0);
            period1Bonus.setValue(0);
            period1Option.setSelected(true);
            period1AltOption.setSelected(true);
            period2Moves.setValue(0);
            period2Hours.setValue(1);
            period2Minutes.setValue(0);
            period2Bonus.setValue(0);
            period2Option.setSelected(false);
            period2AltOption.setSelected(false);
            period3Moves.setValue(0);
            period3Hours.setValue(0);
            period3Minutes.setValue(0);
            period3Bonus.setValue(0);
        } else if (evt.getSource() == preset4Button) {
            period1Moves.setValue(60);
            period1Hours.setValue(2);
            period1Minutes.setValue(0);
            period1Bonus.setValue(0);
            period1Option.setSelected(true);
            period1AltOption.setSelected(true);
            period2Moves.setValue(0);
            period2Hours.setValue(0);
            period2Minutes.setValue(30);
            period2Bonus.setValue(0);
            period2Option.setSelected(false);
            period2AltOption.setSelected(false);
            period3Moves.setValue(0);
            period3Hours.setValue(0);
            period3Minutes.setValue(0);
            period3Bonus.setValue(0);
        } else if (evt.getSource() == preset6Button) {
            // This preset uses three periods, 40 moves in 2 hours and 20 moves in 1 hour, then 1
            // hour for the rest. Both period-two options are ticked, but only the first period-one
            // option.
            period1Moves.setValue(40);
            period1Hours.setValue(2);
            period1Minutes.setValue(0);
            period1Bonus.setValue(0);
            period1Option.setSelected(true);
            period1AltOption.setSelected(false);
            period2Moves.setValue(20);
            period2Hours.setValue(1);
            period2Minutes.setValue(0);
            period2Bonus.setValue(0);
            period2Option.setSelected(true);
            period2AltOption.setSelected(true);
            period3Moves.setValue(0);
            period3Hours.setValue(1);
            period3Minutes.setValue(0);
            period3Bonus.setValue(0);
        }
    }

    /**
     * Reacts to changes of the Elo check box and slider.
     */
    private ChangeListener changeListener = new VisibilityListener(this);

    /**
     * Listens for window events of this dialog.
     */
    private WindowListener windowListener = new ConfirmCloseAdapter(this);
}
