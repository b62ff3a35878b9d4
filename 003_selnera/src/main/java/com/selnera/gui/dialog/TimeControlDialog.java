/*
 * Builds a modal Swing dialog where the user chooses how a game is timed, using one of four tabs:
 * a fixed time per move, a move count for the game, a starting time with bonus, or up to three
 * move periods with time and increment. The constructor lays out each tab and adds a
 * strength-limit check box with a slider and optional OK and Cancel buttons. It then fills the
 * fields from the saved time control through loadTimeControl. applyTimeControl reads only the tab
 * selected at that moment into a new TimeControl, hands it to the game and the settings, stores
 * the strength choice and saves. It runs on OK, or on window closing when the view asks to apply
 * on close; Cancel disposes without applying.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.TimeControl;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.Options;
import com.selnera.gui.WindowManager;
import com.selnera.gui.ComponentRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Dictionary;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own ActionListener: OK, Cancel and all twelve preset buttons lead to
 * actionPerformed, which tells them apart by comparing the event source with each button field.
 */
public class TimeControlDialog extends JDialog implements ActionListener
{

	/**
	 * Tab pages; applyTimeControl and loadTimeControl find the active form by identity with these,
	 * so they must be the very instances added to tabbedPane.
	 */
	private JPanel timePanel, movesPanel;

	private JSpinner minutesSpinner;

	private JSpinner secondsSpinner;

	private JSpinner movesSpinner;

	/**
	 * The blitz tab splits starting time and bonus each into a minutes and a seconds spinner, all
	 * ranged 0 to 999; on apply only the two minutes values are multiplied by 60, the seconds go
	 * through unchanged.
	 */
	private JSpinner blitzMinutesSpinner;

	private JSpinner blitzSecondsSpinner;

	private JSpinner blitzBonusMinutesSpinner;

	private JSpinner blitzBonusSecondsSpinner;

	private JButton fiveMinButton;

	/**
	 * Each of the three periods on the multi-period tab has a moves (0-120), hours (0-8), minutes
	 * (0-59) and increment seconds (0-600) spinner; hours and minutes are merged into one seconds
	 * value on apply.
	 */
	private JSpinner firstPeriodHours;

	private JButton fifteenMinButton;

	private JSpinner secondPeriodHours;

	private JButton thirtyMinButton;

	private JSpinner thirdPeriodHours;

	private JButton sixtyMinButton;

	private JSpinner firstPeriodMinutes;

	private JButton fourPlusTwoButton;

	private JSpinner secondPeriodMinutes;

	private JButton ninetyPlusThirtyButton;

	/**
	 * On load, checkBoxOne follows isSecondControlEnabled, checkBoxTwo isRepeatControlEnabled,
	 * checkBoxThree isFirstUnlimited and checkBoxFour isRepeatUnlimited; on apply they are passed
	 * to setFirstControl in the order One, Two, Three, Four.
	 */
	private JCheckBox checkBoxOne;

	private JSpinner thirdPeriodMinutes;

	private JCheckBox checkBoxTwo;

	private JSpinner firstPeriodMoves;

	private JSpinner firstPeriodIncrement;

	private JCheckBox checkBoxFour;

	private JSpinner secondPeriodMoves;

	private JSpinner secondPeriodIncrement;

	private JCheckBox checkBoxThree;

	private JSpinner thirdPeriodMoves;

	private JSpinner thirdPeriodIncrement;

	/**
	 * Preset buttons of the multi-period tab; each one rewrites every spinner and check box of
	 * that tab.
	 */
	private JButton presetFiveMinButton;

	private JButton presetFifteenMinButton;

	private JButton presetSixtyMinButton;

	private JButton presetSixtyMovesButton;

	private JButton presetFortyMovesButton;

	private JButton presetFortyMovesPlusButton;

	private JTabbedPane tabbedPane;

	private JButton okButton;

	private JButton cancelButton;

	/**
	 * Controls the visibility of timeSlider through limitToggleListener; its state and the slider
	 * value are saved on every apply, whatever tab is selected.
	 */
	private JCheckBox limitCheckBox;

	/**
	 * Ranges from the active engine's minimum to maximum Elo, or from 0 to 0 when no engine allows
	 * a limited strength.
	 */
	private JSlider timeSlider;

	/**
	 * Constructor for dialog.
	 */
	public TimeControlDialog() throws HeadlessException
	{
		// Instance field initialisers, among them opaque, limitToggleListener and closeListener
		// declared further down, run right after this call, so they are set before the body below
		// reads them.
		super();

		this.setTitle(Messages.timeControlTitle);
		this.setModal(true);

		// A 15-pixel border in the content pane's own background color gives an even margin around
		// the whole dialog.
		this.getRootPane().setBorder(
				new LineBorder(this.getContentPane().getBackground(), 15));
		this.getRootPane().setOpaque(true);

		this.tabbedPane = new JTabbedPane();
		this.tabbedPane.setFocusable(false);

		// Create "Fixed time per move" panel
		GridBagLayout gbl1 = new GridBagLayout();
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so changing gridwidth or anchor afterwards does not affect components
		// already placed.
		GridBagConstraints gbc1 = new GridBagConstraints();
		this.timePanel = WindowManager
				.createPanel(gbl1);
		// The defaults of 0 minutes and 5 seconds stay only when the saved control is not type 3,
		// since loadTimeControl overwrites them for that type.
		this.minutesSpinner = new JSpinner(
				new SpinnerNumberModel(0, 0, 59, 1));
		this.secondsSpinner = new JSpinner(
				new SpinnerNumberModel(5, 0, 59, 1));
		this.minutesSpinner.setOpaque(opaque);
		this.secondsSpinner.setOpaque(opaque);
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.gridwidth = 1;
		gbc1.anchor = GridBagConstraints.EAST;
		gbl1.setConstraints(this.minutesSpinner, gbc1);
		this.timePanel.add(minutesSpinner);
		// A gridwidth of REMAINDER ends the row, so each spinner and its unit label form one row:
		// minutes on the first, seconds on the second.
		gbc1.gridwidth = GridBagConstraints.REMAINDER;
		gbc1.anchor = GridBagConstraints.WEST;
		JLabel minutesLabel = new JLabel(Messages.minutesUnitLabel);
		gbl1.setConstraints(minutesLabel, gbc1);
		this.timePanel.add(minutesLabel);
		gbc1.gridwidth = 1;
		gbc1.anchor = GridBagConstraints.EAST;
		gbl1.setConstraints(this.secondsSpinner, gbc1);
		this.timePanel.add(secondsSpinner);
		gbc1.gridwidth = GridBagConstraints.REMAINDER;
		gbc1.anchor = GridBagConstraints.WEST;
		JLabel secondsLabel = new JLabel(Messages.moveSecondsUnitLabel);
		gbl1.setConstraints(secondsLabel, gbc1);
		this.timePanel.add(secondsLabel);

		// Create "Moves in game" panel
		this.movesPanel = WindowManager.createPanel((LayoutManager) null);
		// BoxLayout needs the panel it manages at construction time, so the panel is created with
		// a null layout and the layout is set afterwards.
		this.movesPanel.setLayout(new BoxLayout(this.movesPanel, BoxLayout.Y_AXIS));
		JPanel tmpPanel = WindowManager
				.createPanel(new FlowLayout());
		// The game move count can range from 1 to 99; zero cannot be entered.
		this.movesSpinner = new JSpinner(
				new SpinnerNumberModel(6, 1, 99, 1));
		this.movesSpinner.setOpaque(opaque);
		tmpPanel.add(new JLabel(Messages.gameMovesLabel));
		tmpPanel.add(this.movesSpinner);
		// The rigid area pushes the label and spinner row 30 pixels down from the tab's top edge.
		this.movesPanel.add(Box.createRigidArea(new Dimension(30, 30)));
		this.movesPanel.add(tmpPanel);

		// Create "Blitz" panel
		this.blitzPanel = new JPanel();
		GridBagLayout gbl2 = new GridBagLayout();
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.insets = new Insets(5, 5, 5, 5);
		gbc2.anchor = GridBagConstraints.WEST;
		this.blitzPanel.setLayout(gbl2);
		this.blitzPanel.setOpaque(opaque);
		JLabel startingTimeLabel = new JLabel(Messages.blitzMinutesLabel);
		JLabel incrementLabel = new JLabel(Messages.blitzBonusLabel);
		JLabel spaceLabel = new JLabel("");

		// Captions use ' for minutes and " for seconds; the values each button sets are in
		// actionPerformed.
		this.fiveMinButton = new JButton("5'");
		this.fifteenMinButton = new JButton("15'");
		this.thirtyMinButton = new JButton("30'");
		this.sixtyMinButton = new JButton("60'");
		this.fourPlusTwoButton = new JButton("4' + 2\"");
		this.ninetyPlusThirtyButton = new JButton("90' + 30\"");

		this.blitzMinutesSpinner = new JSpinner(new SpinnerNumberModel(5, 0, 999, 1));
		this.blitzSecondsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
		this.blitzBonusMinutesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
		this.blitzBonusSecondsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));

		this.blitzMinutesSpinner.setOpaque(opaque);
		this.blitzSecondsSpinner.setOpaque(opaque);
		this.blitzBonusMinutesSpinner.setOpaque(opaque);
		this.blitzBonusSecondsSpinner.setOpaque(opaque);

		JPanel presetBlitzButtonPanel = new JPanel();
		presetBlitzButtonPanel.setOpaque(opaque);
		// A 1 by 6 grid keeps all six preset buttons on one row at equal width with 10-pixel gaps.
		presetBlitzButtonPanel.setLayout(new GridLayout(1, 6, 10, 5));
		presetBlitzButtonPanel.add(this.fiveMinButton);
		presetBlitzButtonPanel.add(this.fifteenMinButton);
		presetBlitzButtonPanel.add(this.thirtyMinButton);
		presetBlitzButtonPanel.add(this.sixtyMinButton);
		presetBlitzButtonPanel.add(this.fourPlusTwoButton);
		presetBlitzButtonPanel.add(this.ninetyPlusThirtyButton);
		this.fiveMinButton.setOpaque(opaque);
		this.fifteenMinButton.setOpaque(opaque);
		this.thirtyMinButton.setOpaque(opaque);
		this.sixtyMinButton.setOpaque(opaque);
		this.fourPlusTwoButton.setOpaque(opaque);
		this.ninetyPlusThirtyButton.setOpaque(opaque);

		this.fiveMinButton.addActionListener(this);
		this.fifteenMinButton.addActionListener(this);
		this.thirtyMinButton.addActionListener(this);
		this.sixtyMinButton.addActionListener(this);
		this.fourPlusTwoButton.addActionListener(this);
		this.ninetyPlusThirtyButton.addActionListener(this);

		gbc2.gridwidth = 1;
		// A 100 by 20 spacer spanning five rows forms an empty first column, indenting all field
		// rows beside it.
		gbc2.gridheight = 5;
		Component spacer = Box.createRigidArea(new Dimension(100, 20));
		gbl2.setConstraints(spacer, gbc2);
		this.blitzPanel.add(spacer);
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.anchor = GridBagConstraints.WEST;
		gbl2.setConstraints(startingTimeLabel, gbc2);
		this.blitzPanel.add(startingTimeLabel);
		gbc2.gridwidth = 1;
		gbl2.setConstraints(this.blitzMinutesSpinner, gbc2);
		this.blitzPanel.add(this.blitzMinutesSpinner);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		JLabel startingMinuteLabel = new JLabel(Messages.minutesUnitLabel);
		gbl2.setConstraints(startingMinuteLabel, gbc2);
		this.blitzPanel.add(startingMinuteLabel);
		gbc2.gridwidth = 1;
		JLabel startingSecondLabel = new JLabel(Messages.blitzSecondsLabel);
		gbl2.setConstraints(startingSecondLabel, gbc2);
		this.blitzPanel.add(startingSecondLabel);
		gbc2.gridwidth = 1;
		gbl2.setConstraints(this.blitzSecondsSpinner, gbc2);
		this.blitzPanel.add(this.blitzSecondsSpinner);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		JLabel startingSecondLabel2 = new JLabel(Messages.secondsUnitLabel);
		gbl2.setConstraints(startingSecondLabel2, gbc2);
		this.blitzPanel.add(startingSecondLabel2);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		spacer = Box.createRigidArea(new Dimension(5, 5));
		gbl2.setConstraints(spacer, gbc2);
		this.blitzPanel.add(spacer);
		gbc2.gridwidth = 1;
		gbl2.setConstraints(incrementLabel, gbc2);
		this.blitzPanel.add(incrementLabel);
		gbc2.gridwidth = 1;
		gbl2.setConstraints(this.blitzBonusMinutesSpinner, gbc2);
		this.blitzPanel.add(this.blitzBonusMinutesSpinner);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		JLabel incrementMinuteLabel = new JLabel(Messages.minutesUnitLabel);
		gbl2.setConstraints(incrementMinuteLabel, gbc2);
		this.blitzPanel.add(incrementMinuteLabel);
		gbc2.gridwidth = 1;
		// The empty label fills the label column under incrementLabel, so the bonus seconds
		// spinner lines up under the bonus minutes spinner.
		gbl2.setConstraints(spaceLabel, gbc2);
		this.blitzPanel.add(spaceLabel);
		gbc2.gridwidth = 1;
		gbl2.setConstraints(this.blitzBonusSecondsSpinner, gbc2);
		this.blitzPanel.add(this.blitzBonusSecondsSpinner);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		JLabel incrementSecondLabel = new JLabel(Messages.secondsUnitLabel);
		gbl2.setConstraints(incrementSecondLabel, gbc2);
		this.blitzPanel.add(incrementSecondLabel);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		spacer = Box.createRigidArea(new Dimension(5, 5));
		gbl2.setConstraints(spacer, gbc2);
		this.blitzPanel.add(spacer);
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		// The preset row spans the full panel width and closes the layout below the last spacer.
		gbl2.setConstraints(presetBlitzButtonPanel, gbc2);
		this.blitzPanel.add(presetBlitzButtonPanel);

		// Create "Multi-period" panel
		this.multiPeriodPanel = new JPanel();
		this.multiPeriodPanel.setOpaque(opaque);
		GridBagLayout gbl3 = new GridBagLayout();
		GridBagConstraints gbc3 = new GridBagConstraints();
		this.multiPeriodPanel.setLayout(gbl3);

		// The first period starts at 2 hours and 40 moves; periods two and three start at zero
		// time and 40 moves.
		this.firstPeriodHours = new JSpinner(new SpinnerNumberModel(2, 0, 8, 1));
		this.secondPeriodHours = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));
		this.thirdPeriodHours = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));

		this.firstPeriodMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		this.secondPeriodMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		this.thirdPeriodMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));

		this.firstPeriodMoves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
		this.secondPeriodMoves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
		this.thirdPeriodMoves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));

		this.firstPeriodIncrement = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));
		this.secondPeriodIncrement = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));
		this.thirdPeriodIncrement = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));

		this.firstPeriodHours.setOpaque(opaque);
		this.firstPeriodMinutes.setOpaque(opaque);
		this.firstPeriodMoves.setOpaque(opaque);
		this.firstPeriodIncrement.setOpaque(opaque);

		this.secondPeriodHours.setOpaque(opaque);
		this.secondPeriodMinutes.setOpaque(opaque);
		this.secondPeriodMoves.setOpaque(opaque);
		this.secondPeriodIncrement.setOpaque(opaque);

		this.thirdPeriodHours.setOpaque(opaque);
		this.thirdPeriodMinutes.setOpaque(opaque);
		this.thirdPeriodMoves.setOpaque(opaque);
		this.thirdPeriodIncrement.setOpaque(opaque);

		// The third and fourth check boxes share the same caption text and differ only by their
		// row in the grid.
		this.checkBoxOne = new JCheckBox(Messages.secondPeriodLabel);
		this.checkBoxTwo = new JCheckBox(Messages.repeatPeriodLabel);
		this.checkBoxThree = new JCheckBox(Messages.unlimitedLabel);
		this.checkBoxFour = new JCheckBox(Messages.unlimitedLabel);

		this.checkBoxOne.setFocusable(false);
		this.checkBoxTwo.setFocusable(false);
		this.checkBoxThree.setFocusable(false);
		this.checkBoxFour.setFocusable(false);

		this.checkBoxOne.setOpaque(opaque);
		this.checkBoxTwo.setOpaque(opaque);
		this.checkBoxThree.setOpaque(opaque);
		this.checkBoxFour.setOpaque(opaque);

		gbc3.anchor = GridBagConstraints.EAST;
		gbc3.insets = new Insets(5, 5, 5, 5);

		gbc3.gridwidth = 1;
		JLabel startingMoveLabel = new JLabel(Messages.firstPeriodLabel);
		gbl3.setConstraints(startingMoveLabel, gbc3);
		this.multiPeriodPanel.add(startingMoveLabel);
		// The first-row moves spinner spans two columns because rows two and three start with two
		// check boxes each; this keeps the moves, hours, minutes and increment columns of all
		// three rows lined up.
		gbc3.gridwidth = 2;
		gbl3.setConstraints(this.firstPeriodMoves, gbc3);
		this.multiPeriodPanel.add(this.firstPeriodMoves);
		gbc3.gridwidth = 1;
		JLabel moveLabel = new JLabel(Messages.movesUnitLabel);
		gbl3.setConstraints(moveLabel, gbc3);
		this.multiPeriodPanel.add(moveLabel);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.firstPeriodHours, gbc3);
		this.multiPeriodPanel.add(this.firstPeriodHours);
		gbc3.gridwidth = 1;
		JLabel hourLabel = new JLabel(Messages.hoursUnitLabel);
		gbl3.setConstraints(hourLabel, gbc3);
		this.multiPeriodPanel.add(hourLabel);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.firstPeriodMinutes, gbc3);
		this.multiPeriodPanel.add(this.firstPeriodMinutes);
		gbc3.gridwidth = 1;
		JLabel min2Label = new JLabel(Messages.periodMinutesUnitLabel);
		gbl3.setConstraints(min2Label, gbc3);
		this.multiPeriodPanel.add(min2Label);
		gbc3.gridwidth = 1;
		JLabel plusLabel = new JLabel("+");
		gbl3.setConstraints(plusLabel, gbc3);
		this.multiPeriodPanel.add(plusLabel);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.firstPeriodIncrement, gbc3);
		this.multiPeriodPanel.add(this.firstPeriodIncrement);
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		JLabel sec2Label = new JLabel(Messages.secondsUnitLabel);
		gbl3.setConstraints(sec2Label, gbc3);
		this.multiPeriodPanel.add(sec2Label);
		// These two check boxes open the second row, placed after the REMAINDER label that closed
		// the first row.
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.checkBoxOne, gbc3);
		this.multiPeriodPanel.add(this.checkBoxOne);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.checkBoxThree, gbc3);
		this.multiPeriodPanel.add(this.checkBoxThree);

		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.secondPeriodMoves, gbc3);
		this.multiPeriodPanel.add(this.secondPeriodMoves);
		gbc3.gridwidth = 1;
		JLabel moveLabel2 = new JLabel(Messages.movesUnitLabel);
		gbl3.setConstraints(moveLabel2, gbc3);
		this.multiPeriodPanel.add(moveLabel2);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.secondPeriodHours, gbc3);
		this.multiPeriodPanel.add(this.secondPeriodHours);
		gbc3.gridwidth = 1;
		JLabel hour2Label = new JLabel(Messages.hoursUnitLabel);
		gbl3.setConstraints(hour2Label, gbc3);
		this.multiPeriodPanel.add(hour2Label);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.secondPeriodMinutes, gbc3);
		this.multiPeriodPanel.add(this.secondPeriodMinutes);
		gbc3.gridwidth = 1;
		JLabel min22Label = new JLabel(Messages.periodMinutesUnitLabel);
		gbl3.setConstraints(min22Label, gbc3);
		this.multiPeriodPanel.add(min22Label);
		gbc3.gridwidth = 1;
		JLabel plus2Label = new JLabel("+");
		gbl3.setConstraints(plus2Label, gbc3);
		this.multiPeriodPanel.add(plus2Label);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.secondPeriodIncrement, gbc3);
		this.multiPeriodPanel.add(this.secondPeriodIncrement);
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		JLabel sec22Label = new JLabel(Messages.secondsUnitLabel);
		gbl3.setConstraints(sec22Label, gbc3);
		this.multiPeriodPanel.add(sec22Label);
		// checkBoxTwo and checkBoxFour open the third row the same way.
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.checkBoxTwo, gbc3);
		this.multiPeriodPanel.add(this.checkBoxTwo);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.checkBoxFour, gbc3);
		this.multiPeriodPanel.add(this.checkBoxFour);

		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.thirdPeriodMoves, gbc3);
		this.multiPeriodPanel.add(this.thirdPeriodMoves);
		gbc3.gridwidth = 1;
		JLabel moveLabel3 = new JLabel(Messages.movesUnitLabel);
		gbl3.setConstraints(moveLabel3, gbc3);
		this.multiPeriodPanel.add(moveLabel3);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.thirdPeriodHours, gbc3);
		this.multiPeriodPanel.add(this.thirdPeriodHours);
		gbc3.gridwidth = 1;
		JLabel hour3Label = new JLabel(Messages.hoursUnitLabel);
		gbl3.setConstraints(hour3Label, gbc3);
		this.multiPeriodPanel.add(hour3Label);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.thirdPeriodMinutes, gbc3);
		this.multiPeriodPanel.add(this.thirdPeriodMinutes);
		gbc3.gridwidth = 1;
		JLabel min222Label = new JLabel(Messages.periodMinutesUnitLabel);
		gbl3.setConstraints(min222Label, gbc3);
		this.multiPeriodPanel.add(min222Label);
		gbc3.gridwidth = 1;
		JLabel plus3Label = new JLabel("+");
		gbl3.setConstraints(plus3Label, gbc3);
		this.multiPeriodPanel.add(plus3Label);
		gbc3.gridwidth = 1;
		gbl3.setConstraints(this.thirdPeriodIncrement, gbc3);
		this.multiPeriodPanel.add(this.thirdPeriodIncrement);
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		JLabel sec222Label = new JLabel(Messages.secondsUnitLabel);
		gbl3.setConstraints(sec222Label, gbc3);
		this.multiPeriodPanel.add(sec222Label);

		JPanel presetTimeControlButtonPanel = new JPanel();
		presetTimeControlButtonPanel.setOpaque(opaque);
		// Two rows of three buttons hold the six multi-period presets.
		presetTimeControlButtonPanel.setLayout(new GridLayout(2, 3, 10, 5));
		presetFiveMinButton = new JButton(Messages.presetFiveMinLabel);
		presetFifteenMinButton = new JButton(Messages.presetFifteenMinLabel);
		presetSixtyMinButton = new JButton(Messages.presetSixtyMinLabel);
		presetSixtyMovesButton = new JButton(Messages.presetSixtyMovesLabel);
		presetFortyMovesButton = new JButton(Messages.presetFortyMovesLabel);
		presetFortyMovesPlusButton = new JButton(Messages.presetFortyMovesPlusLabel);

		presetFiveMinButton.setOpaque(opaque);
		presetFifteenMinButton.setOpaque(opaque);
		presetSixtyMinButton.setOpaque(opaque);
		presetSixtyMovesButton.setOpaque(opaque);
		presetFortyMovesButton.setOpaque(opaque);
		presetFortyMovesPlusButton.setOpaque(opaque);

		this.presetFiveMinButton.addActionListener(this);
		this.presetFifteenMinButton.addActionListener(this);
		this.presetSixtyMinButton.addActionListener(this);
		this.presetSixtyMovesButton.addActionListener(this);
		this.presetFortyMovesButton.addActionListener(this);
		this.presetFortyMovesPlusButton.addActionListener(this);

		presetTimeControlButtonPanel.add(this.presetFiveMinButton);
		presetTimeControlButtonPanel.add(this.presetFifteenMinButton);
		presetTimeControlButtonPanel.add(this.presetSixtyMinButton);
		presetTimeControlButtonPanel.add(this.presetSixtyMovesButton);
		presetTimeControlButtonPanel.add(this.presetFortyMovesButton);
		presetTimeControlButtonPanel.add(this.presetFortyMovesPlusButton);

		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		spacer = Box.createRigidArea(new Dimension(5, 5));
		gbl3.setConstraints(spacer, gbc3);
		this.multiPeriodPanel.add(spacer);
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		// CENTER is set only for the preset panel, the last component added to this grid, so no
		// later component inherits it.
		gbc3.anchor = GridBagConstraints.CENTER;
		gbl3.setConstraints(presetTimeControlButtonPanel, gbc3);
		this.multiPeriodPanel.add(presetTimeControlButtonPanel);

		this.getContentPane().setLayout(new BorderLayout());
		// Tabs are added in this order, and the first one, time per move, is shown unless
		// loadTimeControl selects another.
		this.tabbedPane.add(this.timePanel, Messages.timePerMoveTab);
		this.tabbedPane.add(this.movesPanel, Messages.gameMovesLabel);
		this.tabbedPane.add(blitzPanel, Messages.blitzTab);
		this.tabbedPane.add(this.multiPeriodPanel, Messages.multiPeriodTab);

        this.getContentPane().add(this.tabbedPane, BorderLayout.CENTER);

		ComponentRegistry view = JShredder.getView();
		// With no active engine, the strength limit is not allowed and the Elo range stays 0 to 0.
		boolean allowLimitedStrength = (JShredder.getActiveEngine() != null) ? JShredder.getActiveEngine()
				.supportsLimitedStrength() : false;
		int minimal_elo = 0;
		int maximal_elo = 0;
		int current_elo = 0;
		if (allowLimitedStrength)
		{
			minimal_elo = JShredder.getActiveEngine().getMinElo();
			maximal_elo = JShredder.getActiveEngine().getMaxElo();
		}
		Options options = JShredder.getSettings();
		current_elo = options.getLimitedElo();
		// The saved Elo is clamped into the engine's range: with a range of 1000 to 2800, a saved
		// 500 becomes 1000 and a saved 3000 becomes 2800.
		if (current_elo < minimal_elo)
			current_elo = minimal_elo;
		if (current_elo > maximal_elo)
			current_elo = maximal_elo;

		this.limitCheckBox = new JCheckBox(Messages.limitStrengthLabel);
		this.limitCheckBox.setFocusable(false);
		this.timeSlider = new JSlider(minimal_elo, maximal_elo, current_elo);
		this.timeSlider.setPaintTicks(true);
		this.timeSlider.setMajorTickSpacing(200);
		// Tick spacing is set first, so turning labels on here creates JSlider's standard label
		// table, which getLabelTable below then returns.
		this.timeSlider.setPaintLabels(true);
		this.limitCheckBox.setEnabled(allowLimitedStrength);
		// The box can be checked only when the engine allows a limited strength, whatever the
		// stored setting says.
		boolean selected = allowLimitedStrength && options.isUseLimitedStrength();
		this.limitCheckBox.setSelected(selected);
		// The slider starts hidden unless the box is checked; limitToggleListener keeps it in step
		// afterwards.
		this.timeSlider.setVisible(this.limitCheckBox.isSelected());
		this.limitCheckBox.addChangeListener(this.limitToggleListener);
		JPanel limitPanel = new JPanel();
		limitPanel.setLayout(new BorderLayout(10, 10));
		limitPanel.add(this.limitCheckBox, BorderLayout.WEST);
		limitPanel.add(this.timeSlider, BorderLayout.CENTER);
		Component space1 = Box.createRigidArea(new Dimension(1, 55));
		limitPanel.add(space1, BorderLayout.EAST);

		// The text labels replace the numeric labels at the two range ends; when min and max are
		// both 0, the second put overwrites the first under the same key.
		Dictionary labels = this.timeSlider.getLabelTable();
		labels.put(new Integer(minimal_elo), new JLabel(Messages.minEloLabel,
				SwingConstants.CENTER));
		labels.put(new Integer(maximal_elo), new JLabel(Messages.maxEloLabel,
				SwingConstants.CENTER));
		this.timeSlider.setLabelTable(labels);
		JPanel pp = new JPanel();
		pp.setLayout(new BorderLayout(10, 10));
		pp.add(limitPanel, BorderLayout.CENTER);

		// Create panel which contains "OK" and "Cancel" buttons
		int i = 0;
		if (view.hasOkButton())
		{
			this.okButton = new JButton(Messages.okLabel);
			this.okButton.addActionListener(this);
			i++;
		}
		if (view.hasCancelButton())
		{
			this.cancelButton = new JButton(Messages.cancelLabel);
			this.cancelButton.addActionListener(this);
			i++;
		}
		if (i > 0)
		{
			JPanel p2 = new JPanel();
			p2.setOpaque(opaque);
			p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
			JPanel p3 = new JPanel();
			p3.setOpaque(opaque);
			p3.setLayout(new GridLayout(1, 2, 10, 10));
			// Cancel is added before OK, so with both present Cancel sits on the left of the
			// right-aligned row.
			if (this.cancelButton != null)
				p3.add(this.cancelButton);
			if (this.okButton != null)
				p3.add(this.okButton);
			p2.add(p3);
			pp.add(p2, BorderLayout.SOUTH);
		}

		this.getContentPane().add(pp, BorderLayout.SOUTH);

		// Initialize dialog labels using global time control info.
		TimeControl tc = JShredder.getSettings().getTimeControl();
		// Needs every tab and spinner to exist already, so it comes after all panels are built.
		this.loadTimeControl(tc);

		// Register close handling and set resizable property of dialog.
		this.addWindowListener(this.closeListener);
		// When the view has no OK button this passes null, and the dialog then has no default
		// button for Enter.
		this.getRootPane().setDefaultButton(this.okButton);
		this.setResizable(false);
		// Packing first fixes the dialog's size, which centering needs to place it.
		this.pack();
		this.validate();

		// Position dialog at center of screen.
		WindowManager.centerDialog(this);
	}

	/**
	 * The type code picks the tab: 2 selects the moves tab, 3 time per move, 4 multi-period and 5
	 * blitz. For any other code, no tab is selected here and the fields keep their construction
	 * defaults.
	 */
	protected void loadTimeControl(TimeControl tc)
	{
		switch (tc.getType())
		{
			case 2:
				this.tabbedPane.setSelectedComponent(this.movesPanel);
				this.movesSpinner.setValue(new Integer(tc.getGameTime()));
				break;
			case 3:
				this.tabbedPane.setSelectedComponent(this.timePanel);
				int t = tc.getMoveTime();
				// A move time of 125 seconds shows as 2 minutes and 5 seconds.
				this.minutesSpinner.setValue(new Integer(t / 60));
				this.secondsSpinner.setValue(new Integer(t % 60));
				break;
			case 4:
				this.tabbedPane.setSelectedComponent(this.multiPeriodPanel);
				t = tc.getFirstControlTime();
				int ti = tc.getFirstPeriodTime();
				this.firstPeriodMoves.setValue(new Integer(tc.getFirstControlMoves()));
				// Seconds are split into hours and the minutes left over: 7380 shows as 2 hours
				// and 3 minutes; any leftover below a full minute is not shown.
				this.firstPeriodMinutes.setValue(new Integer((t / 60) % 60));
				this.firstPeriodHours.setValue(new Integer(t / 3600));
				this.firstPeriodIncrement.setValue(new Integer(ti));
				t = tc.getBonusTime();
				ti = tc.getSecondPeriodTime();
				this.checkBoxOne.setSelected(tc.isSecondControlEnabled());
				this.checkBoxThree.setSelected(tc.isFirstUnlimited());
				this.secondPeriodMoves.setValue(new Integer(tc.getSecondControlMoves()));
				this.secondPeriodMinutes.setValue(new Integer((t / 60) % 60));
				this.secondPeriodHours.setValue(new Integer(t / 3600));
				this.secondPeriodIncrement.setValue(new Integer(ti));
				t = tc.getRepeatControlTime();
				ti = tc.getFinalTime();
				this.checkBoxTwo.setSelected(tc.isRepeatControlEnabled());
				this.checkBoxFour.setSelected(tc.isRepeatUnlimited());
				this.thirdPeriodMoves.setValue(new Integer(tc.getRepeatMoves()));
				this.thirdPeriodMinutes.setValue(new Integer((t / 60) % 60));
				this.thirdPeriodHours.setValue(new Integer(t / 3600));
				this.thirdPeriodIncrement.setValue(new Integer(ti));
				break;
			case 5:
				this.tabbedPane.setSelectedComponent(this.blitzPanel);
				this.blitzMinutesSpinner.setValue(new Integer(tc.getBaseTime() / 60));
				// Unlike the minutes, the seconds spinners take the separate alt values directly
				// rather than a remainder of the minutes values.
				this.blitzSecondsSpinner.setValue(new Integer(tc.getBaseTimeAlt()));
				this.blitzBonusMinutesSpinner.setValue(new Integer(tc.getDelayTime() / 60));
				this.blitzBonusSecondsSpinner.setValue(new Integer(tc.getDelayTimeAlt()));
				break;
		}
	}

	/**
	 * Builds a fresh TimeControl from the selected tab only, so values typed on other tabs are
	 * discarded. It then stores the result, together with the strength-limit choice, and saves the
	 * settings.
	 */
	private void applyTimeControl()
	{
		TimeControl tc = new TimeControl();
		// The tab is found by identity; with exactly four tabs added, one of these branches always
		// matches.
		if (this.tabbedPane.getSelectedComponent() == this.movesPanel)
		{
			tc.setGameTime(((Integer) this.movesSpinner.getValue()).intValue());
		}
		else if (this.tabbedPane.getSelectedComponent() == this.timePanel)
		{
			// 2 minutes and 5 seconds give a move time of 125 seconds.
			tc.setMoveTime(((Integer) this.minutesSpinner.getValue()).intValue()
					* 60
					+ ((Integer) this.secondsSpinner.getValue()).intValue());
		}
		else if (this.tabbedPane.getSelectedComponent() == this.multiPeriodPanel)
		{
			// Arguments come in groups of three: moves, times in seconds, then increments for
			// periods one to three, followed by the four check boxes. For example, 2 hours 30
			// minutes gives 2*3600+30*60 = 9000 seconds.
			tc.setFirstControl(((Integer) this.firstPeriodMoves.getValue())
					.intValue(), ((Integer) this.secondPeriodMoves.getValue())
					.intValue(), ((Integer) this.thirdPeriodMoves.getValue())
					.intValue(), ((Integer) this.firstPeriodHours.getValue())
					.intValue()
					* 3600
					+ ((Integer) this.firstPeriodMinutes.getValue()).intValue()
					* 60, ((Integer) this.secondPeriodHours.getValue())
					.intValue()
					* 3600
					+ ((Integer) this.secondPeriodMinutes.getValue()).intValue()
					* 60, ((Integer) this.thirdPeriodHours.getValue()).intValue()
					* 3600
					+ ((Integer) this.thirdPeriodMinutes.getValue()).intValue()
					* 60, ((Integer) this.firstPeriodIncrement.getValue())
					.intValue(), ((Integer) this.secondPeriodIncrement
					.getValue()).intValue(), ((Integer) this.thirdPeriodIncrement
					.getValue()).intValue(), this.checkBoxOne.isSelected(),
					this.checkBoxTwo.isSelected(), this.checkBoxThree.isSelected(),
					this.checkBoxFour.isSelected());
		}
		else if (this.tabbedPane.getSelectedComponent() == this.blitzPanel)
		{
			// The 5-minute preset yields setBaseAndDelay(300, 0, 0, 0): the minutes are converted
			// to seconds, the seconds spinners pass through.
			tc.setBaseAndDelay(((Integer) this.blitzMinutesSpinner.getValue())
					.intValue()
					* 60,
					((Integer) this.blitzSecondsSpinner.getValue())
							.intValue(),
					((Integer) this.blitzBonusMinutesSpinner.getValue())
							.intValue()
							* 60,
					((Integer) this.blitzBonusSecondsSpinner.getValue())
							.intValue());
		}
		// The same TimeControl object goes to both the current game and the settings, and save
		// comes last so that all four settings changes are written together.
		JShredder.getGame().setTimeControl(tc);
		JShredder.getSettings().setTimeControl(tc);
		JShredder.getSettings().setUseLimitedStrength(this.limitCheckBox.isSelected());
		JShredder.getSettings().setLimitedElo(this.timeSlider.getValue());
		JShredder.getSettings().save();
	}

	/**
	 * Invoked when a component sends an action event.
	 * 
	 * @param event
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		// dispose does not fire windowClosing, so closeListener cannot apply the settings a second
		// time after OK, and Cancel never applies them.
		if (event.getSource() == this.okButton)
		{
			this.applyTimeControl();
			this.dispose();
		}
		else if (event.getSource() == this.cancelButton)
		{
			this.dispose();
		}
		else if (event.getSource() == this.fiveMinButton)
		{
			// Presets only fill spinners; nothing is stored until OK, or a close when the view
			// applies on close.
			this.blitzMinutesSpinner.setValue(new Integer(5));
			this.blitzSecondsSpinner.setValue(new Integer(0));
			this.blitzBonusMinutesSpinner.setValue(new Integer(0));
			this.blitzBonusSecondsSpinner.setValue(new Integer(0));
		}
		else if (event.getSource() == this.fifteenMinButton)
		{
			this.blitzMinutesSpinner.setValue(new Integer(15));
			this.blitzSecondsSpinner.setValue(new Integer(0));
			this.blitzBonusMinutesSpinner.setValue(new Integer(0));
			this.blitzBonusSecondsSpinner.setValue(new Integer(0));
		}
		else if (event.getSource() == this.thirtyMinButton)
		{
			this.blitzMinutesSpinner.setValue(new Integer(30));
			this.blitzSecondsSpinner.setValue(new Integer(0));
			this.blitzBonusMinutesSpinner.setValue(new Integer(0));
			this.blitzBonusSecondsSpinner.setValue(new Integer(0));
		}
		else if (event.getSource() == this.sixtyMinButton)
		{
			this.blitzMinutesSpinner.setValue(new Integer(60));
			this.blitzSecondsSpinner.setValue(new Integer(0));
			this.blitzBonusMinutesSpinner.setValue(new Integer(0));
			this.blitzBonusSecondsSpinner.setValue(new Integer(0));
		}
		else if (event.getSource() == this.ninetyPlusThirtyButton)
		{
			this.blitzMinutesSpinner.setValue(new Integer(90));
			this.blitzSecondsSpinner.setValue(new Integer(30));
			this.blitzBonusMinutesSpinner.setValue(new Integer(0));
			this.blitzBonusSecondsSpinner.setValue(new Integer(0));
		}
		else if (event.getSource() == this.fourPlusTwoButton)
		{
			// Sets the starting time to 4 minutes and 2 seconds and clears both bonus spinners.
			this.blitzMinutesSpinner.setValue(new Integer(4));
			this.blitzSecondsSpinner.setValue(new Integer(2));
			this.blitzBonusMinutesSpinner.setValue(new Integer(0));
			this.blitzBonusSecondsSpinner.setValue(new Integer(0));
		}
		else if (event.getSource() == this.presetFiveMinButton)
		{
			// Each multi-period preset sets all twelve spinners and all four check boxes, so
			// nothing from earlier edits remains. This one sets 60 moves in 5 minutes and zeroes
			// the other periods.
			this.firstPeriodMoves.setValue(new Integer(60));
			this.firstPeriodHours.setValue(new Integer(0));
			this.firstPeriodMinutes.setValue(new Integer(5));
			this.firstPeriodIncrement.setValue(new Integer(0));
			this.checkBoxOne.setSelected(false);
			this.checkBoxThree.setSelected(false);

			this.secondPeriodMoves.setValue(new Integer(0));
			this.secondPeriodHours.setValue(new Integer(0));
			this.secondPeriodMinutes.setValue(new Integer(0));
			this.secondPeriodIncrement.setValue(new Integer(0));
			this.checkBoxTwo.setSelected(false);
			this.checkBoxFour.setSelected(false);

			this.thirdPeriodMoves.setValue(new Integer(0));
			this.thirdPeriodHours.setValue(new Integer(0));
			this.thirdPeriodMinutes.setValue(new Integer(0));
			this.thirdPeriodIncrement.setValue(new Integer(0));
		}
		else if (event.getSource() == this.presetFifteenMinButton)
		{
			this.firstPeriodMoves.setValue(new Integer(60));
			this.firstPeriodHours.setValue(new Integer(0));
			this.firstPeriodMinutes.setValue(new Integer(15));
			this.firstPeriodIncrement.setValue(new Integer(0));
			this.checkBoxOne.setSelected(false);
			this.checkBoxThree.setSelected(false);

			this.secondPeriodMoves.setValue(new Integer(0));
			this.secondPeriodHours.setValue(new Integer(0));
			this.secondPeriodMinutes.setValue(new Integer(0));
			this.secondPeriodIncrement.setValue(new Integer(0));
			this.checkBoxTwo.setSelected(false);
			this.checkBoxFour.setSelected(false);

			this.thirdPeriodMoves.setValue(new Integer(0));
			this.thirdPeriodHours.setValue(new Integer(0));
			this.thirdPeriodMinutes.setValue(new Integer(0));
			this.thirdPeriodIncrement.setValue(new Integer(0));
		}
		else if (event.getSource() == this.presetSixtyMinButton)
		{
			this.firstPeriodMoves.setValue(new Integer(60));
			this.firstPeriodHours.setValue(new Integer(0));
			this.firstPeriodMinutes.setValue(new Integer(60));
			this.firstPeriodIncrement.setValue(new Integer(0));
			this.checkBoxOne.setSelected(false);
			this.checkBoxThree.setSelected(false);

			this.secondPeriodMoves.setValue(new Integer(0));
			this.secondPeriodHours.setValue(new Integer(0));
			this.secondPeriodMinutes.setValue(new Integer(0));
			this.secondPeriodIncrement.setValue(new Integer(0));
			this.checkBoxTwo.setSelected(false);
			this.checkBoxFour.setSelected(false);

			this.thirdPeriodMoves.setValue(new Integer(0));
			this.thirdPeriodHours.setValue(new Integer(0));
			this.thirdPeriodMinutes.setValue(new Integer(0));
			this.thirdPeriodIncrement.setValue(new Integer(0));
		}
		else if (event.getSource() == this.presetFortyMovesButton)
		{
			// Sets 40 moves in 2 hours, then a 1-hour second period with the second-period and
			// first-unlimited boxes selected and no repeat.
			this.firstPeriodMoves.setValue(new Integer(40));
			this.firstPeriodHours.setValue(new Integer(2));
			this.firstPeriodMinutes.setValue(new Integer(0));
			this.firstPeriodIncrement.setValue(new Integer(0));
			this.checkBoxOne.setSelected(true);
			this.checkBoxThree.setSelected(true);

			this.secondPeriodMoves.setValue(new Integer(0));
			this.secondPeriodHours.setValue(new Integer(1));
			this.secondPeriodMinutes.setValue(new Integer(0));
			this.secondPeriodIncrement.setValue(new Integer(0));
			this.checkBoxTwo.setSelected(false);
			this.checkBoxFour.setSelected(false);

			this.thirdPeriodMoves.setValue(new Integer(0));
			this.thirdPeriodHours.setValue(new Integer(0));
			this.thirdPeriodMinutes.setValue(new Integer(0));
			this.thirdPeriodIncrement.setValue(new Integer(0));
		}
		else if (event.getSource() == this.presetSixtyMovesButton)
		{
			// Sets 60 moves in 2 hours, then a 30-minute second period, with the same boxes
			// selected as the 40-move preset.
			this.firstPeriodMoves.setValue(new Integer(60));
			this.firstPeriodHours.setValue(new Integer(2));
			this.firstPeriodMinutes.setValue(new Integer(0));
			this.firstPeriodIncrement.setValue(new Integer(0));
			this.checkBoxOne.setSelected(true);
			this.checkBoxThree.setSelected(true);

			this.secondPeriodMoves.setValue(new Integer(0));
			this.secondPeriodHours.setValue(new Integer(0));
			this.secondPeriodMinutes.setValue(new Integer(30));
			this.secondPeriodIncrement.setValue(new Integer(0));
			this.checkBoxTwo.setSelected(false);
			this.checkBoxFour.setSelected(false);

			this.thirdPeriodMoves.setValue(new Integer(0));
			this.thirdPeriodHours.setValue(new Integer(0));
			this.thirdPeriodMinutes.setValue(new Integer(0));
			this.thirdPeriodIncrement.setValue(new Integer(0));
		}
		else if (event.getSource() == this.presetFortyMovesPlusButton)
		{
			// Sets 40 moves in 2 hours, then 20 moves in 1 hour, then a repeating 1-hour period;
			// the second and repeat boxes and the fourth box are selected, the third is cleared.
			this.firstPeriodMoves.setValue(new Integer(40));
			this.firstPeriodHours.setValue(new Integer(2));
			this.firstPeriodMinutes.setValue(new Integer(0));
			this.firstPeriodIncrement.setValue(new Integer(0));
			this.checkBoxOne.setSelected(true);
			this.checkBoxThree.setSelected(false);

			this.secondPeriodMoves.setValue(new Integer(20));
			this.secondPeriodHours.setValue(new Integer(1));
			this.secondPeriodMinutes.setValue(new Integer(0));
			this.secondPeriodIncrement.setValue(new Integer(0));
			this.checkBoxTwo.setSelected(true);
			this.checkBoxFour.setSelected(true);

			this.thirdPeriodMoves.setValue(new Integer(0));
			this.thirdPeriodHours.setValue(new Integer(1));
			this.thirdPeriodMinutes.setValue(new Integer(0));
			this.thirdPeriodIncrement.setValue(new Integer(0));
		}
	}

	private JPanel blitzPanel;

	/**
	 * Read from the view once per dialog, before the constructor body runs, and used for every
	 * setOpaque call in the layout.
	 */
	protected boolean opaque = JShredder.getView().useOpaqueComponents();

	/**
	 * Lets the anonymous listeners below reach the private limitCheckBox field of the enclosing
	 * dialog.
	 */
	static JCheckBox getLimitCheckBox(TimeControlDialog d)
	{
		return d.limitCheckBox;
	}

	/**
	 * Gives closeListener access to the private applyTimeControl.
	 */
	static void applyFromDialog(TimeControlDialog d)
	{
		d.applyTimeControl();
	}

	/**
	 * Button ChangeListeners fire on every model change, such as rollover or press, not only on
	 * selection. Checking the source and copying the current selected state makes these repeat
	 * calls harmless.
	 */
	private ChangeListener limitToggleListener = new ChangeListener()
	{
		public void stateChanged(ChangeEvent event)
		{
			if (event.getSource() == TimeControlDialog
					.getLimitCheckBox(TimeControlDialog.this))
			{
				TimeControlDialog.getTimeSlider(TimeControlDialog.this).setVisible(
						TimeControlDialog.getLimitCheckBox(TimeControlDialog.this)
								.isSelected());
			}
		}
	};

	private JPanel multiPeriodPanel;

	/**
	 * Used by limitToggleListener to show or hide the slider.
	 */
	static JSlider getTimeSlider(TimeControlDialog d)
	{
		return d.timeSlider;
	}

	/**
	 * Only windowClosing acts: when the view asks to apply on close, it applies the current fields
	 * before the window closes. It does not dispose the dialog itself; the other callbacks are
	 * empty.
	 */
	private WindowListener closeListener = new WindowListener()
	{
		public void windowOpened(WindowEvent event)
		{
		}

		public void windowClosing(WindowEvent event)
		{
			if (JShredder.getView().isApplyOnClose())
				TimeControlDialog.applyFromDialog(TimeControlDialog.this);
		}

		public void windowClosed(WindowEvent event)
		{
		}

		public void windowIconified(WindowEvent event)
		{
		}

		public void windowDeiconified(WindowEvent event)
		{
		}

		public void windowActivated(WindowEvent event)
		{
		}

		public void windowDeactivated(WindowEvent event)
		{
		}
	};

}
