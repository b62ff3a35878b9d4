/*
 * A modal dialog that edits the program's time control and the engine's optional Elo strength
 * limit. The constructor builds four tabs: fixed time per move, fixed search depth, base time plus
 * increment, and up to three move-count periods. It then calls setTimeControl with the stored
 * control, which selects the matching tab and fills its spinners. Preset buttons only rewrite
 * spinner and checkbox values through actionPerformed. OK runs applySettings, which builds a new
 * TimeControl from whichever tab is selected, so the visible tab is the user's choice. It then
 * stores that control with the Elo settings, hands it to Shredder and saves the options.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.engine.OptionStore;
import com.selnera.engine.UciEngine;
import com.selnera.uci.options.ui.CheckOption;
import com.selnera.uci.options.ui.SpinOption;
import com.selnera.timecontrol.FixedDepthTimeControl;
import com.selnera.timecontrol.IncrementTimeControl;
import com.selnera.timecontrol.MultiPeriodTimeControl;
import com.selnera.timecontrol.TimeControl;
import com.selnera.timecontrol.PerMoveTimeControl;
import com.selnera.gui.GuiConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Options;
import com.selnera.gui.RatingHistory;
import com.selnera.gui.Shredder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;

/**
 * One actionPerformed serves every button; it tells them apart by comparing the event source with
 * each button field, so every button must be created and registered in the constructor before it
 * can do anything.
 */
public class TimeControlDialog extends JDialog implements ActionListener {
	/**
	 * Tab panels. applySettings compares getSelectedComponent() with these fields by identity, so
	 * they must stay the same instances that were added to tabbedPane.
	 */
	private JPanel secondsPanel;
	private JPanel depthPanel;
	private JPanel classicalPanel;
	private JPanel incrementPanel;

	/**
	 * Time per move is entered as minutes plus seconds, each 0..59, and combined in applySettings
	 * as minutes * 60 + seconds.
	 */
	private JSpinner minutesSpinner;
	private JSpinner secondsSpinner;
	private JSpinner depthSpinner;
	/**
	 * Base minutes, increment seconds, and a second pair of minutes and seconds per move that
	 * becomes the IncrementTimeControl's extra time and extra increment.
	 */
	private JSpinner classicalMinutes;
	private JSpinner classicalSeconds;
	private JSpinner classicalSecondaryMinutes;
	private JSpinner classicalSecondarySeconds;

	/**
	 * Three rows of period settings. Hours run 0..8, minutes 0..59, moves 0..120 and increment
	 * seconds 0..600; hours and minutes are converted to seconds as h * 3600 + m * 60.
	 */
	private JSpinner phase1Hours;
	private JSpinner phase2Hours;
	private JSpinner phase3Hours;
	private JSpinner phase1Minutes;
	private JSpinner phase2Minutes;
	private JSpinner phase3Minutes;
	private JSpinner phase1Moves;
	private JSpinner phase2Moves;
	private JSpinner phase3Moves;
	private JSpinner phase1Increment;
	private JSpinner phase2Increment;
	private JSpinner phase3Increment;
	
	/**
	 * Going by setIncrementTime, phase1OptionA and phase1OptionB mirror hasSecondPeriod and
	 * isSecondPeriodRepeating, while phase2OptionA and phase2OptionB mirror hasThirdPeriod and
	 * isThirdPeriodRepeating.
	 */
	private JCheckBox phase1OptionA;
	private JCheckBox phase2OptionA;
	private JCheckBox phase1OptionB;
	private JCheckBox phase2OptionB;
	
	/**
	 * Time-per-move presets. Each one sets the seconds spinner and resets minutes to 0.
	 */
	private JButton oneSecondButton;
	private JButton twoSecondButton;
	private JButton threeSecondButton;
	private JButton fiveSecondButton;
	private JButton tenSecondButton;
	private JButton thirtySecondButton;

	/**
	 * Presets for the base-plus-increment tab (first six) and for the multi-period tab (last six).
	 */
	private JButton fiveMinuteButton;
	private JButton fifteenMinuteButton;
	private JButton thirtyMinuteButton;
	private JButton sixtyMinuteButton;
	private JButton fourPlusTwoButton;
	private JButton ninetyPlusThirtyButton;
	private JButton fiveMinutePresetButton;
	private JButton fifteenMinutePresetButton;
	private JButton oneHourPresetButton;
	private JButton sixtyMovesPresetButton;
	private JButton fortyMovesPresetButton;
	private JButton multiPhasePresetButton;
	
	/**
	 * The selected tab, not any separate flag, decides which TimeControl subclass applySettings
	 * builds.
	 */
	private JTabbedPane tabbedPane;
	/**
	 * Either button may stay null when GuiConfig does not ask for it. The source comparisons in
	 * actionPerformed then never match that button.
	 */
	private JButton okButton;
	private JButton cancelButton;
    
	
	/**
	 * Package-private rather than private, so other classes in this package can reach them.
	 */
	JCheckBox eloLimitCheckBox;
	JSlider eloSlider;
    private JLabel eloLabel;
	JCheckBox strengthOptionCheckBox;
	
	/**
	 * Initialised before the constructor body runs, so every setOpaque call in the constructor
	 * sees the engine-info value.
	 */
	protected boolean opaqueBackground = Shredder.getEngineInfo().isOpaque();
	
	/**
	 * One listener instance is registered on both the limit checkbox and the Elo slider.
	 */
	private ChangeListener sliderListener = new PanelToggleListener(this);

	/**
	 * Registered near the end of the constructor, after the stored time control has been loaded
	 * into the spinners.
	 */
	private WindowListener windowListener = new ApplyOnCloseListener(this);
	
	/**
	 * Modal dialog owned by the main frame; the constructor builds every component before loading
	 * values, because setTimeControl writes into the spinners.
	 */
	public TimeControlDialog() {
		super(AppConfig.window.getMainFrame(), Messages.levelDialogTitle, true);
		// A border in the content pane's own background colour acts as a 15-pixel blank margin
		// around the dialog.
		getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
		getRootPane().setOpaque(true);
		
		// Create tabs
		tabbedPane = new JTabbedPane();
		tabbedPane.setFocusable(false);

		// Create a time per move panel
		GridBagLayout gb = new GridBagLayout();
		// GridBagLayout.setConstraints stores a copy of the constraints, so this one object is
		// mutated and reused for every cell of the panel.
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		secondsPanel = ComponentFactory.createPanel(gb);
		// The defaults give 0 minutes 5 seconds, but setTimeControl later overwrites them when the
		// stored control is per-move.
		minutesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		secondsSpinner = new JSpinner(new SpinnerNumberModel(5, 0, 59, 1));
		minutesSpinner.setOpaque(opaqueBackground);
		secondsSpinner.setOpaque(opaqueBackground);
		gc.insets = new Insets(5, 5, 5, 5);
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.EAST;
		gb.setConstraints(minutesSpinner, gc);
		secondsPanel.add (minutesSpinner);
		// REMAINDER ends the row, so each spinner and its unit label form one row: minutes on the
		// first row, seconds on the second.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel(Messages.minutes);
        gb.setConstraints (label, gc);
		secondsPanel.add(label);
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.EAST;
		gb.setConstraints(secondsSpinner, gc);
		secondsPanel.add (secondsSpinner);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.WEST;
        JLabel label1 = new JLabel(Messages.seconds);
        gb.setConstraints (label1, gc);
		secondsPanel.add(label1);

		// The double-quote mark is the seconds sign, so these labels read 1", 2" and so on.
		oneSecondButton = new JButton("1\"");
		twoSecondButton = new JButton("2\"");
		threeSecondButton = new JButton("3\"");
		fiveSecondButton = new JButton("5\"");
		tenSecondButton = new JButton("10\"");
		thirtySecondButton = new JButton("30\"");
		
		oneSecondButton.setOpaque(opaqueBackground);
		twoSecondButton.setOpaque(opaqueBackground);
		threeSecondButton.setOpaque(opaqueBackground);
		fiveSecondButton.setOpaque(opaqueBackground);
		tenSecondButton.setOpaque(opaqueBackground);
		thirtySecondButton.setOpaque(opaqueBackground);
		
		oneSecondButton.addActionListener(this);
		twoSecondButton.addActionListener(this);
		threeSecondButton.addActionListener(this);
		fiveSecondButton.addActionListener(this);
		tenSecondButton.addActionListener(this);
		thirtySecondButton.addActionListener(this);

		JPanel jTemp = new JPanel();
		jTemp.setOpaque(opaqueBackground);
		// A grid of one row and six columns with 10-pixel horizontal and 5-pixel vertical gaps, so
		// all six buttons get equal width.
		jTemp.setLayout(new GridLayout(1, 6, 10, 5));
		jTemp.add(oneSecondButton);
		jTemp.add(twoSecondButton);
		jTemp.add(threeSecondButton);
		jTemp.add(fiveSecondButton);
		jTemp.add(tenSecondButton);
		jTemp.add(thirtySecondButton);

		// gc still has gridwidth REMAINDER here, so each empty panel fills a whole row, giving two
		// spacer rows between the spinners and the preset buttons.
		for (int i = 0; i < 2; i++) {
			JPanel strut = ComponentFactory.createPanel(null);
			gb.setConstraints (strut, gc);
			secondsPanel.add (strut);
		}
		
		gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints (jTemp, gc);
		secondsPanel.add (jTemp);

		// Create a panel for a fixed number of plies
		
		depthPanel = ComponentFactory.createPanel(null);
		// A vertical box: a 30x30 rigid area pushes the label-and-spinner row down from the tab's
		// top edge.
		depthPanel.setLayout(new BoxLayout(depthPanel, BoxLayout.Y_AXIS));
		JPanel jTmpPanel = ComponentFactory.createPanel(new FlowLayout());
        // Depth defaults to 6 and is limited to 1..99; it is passed unchanged to
        // FixedDepthTimeControl.
        depthSpinner = new JSpinner(new SpinnerNumberModel(6, 1, 99, 1));
        depthSpinner.setOpaque(opaqueBackground);
		jTmpPanel.add(new JLabel(Messages.plies));
		jTmpPanel.add(depthSpinner);
		depthPanel.add(Box.createRigidArea(new Dimension(30, 30)));
		depthPanel.add(jTmpPanel);

		// Create a classical time per game panel
		classicalPanel = new JPanel();
		
		GridBagLayout gb2 = new GridBagLayout();
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.insets = new Insets(5, 5, 5, 5);
		gc2.anchor = GridBagConstraints.WEST;
		classicalPanel.setLayout(gb2);
		classicalPanel.setOpaque(opaqueBackground);
		// The apostrophe is the minutes sign, so "4' + 2\"" reads as 4 minutes plus 2 seconds.
		fiveMinuteButton = new JButton("5'");
		fifteenMinuteButton = new JButton("15'");
		thirtyMinuteButton = new JButton("30'");
		sixtyMinuteButton = new JButton("60'");
		fourPlusTwoButton = new JButton("4' + 2\"");
		ninetyPlusThirtyButton = new JButton("90' + 30\"");

		// All four values run 0..999; the default is 5 minutes with no increment.
		this.classicalMinutes = new JSpinner(new SpinnerNumberModel(5, 0, 999, 1));
		this.classicalSeconds = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
		this.classicalSecondaryMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
		this.classicalSecondarySeconds = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
		
		classicalMinutes.setOpaque(opaqueBackground);
		classicalSeconds.setOpaque(opaqueBackground);
		classicalSecondaryMinutes.setOpaque(opaqueBackground);
		classicalSecondarySeconds.setOpaque(opaqueBackground);
		
		JPanel jTemp2 = new JPanel();
		jTemp2.setOpaque(opaqueBackground);
		jTemp2.setLayout(new GridLayout(1, 6, 10, 5));
		jTemp2.add(fiveMinuteButton);
		jTemp2.add(fifteenMinuteButton);
		jTemp2.add(thirtyMinuteButton);
		jTemp2.add(sixtyMinuteButton);
		jTemp2.add(fourPlusTwoButton);
		jTemp2.add(ninetyPlusThirtyButton);
		
		fiveMinuteButton.setOpaque(opaqueBackground);
		fifteenMinuteButton.setOpaque(opaqueBackground);
		thirtyMinuteButton.setOpaque(opaqueBackground);
		sixtyMinuteButton.setOpaque(opaqueBackground);
		fourPlusTwoButton.setOpaque(opaqueBackground);
		ninetyPlusThirtyButton.setOpaque(opaqueBackground);

		fiveMinuteButton.addActionListener(this);
		fifteenMinuteButton.addActionListener(this);
		thirtyMinuteButton.addActionListener(this);
		sixtyMinuteButton.addActionListener(this);
		fourPlusTwoButton.addActionListener(this);
		ninetyPlusThirtyButton.addActionListener(this);
		
		gc2.gridwidth = 1;
		// A 100x20 rigid area spanning five rows serves as a left indent for the whole
		// label-and-spinner block.
		gc2.gridheight = 5;
		Component rigidArea2 = Box.createRigidArea(new Dimension(100, 20));
		gb2.setConstraints (rigidArea2, gc2);
		classicalPanel.add(rigidArea2);
		gc2.gridwidth = 1;
		gc2.gridheight = 1;
		gc2.anchor = GridBagConstraints.WEST;
        JLabel label2 = new JLabel(Messages.baseTime);
        gb2.setConstraints (label2, gc2);
		classicalPanel.add(label2);
		gc2.gridwidth = 1;
        gb2.setConstraints (classicalMinutes, gc2);
		classicalPanel.add(classicalMinutes);
		gc2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel label3 = new JLabel(Messages.minutes);
        gb2.setConstraints (label3, gc2);
		classicalPanel.add(label3);
		gc2.gridwidth = 1;
        JLabel label4 = new JLabel(Messages.increment);
        gb2.setConstraints (label4, gc2);
		classicalPanel.add(label4);
		gc2.gridwidth = 1;
        gb2.setConstraints (classicalSeconds, gc2);
		classicalPanel.add(classicalSeconds);
		gc2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel label5 = new JLabel(Messages.secondsPerMove);
        gb2.setConstraints (label5, gc2);
		classicalPanel.add(label5);
		gc2.gridwidth = GridBagConstraints.REMAINDER;
		Component rigidArea1 = Box.createRigidArea(new Dimension(5, 5));
		gb2.setConstraints (rigidArea1, gc2);
		classicalPanel.add(rigidArea1);
		gc2.gridwidth = 1;
        JLabel label6 = new JLabel(Messages.humanBonus);
        gb2.setConstraints (label6, gc2);
		classicalPanel.add(label6);
		gc2.gridwidth = 1;
        gb2.setConstraints (classicalSecondaryMinutes, gc2);
		classicalPanel.add(classicalSecondaryMinutes);
		gc2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel label7 = new JLabel(Messages.minutes);
        gb2.setConstraints (label7, gc2);
		classicalPanel.add(label7);
		gc2.gridwidth = 1;
		// The empty label fills the label column, so the secondary seconds spinner lines up under
		// the secondary minutes spinner.
		JLabel label8 = new JLabel("");
        gb2.setConstraints (label8, gc2);
		classicalPanel.add(label8);
		gc2.gridwidth = 1;
        gb2.setConstraints (classicalSecondarySeconds, gc2);
		classicalPanel.add(classicalSecondarySeconds);
		gc2.gridwidth = GridBagConstraints.REMAINDER;
        JLabel label9 = new JLabel(Messages.secondsPerMove);
        gb2.setConstraints (label9, gc2);
		classicalPanel.add(label9);
		gc2.gridwidth = GridBagConstraints.REMAINDER;
		Component rigidArea4 = Box.createRigidArea(new Dimension(5, 5));
		gb2.setConstraints (rigidArea4, gc2);
		classicalPanel.add(rigidArea4);
		gc2.gridwidth = GridBagConstraints.REMAINDER;
        gb2.setConstraints (jTemp2, gc2);
		classicalPanel.add(jTemp2);
		
		// Create a multi-phase time control panel
		incrementPanel = new JPanel();
		incrementPanel.setOpaque(opaqueBackground);
		
		GridBagLayout gb3 = new GridBagLayout();
		GridBagConstraints gc3 = new GridBagConstraints();
		incrementPanel.setLayout(gb3);
		// The defaults describe 40 moves in 2 hours for the first period.
		phase1Hours = new JSpinner(new SpinnerNumberModel(2, 0, 8, 1));
		phase2Hours = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));
		phase3Hours = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));
		phase1Minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		phase2Minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		phase3Minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		phase1Moves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
		phase2Moves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
		phase3Moves = new JSpinner(new SpinnerNumberModel(40, 0, 120, 1));
		phase1Increment = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));
		phase2Increment = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));
		phase3Increment = new JSpinner(new SpinnerNumberModel(0, 0, 600, 1));

		phase1Hours.setOpaque(opaqueBackground);
		phase1Minutes.setOpaque(opaqueBackground);
		phase1Moves.setOpaque(opaqueBackground);
		phase1Increment.setOpaque(opaqueBackground);
		
		phase2Hours.setOpaque(opaqueBackground);
		phase2Minutes.setOpaque(opaqueBackground);
		phase2Moves.setOpaque(opaqueBackground);
		phase2Increment.setOpaque(opaqueBackground);
		
		phase3Hours.setOpaque(opaqueBackground);
		phase3Minutes.setOpaque(opaqueBackground);
		phase3Moves.setOpaque(opaqueBackground);
		phase3Increment.setOpaque(opaqueBackground);

		phase1OptionA = new JCheckBox(Messages.timeCtrl2);
		phase2OptionA = new JCheckBox(Messages.timeCtrl3);
		phase1OptionB = new JCheckBox(Messages.all);
		phase2OptionB = new JCheckBox(Messages.all);
		
		phase1OptionA.setFocusable(false);
		phase2OptionA.setFocusable(false);
		phase1OptionB.setFocusable(false);
		phase2OptionB.setFocusable(false);
		
		phase1OptionA.setOpaque(opaqueBackground);
		phase2OptionA.setOpaque(opaqueBackground);
		phase1OptionB.setOpaque(opaqueBackground);
		phase2OptionB.setOpaque(opaqueBackground);

		// Every cell on this tab is anchored EAST, and the anchor is only changed to CENTER for
		// the preset grid.
		gc3.anchor = GridBagConstraints.EAST;
		gc3.insets = new Insets(5, 5, 5, 5);

		gc3.gridwidth = 1;
		JLabel label10 = new JLabel(Messages.timeCtrl1);
		gb3.setConstraints (label10, gc3);
		incrementPanel.add(label10);
		// In the first row the moves spinner spans columns 1 and 2. In rows two and three the two
		// checkboxes take columns 0 and 1 and the moves spinner starts at column 2, so the time
		// and increment columns line up in all three rows.
		gc3.gridwidth = 2;
        gb3.setConstraints (phase1Moves, gc3);
		incrementPanel.add(phase1Moves);
		gc3.gridwidth = 1;
		JLabel label11 = new JLabel(Messages.movesIn);
		gb3.setConstraints (label11, gc3);
		incrementPanel.add(label11);
		gc3.gridwidth = 1;
		gb3.setConstraints (phase1Hours, gc3);
		incrementPanel.add(phase1Hours);
		gc3.gridwidth = 1;
		JLabel label12 = new JLabel(Messages.hourShort);
		gb3.setConstraints (label12, gc3);
		incrementPanel.add(label12);
		gc3.gridwidth = 1;
        gb3.setConstraints (phase1Minutes, gc3);
		incrementPanel.add(phase1Minutes);
		gc3.gridwidth = 1;
		JLabel label13 = new JLabel(Messages.minShort);
		gb3.setConstraints (label13, gc3);
		incrementPanel.add(label13);
		gc3.gridwidth = 1;
		JLabel label14 = new JLabel("+");
		gb3.setConstraints (label14, gc3);
		incrementPanel.add(label14);
		gc3.gridwidth = 1;
        gb3.setConstraints (phase1Increment, gc3);
		incrementPanel.add(phase1Increment);
		gc3.gridwidth = GridBagConstraints.REMAINDER;
		JLabel label15 = new JLabel(Messages.secondsPerMove);
		gb3.setConstraints (label15, gc3);
		incrementPanel.add(label15);
		
		// These two checkboxes start the second row, ahead of the second period's moves spinner.
		gc3.gridwidth = 1;
		gb3.setConstraints (phase1OptionA, gc3);
		incrementPanel.add(phase1OptionA);
		gc3.gridwidth = 1;
		gb3.setConstraints (phase1OptionB, gc3);
		incrementPanel.add(phase1OptionB);
		
		gc3.gridwidth = 1;
        gb3.setConstraints (phase2Moves, gc3);
		incrementPanel.add(phase2Moves);
		gc3.gridwidth = 1;
		JLabel label16 = new JLabel(Messages.movesIn);
		gb3.setConstraints (label16, gc3);
		incrementPanel.add(label16);
		gc3.gridwidth = 1;
		gb3.setConstraints (phase2Hours, gc3);
		incrementPanel.add(phase2Hours);
		gc3.gridwidth = 1;
		JLabel label17 = new JLabel(Messages.hourShort);
		gb3.setConstraints (label17, gc3);
		incrementPanel.add(label17);
		gc3.gridwidth = 1;
        gb3.setConstraints (phase2Minutes, gc3);
		incrementPanel.add(phase2Minutes);
		gc3.gridwidth = 1;
		JLabel label18 = new JLabel(Messages.minShort);
		gb3.setConstraints (label18, gc3);
		incrementPanel.add(label18);
		gc3.gridwidth = 1;
		JLabel label19 = new JLabel("+");
		gb3.setConstraints (label19, gc3);
		incrementPanel.add(label19);
		gc3.gridwidth = 1;
        gb3.setConstraints (phase2Increment, gc3);
		incrementPanel.add(phase2Increment);
		gc3.gridwidth = GridBagConstraints.REMAINDER;
		JLabel label20 = new JLabel(Messages.secondsPerMove);
		gb3.setConstraints (label20, gc3);
		incrementPanel.add(label20);
		
		gc3.gridwidth = 1;
		gb3.setConstraints (phase2OptionA, gc3);
		incrementPanel.add(phase2OptionA);
		gc3.gridwidth = 1;
		gb3.setConstraints (phase2OptionB, gc3);
		incrementPanel.add(phase2OptionB);

		gc3.gridwidth = 1;
        gb3.setConstraints (phase3Moves, gc3);
		incrementPanel.add(phase3Moves);
		gc3.gridwidth = 1;
		JLabel label21 = new JLabel(Messages.movesIn);
		gb3.setConstraints (label21, gc3);
		incrementPanel.add(label21);
		gc3.gridwidth = 1;
		gb3.setConstraints (phase3Hours, gc3);
		incrementPanel.add(phase3Hours);
		gc3.gridwidth = 1;
		JLabel label22 = new JLabel(Messages.hourShort);
		gb3.setConstraints (label22, gc3);
		incrementPanel.add(label22);
		gc3.gridwidth = 1;
        gb3.setConstraints (phase3Minutes, gc3);
		incrementPanel.add(phase3Minutes);
		gc3.gridwidth = 1;
		JLabel label23 = new JLabel(Messages.minShort);
		gb3.setConstraints (label23, gc3);
		incrementPanel.add(label23);
		gc3.gridwidth = 1;
		JLabel label24 = new JLabel("+");
		gb3.setConstraints (label24, gc3);
		incrementPanel.add(label24);
		gc3.gridwidth = 1;
        gb3.setConstraints (phase3Increment, gc3);
		incrementPanel.add(phase3Increment);
		gc3.gridwidth = GridBagConstraints.REMAINDER; 
		JLabel label25 = new JLabel(Messages.secondsPerMove);
		gb3.setConstraints (label25, gc3);
		incrementPanel.add(label25);

		// Six presets are laid out in a 2x3 grid of equal cells.
		JPanel preset = new JPanel();
		preset.setOpaque(opaqueBackground);
		preset.setLayout(new GridLayout(2, 3, 10, 5));
        fiveMinutePresetButton = new JButton(Messages.tcDef1);
        fifteenMinutePresetButton = new JButton(Messages.tcDef2);
        oneHourPresetButton = new JButton(Messages.tcDef3);
        sixtyMovesPresetButton = new JButton(Messages.tcDef4);
        fortyMovesPresetButton = new JButton(Messages.tcDef5);
        multiPhasePresetButton = new JButton(Messages.tcDef6);

		fiveMinutePresetButton.setOpaque(opaqueBackground);
		fifteenMinutePresetButton.setOpaque(opaqueBackground);
		oneHourPresetButton.setOpaque(opaqueBackground);
		sixtyMovesPresetButton.setOpaque(opaqueBackground);
		fortyMovesPresetButton.setOpaque(opaqueBackground);
		multiPhasePresetButton.setOpaque(opaqueBackground);
		
        fiveMinutePresetButton.addActionListener(this);
        fifteenMinutePresetButton.addActionListener(this);
        oneHourPresetButton.addActionListener(this);
        sixtyMovesPresetButton.addActionListener(this);
        fortyMovesPresetButton.addActionListener(this);
        multiPhasePresetButton.addActionListener(this);

		preset.add(fiveMinutePresetButton);
		preset.add(fifteenMinutePresetButton);
		preset.add(oneHourPresetButton);
		preset.add(sixtyMovesPresetButton);
		preset.add(fortyMovesPresetButton);
		preset.add(multiPhasePresetButton);
		
		gc3.gridwidth = GridBagConstraints.REMAINDER;
		// A full-width 5x5 row separates the three period rows from the preset grid.
		Component rigidArea3 = Box.createRigidArea(new Dimension(5, 5));
		gb3.setConstraints (rigidArea3, gc3);
		incrementPanel.add(rigidArea3);

		gc3.gridwidth = GridBagConstraints.REMAINDER;
		gc3.anchor = GridBagConstraints.CENTER;
		gb3.setConstraints (preset, gc3);
		incrementPanel.add(preset);
		
		// Tabs go in the centre; the Elo controls and the OK/Cancel row go together in the south.
		getContentPane().setLayout(new BorderLayout());
		
		tabbedPane.add(secondsPanel, Messages.timePerMove);
		tabbedPane.add(depthPanel, Messages.searchDepth);
		tabbedPane.add(classicalPanel, Messages.setBlitz);
		tabbedPane.add(incrementPanel, Messages.timeControls);
		
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		// elo settings
		final GuiConfig appConfig = Shredder.getEngineInfo();
		UciEngine e = Shredder.getEngine();
		// Each step falls back to null, so with no engine, or no options, limitEloSupported ends
		// up false.
		OptionStore options = e != null ? e.getOptions() : null;
		CheckOption limitElo = options != null ? options.getLimitStrength() : null;
		SpinOption elo = options != null ? options.getUciElo() : null;
		boolean limitEloSupported = limitElo != null && elo != null;
		// When the limit is unsupported the range stays 0..0 and clamping forces the slider to 0.
		int eloMin = 0, eloMax = 0, eloVal = 0;
		if (limitEloSupported) {
			// The engine option's bounds are read as Integer and become the slider's range.
			eloMin = ((Integer) elo.getMin()).intValue();
			eloMax = ((Integer) elo.getMax()).intValue();
		}
		Options o = AppConfig.options;
        // The stored Elo is clamped into the engine's range. With a range of 1350..2850, a stored
        // 3000 becomes 2850 and a stored 1000 becomes 1350.
        eloVal = o.getLimitedElo();
		if (eloVal < eloMin)
			eloVal = eloMin;
		if (eloVal > eloMax)
			eloVal = eloMax;
		eloLimitCheckBox = new JCheckBox(Messages.limitStrength);
		eloLimitCheckBox.setFocusable(false);
		eloSlider = new JSlider(eloMin, eloMax, eloVal);
		eloSlider.setPaintTicks(true);
		// A tick and a label every 300 Elo from the minimum.
		eloSlider.setMajorTickSpacing(300);
		eloSlider.setPaintLabels(true);
		// A disabled checkbox also tells applySettings that the engine lacks the limit, so the
		// stored limit is not overwritten.
		eloLimitCheckBox.setEnabled(limitEloSupported);
		// The box starts selected only if the engine supports the limit and the stored options
		// already had it turned on.
		boolean eloLimit = limitEloSupported && o.isUseLimitedStrength();
		eloLimitCheckBox.setSelected(eloLimit);
		// The slider and the auto-adjust checkbox start visible only when the limit checkbox
		// starts selected.
		eloSlider.setVisible(eloLimitCheckBox.isSelected());
		eloLimitCheckBox.addChangeListener(this.sliderListener);
		// A run of spaces gives the label some initial width before updateEloLabel sets its real
		// text.
		eloLabel = ComponentFactory.createLabel("          ");
		eloLabel.setForeground(Color.darkGray);
		strengthOptionCheckBox = ComponentFactory.createCheckBox(Messages.autoAdjustElo);
		strengthOptionCheckBox.setVisible(eloLimitCheckBox.isSelected());
		JPanel eloLimitPanel = ComponentFactory.createPanel(null);
		eloLimitPanel.setLayout(new BoxLayout(eloLimitPanel, BoxLayout.Y_AXIS));
		eloLimitPanel.add(eloLimitCheckBox);
		eloLimitPanel.add(strengthOptionCheckBox);
		// Auto-adjust is restored from the options whether or not the engine supports the limit.
		strengthOptionCheckBox.setSelected(o.isEloAutoAdjust());
		JPanel sliderPanel = ComponentFactory.createPanel(null);
		sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.Y_AXIS));
		sliderPanel.add(eloSlider);
		sliderPanel.add(eloLabel);
		JPanel eloPanel = new JPanel();
		eloPanel.setLayout(new BorderLayout(10, 10));
		eloPanel.add(eloLimitPanel, BorderLayout.WEST);
		eloPanel.add(sliderPanel, BorderLayout.CENTER);
		// The 55-pixel-tall rigid area gives the Elo row a minimum height, so the row does not
		// shrink when the slider is hidden.
		eloPanel.add(Box.createRigidArea(new Dimension(1, 55)), BorderLayout.EAST);
		eloSlider.setLabelTable(eloSlider.getLabelTable());
		// The slider listener is added after the slider's value is set, so construction does not
		// trigger it for the initial value.
		eloSlider.addChangeListener(this.sliderListener);
		// Fills the label once from the initial checkbox and slider state.
		updateEloLabel();

		JPanel myContentPane = new JPanel();
		myContentPane.setLayout(new BorderLayout(10, 10));
		myContentPane.add(eloPanel, BorderLayout.CENTER);
		// The button row is built only if at least one of OK or Cancel exists.
		int numButtons = 0;
		if (appConfig.hasLevelsOkButton()) {
	        okButton = new JButton(Messages.ok);
			okButton.addActionListener(this);
			numButtons++;
		}
		if (appConfig.hasLevelsCancelButton()) {
	        cancelButton = new JButton(Messages.cancel);
			cancelButton.addActionListener(this);
			numButtons++;
		}
		if (numButtons > 0) {
			JPanel mybuttonPanel = new JPanel();
			mybuttonPanel.setOpaque(opaqueBackground);
			mybuttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			JPanel panel2 = new JPanel();
			panel2.setOpaque(opaqueBackground);
			panel2.setLayout(new GridLayout(1, 2, 10, 10));
			// Cancel is added before OK, so OK appears on the right.
			if (cancelButton != null)
				panel2.add(cancelButton);
			if (okButton != null)
				panel2.add(okButton);
			mybuttonPanel.add(panel2);
			myContentPane.add(mybuttonPanel, BorderLayout.SOUTH);
		}
		getContentPane().add(myContentPane, BorderLayout.SOUTH);

		// This has to run after every spinner exists, since it writes into them and selects the
		// matching tab.
		setTimeControl(AppConfig.options.getTimeControl());
		addWindowListener(windowListener);
		
		// If no OK button was created this passes null, and the dialog then has no default button
		// for Enter.
		getRootPane().setDefaultButton(okButton);

		setResizable(false);
		// pack runs after setTimeControl and after the Elo widgets' visibility is set, so the
		// final size covers the loaded state.
		pack();
		validate();

		// Centring follows pack, because the dialog's size is only known after packing.
		ComponentFactory.centerDialog(this);
	}
	
    /**
     * Shows the rating title and number, for example RatingHistory.ratingTitle(2000) followed by "
     * (2000 Elo)". When the limit is off the label becomes three spaces instead of empty text.
     */
    final void updateEloLabel() {
		if (this.eloLimitCheckBox.isSelected()) {
			int eloVal = this.eloSlider.getValue();
			this.eloLabel.setText(RatingHistory.ratingTitle(eloVal) + " (" + eloVal + " Elo)");
		} else
			this.eloLabel.setText("   ");
    }

    /**
     * The base time and extra time are stored in seconds and are shown as whole minutes through
     * integer division. A base of 330 s appears as 5 minutes, and the leftover 30 s is not shown.
     */
    private void setClassicalTime(IncrementTimeControl control) {
		tabbedPane.setSelectedComponent(classicalPanel);
		classicalMinutes.setValue(control.getBaseTime() / 60);
		classicalSeconds.setValue(control.getIncrement());
		classicalSecondaryMinutes.setValue(control.getExtraTime() / 60);
		classicalSecondarySeconds.setValue(control.getExtraIncrement());
    }

    /**
     * Selects the depth tab and shows the stored ply count.
     */
    private void setSearchDepth(FixedDepthTimeControl control) {
		tabbedPane.setSelectedComponent(depthPanel);
		depthSpinner.setValue(control.getDepth());
    }

	/**
	 * Splits the seconds per move into minutes and seconds; for example 75 s becomes 1 minute and
	 * 15 seconds.
	 */
	private void setSecondsPerMove(PerMoveTimeControl control) {
		tabbedPane.setSelectedComponent(secondsPanel);
		int moveTime = control.getMoveTime();
		minutesSpinner.setValue(moveTime / 60);
		secondsSpinner.setValue(moveTime % 60);
    }

	/**
	 * Each period's seconds become whole minutes and then hours plus minutes. For example, 5400 s
	 * becomes 90 minutes, shown as 1 h 30 min; any leftover seconds below a minute are dropped.
	 */
	private void setIncrementTime(MultiPeriodTimeControl control) {
		tabbedPane.setSelectedComponent(incrementPanel);

		int firstPeriodTime = control.getFirstPeriodTime();
		int firstPeriodIncrement = control.getFirstPeriodIncrement();

		phase1Moves.setValue(control.getFirstPeriodMoves());
		int minutes = firstPeriodTime / 60;
		phase1Minutes.setValue (minutes % 60);
		phase1Hours.setValue (minutes / 60);
		phase1Increment.setValue(firstPeriodIncrement);
		int secondPeriodTime = control.getSecondPeriodTime();
		int secondPeriodIncrement = control.getSecondPeriodIncrement();
		// These checkboxes are filled from the control's flags, while the second and third period
		// spinners are filled whether or not those periods are enabled.
		phase1OptionA.setSelected(control.hasSecondPeriod());
		phase1OptionB.setSelected(control.isSecondPeriodRepeating());
		phase2Moves.setValue(control.getSecondPeriodMoves());
		minutes = secondPeriodTime / 60;
		phase2Minutes.setValue (minutes % 60);
		phase2Hours.setValue (minutes / 60);
		phase2Increment.setValue(secondPeriodIncrement);
		int thirdPeriodTime = control.getThirdPeriodTime();
		int thirdPeriodIncrement = control.getThirdPeriodIncrement();
		phase2OptionA.setSelected(control.hasThirdPeriod());
		phase2OptionB.setSelected(control.isThirdPeriodRepeating());
		phase3Moves.setValue(control.getThirdPeriodMoves());
		minutes = thirdPeriodTime / 60;
		phase3Minutes.setValue (minutes % 60);
		phase3Hours.setValue (minutes / 60);
		phase3Increment.setValue(thirdPeriodIncrement);
	}

	/**
	 * The first matching type wins. A null or unrecognised control matches nothing, so no tab is
	 * explicitly selected and the constructor defaults stay.
	 */
	protected void setTimeControl(TimeControl control) {
		if (control instanceof IncrementTimeControl) {
			this.setClassicalTime((IncrementTimeControl) control);
		} else if (control instanceof FixedDepthTimeControl) {
			this.setSearchDepth((FixedDepthTimeControl) control);
		} else if (control instanceof PerMoveTimeControl) {
			this.setSecondsPerMove((PerMoveTimeControl) control);
		} else if (control instanceof MultiPeriodTimeControl) {
			this.setIncrementTime((MultiPeriodTimeControl) control);
		}
	}
	
    /**
     * Builds the new control from the selected tab only, then writes it and the Elo settings to
     * AppConfig.options. After that it passes the control to Shredder, saves the options and
     * refreshes the main window, in that order.
     */
    final void applySettings() {
		TimeControl timeControl = null;
		
		if (tabbedPane.getSelectedComponent() == depthPanel) {
			timeControl = new FixedDepthTimeControl(((Integer) depthSpinner.getValue()).intValue()); 
		} else if (tabbedPane.getSelectedComponent() == secondsPanel) {
			// For example, 1 minute and 15 seconds gives 75 seconds per move.
			timeControl = new PerMoveTimeControl(((Integer) minutesSpinner.getValue()).intValue() * 60
									+ ((Integer) secondsSpinner.getValue()).intValue());
		} else if (tabbedPane.getSelectedComponent() == incrementPanel) {
			// The arguments go in this order: three move counts, three period times in seconds,
			// three increments, then the second-period and third-period presence flags, then their
			// repeat flags. For example, 40 moves in 2 h 0 min passes 40 and 7200.
			timeControl = new MultiPeriodTimeControl (
				((Integer) phase1Moves.getValue()).intValue (),
				((Integer) phase2Moves.getValue()).intValue (),
				((Integer) phase3Moves.getValue()).intValue (),
				((Integer) phase1Hours.getValue()).intValue() * 3600
				  + ((Integer) phase1Minutes.getValue()).intValue() * 60,
				((Integer) phase2Hours.getValue()).intValue() * 3600
				  + ((Integer) phase2Minutes.getValue()).intValue() * 60,
				((Integer) phase3Hours.getValue()).intValue() * 3600
				  + ((Integer) phase3Minutes.getValue()).intValue() * 60,
				((Integer) phase1Increment.getValue()).intValue (),
				((Integer) phase2Increment.getValue()).intValue (),
				((Integer) phase3Increment.getValue()).intValue (),
				phase1OptionA.isSelected(),
				phase2OptionA.isSelected(),
				phase1OptionB.isSelected(),
				phase2OptionB.isSelected()
			);
		} else if (tabbedPane.getSelectedComponent() == classicalPanel) {
			// For example, the 90' + 30" preset gives 5400, 30, 0, 0: base seconds, increment,
			// extra seconds, extra increment.
			timeControl = new IncrementTimeControl (
				((Integer) classicalMinutes.getValue()).intValue() * 60,
				((Integer) classicalSeconds.getValue()).intValue(),
				((Integer) classicalSecondaryMinutes.getValue()).intValue() * 60,
				((Integer) classicalSecondarySeconds.getValue()).intValue()
			);
		}
		Options exo = AppConfig.options;
		exo.setTimeControl(timeControl);
		// An engine without the Elo limit leaves the stored limit and Elo as they were.
		if (eloLimitCheckBox.isEnabled()) {
			exo.setUseLimitedStrength(eloLimitCheckBox.isSelected());
			exo.setLimitedElo(eloSlider.getValue());
		}
		// Unlike the limit and the Elo value, auto-adjust is saved even when the engine lacks the
		// limit.
		exo.setEloAutoAdjust(strengthOptionCheckBox.isSelected());
		// The engine side receives the same TimeControl object that was just stored in the
		// options.
		Shredder.setTimeControl(timeControl);
		exo.saveOptions();
		AppConfig.window.refresh();
	}
	
	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// OK applies and then closes; Cancel closes without touching the options.
		if (e.getSource() == okButton) {
			applySettings();
			dispose ();
			return;
		}
		if (e.getSource() == cancelButton) {
			dispose ();
			return;
		}
		// Each per-move preset zeroes the minutes, so the total equals the button's label; for
		// example "10\"" gives 0 * 60 + 10 = 10 s.
		if (e.getSource() == oneSecondButton) {
			secondsSpinner.setValue(1);
			minutesSpinner.setValue(0);
			return;
		}
		if (e.getSource() == twoSecondButton) {
			secondsSpinner.setValue(2); 
			minutesSpinner.setValue(0);
			return;
		}
		if (e.getSource() == threeSecondButton) {
			secondsSpinner.setValue(3); 
			minutesSpinner.setValue(0);
			return;
		}
		if (e.getSource() == fiveSecondButton) {
			secondsSpinner.setValue(5); 
			minutesSpinner.setValue(0);
			return;
		}
		if (e.getSource() == tenSecondButton) {
			secondsSpinner.setValue(10); 
			minutesSpinner.setValue(0);
			return;
		}
		if (e.getSource() == thirtySecondButton) {
			secondsSpinner.setValue(30); 
			minutesSpinner.setValue(0);
			return;
		}
		// The classical presets also clear the secondary minutes and seconds, so a preset never
		// keeps an earlier extra-time setting.
		if (e.getSource() == fiveMinuteButton) {
			classicalMinutes.setValue(5);
			classicalSeconds.setValue(0);
			classicalSecondaryMinutes.setValue(0);
			classicalSecondarySeconds.setValue(0);
			return;
		}
		if (e.getSource() == fifteenMinuteButton) {
			classicalMinutes.setValue(15);
			classicalSeconds.setValue(0);
			classicalSecondaryMinutes.setValue(0);
			classicalSecondarySeconds.setValue(0);
			return;
		}
		if (e.getSource() == thirtyMinuteButton) {
			classicalMinutes.setValue(30);
			classicalSeconds.setValue(0);
			classicalSecondaryMinutes.setValue(0);
			classicalSecondarySeconds.setValue(0);
			return;
		}
		if (e.getSource() == sixtyMinuteButton) {
			classicalMinutes.setValue(60);
			classicalSeconds.setValue(0);
			classicalSecondaryMinutes.setValue(0);
			classicalSecondarySeconds.setValue(0);
			return;
		}
		if (e.getSource() == ninetyPlusThirtyButton) {
			classicalMinutes.setValue(90);
			classicalSeconds.setValue(30);
			classicalSecondaryMinutes.setValue(0);
			classicalSecondarySeconds.setValue(0);
			return;
		}
		if (e.getSource() == fourPlusTwoButton) {
			classicalMinutes.setValue(4);
			classicalSeconds.setValue(2);
			classicalSecondaryMinutes.setValue(0);
			classicalSecondarySeconds.setValue(0);
			return;
		}
		// The first three multi-period presets each set a single period of 60 moves. They clear
		// the second and third rows and turn all four checkboxes off, so no later period is
		// enabled.
		if (e.getSource() == fiveMinutePresetButton) {
			phase1Moves.setValue(60);
			phase1Hours.setValue(0);
			phase1Minutes.setValue(5);
			phase1Increment.setValue(0);
			phase1OptionA.setSelected(false);
			phase1OptionB.setSelected(false);
			phase2Moves.setValue(0);
			phase2Hours.setValue(0);
			phase2Minutes.setValue(0);
			phase2Increment.setValue(0);
			phase2OptionA.setSelected(false);
			phase2OptionB.setSelected(false);
			phase3Moves.setValue(0);
			phase3Hours.setValue(0);
			phase3Minutes.setValue(0);
			phase3Increment.setValue(0);
			return;
		}
		if (e.getSource() == fifteenMinutePresetButton) { 
			phase1Moves.setValue(60);
			phase1Hours.setValue(0);
			phase1Minutes.setValue(15);
			phase1Increment.setValue(0);
			phase1OptionA.setSelected(false);
			phase1OptionB.setSelected(false);
			phase2Moves.setValue(0);
			phase2Hours.setValue(0);
			phase2Minutes.setValue(0);
			phase2Increment.setValue(0);
			phase2OptionA.setSelected(false);
			phase2OptionB.setSelected(false);
			phase3Moves.setValue(0);
			phase3Hours.setValue(0);
			phase3Minutes.setValue(0);
			phase3Increment.setValue(0);
			return;
		}
		if (e.getSource() == oneHourPresetButton) {
			phase1Moves.setValue(60);
			phase1Hours.setValue(0);
			// Here the minutes spinner holds 60 and the hours spinner 0, which applySettings turns
			// into 0 * 3600 + 60 * 60 = 3600 seconds.
			phase1Minutes.setValue(60);
			phase1Increment.setValue(0);
			phase1OptionA.setSelected(false);
			phase1OptionB.setSelected(false);
			phase2Moves.setValue(0);
			phase2Hours.setValue(0);
			phase2Minutes.setValue(0);
			phase2Increment.setValue(0);
			phase2OptionA.setSelected(false);
			phase2OptionB.setSelected(false);
			phase3Moves.setValue(0);
			phase3Hours.setValue(0);
			phase3Minutes.setValue(0);
			phase3Increment.setValue(0);
			return;
		}
		// This preset gives 40 moves in 2 hours, then a second period of 1 hour. Both phase-1
		// boxes are ticked, so by the setIncrementTime mapping the second period exists and
		// repeats.
		if (e.getSource() == fortyMovesPresetButton) {
			phase1Moves.setValue(40);
			phase1Hours.setValue(2);
			phase1Minutes.setValue(0);
			phase1Increment.setValue(0);
			phase1OptionA.setSelected(true);
			phase1OptionB.setSelected(true);
			phase2Moves.setValue(0);
			phase2Hours.setValue(1);
			phase2Minutes.setValue(0);
			phase2Increment.setValue(0);
			phase2OptionA.setSelected(false);
			phase2OptionB.setSelected(false);
			phase3Moves.setValue(0);
			phase3Hours.setValue(0);
			phase3Minutes.setValue(0);
			phase3Increment.setValue(0);
			return;
		}
		// Same as the 40-move preset except 60 moves in 2 hours, followed by a repeating 30-minute
		// second period.
		if (e.getSource() == sixtyMovesPresetButton) {
			phase1Moves.setValue(60);
			phase1Hours.setValue(2);
			phase1Minutes.setValue(0);
			phase1Increment.setValue(0);
			phase1OptionA.setSelected(true);
			phase1OptionB.setSelected(true);
			phase2Moves.setValue(0);
			phase2Hours.setValue(0);
			phase2Minutes.setValue(30);
			phase2Increment.setValue(0);
			phase2OptionA.setSelected(false);
			phase2OptionB.setSelected(false);
			phase3Moves.setValue(0);
			phase3Hours.setValue(0);
			phase3Minutes.setValue(0);
			phase3Increment.setValue(0);
			return;
		}
		// This sets 40 moves in 2 hours, then 20 moves in 1 hour without repeat, because
		// phase1OptionB is off. A third period of 1 hour follows, present and repeating through
		// both phase-2 boxes.
		if (e.getSource() == multiPhasePresetButton) {
			phase1Moves.setValue(40);
			phase1Hours.setValue(2);
			phase1Minutes.setValue(0);
			phase1Increment.setValue(0);
			phase1OptionA.setSelected(true);
			phase1OptionB.setSelected(false);
			phase2Moves.setValue(20);
			phase2Hours.setValue(1);
			phase2Minutes.setValue(0);
			phase2Increment.setValue(0);
			phase2OptionA.setSelected(true);
			phase2OptionB.setSelected(true);
			phase3Moves.setValue(0);
			phase3Hours.setValue(1);
			phase3Minutes.setValue(0);
			phase3Increment.setValue(0);
			return;
		}
	}
}
