/*
 * Builds a modal settings dialog with tabs for general and board display options, the engine, the
 * opening book and, when enabled, tablebase paths and an autosave file. The constructor copies
 * current values from AppConfig.options into the widgets. A preview board and the solid-colour
 * fields myWhite and myBlack follow board changes live without touching the stored options.
 * saveSettings, called by the OK button, writes the widget values back, then calls saveOptions and
 * Shredder.syncGameSettings, while the engine, book and import buttons act at once through the
 * registry, move book and file dialogs. dispose records the open tab in a static field so the next
 * instance reopens on it.
 */
package com.selnera.gui.dialogs;

import static com.selnera.gui.ComponentFactory.createArrowButton;
import static com.selnera.gui.ComponentFactory.createButtonWithListener;
import static com.selnera.gui.ComponentFactory.createCheckBox;
import static com.selnera.gui.ComponentFactory.createLabel;
import static com.selnera.gui.ComponentFactory.createPanel;

import com.selnera.AppConfig;
import com.selnera.pgn.Board;
import com.selnera.engine.EngineRegistry;
import com.selnera.engine.EngineTester;
import com.selnera.engine.UciEngine;
import com.selnera.uci.options.ui.SpinOption;
import com.selnera.gui.GuiConfig;
import com.selnera.gui.AutoSaver;
import com.selnera.gui.BktFileFilter;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Options;
import com.selnera.gui.Shredder;
import com.selnera.gui.board.BoardStyles;
import com.selnera.gui.board.BoardView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Dialog showing options.
 */
public class OptionsDialog extends JDialog implements ActionListener {

    // Tab shown last time
    private static int tabNumber = 1;

    // Number of tablebase path slots
    private final int n = 5;

    /**
     * Holds one tab per panel; dispose and the constructor map its selection to and from the
     * static tab number 1 to 5.
     */
    JTabbedPane tabPane;

    // Panel for the general settings
    JPanel panelA;
    // Panel for the tablebase paths
    JPanel panelUciOptions;
    // Panel for engine settings
    JPanel panelB;
    // Panel for book-related settings
    JPanel panelC;

    // buttons
    JButton okButton;
    /**
     * Stays null when the engine configuration hides the Cancel button, as okButton does for OK;
     * actionPerformed compares event sources by identity, so a button that was never created
     * simply never matches.
     */
    JButton cancelButton;

    // General Settings
    JCheckBox moveSpeechBox;
    JCheckBox moveSoundBox;
    /**
     * Filled from Messages.availableLanguages(); its item listener is attached only after the
     * constructor selects the stored language, so the initial selection does not reach
     * LanguageChangeListener.
     */
    JComboBox chLang;
    JCheckBox showArrowsBox;
    JCheckBox showCoordsBox;
    JCheckBox showLegalMovesBox;
    JCheckBox useOneClick;
    JTextField tfName;

    // Engine Settings
    JCheckBox CBponderMoves;
    /**
     * Created in initAnalysisPanel with bounds taken from the engine's hash option; saveSettings
     * reads its value back as an Integer.
     */
    JSpinner tfHashValue;
    /**
     * MultiPV spinner bounded by the engine's reported minimum and maximum, or fixed at 1 when no
     * engine is loaded.
     */
    JSpinner tfMPVvalue;
    JCheckBox drawResignBox;
    JCheckBox lowPriorityBox;
    JCheckBox saveEvalsBox;
    /**
     * Opens ParameterDialog for the current engine, and does nothing when Shredder.getEngine()
     * returns null.
     */
    JButton engineEditButton;
    /**
     * Lists the registry's engine names; reloadEngines detaches engListener while it refills the
     * list, so the programmatic clearing and reselection do not reach it.
     */
    JComboBox enginesComboBox;

    // Tablebase settings
    JTextField[] tfUciPaths;
    /**
     * Index i of the checkbox, path field and browse button arrays all describe tablebase slot i,
     * stored through setNalimovFlag and setNalimovPath; the arrays stay null unless the engine
     * supports tablebases.
     */
    JCheckBox[] CBUciOpts;
    JButton[] bUciBrowse;
    /**
     * Shredder base path, saved trimmed like the slot paths.
     */
    JTextField tfShredderPath;
    JCheckBox CBShredder;
    JButton bShredderPath;

    // BoardView settings
    JSlider animationRate;
    /**
     * Entries are ordered both, white, black, none, and map to piece masks 3, 1, 2 and 0 in the
     * listener and in saveSettings.
     */
    JComboBox shownPiecesCombo;
    /**
     * Board names; selecting the solid-colour board (id 99) enables the two colour buttons.
     */
    JComboBox colorScheme;
    JComboBox pieceSetCombo;
    /**
     * Colour pickers for the solid board, enabled only while id 99 is selected (see
     * updateColorButtons).
     */
    JButton solidBlack;
    JButton solidWhite;

    // Book options
    JRadioButton standardSettings;
    /**
     * The four book radios share one ButtonGroup, so at most one is selected; saveSettings maps
     * them to book mode codes.
     */
    JRadioButton bestOnlyBookRadio;
    JRadioButton wideBookRadio;
    JRadioButton tournamentBookRadio;
    JButton changeBookButton;
    

    // Synchronize script options
    JTextField filePathtf;
    /**
     * Its label reflects AutoSaver.enabled at the time the dialog is built; clicks go to
     * ToggleTransmissionListener.
     */
    JButton selectFile;


    /**
     * Preview only: it mirrors combo, checkbox and colour changes immediately, but nothing is
     * stored until saveSettings runs.
     */
    BoardView previewBoard;
    /**
     * Pending solid-square colours, seeded from options and replaced by the colour choosers;
     * saveSettings writes both back whichever board is selected.
     */
    Color myBlack;
    Color myWhite;

    /**
     * Opacity flag from ComponentFactory, applied to the combos, spinners and panels created in
     * this class.
     */
    protected boolean opaque = ComponentFactory.isOpaque();
    
	/**
	 * Lets the user register a new engine executable; see the import branch of actionPerformed.
	 */
	private JButton importButton;

	/**
	 * Created once so that reloadEngines can remove and re-add this same instance;
	 * removeItemListener would not find a freshly created listener.
	 */
	private ItemListener engListener = new EngineSelectionListener(this);




    /**
     * Override dispose() to save the selected tab in a static variable
     * so that the same tab will be shown the next time the dialog is
     * opened.
     */
    @Override
    public void dispose() {
        // Maps the selected panel to the static tab number; if no panel matches, the previous
        // number is kept.
        if (tabPane.getSelectedComponent() == panelA)
            tabNumber = 1;
        else if (tabPane.getSelectedComponent() == panelB)
            tabNumber = 2;
        else if (tabPane.getSelectedComponent() == panelC)
            tabNumber = 3;
        else if (tabPane.getSelectedComponent() == panelUciOptions)
            tabNumber = 4;
        else if (tabPane.getSelectedComponent() == panelD) 
        	tabNumber = 5;
        // Runs on every dispose, including those from OK and Cancel, before the window itself is
        // released.
        Shredder.getInstance().updateOpeningHeaders();
        super.dispose();
    }


    /**
     * Builds all tabs and fills them from AppConfig.options. The listeners that must not fire during
     * that first fill are attached only afterwards. The dialog is modal, so the caller's
     * setVisible(true) blocks until it closes.
     */
    public OptionsDialog() {

        // Modal child of the main frame, so input stays in this dialog until it is disposed.
        super(AppConfig.window.getMainFrame(),
                Messages.settingsTitle, true);

        // Source of every initial widget value set below.
        Options myOpt = AppConfig.options;
        // Working copies of the solid colours; the colour buttons replace them without touching
        // the stored options until saveSettings.
        myWhite = myOpt.getSolidWhite();
        myBlack = myOpt.getSolidBlack();

        tabPane = new JTabbedPane();
        // Not focusable, so keyboard focus goes to the controls inside the tabs.
        tabPane.setFocusable(false);


        // Create the panel showing the general options
        panelA = createPanel(null);
        panelB = createPanel(null);
        panelC = createPanel(null);

        // Six snapping steps from 1 to 6; the value is saved as the piece tempo.
        animationRate = new JSlider(1, 6, 1);
        animationRate.setPaintTicks(true);
        animationRate.setMajorTickSpacing(1);
        animationRate.setPaintLabels(true);
        animationRate.setSnapToTicks(true);
        // setLabelTable takes a Dictionary; only the two ends get text, and the keys 2 to 5 get
        // empty labels.
        Hashtable<Integer, JLabel> hash = new Hashtable<Integer, JLabel>();
        hash.put(1, new JLabel(Messages.slow, SwingConstants.CENTER));
        hash.put(2, new JLabel("", SwingConstants.CENTER));
        hash.put(3, new JLabel("", SwingConstants.CENTER));
        hash.put(4, new JLabel("", SwingConstants.CENTER));
        hash.put(5, new JLabel("", SwingConstants.CENTER));
        hash.put(6, new JLabel(Messages.fast, SwingConstants.CENTER));
        animationRate.setLabelTable(hash);

        chLang = new JComboBox(Messages.availableLanguages());
        chLang.setOpaque(opaque);

        moveSpeechBox = createCheckBox(Messages.moveSpeech);

        moveSoundBox = createCheckBox(Messages.moveSound);

        showArrowsBox = createCheckBox(Messages.showArrows);

        showCoordsBox = createCheckBox(Messages.coordinate);
        // Only showCoordsBox drives the coordinates on the preview board, and it does so live as the
        // box changes.
        showCoordsBox.addChangeListener(e -> previewBoard.setShowCoordinates(showCoordsBox.isSelected()));

        showLegalMovesBox = createCheckBox(Messages.showLegals);

        useOneClick = createCheckBox(Messages.fastMouseInput);

        // Starts with the generic player text, which the constructor later replaces with the
        // stored player name.
        tfName = new JTextField(Messages.player, 16);


        // The preview takes the stored shown-pieces mask and coordinate flag right away, before
        // the combos are filled.
        previewBoard = new BoardView();
        previewBoard.setShownPiecesMask(myOpt.getShownPieces());
        previewBoard.setShowCoordinates(myOpt
                .isShowCoordinates());

        previewBoard.setPreferredSize(new Dimension(340, 340));
        previewBoard.setSize(340, 340);
        // Shows the start position so piece set, mask and colour changes are visible.
        previewBoard.setSquares(Board.startPosition().getSquares());
        String[] boardWanted = BoardStyles.listBoardNames();
        String[] pieceSetWanted = BoardStyles.listPieceSetNames();

        // This order sets the combo order; later matching is done by these message strings, not by
        // index.
        String[] pieceSetOptions = {Messages.both, Messages.white, Messages.black, Messages.none};


        colorScheme = new JComboBox(boardWanted);
        colorScheme.setOpaque(opaque);
        // Swing fires DESELECTED for the old item and SELECTED for the new one on each change;
        // acting only on DESELECTED runs the body once per change, and getSelectedItem already
        // returns the new item.
        colorScheme.addItemListener(e -> {
            if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
                previewBoard.loadBackground(BoardStyles.boardIdByName((String) colorScheme
                        .getSelectedItem()));
                // For the solid board (id 99) the preview takes the pending colours, myWhite as
                // dark colour and myBlack as light colour, the same pairing the colour buttons use
                // in actionPerformed.
                if (BoardStyles.boardIdByName((String) colorScheme
                        .getSelectedItem()) == 99) {
                    previewBoard.setDarkColor(myWhite);
                    previewBoard.setLightColor(myBlack);
                }
                // Re-evaluates whether the colour buttons apply to the newly chosen board.
                updateColorButtons();
            }
        });

        
        // piece set
        pieceSetCombo = new JComboBox(pieceSetWanted);
        pieceSetCombo.setOpaque(opaque);
        // Reloads the preview piece set by the id of the newly selected name.
        pieceSetCombo.addItemListener(e -> {
            if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
                previewBoard.loadPieceSet(BoardStyles.pieceSetIdByName((String) pieceSetCombo
                        .getSelectedItem()));
            }
        });

        // pieces shown on the board
        shownPiecesCombo = new JComboBox(pieceSetOptions);
        shownPiecesCombo.setOpaque(opaque);
        // Maps the chosen entry to a mask: none 0, white 1, black 2, both 3, where 3 is the two
        // single masks 1 and 2 combined.
        shownPiecesCombo.addItemListener(e -> {
            if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
                if (shownPiecesCombo.getSelectedItem().equals(Messages.none))
                    previewBoard.setShownPiecesMask(0);
                else if (shownPiecesCombo.getSelectedItem()
                        .equals(Messages.white))
                    previewBoard.setShownPiecesMask(1);
                else if (shownPiecesCombo.getSelectedItem()
                        .equals(Messages.black))
                    previewBoard.setShownPiecesMask(2);
                else if (shownPiecesCombo.getSelectedItem()
                        .equals(Messages.both)) {
                    previewBoard.setShownPiecesMask(3);
                }
                previewBoard.loadPieceSet(BoardStyles.pieceSetIdByName((String) pieceSetCombo
                        .getSelectedItem()));

            }
        });
        // solid black
        solidBlack = createButtonWithListener(
                Messages.blackSquares, this);
        // solid white
        solidWhite = createButtonWithListener(
                Messages.whiteSquares, this);

        // One layout and one constraints object serve all of panelA; each field of c stays set
        // until it is changed, so the order of the assignments below decides each component's
        // cell.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        panelA.setLayout(layout);

        // Board preview
        c.insets = new Insets(5, 5, 5, 5);
        // The preview spans two columns and ten rows, leaving the cells to its right for the label
        // and slider that follow.
        c.gridwidth = 2;
        c.gridheight = 10;
        addComponent(layout, panelA,
                previewBoard, c);
        c.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row, so each following component sits on its own row until gridwidth
        // changes.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        JLabel l2 = ComponentFactory
                .createLabel(Messages.animationSpeed);
        addComponent(layout, panelA, l2, c);

        addComponent(layout, panelA,
                animationRate, c);
        // Width 1 gives the language label a single cell; the combo then finishes the row once
        // gridwidth is set back to REMAINDER.
        c.gridwidth = 1;



        JLabel l3 = ComponentFactory
                .createLabel(Messages.languageOption);
        addComponent(layout, panelA, l3, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(layout, panelA, chLang, c);

        // Miscellaneous checkbox settings
        addComponent(layout, panelA, moveSoundBox, c);
        addComponent(layout, panelA, moveSpeechBox, c);
        addComponent(layout, panelA, showArrowsBox, c);
        addComponent(layout, panelA, showLegalMovesBox, c);
        addComponent(layout, panelA, useOneClick, c);
        addComponent(layout, panelA, showCoordsBox, c);
        addComponent(layout, panelA, tfName, c);

        // Board and piece set selection
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        addComponent(layout, panelA,
                colorScheme, c);
        // Board and piece set combos share a row with the two colour buttons, and solidWhite ends
        // that row.
        c.anchor = GridBagConstraints.EAST;
        addComponent(layout, panelA,
                pieceSetCombo, c);
        addComponent(layout, panelA, solidBlack, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(layout, panelA, solidWhite, c);
        // The shown-pieces panel spans two columns on the next row.
        c.gridwidth = 2;
        JPanel showPiecesPanel = createPanel(new FlowLayout());
        JLabel showPiecesLab = createLabel(Messages.showPieceNames);
        showPiecesPanel.add(showPiecesLab);
        

        showPiecesPanel.add(shownPiecesCombo);

        addComponent(layout, panelA, showPiecesPanel, c);

        ButtonGroup gp = new ButtonGroup();
        standardSettings = ComponentFactory.createRadioButton(Messages.standard, gp);
        bestOnlyBookRadio = ComponentFactory.createRadioButton(Messages.bestOnly, gp);
        wideBookRadio = ComponentFactory.createRadioButton(Messages.wide, gp);
        tournamentBookRadio = ComponentFactory.createRadioButton(Messages.tournament, gp);

        changeBookButton = createButtonWithListener(Messages.changeBook, this);
        

        // Book tab: each control on its own row, left-aligned.
        GridBagLayout layoutb = new GridBagLayout();
        GridBagConstraints c3 = new GridBagConstraints();
        c3.insets = new Insets(10, 10, 10, 10);
        panelC.setLayout(layoutb);
        c3.gridwidth = GridBagConstraints.REMAINDER;
        c3.anchor = GridBagConstraints.WEST;
        addComponent(layoutb, panelC, bestOnlyBookRadio, c3);
        addComponent(layoutb, panelC, tournamentBookRadio, c3);
        addComponent(layoutb, panelC, standardSettings, c3);
        addComponent(layoutb, panelC, wideBookRadio, c3);
        addComponent(layoutb, panelC, changeBookButton, c3);

        // Create the tablebase panel
        if (Shredder.getEngineInfo().supportsTableBases()) {
            panelUciOptions = new JPanel();
            panelUciOptions.setOpaque(opaque);
            GridBagLayout uciOptionsGrid = new GridBagLayout();
            GridBagConstraints uciOptionsCons = new GridBagConstraints();
            uciOptionsCons.insets = new Insets(5, 5, 5, 5);
            panelUciOptions.setLayout(uciOptionsGrid);
            // Sized by the field n, which holds 5, matching the five path labels below.
            tfUciPaths = new JTextField[n];
            CBUciOpts = new JCheckBox[n];
            CBUciOpts[0] = createCheckBox(Messages.path1);
            CBUciOpts[1] = createCheckBox(Messages.path2);
            CBUciOpts[2] = createCheckBox(Messages.path3);
            CBUciOpts[3] = createCheckBox(Messages.path4);
            CBUciOpts[4] = createCheckBox(Messages.path5);
            bUciBrowse = new JButton[n];
            // One listener instance serves every slot browse button and the Shredder path button.
            ActionListener myListener = new FileBrowseListener(this);
            // Each pass lays out one row: checkbox and text field in single cells, then the arrow
            // button ending the row.
            for (int i = 0; i < n; i++) {
                bUciBrowse[i] = createArrowButton(SwingConstants.SOUTH,
                        myListener);
                tfUciPaths[i] = new JTextField(32);
                uciOptionsCons.gridwidth = 1;
                addComponent(uciOptionsGrid, panelUciOptions,
                        CBUciOpts[i], uciOptionsCons);
                addComponent(uciOptionsGrid, panelUciOptions,
                        tfUciPaths[i], uciOptionsCons);
                uciOptionsCons.gridwidth = GridBagConstraints.REMAINDER;
                addComponent(uciOptionsGrid, panelUciOptions,
                        bUciBrowse[i], uciOptionsCons);
            }
            bShredderPath = createArrowButton(SwingConstants.SOUTH,
                    myListener);
            CBShredder = createCheckBox(Messages.useShredderBases);
            tfShredderPath = new JTextField(32);
            // Shredder Base options
            JLabel l = createLabel(" ");
            // The gridwidth is still REMAINDER from the last loop pass, so this empty label forms
            // a blank spacer row before the Shredder row.
            addComponent(uciOptionsGrid, panelUciOptions, l,
                    uciOptionsCons);
            uciOptionsCons.gridwidth = 1;
            addComponent(uciOptionsGrid, panelUciOptions, CBShredder, uciOptionsCons);
            addComponent(uciOptionsGrid, panelUciOptions, tfShredderPath, uciOptionsCons);
            uciOptionsCons.gridwidth = GridBagConstraints.REMAINDER;
            addComponent(uciOptionsGrid, panelUciOptions, bShredderPath, uciOptionsCons);
        }

        // Create the engine options panel
        initAnalysisPanel();

        // Create the synchronization panel
        if (Shredder.autosaveScript) {
            panelD = new JPanel();
            panelD.setOpaque(opaque);
            GridBagLayout panelSyncGrid = new GridBagLayout();
            GridBagConstraints panelSyncCons = new GridBagConstraints();
            panelSyncCons.insets = new Insets(5, 5, 5, 5);
            panelSyncCons.anchor = GridBagConstraints.CENTER;
            panelD.setLayout(panelSyncGrid);
            // Button to start/stop a synchronization session

            selectFile = new JButton((AutoSaver.enabled) ? Messages.endTransmission
                    : Messages.startTransmission);

            selectFile.setOpaque(opaque);
            ActionListener myListener = new ToggleTransmissionListener(this);
            selectFile.addActionListener(myListener);
            // A label for the text field
            JLabel l1 = new JLabel(Messages.transmitFileName);
            filePathtf = new JTextField(32);
            panelSyncCons.gridwidth = 1;
            panelSyncCons.anchor = GridBagConstraints.WEST;
            panelSyncGrid.setConstraints(l1, panelSyncCons);
            panelD.add(l1, panelSyncCons);
            panelSyncCons.gridwidth = GridBagConstraints.REMAINDER;
            panelSyncCons.anchor = GridBagConstraints.EAST;
            panelSyncGrid.setConstraints(filePathtf, panelSyncCons);
            panelD.add(filePathtf, panelSyncCons);
            // Button
            panelSyncCons.gridwidth = GridBagConstraints.REMAINDER;
            panelSyncCons.anchor = GridBagConstraints.CENTER;
            panelSyncGrid.setConstraints(selectFile, panelSyncCons);
            panelD.add(selectFile, panelSyncCons);
            // The stored name is filled in before the document listener is attached, so this
            // setText does not reach TextFieldSyncListener.
            filePathtf.setText(AutoSaver.fileName);
            filePathtf.getDocument().addDocumentListener(new TextFieldSyncListener(this));
        }

        // Tab order is fixed; the optional tablebase and autosave tabs are appended only under the
        // same conditions that built their panels.
        tabPane.addTab(Messages.standardOptions, panelA);
        tabPane.addTab(Messages.engineOptions, panelB);
        tabPane.addTab(Messages.bookOptions, panelC);
        if (Shredder.getEngineInfo().supportsTableBases())
            tabPane.addTab(Messages.tableBases, panelUciOptions);
        if (Shredder.autosaveScript)
            tabPane.addTab(Messages.autoSavePanel, panelD);
        getContentPane().add(tabPane, BorderLayout.CENTER);

        // The same engine info decides which dialog buttons exist.
        GuiConfig config = Shredder
                .getEngineInfo();
        // This local n counts the dialog buttons and hides the field n, which is why the tablebase
        // loop further down uses this.n; with only OK enabled n is 1 and the button panel still
        // appears.
        int n = 0;
        if (config.hasOptionsOkButton()) {
            okButton = createButtonWithListener(Messages.ok, this);
            n++;
        }
        if (config.hasOptionsCancelButton()) {
            cancelButton = createButtonWithListener(Messages.cancel,
                    this);
            n++;
        }
        if (n > 0) {
            JPanel symbol = createPanel(new FlowLayout(FlowLayout.RIGHT));
            // One row of two cells; Cancel is added before OK, and when only one button exists the
            // grid holds just that one.
            JPanel buttons = new JPanel(new GridLayout(1, 2, 10, 10));
            if (cancelButton != null) buttons.add(cancelButton);
            if (okButton != null) buttons.add(okButton);
            symbol.add(buttons);
            getContentPane().add(symbol, BorderLayout.SOUTH);
        }

        // Read the initial settings for BoardView option and
        // update all visual options.

        moveSpeechBox.setSelected(myOpt.isPlayMovespeech());
        showCoordsBox.setSelected(myOpt.isShowCoordinates());
        showLegalMovesBox.setSelected(myOpt.isShowLegalMoves());
        useOneClick.setSelected(myOpt.isOneClick());
        moveSoundBox.setSelected(myOpt.isPlayMovesound());
        showArrowsBox.setSelected(myOpt.isShowArrows());

        // A stored tempo outside 1 to 6 is clamped by the slider model, so for example 9 shows as
        // 6.
        animationRate.setValue(myOpt.getPieceTempo());
        tfName.setText(myOpt.getPlayerName());

        // These selections run after the board and piece set listeners are attached, so a change
        // away from the first entry also updates the preview and the colour buttons.
        colorScheme.setSelectedItem(BoardStyles.boardName(myOpt.getBoard()));
        pieceSetCombo.setSelectedItem(BoardStyles.pieceSetName(myOpt.getPieceset()));
        // Shown pieces
        switch (myOpt.getShownPieces()) {
            // Mask values 0 to 3 choose an entry; any other stored value leaves the combo on its
            // first entry, both.
            case 1:
                shownPiecesCombo.setSelectedItem(Messages.white);
                break;
            case 2:
                shownPiecesCombo.setSelectedItem(Messages.black);
                break;
            case 0:
                shownPiecesCombo.setSelectedItem(Messages.none);
                break;
            case 3:
                shownPiecesCombo.setSelectedItem(Messages.both);
                break;
        }
        chLang.setSelectedItem(myOpt.getLanguage());
        // Loading from options here sets the preview even when the combos already showed the
        // stored entries and fired no events.
        previewBoard.loadPieceSet(AppConfig.options
                .getPieceset());
        previewBoard.loadBackground(AppConfig.options
                .getBoard());
        // Book mode codes are 3 standard, 1 best only, 4 wide and 2 tournament. Any other stored
        // value leaves all four unselected.
        standardSettings.setSelected(myOpt.getBookMode() == 3);
        bestOnlyBookRadio.setSelected(myOpt.getBookMode() == 1);
        wideBookRadio.setSelected(myOpt.getBookMode() == 4);
        tournamentBookRadio.setSelected(myOpt.getBookMode() == 2);
        // Needed because no colour-scheme event fires when the stored board is already the first
        // entry.
        updateColorButtons();

        // The panel exists only when the engine supports tablebases, so the arrays are non-null
        // inside this block.
        if (panelUciOptions != null) {
            tfShredderPath.setText(myOpt.getShredderBasesPath());
            CBShredder.setSelected(myOpt.isUsesShredderBases());
            // this.n is the slot-count field, since the local n above counts buttons.
            for (int i = 0; i < this.n; i++) {
                tfUciPaths[i].setText(myOpt.getNalimovPath(i));
                CBUciOpts[i]
                        .setSelected(myOpt.isNalimovFlagSet(i));

            }
        }


        setResizable(false);
        // A 15 pixel border in the content pane's background colour pads the whole dialog.
        getRootPane().setBorder(
                new LineBorder(getContentPane().getBackground(), 15));

        // Activate the panel shown last time
        getRootPane().setOpaque(true);

        // Reopens the tab recorded by the last dispose; values 4 and 5 refer to the optional
        // panels.
        switch (tabNumber) {
            case 1:
                tabPane.setSelectedComponent(panelA);
                break;
            case 2:
                tabPane.setSelectedComponent(panelB);
                break;
            case 3:
                tabPane.setSelectedComponent(panelC);
                break;
            case 4:
                tabPane.setSelectedComponent(panelUciOptions);
                break;
            case 5:
            	tabPane.setSelectedComponent(panelD);
            	break;
        }


        ItemListener warningListener =
                new LanguageChangeListener(this);
        // Added after the stored language was selected, so only later changes reach it.
        chLang.addItemListener(warningListener);

        // Window closing is handled by WindowCloseListener, which gets a reference back to this
        // dialog.
        addWindowListener(new WindowCloseListener(this));

        // okButton is null when the configuration hides it, in which case Enter has no default
        // button.
        getRootPane().setDefaultButton(okButton);
        // Sizes the dialog from the preferred sizes, including the fixed 340 pixel preview, before
        // it is centred.
        pack();
        ComponentFactory.centerDialog(this);

    }


    /**
     * Utility method for adding a GUI component to a GridBagLayout.
     *
     * @param layout     The layout manager.
     * @param parent     The composite component.
     * @param constraint The GUI component.
     * @param cons       The constraints.
     */
    private static void addComponent(GridBagLayout layout, JComponent parent,
                                     JComponent constraint, GridBagConstraints cons) {
        // GridBagLayout keeps a copy of the constraints, so callers can go on changing one
        // constraints object between calls.
        layout.setConstraints(constraint, cons);
        parent.add(constraint, cons);
    }


    /**
     * Pre-select the analysis tab.
     */
    public void showAnalysisTab() {
        // Lets a caller open the dialog on the engine tab instead of the remembered one.
        tabPane.setSelectedComponent(panelB);
    }

    /**
     * Pre-select the book pane.
     */
    public void showColorsTab() {
        // Selects panelC, the book tab.
        tabPane.setSelectedComponent(panelC);
    }

    /**
     * Builds panelB: engine choice, hash and MultiPV spinners bounded by the current engine, four
     * checkboxes filled from options, and the two engine buttons; the constructor calls it after
     * panelB exists.
     */
    private void initAnalysisPanel() {

        Options options = AppConfig.options;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(10, 10, 10, 10);

        importButton = createButtonWithListener(Messages.changeEngine,
                this);
        c.anchor = GridBagConstraints.WEST;
        panelB.setLayout(layout);
        // May be null, in which case the spinner bounds keep their defaults.
        UciEngine engine = Shredder.getEngine();
        enginesComboBox = new JComboBox(EngineRegistry.listEngineNames());
        enginesComboBox.setOpaque(opaque);
        // UCI engine selection combo box
        JLabel l = createLabel(Messages.engine);
        c.gridwidth = 1;
        layout.setConstraints(l, c);
        // Added without constraints, so the constraints set on the layout just before apply.
        panelB.add(l);
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(enginesComboBox, c);
        panelB.add(enginesComboBox);
        // Hash table size
        int lowerBound = 0;
        // Defaults used when there is no engine or no hash option: 0 to 512 MB.
        int upperBound = 512;
        // Getting the hash size limits from the engine
        int hashSize = 4;
        if (engine != null) {
            SpinOption opt = engine.getOptions().getHash();
            if (opt != null) {
                // The spin option's min and max are cast to Integer, so they must hold Integer
                // values.
                lowerBound = (Integer) opt.getMin();
                upperBound = (Integer) opt.getMax();
            }
        }
        // Clamp the stored hash size to the engine's limits
        hashSize = options.getHashSize();
        // SpinnerNumberModel rejects a start value outside its bounds, so the stored size is
        // clamped first; a stored 1024 with an engine maximum of 512 starts at 512.
        if (hashSize < lowerBound)
            hashSize = lowerBound;
        if (hashSize > upperBound)
            hashSize = upperBound;
        SpinnerModel model = new SpinnerNumberModel(hashSize, lowerBound, upperBound, 1);
        tfHashValue = new JSpinner(model);
        tfHashValue.setOpaque(opaque);
        // Hash table size spin buttons
        c.gridwidth = 1;
        JLabel l2 = new JLabel(Messages.hashSize + " (MB)");
        addComponent(layout, panelB, l2, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(layout, panelB, tfHashValue, c);
        // MultiPV value
        lowerBound = 1;
        // Without an engine both bounds are 1, so the MultiPV spinner can only show 1.
        upperBound = 1;
        // Getting the MPV limits from the engine, if any
        if (engine != null) {
            lowerBound = engine.getMultiPvMin();
            upperBound = engine.getMultiPvMax();
        }
        // Clamp the stored MPV to the engine's limits
        int multiPV = options.getMultiPVNumber();
        // Clamped for the same reason as the hash size; a stored 3 with bounds 1 to 1 becomes 1.
        if (multiPV < lowerBound)
            multiPV = lowerBound;
        if (multiPV > upperBound)
            multiPV = upperBound;
        model = new SpinnerNumberModel(multiPV, lowerBound, upperBound, 1);
        tfMPVvalue = new JSpinner(model);
        tfMPVvalue.setOpaque(opaque);
        // MultiPV spin buttons
        c.gridwidth = 1;
        JLabel l3 = new JLabel("MultiPV");
        addComponent(layout, panelB, l3, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(layout, panelB, tfMPVvalue, c);
        // Ponder checkbox
        CBponderMoves = createCheckBox(Messages.permanentBrain);
        CBponderMoves.setSelected(options.isPermanentBrain());
        c.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(layout, panelB, CBponderMoves, c);
        // "Store evals" checkbox
        saveEvalsBox = createCheckBox(Messages.storeEngineEvals);
        saveEvalsBox.setSelected(AppConfig.options.isSaveEngineEval());
        addComponent(layout, panelB, saveEvalsBox, c);
        // "Lower priority of engine process" checkbox
        lowPriorityBox = createCheckBox(Messages.lowPriorityEngine);
        lowPriorityBox.setSelected(AppConfig.options.isLowPriorityEngine());
        addComponent(layout, panelB, lowPriorityBox, c);
        // "Enable draw and resign offers" checkbox
        drawResignBox = createCheckBox(Messages.engineMayOfferDrawResign);
        drawResignBox.setSelected(AppConfig.options
                .isEngineDrawResign());
        addComponent(layout, panelB, drawResignBox, c);
        // Engine parameters button
        engineEditButton = createButtonWithListener(Messages.engineExtended, this);
        c.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(layout, panelB, engineEditButton, c);
        // "Import new engine" button
        addComponent(layout, panelB, importButton, c);

        // Set highlighted engine
        try {
            // Any exception from selecting the stored engine name is ignored, so the panel is
            // still completed.
            enginesComboBox.setSelectedItem(options.getEngineName());
        } catch (Exception optExc) {}


        // Attached last so the initial selection above does not reach engListener.
        enginesComboBox.addItemListener(engListener);
    }

    /**
     * Transfer user-modified values to the global Options container.
     */
    final void saveSettings() {

        // Reads every widget first, then writes all values to the shared Options, persists them
        // with saveOptions and lets the views catch up through syncGameSettings.
        Options optHolder = AppConfig.options;

        // Miscellaneous general values
        int tempoMode = animationRate.getValue();
        boolean speechOn = moveSpeechBox.isSelected();
        boolean soundOn = moveSoundBox.isSelected();
        boolean arrowsOn = showArrowsBox.isSelected();
        boolean coordsOn = showCoordsBox.isSelected();
        boolean legalMovesOn = showLegalMovesBox.isSelected();
        boolean fastInputOn = useOneClick.isSelected();
        String myName = tfName.getText();
        // Engine options
        boolean permBrainOn = CBponderMoves.isSelected();
        boolean pmsMayDrawOn = drawResignBox.isSelected();
        boolean optLowPriority = lowPriorityBox.isSelected();
        // Board appearance
        int boardNumber = BoardStyles.boardIdByName((String) colorScheme.getSelectedItem());
        int pieceSetNumber = BoardStyles.pieceSetIdByName((String) pieceSetCombo.getSelectedItem());
        // Starts from the stored mode, so when no radio is selected the old mode is written back;
        // a stored 5 with no radio selected stays 5.
        int bookMode = optHolder.getBookMode();
        if (standardSettings.isSelected())
            bookMode = 3;
        else if (bestOnlyBookRadio.isSelected())
            bookMode = 1;
        else if (wideBookRadio.isSelected())
            bookMode = 4;
        else if (tournamentBookRadio.isSelected())
            bookMode = 2;

        // Write all these values to Options fields
        optHolder.setLowPriorityEngine(optLowPriority);
        optHolder.setEngineDrawResign(pmsMayDrawOn);
        optHolder.setPieceTempo(tempoMode);
        optHolder.setPlayMovespeech(speechOn);
        optHolder.setPlayMovesound(soundOn);
        optHolder.setShowArrows(arrowsOn);
        optHolder.setShowCoordinates(coordsOn);
        optHolder.setShowLegalMoves(legalMovesOn);
        optHolder.setOneClick(fastInputOn);
        optHolder.setPlayerName(myName);
        optHolder.setBoard(boardNumber);
        optHolder.setPieceset(pieceSetNumber);
        // A null language selection leaves the stored language unchanged.
        if (chLang.getSelectedItem() != null)
            optHolder.setLanguage((String) chLang.getSelectedItem());
        // The pending colours are written whichever board is chosen.
        optHolder.setSolidBlack(myBlack);
        optHolder.setSolidWhite(myWhite);
        optHolder.setSaveEngineEval(saveEvalsBox.isSelected());
        // Same name-to-mask mapping as the preview listener; an unmatched entry leaves the stored
        // mask as it was.
        if (shownPiecesCombo.getSelectedItem()
                .equals(Messages.none))
            optHolder
                    .setShownPieces(0);
        else if (shownPiecesCombo.getSelectedItem()
                .equals(Messages.white)) {
            optHolder.setShownPieces(1);
        } else if (shownPiecesCombo.getSelectedItem()
                .equals(Messages.black)) {
            optHolder.setShownPieces(2);
        } else if (shownPiecesCombo.getSelectedItem()
                .equals(Messages.both)) {
            optHolder.setShownPieces(3);
        }
        optHolder.setBookMode(bookMode);
        // Things from the engine options panel, if any
        if (tfHashValue != null) {
            // Actual hash table size
            int hashSize = (Integer) tfHashValue.getValue();
            // The spinner was built from int value, bounds and step, so getValue yields an Integer
            // and the cast above holds.
            optHolder.setHashSize(hashSize);
        }
        if (tfMPVvalue != null) {
            // MultiPV number
            int MPVCount = (Integer) tfMPVvalue.getValue();
            optHolder.setMultiPVNumber(MPVCount);
        }
        optHolder.setPermanentBrain(permBrainOn);
        // A null selection (no engine listed) leaves the stored engine name unchanged.
        if (enginesComboBox.getSelectedItem() != null)
            optHolder.setEngineName(enginesComboBox.getSelectedItem()
                    .toString());
        // Things from the tablebase panel, if any
        if (panelUciOptions != null) {
            // The tablebase widgets exist only together with this panel, so this check guards
            // every access below.
            optHolder
                    .setUsesShredderBases(CBShredder.isSelected());
            optHolder
                    .setShredderBasesPath(tfShredderPath.getText().trim());
            // Slot i's flag and trimmed path are written together.
            for (int i = 0; i < n; i++) {
                optHolder.setNalimovFlag(i,
                        CBUciOpts[i].isSelected());
                optHolder
                        .setNalimovPath(tfUciPaths[i].getText().trim(), i);
            }
        }
        // Tell the Options manager to write the changes

        optHolder.saveOptions();

        // tell the views what has changed
        Shredder.syncGameSettings();

    }


    /**
     * Refills the engine list from the registry and reselects the stored engine name, with
     * engListener removed for the whole time so neither the clearing, the refilling nor the
     * reselection reaches it.
     */
    protected void reloadEngines() {
        enginesComboBox.removeItemListener(engListener);
        // Empties the combo before the loop adds the current names.
        enginesComboBox.removeAllItems();
        for (String engine : EngineRegistry.listEngineNames())
            enginesComboBox.addItem(engine);
        try {
            enginesComboBox.setSelectedItem(AppConfig.options.getEngineName());
        } catch (Exception optExc) {}
        // Re-attached so later user choices reach the listener again.
        enginesComboBox.addItemListener(engListener);

    }

    /**
     * Process the dialog's buttons.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Buttons are told apart by the identity of the event source.
        if (e.getSource() == okButton) {

            // Settings are saved before dispose, which records the open tab and refreshes the
            // opening headers.
            saveSettings();
            dispose();
            Shredder.syncGameSettings();

        } else if (e.getSource() == cancelButton) {

            // Nothing is written to options here, so widget changes and pending colours are
            // dropped with the dialog.
            dispose();
            Shredder.syncGameSettings();
        } else if (e.getSource() == engineEditButton) {

            // Without a loaded engine there are no parameters to edit.
            if (Shredder.getEngine() == null)
                return;
            new ParameterDialog(this, Shredder.getEngine())
                    .setVisible(true);

            setVisible(true);
            // Afterwards the engine list is rebuilt from the registry, reselecting the stored
            // engine name.
            reloadEngines();


        } else if (e.getSource() == solidWhite) {

            // The chooser starts from the stored colour, not the pending myWhite, and returns null
            // when cancelled, which leaves myWhite unchanged.
            Color newColor = JColorChooser.showDialog(solidWhite,
                    Messages.whiteSquares,
                    AppConfig.options.getSolidWhite());
            if (newColor != null) {
                myWhite = newColor;
                previewBoard.setDarkColor(myWhite);
            }

            setVisible(true);
        } else if (e.getSource() == solidBlack) {

            // Same flow as the white button: myBlack is replaced only on a non-null result and
            // drives the preview's light colour.
            Color newColor = JColorChooser.showDialog(solidBlack,
                    Messages.blackSquares,
                    AppConfig.options.getSolidBlack());
            if (newColor != null) {
                myBlack = newColor;
                previewBoard.setLightColor(myBlack);
            }

            setVisible(true);
        } else if (e.getSource() == importButton) {

            // The parent is the main frame rather than this dialog.
            FileDialog dlg = new FileDialog(
                    AppConfig.window.getMainFrame(),
                    Messages.chooseUciEngine,
                    FileDialog.LOAD);

            System.setProperty("com.apple.macos.use-file-dialog-packages", "false");
            dlg.setVisible(true);

            setVisible(true);

            // getFile returns null when the user cancels, which ends the import with no change.
            String file = dlg.getFile();
            if (file == null) return;
            String folder = dlg.getDirectory();
            // Directory and file name are joined directly to form the engine path passed to the
            // tester and the registry.
            String path = folder + file;

            String name = "";
            // A false test result is turned into an exception, so both kinds of failure share the
            // one warning message below.
            try {
                EngineTester tester = new EngineTester();
                if (!tester.runTest(path))
                    throw new Exception();
                else
                    name = tester.getOutput();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this,
                        Messages.errorLoadEngine,
                        Messages.error,
                        JOptionPane.WARNING_MESSAGE,
                        null);
                return;
            }

            // The suggested name is the tester's output, which the user can change in NameDialog.
            NameDialog nd = new NameDialog(this, name);
            nd.setVisible(true);

            String newName = nd.getEnteredName();
            // A null name leaves the registry and the combo untouched.
            if (newName != null) {
                // Registers the engine, switches the running engine to it and syncs the game
                // settings before the combo is updated; engListener stays attached here, so the
                // setSelectedItem below also reaches it.
                EngineRegistry.addEngine(newName, path);
                EngineRegistry.selectEngine(Shredder.getEngine(), newName);
                Shredder.syncGameSettings();
                enginesComboBox.addItem(newName);
                enginesComboBox.setSelectedItem(newName);
            }
        } else if (e.getSource() == changeBookButton) {

            // Picks an opening book file, with the main frame as parent.
            FileDialog dlgb = new FileDialog(
                    AppConfig.window.getMainFrame(),
                    Messages.changeBook,
                    FileDialog.LOAD);
            // Only files accepted by BktFileFilter are offered, on platforms whose file dialog
            // honours filename filters.
            dlgb.setFilenameFilter(new BktFileFilter());

            System.setProperty("com.apple.macos.use-file-dialog-packages", "false");
            dlgb.setVisible(true);

            setVisible(true);

            // Cancelling returns null and keeps the current book.
            String filef = dlgb.getFile();
            if (filef == null) return;
            String folderf = dlgb.getDirectory();
            String pathf = folderf + filef;
            // The path goes into the options, then the live move book, then the moves view, in
            // that order, so the refreshed view reads the new book.
            AppConfig.options.setBookPath(pathf);
            AppConfig.moveBook.setPath(pathf);
            AppConfig.window.getInfoTabbedPane().refreshMoves();
        }
    }

    // The color buttons only apply to the solid-color board (id 99)
    private void updateColorButtons() {
        // Both buttons follow the same test: for board id 99 they are enabled, for any other id
        // disabled.
        solidWhite.setEnabled((BoardStyles
                .boardIdByName((String) colorScheme.getSelectedItem()) == 99));
        solidBlack.setEnabled((BoardStyles
                .boardIdByName((String) colorScheme.getSelectedItem()) == 99));
    }



    /**
     * Created only when Shredder.autosaveScript is set; otherwise it stays null and tab 5 has no
     * panel.
     */
    JPanel panelD;
}
