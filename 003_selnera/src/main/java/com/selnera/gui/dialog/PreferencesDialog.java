/*
 * Builds and runs a modal preferences window with tabs for the board, the engine, the opening book
 * mode and, when the view allows it, an advanced tab. The constructor reads the current Options
 * into the controls; control and item listeners update a sample board live, switch or add engines,
 * and load an opening book right away. savePreferences copies every control back into Options and
 * saves it, and it runs on OK or, when the view enables save-on-close, on closing the window. The
 * dispose override records the open tab in a static field, so the next dialog in the same session
 * opens on that tab.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.Position;
import com.selnera.chess.engine.EngineConnector;
import com.selnera.chess.engine.EngineRegistry;
import com.selnera.chess.engine.EngineTester;
import com.selnera.gui.BktFileFilter;
import com.selnera.gui.ComponentRegistry;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.Options;
import com.selnera.gui.PositionEvent;
import com.selnera.gui.WindowManager;
import com.selnera.gui.board.BoardPanel;
import com.selnera.gui.board.BoardThemes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;

/**
 * The dialog handles its own button clicks; combo boxes and the window use the separate listener
 * objects below.
 */
public class PreferencesDialog extends JDialog implements ActionListener {
	/** The last open tab - static to enable persistence with the session. */ 
	private static int lastTabIndex = 1;

	/**
	 * The constructor assigns exactly five extra check boxes by index, 0 to 4, and then loops up
	 * to this bound, so both must stay in step.
	 */
	final private int maxLines = 5;

	/**
	 * dispose compares the selected tab with these panel references to work out lastTabIndex;
	 * advancedTab stays null unless the view enables the advanced tab.
	 */
	JTabbedPane tabs;
	JPanel boardTab;
	JPanel advancedTab;
	JPanel modeTab;
	JPanel engineTab;
	JButton okButton;
	JButton cancelButton;

	/** ComboBox for language setting. */
	JComboBox languageCombo;
	/**
	 * Each box is labelled and saved according to the message and setter it is paired with, not
	 * its field name: showCoordinates carries the move-sound text and is written with
	 * setPlayMovesound, animateMoves goes with the arrows setting, and so on.
	 */
	JCheckBox showCoordinates;
	JCheckBox animateMoves;
	JCheckBox showMoveHints;
	JCheckBox highlightLastMove;
	JCheckBox showCapturedPieces;
	/** User name. */
	JTextField bookPathField;
	/** Light squares color button. */
	JButton lightColorButton;
	/** Dark squares color button. */
	JButton darkColorButton;
	/** Hash size spinner. */
	JSpinner hashSpinner;
	/** Permanent brain checkbox. */
	JCheckBox ponderCheckBox;
	/** MultiPV number spinner. */
	JSpinner multiPvSpinner;
	/** The engine options button. */
	JButton engineOptionsButton;
	/** ComboBox for selecting engine. */
	JComboBox engineCombo;
	/** Low priority engine checkbox. */
	JCheckBox saveCheckBox;
	/** Text fields of the advanced tab. */
	JTextField[] extraFields;
	/** Check boxes of the advanced tab. */
	JCheckBox[] extraCheckBoxes;
	/** Piece tempo slider. */
	JSlider levelSlider;
	/** ComboBox for selecting color scheme. */
	JComboBox colorSchemeCombo;
	/** ComboBox for selecting piece set. */
	JComboBox pieceSetCombo;
	/** Radio button indicating book mode. */
	JRadioButton modeRadio3;
	/** Radio button indicating book mode. */
	JRadioButton modeRadio1;
	/** Radio button indicating book mode. */
	JRadioButton modeRadio4;
	/** Radio button indicating book mode. */
	JRadioButton modeRadio2;
	/** The opening book file button.*/
	JButton bookFileButton;

	/** Sample board for displaying color settings. */
	BoardPanel boardView;
	/** Light squares color. */
	Color lightColor;
	/** Dark squares color. */
	Color darkColor;
	
	/** Whether components are painted opaque. */
	protected boolean opaqueBackground = JShredder.getView().useOpaqueComponents();
	/** Button for adding an engine. */
	private JButton addEngineButton;

	
	/**
	 * The item listener associated with the engine selection combo box.
	 */
	private ItemListener engineSelectionListener = new ItemListener() {
		// Acts only on DESELECTED events, so a selection change runs the body once and not again
		// for the paired SELECTED event; by then the combo already reports the newly chosen entry.
		public void itemStateChanged(ItemEvent e) {
			if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
				// Choosing the engineNone entry loads nothing and leaves the stored engine name
				// unchanged.
				if (!engineCombo.getSelectedItem().equals(Messages.engineNone)) {
					EngineRegistry.loadEngine(JShredder.getActiveEngine(),
							(String) engineCombo.getSelectedItem());
					// wait needs the listener object's monitor, hence the synchronized block; the
					// calling thread pauses up to 1500 ms before the output view is refreshed, and
					// any exception from the wait is ignored.
					synchronized (this) {
						try {
							this.wait(1500);
						}
						catch (Exception ex) {
						}
					}
					JShredder.getMainWindow().getEngineOutputView().refresh();
					// The name is stored in settings right away, before OK is pressed, so it
					// persists even if the dialog is later cancelled.
					JShredder.getSettings().setEngineName((String) engineCombo.getSelectedItem());
				}
			}
		}
	};

	/**
	 * Manages selection of color scheme.
	 */
	private ItemListener colorSchemeListener = new ItemListener() {
		// Same DESELECTED-only filter as the engine listener; the sample board reloads its image
		// from the id mapped from the new name.
		public void itemStateChanged(ItemEvent e) {
			if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
				boardView.loadBoardImage(BoardThemes.getBoardId(
						(String) colorSchemeCombo.getSelectedItem()));
				// The user color scheme (99) shows the chosen colors on the board
				if (com.selnera.gui.board.BoardThemes.getBoardId((String) 
						colorSchemeCombo.getSelectedItem()) == 99)  {
					// For the user scheme, id 99, the sample board shows the pending colors:
					// darkColor goes to setLightSquare and lightColor to setDarkSquare, the same
					// pairing the color buttons use.
					boardView.setLightSquare(darkColor);					
					boardView.setDarkSquare(lightColor);					
				}
				// Re-enables the color buttons only when the new scheme is 99.
				refreshColorControlsFrom(PreferencesDialog.this);
			}
		}

	};

	/**
	 * Manages selection of piece set. 
	 */
	private ItemListener pieceSetListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Only the sample board changes here; the piece set reaches Options in
			// savePreferences.
			if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) { 
				boardView.loadPieceImages(BoardThemes.getMediaId(
						(String) pieceSetCombo.getSelectedItem()));
			}
		}
	};

	/** Manages selection of language setting. */
	private ItemListener languageListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Only informs the user; the chosen language is written to settings in
			// savePreferences.
			if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
				JOptionPane.showMessageDialog(languageCombo, Messages.languageChangedMessage,
						Messages.languageChangedTitle, JOptionPane.INFORMATION_MESSAGE);
			}
		}
	};

	/**
	 * Only windowClosing does any work; the other callbacks are required by the interface.
	 */
	private WindowListener windowListener = new WindowListener() {
		public void windowOpened(WindowEvent e) {}
		public void windowClosing(WindowEvent e) {
			// Closing the window saves only when the view enables save-on-close; otherwise pending
			// edits are dropped as with Cancel. dispose is called explicitly, so the tab index is
			// recorded on this path as well.
			if (JShredder.getView().isSaveOnClose()) {
				savePreferencesFrom(PreferencesDialog.this);
			}
			dispose();
		}
		public void windowClosed(WindowEvent e) {}
		public void windowIconified(WindowEvent e) {}
		public void windowDeiconified(WindowEvent e) {}
		public void windowActivated(WindowEvent e) {}
		public void windowDeactivated(WindowEvent e) {}
	};

	/**
	 * Records the visible tab as 1 board, 2 engine, 3 mode or 4 advanced before the window is
	 * released; the constructor reads the value back to reopen the same tab.
	 */
	public void dispose() {
		if (tabs.getSelectedComponent() == boardTab)
			lastTabIndex = 1;
		else if (tabs.getSelectedComponent() == engineTab)
			lastTabIndex = 2;
		else if (tabs.getSelectedComponent() == modeTab)
			lastTabIndex = 3;
		else if (tabs.getSelectedComponent() == advancedTab)
			lastTabIndex = 4;		
		super.dispose();
	}

	/**
	 * Creates the dialog, laying out the components and initializing variables.
	 * 
	 * @throws HeadlessException
	 *             if the environment reports GraphicsEnvironment.isHeadless()
	 *             as true.
	 */
	public PreferencesDialog() throws HeadlessException {
		super();
		String[] boardNames;
		String[] mediaNames;
		int i;
		
		// Initialize
		setTitle(Messages.preferencesTitle);
		// Being modal, showing the dialog blocks the caller until it is disposed.
		setModal(true);
		
		Options settings = JShredder.getSettings();

		// The white setting is held as darkColor and the black one as lightColor; savePreferences
		// writes them back in the same crossed pairing, so unchanged colors round-trip as they
		// were.
		this.darkColor = settings.getSolidWhite();
		this.lightColor = settings.getSolidBlack();

		tabs = new JTabbedPane();
		tabs.setFocusable(false);
		boardTab = new JPanel();
		modeTab = new JPanel();
		engineTab = new JPanel();

		// Piece tempo slider
		levelSlider = new JSlider(1, 6, 1);
		// setPaintLabels with a major spacing of 1 makes the slider create its standard numeric
		// label table, which is why the getLabelTable calls below find a table instead of null.
		levelSlider.setPaintTicks(true);
		levelSlider.setMajorTickSpacing(1);
		levelSlider.setPaintLabels(true);
		levelSlider.setSnapToTicks(true);
		// Replaces the numeric labels: the end values 1 and 6 get the min and max tempo texts and
		// values 2 to 5 get empty labels, so only the ends are captioned.
		levelSlider.getLabelTable().put(new Integer(1),
				new JLabel(Messages.pieceTempoMin, JLabel.CENTER));
		levelSlider.getLabelTable().put(new Integer(2), new JLabel("", JLabel.CENTER));
		levelSlider.getLabelTable().put(new Integer(3), new JLabel("", JLabel.CENTER));
		levelSlider.getLabelTable().put(new Integer(4), new JLabel("", JLabel.CENTER));
		levelSlider.getLabelTable().put(new Integer(5), new JLabel("", JLabel.CENTER));
		levelSlider.getLabelTable().put(new Integer(6),
				new JLabel(Messages.pieceTempoMax, JLabel.CENTER));
		// Setting the same table again makes the slider take up the replaced labels.
		levelSlider.setLabelTable(levelSlider.getLabelTable());

		// Language configuration
		languageCombo = new JComboBox(Messages.getLanguages());
		languageCombo.setOpaque(opaqueBackground);

		// Check boxes
		showCoordinates = new JCheckBox(Messages.playMovesound);
		showCoordinates.setOpaque(opaqueBackground);
		animateMoves = new JCheckBox(Messages.showArrows);
		animateMoves.setOpaque(opaqueBackground);
		showMoveHints = new JCheckBox(Messages.showCoordinates);
		showMoveHints.setOpaque(opaqueBackground);
		highlightLastMove = new JCheckBox(Messages.showLegalMoves);
		highlightLastMove.setOpaque(opaqueBackground);
		showCapturedPieces = new JCheckBox(Messages.oneClick);
		showCapturedPieces.setOpaque(opaqueBackground);
		showCoordinates.setFocusable(false);
		animateMoves.setFocusable(false);
		showMoveHints.setFocusable(false);
		highlightLastMove.setFocusable(false);
		showCapturedPieces.setFocusable(false);

		// User name
		bookPathField = new JTextField(Messages.defaultPlayerName, 16);

		// Sample board instance
		Position sampleBoard = new Position();
		// The sample board shows the start position so that color and piece-set changes can be
		// previewed.
		sampleBoard.setupStartPosition();

		boardView = new BoardPanel();
		boardView.setPreferredSize(new Dimension(310, 310));
		boardView.setSize(310, 310);
		boardView.setGame(sampleBoard);
		boardNames = BoardThemes.getBoardNames();
		mediaNames = BoardThemes.getMediaNames();

		colorSchemeCombo = new JComboBox();
		colorSchemeCombo = new JComboBox(boardNames);
		colorSchemeCombo.setOpaque(opaqueBackground);
		// This listener is attached before the combo is preset from settings, so that later
		// setSelectedItem can trigger it and reload the preview.
		colorSchemeCombo.addItemListener(this.colorSchemeListener);

		pieceSetCombo = new JComboBox();
		pieceSetCombo = new JComboBox(mediaNames);
		pieceSetCombo.setOpaque(opaqueBackground);
		pieceSetCombo.addItemListener(this.pieceSetListener);

		lightColorButton = WindowManager.createButton(Messages.lightColorLabel, this);
		darkColorButton = WindowManager.createButton(Messages.darkColorLabel, this);

		// Layout components for board tab
		boardTab.setOpaque(opaqueBackground);
		// A single constraints object is reused; each setConstraints call copies its current
		// values, so only the fields changed before a component take effect for it.
		GridBagLayout layout1 = new GridBagLayout();
		GridBagConstraints constraints1 = new GridBagConstraints();
		boardTab.setLayout(layout1);
		constraints1.insets = new Insets(5, 5, 5, 5);
		// The preview spans two columns and nine rows on the left; every following control sits to
		// its right.
		constraints1.gridwidth = 2;
		constraints1.gridheight = 9;
		layout1.setConstraints(boardView, constraints1);
		boardTab.add(boardView);
		constraints1.anchor = GridBagConstraints.WEST;
		// REMAINDER ends the row, placing each of the following controls on its own line beside
		// the board.
		constraints1.gridwidth = GridBagConstraints.REMAINDER;
		constraints1.gridheight = 1;
		JLabel levelLab = 
				WindowManager.createLabel(Messages.pieceTempoLabel);
		layout1.setConstraints(levelLab, constraints1);
		boardTab.add(levelLab);
		layout1.setConstraints(levelSlider, constraints1);
		boardTab.add(levelSlider);
		// Width 1 keeps the language label and combo together on one row.
		constraints1.gridwidth = 1;
		JLabel languageLab = 
				WindowManager.createLabel(Messages.languageLabel);
		layout1.setConstraints(languageLab, constraints1);
		boardTab.add(languageLab);
		constraints1.gridwidth = GridBagConstraints.REMAINDER;
		layout1.setConstraints(languageCombo, constraints1);
		boardTab.add(languageCombo);
		layout1.setConstraints(showCoordinates, constraints1);
		boardTab.add(showCoordinates);
		layout1.setConstraints(animateMoves, constraints1);
		boardTab.add(animateMoves);
		layout1.setConstraints(highlightLastMove, constraints1);
		boardTab.add(highlightLastMove);
		layout1.setConstraints(showCapturedPieces, constraints1);
		boardTab.add(showCapturedPieces);
		layout1.setConstraints(showMoveHints, constraints1);
		boardTab.add(showMoveHints);
		layout1.setConstraints(bookPathField, constraints1);
		boardTab.add(bookPathField);
		// The scheme and piece-set combos and the two color buttons share rows at width 1, with
		// varying anchors.
		constraints1.gridwidth = 1;		
		constraints1.anchor = GridBagConstraints.WEST;
		layout1.setConstraints(colorSchemeCombo, constraints1);
		boardTab.add(colorSchemeCombo);
		constraints1.anchor = GridBagConstraints.EAST;
		layout1.setConstraints(pieceSetCombo, constraints1);
		boardTab.add(pieceSetCombo);
		constraints1.anchor = GridBagConstraints.EAST;
		layout1.setConstraints(lightColorButton, constraints1);
		boardTab.add(lightColorButton);
		constraints1.anchor = GridBagConstraints.EAST;
		layout1.setConstraints(darkColorButton, constraints1);
		boardTab.add(darkColorButton);

		// Create the book mode radio buttons
		modeRadio3 = new JRadioButton(Messages.bookModeLabel3);
		modeRadio1 = new JRadioButton(Messages.bookModeLabel1);
		modeRadio4 = new JRadioButton(Messages.bookModeLabel4);
		modeRadio2 = new JRadioButton(Messages.bookModeLabel2);
		// The group allows at most one book mode to be selected at a time.
		ButtonGroup choices = new ButtonGroup();
		choices.add(modeRadio3);
		choices.add(modeRadio1);
		choices.add(modeRadio4);
		choices.add(modeRadio2);
		bookFileButton = WindowManager.createButton(Messages.selectBookFile, this);

		// Layout components for mode tab
		new GridBagLayout();
		// The mode tab lists the four modes in the order 1, 2, 3, 4, then the book file button,
		// each on its own row.
		GridBagLayout layout2 = new GridBagLayout();
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.insets = new Insets(10, 10, 10, 10);
		modeTab.setLayout(layout2);
		modeTab.setOpaque(opaqueBackground);
		modeRadio3.setOpaque(opaqueBackground);
		modeRadio1.setOpaque(opaqueBackground);
		modeRadio4.setOpaque(opaqueBackground);
		modeRadio2.setOpaque(opaqueBackground);
		bookFileButton.setOpaque(opaqueBackground);
		modeRadio3.setFocusable(false);
		modeRadio1.setFocusable(false);
		modeRadio4.setFocusable(false);
		modeRadio2.setFocusable(false);
		constraints2.gridwidth = GridBagConstraints.REMAINDER;
		constraints2.anchor = GridBagConstraints.WEST;
		layout2.setConstraints(modeRadio1, constraints2);
		modeTab.add(modeRadio1);
		layout2.setConstraints(modeRadio2, constraints2);
		modeTab.add(modeRadio2);
		layout2.setConstraints(modeRadio3, constraints2);
		modeTab.add(modeRadio3);
		layout2.setConstraints(modeRadio4, constraints2);
		modeTab.add(modeRadio4);
		layout2.setConstraints(bookFileButton, constraints2);
		modeTab.add(bookFileButton);

		// The advanced tab and its arrays exist only when the view asks for it; otherwise
		// extraFields and extraCheckBoxes stay null.
		if (JShredder.getView().hasAdvancedTab()) {
			advancedTab = new JPanel();
			advancedTab.setOpaque(opaqueBackground);
			GridBagLayout layout3 = new GridBagLayout();
			GridBagConstraints constraints3 = new GridBagConstraints();
			constraints3.insets = new Insets(5, 5, 5, 5);
			advancedTab.setLayout(layout3);
			extraFields = new JTextField[maxLines];
			extraCheckBoxes = new JCheckBox[maxLines];
			extraCheckBoxes[0] = new JCheckBox(Messages.extraOption1);
			extraCheckBoxes[1] = new JCheckBox(Messages.extraOption2);
			extraCheckBoxes[2] = new JCheckBox(Messages.extraOption3);
			extraCheckBoxes[3] = new JCheckBox(Messages.extraOption4);
			extraCheckBoxes[4] = new JCheckBox(Messages.extraOption5);
			// Each pass adds one row: a check box followed by a 32-column text field that ends the
			// row.
			for (i = 0; i < maxLines; i++) {
				extraFields[i] = new JTextField(32);
				extraCheckBoxes[i].setOpaque(opaqueBackground);
				extraCheckBoxes[i].setFocusable(false);
				constraints3.gridwidth = 1;
				layout3.setConstraints(extraCheckBoxes[i], constraints3);
				advancedTab.add(extraCheckBoxes[i], constraints3);
				constraints3.gridwidth = GridBagConstraints.REMAINDER;
				layout3.setConstraints(extraFields[i], constraints3);
				advancedTab.add(extraFields[i], constraints3);
			}
		}

		// Must run before the tabs are added, because it fills engineTab and creates engineCombo
		// and the spinners that savePreferences reads.
		this.buildEngineTab();

		// Create tabs
		tabs.addTab(Messages.boardTabTitle, boardTab);
		tabs.addTab(Messages.engineTabTitle, engineTab);
		tabs.addTab(Messages.modeTabTitle, modeTab);
		if (JShredder.getView().hasAdvancedTab()) {
			tabs.addTab(Messages.advancedTabTitle, advancedTab);
		}
		getContentPane().add(tabs, BorderLayout.CENTER);

		// Create buttons based on components flags
		i = 0;
		// Each button exists only if the view's flags allow it, so okButton or cancelButton may
		// stay null; the counter decides whether a button row is added at all.
		ComponentRegistry comps = JShredder.getView();
		if (comps.hasOkButton()) {
			okButton = WindowManager.createButton(Messages.ok, this);
			i++;
		}
		if (comps.hasCancelButton()) {
			cancelButton = WindowManager.createButton(Messages.cancel, this);
			i++;
		}
		if (i > 0) {
			JPanel buttonPane = WindowManager.createPanel(new FlowLayout(FlowLayout.RIGHT));
			JPanel subPane = new JPanel(new GridLayout(1,2,10,10));
			// Cancel is placed before OK in the right-aligned row.
			if (cancelButton != null) subPane.add(cancelButton);
			if (okButton != null) subPane.add(okButton);
			buttonPane.add(subPane);
			
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
		}

		// Initialize controls with settings
		animateMoves.setSelected(settings.isShowArrows());
		showMoveHints.setSelected(settings.isShowCoordinates());
		highlightLastMove.setSelected(settings.isShowLegalMoves());
		showCapturedPieces.setSelected(settings.isOneClick());
		// Controls are filled after layout; because the color-scheme and piece-set listeners are
		// already attached, the setSelectedItem calls below can update the preview as well.
		showCoordinates.setSelected(settings.isPlayMovesound());
		levelSlider.setValue(settings.getPieceTempo());
		bookPathField.setText(settings.getPlayerName());
		colorSchemeCombo.setSelectedItem(BoardThemes
				.getBoardName(settings.getBoard()));
		pieceSetCombo.setSelectedItem(BoardThemes.getMediaName(settings
				.getPieceset()));
		languageCombo.setSelectedItem(settings.getLanguage());
		// The preview is loaded straight from the stored ids too, which covers the case where
		// presetting the combos changed nothing and no listener fired.
		boardView.loadPieceImages(
				JShredder.getSettings().getPieceset());
		boardView.loadBoardImage(
				JShredder.getSettings().getBoard());
		// At most one radio ends up selected; a stored mode outside 1 to 4 leaves all four clear,
		// and savePreferences then keeps that stored mode.
		modeRadio3.setSelected(settings.getBookMode() == 3);		
		modeRadio4.setSelected(settings.getBookMode() == 4);
		modeRadio1.setSelected(settings.getBookMode() == 1);
		modeRadio2.setSelected(settings.getBookMode() == 2);
		// Enables the color buttons only if the preset scheme is 99.
		refreshColorControls();
		// Further set sizes and layout for main dialog...
		this.setResizable(false);

		// Set our border color to keep in line with backgrounds
		getRootPane().setBorder(new LineBorder(getContentPane()
				.getBackground(), 15));
		// The root pane's 15-pixel border uses the content background so it blends with the
		// dialog.
		getRootPane().setOpaque(true);
		
		ErrorReporter.trace("PreferencesDialog() A");

		// Reopens on the tab recorded by the last dispose; the default of 1 selects the board tab
		// on first use.
		switch (lastTabIndex) {
		case 1:
			tabs.setSelectedComponent(boardTab);
			break;
		case 2:
			tabs.setSelectedComponent(engineTab);
			break;
		case 3:
			tabs.setSelectedComponent(modeTab);
			break;
		case 4:
			tabs.setSelectedComponent(advancedTab);
			break;
		}
		
		ErrorReporter.trace("PreferencesDialog() B");
		
		// Register listeners
		// (Needs to be done at the end, otherwise will react when setting sliders etc.)
		languageCombo.addItemListener(languageListener);
		this.addWindowListener(windowListener);

		// With no OK button the argument is null, and Enter then triggers no default button.
		getRootPane().setDefaultButton(okButton);
		pack();
		WindowManager.centerDialog(this);
		ErrorReporter.trace("PreferencesDialog() C");
	}

	/**
	 * Creates the engine selection panel.
	 */
	private void buildEngineTab() {
		
		// Lays out the engine tab in rows: engine combo, hash spinner, MultiPV spinner, ponder,
		// low priority, options button and add-engine button.
		Options settings = JShredder.getSettings();
		
		GridBagLayout layout4 = new GridBagLayout();
		GridBagConstraints constraints4 = new GridBagConstraints();
		constraints4.insets = new Insets(10, 10, 10, 10);
		this.engineTab.setOpaque(opaqueBackground);
		this.addEngineButton = WindowManager.createButton(Messages.addEngine, this);
		constraints4.anchor = GridBagConstraints.WEST;

		this.engineTab.setLayout(layout4);

		EngineConnector engine = JShredder.getActiveEngine();

		this.engineCombo = new JComboBox(EngineRegistry.listEngineNames());
		this.engineCombo.setOpaque(opaqueBackground);

		JLabel temp = WindowManager.createLabel(Messages.engineLabel);
		constraints4.gridwidth = 1;
		layout4.setConstraints(temp, constraints4);
		this.engineTab.add(temp);
		constraints4.gridwidth = GridBagConstraints.REMAINDER;
		layout4.setConstraints(this.engineCombo, constraints4);
		this.engineTab.add(this.engineCombo);

		// Hash size spinner
		int dMin = 0;
		int dMax = 512;
		int dVal = 4;
		if (engine != null) {
			dMin = engine.getHashMin();
			dMax = engine.getHashMax();
		}
		// Clamps the stored size into range so the spinner model accepts it; for example a stored
		// 1024 with a maximum of 512 starts the spinner at 512.
		int hash = settings.getHashSize();
		if (hash < dMin) {
			hash = dMin;
		}
		if (hash > dMax) {
			hash = dMax;
		}
		
		SpinnerNumberModel spinnerModel3 = new SpinnerNumberModel(hash, dMin, dMax, 1);
		this.hashSpinner = new JSpinner(spinnerModel3);
		this.hashSpinner.setOpaque(opaqueBackground);
		constraints4.gridwidth = 1;
		JLabel label2 = new JLabel(new StringBuffer(String
				.valueOf(Messages.hashSize)).append(" (MB)")
				.toString());
		layout4.setConstraints(label2, constraints4);
		this.engineTab.add(label2);
		constraints4.gridwidth = GridBagConstraints.REMAINDER;
		layout4.setConstraints(this.hashSpinner, constraints4);
		this.engineTab.add(this.hashSpinner);

		// MultiPV spinner
		dMin = 1;
		dMax = 1;
		dVal = 1;
		if (engine != null) {
			dMin = engine.getMultiPvMin();
			dMax = engine.getMultiPvMax();
		}
		// Clamped the same way as the hash size: a stored 4 with an engine maximum of 2 shows 2.
		int multiPV = settings.getMultiPvNumber();
		if (multiPV < dMin) {
			multiPV = dMin;
		}
		if (multiPV > dMax) {
			multiPV = dMax;
		}
		SpinnerNumberModel spinnerModel4 = new SpinnerNumberModel(multiPV,
				dMin, dMax, dVal);
		this.multiPvSpinner = new JSpinner(spinnerModel4);
		this.multiPvSpinner.setOpaque(opaqueBackground);
		constraints4.gridwidth = 1;
		JLabel multiPvBox = new JLabel("MultiPV");
		layout4.setConstraints(multiPvBox, constraints4);
		this.engineTab.add(multiPvBox);
		constraints4.gridwidth = GridBagConstraints.REMAINDER;
		layout4.setConstraints(this.multiPvSpinner, constraints4);
		this.engineTab.add(this.multiPvSpinner);

		// Ponder
		this.ponderCheckBox = new JCheckBox(Messages.permanentBrain);
		this.ponderCheckBox.setSelected(settings.isPermanentBrain());
		this.ponderCheckBox.setFocusable(false);
		this.ponderCheckBox.setOpaque(opaqueBackground);
		constraints4.gridwidth = GridBagConstraints.REMAINDER;
		layout4.setConstraints(this.ponderCheckBox, constraints4);
		this.engineTab.add(this.ponderCheckBox);

		// Low priority engine checkbox
		this.saveCheckBox = WindowManager.createCheckBox(Messages.lowPriorityEngine);
		this.saveCheckBox.setSelected(JShredder.getSettings().isLowPriorityEngine());
		layout4.setConstraints(this.saveCheckBox, constraints4);
		this.engineTab.add(this.saveCheckBox);

		this.engineOptionsButton = WindowManager
				.createButton(Messages.engineOptions, this);
		constraints4.gridwidth = GridBagConstraints.REMAINDER;
		layout4.setConstraints(this.engineOptionsButton, constraints4);
		this.engineTab.add(this.engineOptionsButton);

		// Add computer engine button
		layout4.setConstraints(this.addEngineButton, constraints4);
		this.engineTab.add(this.addEngineButton);

		// The stored engine name is preset before the selection listener is attached, so opening
		// the dialog does not reload the engine; any exception from the preset is ignored.
		try {
			this.engineCombo.setSelectedItem(settings.getEngineName());
		}
		catch (Exception ex) {
		}
		this.engineCombo.addItemListener(this.engineSelectionListener);
	}

	/**
	 * Saves the changed settings.
	 */
	private void savePreferences() {
		// All control values are read first and then written to Options in one block, followed by
		// save and storeLayout.
		Options settings = JShredder.getSettings();
		int value;
		boolean flag;
		boolean flag2;
		
		String name;
		int pieceset;
		int board;
		value = levelSlider.getValue();
		flag = showCoordinates.isSelected();
		flag2 = animateMoves.isSelected();
		boolean flag3 = showMoveHints.isSelected();
		boolean flag4 = highlightLastMove.isSelected();
		boolean flag5 = showCapturedPieces.isSelected();
		name = bookPathField.getText();
		boolean flag6 = ponderCheckBox.isSelected();
		board = BoardThemes.getBoardId((String) colorSchemeCombo
				.getSelectedItem());
		pieceset = BoardThemes.getMediaId((String) pieceSetCombo
				.getSelectedItem());
		// Starts from the stored mode so that it remains unchanged when no radio is selected.
		int bookMode2 = settings.getBookMode();
		if (modeRadio3.isSelected()) {
			bookMode2 = 3;
		} else if (modeRadio4.isSelected()) {
			bookMode2 = 4;
		} else if (modeRadio1.isSelected()) {
			bookMode2 = 1;
		} else if (modeRadio2.isSelected()) {
			bookMode2 = 2;
		}

		settings.setPieceTempo(value);
		settings.setPlayMovesound(flag);
		settings.setShowArrows(flag2);
		settings.setShowCoordinates(flag3);
		settings.setShowLegalMoves(flag4);
		settings.setOneClick(flag5);
		settings.setPlayerName(name);
		settings.setBoard(board);
		settings.setPieceset(pieceset);
		if (languageCombo.getSelectedItem() != null)
			settings.setLanguage((String) languageCombo.getSelectedItem());
		// Mirrors the constructor's crossed mapping: lightColor goes back to the black setting and
		// darkColor to the white one.
		settings.setSolidBlack(lightColor);
		settings.setSolidWhite(darkColor);
		settings.setLowPriorityEngine(this.saveCheckBox.isSelected());
		settings.setBookMode(bookMode2);

		// The spinner values are boxed Integers from their number models and are unboxed before
		// being stored.
		if (this.hashSpinner != null) {
			settings
					.setHashSize(((Integer) this.hashSpinner.getValue()).intValue());
		}
		if (this.multiPvSpinner != null) {
			settings
					.setMultiPvNumber(((Integer) this.multiPvSpinner.getValue()).intValue());
		}
		settings.setPermanentBrain(flag6);
		settings.setEngineName(this.engineCombo.getSelectedItem().toString());

		// Options are written out before the window layout is stored.
		settings.save();
		JShredder.storeLayout();
	}

	/**
	 * Refreshes the engine combo box.
	 */
	protected void refreshEngineList() {
		// The listener is detached while rebuilding, since clearing and refilling the combo
		// changes its selection and would otherwise load engines and overwrite the stored engine
		// name.
		this.engineCombo.removeItemListener(this.engineSelectionListener);
		this.engineCombo.removeAllItems();
		String[] list = EngineRegistry.listEngineNames();
		int i = 0;
		while (i < list.length) {
			this.engineCombo.addItem(list[i]);
			i++;
		}
		// Reselects the stored engine and ignores any exception, then reattaches the listener so
		// only later user picks trigger a load.
		try {
			this.engineCombo.setSelectedItem(JShredder.getSettings()
					.getEngineName());
		}
		catch (Exception e) {
		}
		this.engineCombo.addItemListener(this.engineSelectionListener);
	}

	/** Manages control events. */
	public void actionPerformed(ActionEvent e) {
		// OK saves before dispose; Cancel only disposes, though changes made live, such as a new
		// engine or book, remain. Both refresh the engine output view afterwards.
		if (e.getSource() == okButton) {
			savePreferences();
			dispose();
			JShredder.getMainWindow().getEngineOutputView().refresh();
			
		} else if (e.getSource() == cancelButton) {
			dispose();
			JShredder.getMainWindow().getEngineOutputView().refresh();
			
		} else if (e.getSource() == engineOptionsButton) {
			// Without an active engine there are no options to edit, so the click is ignored.
			if (JShredder.getActiveEngine() == null)
				return;
			OptionsDialog dlg = new OptionsDialog(this, JShredder
					.getActiveEngine());
			dlg.setVisible(true);
			this.setVisible(true);
			// The list is rebuilt after the options dialog returns, so any changes to the registry
			// appear in the combo.
			refreshEngineList();
			
		} else if (e.getSource() == darkColorButton) {
			Color color;
			// The chooser starts from the saved white setting, not from a color picked earlier in
			// this session; a null result means the user cancelled and the pending color is kept.
			color = JColorChooser.showDialog(darkColorButton, 
                    Messages.darkColorLabel, JShredder.getSettings().getSolidWhite());
			if (color != null) {
				darkColor = color;
				// Only the preview changes now; Options receive the color when preferences are
				// saved.
				boardView.setLightSquare(darkColor);
			}
			this.setVisible(true);

		} else if (e.getSource() == lightColorButton) {
			Color color;
			color = JColorChooser.showDialog(lightColorButton,
                    Messages.lightColorLabel, JShredder.getSettings().getSolidBlack());
			if (color != null) {
				lightColor = color;
				boardView.setDarkSquare(lightColor);
			}
			this.setVisible(true);

		} else if (e.getSource() == this.addEngineButton) {
			// The file dialog is parented to the main window's board frame instead of this dialog.
			FileDialog dialog = new FileDialog(JShredder.getMainWindow()
					.getBoardFrame(), Messages.selectEngineFile, FileDialog.LOAD);
			String name;
			String path;
			String output = "";
			System
					.setProperty("com.apple.macos.use-file-dialog-packages",
							"false");
			dialog.setVisible(true);
			this.setVisible(true);
			// A null file name means the user cancelled.
			if ((name = dialog.getFile()) == null) {
				return;
			}
			// The path is the dialog's directory followed by the file name.
			path = new StringBuffer(String.valueOf(dialog.getDirectory()))
					.append(name).toString();
			try {
				EngineTester tester = new EngineTester();
				// A failed test is turned into an exception so that it shares the warning dialog
				// with any error the tester throws, and nothing is registered.
				if (tester.test(path)) {
					output = tester.getOutput();
				} else {
					throw new Exception();
				}
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(
						this,
						Messages.engineErrorMessage,
						Messages.engineErrorTitle,
						JOptionPane.WARNING_MESSAGE, null);
				return;
			}
			// The tester's output is shown so the user can confirm the engine and enter a name for
			// it.
			EngineDialog engineDialog = new EngineDialog(output);
			engineDialog.setVisible(true);
			name = engineDialog.getEnteredName();
			// A null name leaves both the registry and the combo untouched.
			if (name != null) {
				EngineRegistry.addEngine(name, path);
				EngineRegistry.loadEngine(JShredder.getActiveEngine(),
						name);
				JShredder.getMainWindow().getEngineOutputView().refresh();
				engineCombo.addItem(name);
				// Because the selection listener is attached, selecting the new entry also makes
				// it load the engine again, pause and store its name in settings.
				engineCombo.setSelectedItem(name);
			}
		} else if (e.getSource() == this.bookFileButton) {
			FileDialog dialog = new FileDialog(JShredder.getMainWindow()
					.getBoardFrame(), Messages.selectBookFile, FileDialog.LOAD);
			String name;
			String path;
			// The filter limits the list to files accepted by BktFileFilter.
			dialog.setFilenameFilter(new BktFileFilter());
			System
			.setProperty("com.apple.macos.use-file-dialog-packages",
					"false");
			dialog.setVisible(true);
			this.setVisible(true);
            if ((name = dialog.getFile()) == null)
	                return;
            path = new StringBuffer(String.valueOf(dialog.getDirectory())).append(name).toString();
	        // Unlike the other settings, the book path is stored and the book loaded at once,
	        // without waiting for OK.
	        JShredder.getSettings().setBookPath(path);
	        JShredder.getBook().load(path);
			// Firing a position change for the current game makes the engine output view update
			// against the newly loaded book.
			JShredder.getMainWindow().getEngineOutputView().firePositionChanged(
					new PositionEvent(this, JShredder.getGame()));
		}
	}

	/**
	 * Enables or disables the color selection buttons depending on whether or
	 * not the board is the user color scheme (99).
	 */
	private void refreshColorControls() {
		// Both color buttons are enabled only for board id 99; any other scheme disables them.
		darkColorButton
				.setEnabled(BoardThemes.getBoardId((String) colorSchemeCombo
						.getSelectedItem()) == 99);
		lightColorButton
				.setEnabled(BoardThemes.getBoardId((String) colorSchemeCombo
						.getSelectedItem()) == 99);
	}

	/** Helper for inner class code. */
	static void refreshColorControlsFrom(PreferencesDialog instance) {
		// Called from the listener objects with the outer instance, giving them a way to reach
		// this private method.
		instance.refreshColorControls();
	}      
	
	/** Helper for inner class code. */
	static void savePreferencesFrom(PreferencesDialog instance) {
		// Used by the window listener to save with the outer dialog instance.
		instance.savePreferences();		
	}
	

}
