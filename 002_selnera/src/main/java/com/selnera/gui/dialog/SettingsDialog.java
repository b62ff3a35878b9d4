/*
 * Builds and runs a modal, tabbed settings dialog that copies the shared Options object
 * (Globals.panel) into Swing controls, and writes the controls back to it only when applySettings
 * runs from the OK button. The constructor reads the stored values, builds the General and Mode
 * tabs inline and the Engine tab through initEnginePanel. It adds the Paths and Advanced tabs only
 * when the platform flag or JShredder.advancedEnabled allows, and leaves their fields null
 * otherwise. A static lastTab code carries the visible tab from one dialog instance to the next:
 * dispose records it and the constructor restores it. The engine combo's item listener is detached
 * while reloadEngines refills the list, so the rebuild does not trigger it.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.book.Position;
import com.selnera.chess.engine.EngineFileReader;
import com.selnera.chess.engine.EngineRegistry;
import com.selnera.chess.engine.feChessEngine;
import com.selnera.gui.AutoSaveConfig;
import com.selnera.gui.BktFileFilter;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.FeatureFlags;
import com.selnera.gui.JShredder;
import com.selnera.gui.GameEvent;
import com.selnera.gui.Options;
import com.selnera.gui.Strings;
import com.selnera.gui.board.BoardPanel3;
import com.selnera.gui.board.BoardThemes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The dialog is its own ActionListener: the constructor and initEnginePanel pass this to the OK,
 * Cancel, colour, edit-engine, add-engine and file-choose buttons, and actionPerformed tells them
 * apart by event source.
 */
public class SettingsDialog extends JDialog implements ActionListener {
   
    @Override
    public void dispose() {
        // Stores the visible tab as a code from 1 to 5, in the order the tabs are added. If none
        // of the five panels matches, lastTab keeps its previous value.
        if (tabs.getSelectedComponent() == generalPanel)
            lastTab = 1;
        else  if (tabs.getSelectedComponent() == enginePanel)
            lastTab = 2;
        else if(tabs.getSelectedComponent() == modePanel)
            lastTab = 3;
        else if(tabs.getSelectedComponent() == pathsPanel)
            lastTab = 4;
        else if(tabs.getSelectedComponent() == advancedPanel)
            lastTab = 5;
        // Both OK and Cancel end here, so the current diagram's analysis mode is refreshed whether
        // or not settings were applied.
        if (JShredder.getCurrentDiagram() != null)
            JShredder.getCurrentDiagram().updateAnalysisMode();
        super.dispose();
    }    
    
    /**
     * Static, so the remembered tab outlives each dialog instance. It starts at 1, so the first
     * dialog opens on the General tab.
     */
    private static int lastTab = 1;
    private final int tabCount = 5;
    
    JTabbedPane tabs;
    JPanel      generalPanel;
    JPanel      pathsPanel;
    JPanel      modePanel;
    JPanel      enginePanel;
    JPanel      advancedPanel;
    
    JButton okButton;
    JButton cancelButton;
    
    JCheckBox showCoordsBox;
    JCheckBox showMovesBox;
    JComboBox styleCombo;
    JCheckBox animateBox;
    JCheckBox soundBox;
    JCheckBox autoSaveBox;
    JCheckBox autoPlayBox;
    JTextField fileField;
    JButton lightColorButton;
    JButton darkColorButton;
    
    JSpinner hashSpinner;
    JCheckBox ponderBox;
    JSpinner multiPvSpinner;    
    JCheckBox bookBox;
    JCheckBox tablebaseBox;    
    JButton engineEditButton;
    JComboBox engineCombo;
    JCheckBox learnBox;
    
    JTextField[] enginePathFields;
    JCheckBox[] engineOptionBoxes;
    JButton[] engineBrowseButtons;
    JTextField bookPathField;
    JCheckBox bookEnableBox;
    JButton bookBrowseButton;
    
    JSlider levelSlider;
    JComboBox themeCombo;
    JComboBox languageCombo;
    JComboBox boardSizeCombo;
    JRadioButton whiteRadio;
    JRadioButton blackRadio;
    JRadioButton bothRadio;
    JRadioButton noneRadio;
    
    JButton fileChooseButton;
    
    BoardPanel3 boardView;
    
    /**
     * Working copies of the board colours. The colour choosers change only these and the preview
     * board, and applySettings writes them to Options, so Cancel discards a chosen colour.
     */
    Color lightColor;
    Color darkColor;

    JButton resetButton;
    JTextField resetField;

    /**
     * Evaluated once per instance and applied to the combos, spinners and panels created below, so
     * they all share one opacity.
     */
    protected boolean opaque = ComponentFactory.useOpaqueComponents();

    private JButton addEngineButton;
    
    public SettingsDialog() {
        super(Globals.view.getFrame(), Strings.settingsTitle, true);
        
        // The dialog reads its initial control values from this shared object here and writes back
        // to it only in applySettings.
        Options settings = Globals.panel;
        darkColor = settings.getDarkColor();
        lightColor = settings.getLightColor();
        
        // Create the components
        
        tabs = new JTabbedPane();
        tabs.setFocusable(false);
        // Created without a layout. Each panel gets its GridBagLayout further down, before any
        // component is added to it.
        generalPanel = ComponentFactory.createPanel((LayoutManager)null);
        modePanel = ComponentFactory.createPanel((LayoutManager)null);
        enginePanel = ComponentFactory.createPanel((LayoutManager)null);
        
        // Skill level
        levelSlider = new JSlider(1, 6, 1);
        levelSlider.setPaintTicks(true);
        levelSlider.setMajorTickSpacing(1);
        levelSlider.setPaintLabels(true);
        levelSlider.setSnapToTicks(true);
        // Every tick from 1 to 6 gets an entry in the custom label table, but only the two end
        // ticks carry text.
        Hashtable<Integer, JComponent> labels = new Hashtable<Integer, JComponent>();
        labels.put(1, new JLabel(Strings.levelMinLabel, SwingConstants.CENTER));
        labels.put(2, new JLabel("", SwingConstants.CENTER));
        labels.put(3, new JLabel("", SwingConstants.CENTER));
        labels.put(4, new JLabel("", SwingConstants.CENTER));
        labels.put(5, new JLabel("", SwingConstants.CENTER));
        labels.put(6, new JLabel(Strings.levelMaxLabel, SwingConstants.CENTER));
        levelSlider.setLabelTable(labels);
     
        // Move display style
        styleCombo = new JComboBox(Strings.getMoveStyles());
        styleCombo.setOpaque(opaque);

        showCoordsBox = ComponentFactory.createCheckBox(Strings.showCoordsLabel);
        showMovesBox  = ComponentFactory.createCheckBox(Strings.showMovesLabel);
        animateBox    = ComponentFactory.createCheckBox(Strings.animateLabel);
        soundBox      = ComponentFactory.createCheckBox(Strings.soundLabel);
        // The listener is attached before soundBox is initialised from the settings. If the stored
        // sound flag is true, that setSelected call changes the model state and already notifies
        // this listener.
        soundBox.addChangeListener(new SoundChangeListener(this));

        autoSaveBox   = ComponentFactory.createCheckBox(Strings.autoSaveLabel); 
        autoPlayBox   = ComponentFactory.createCheckBox(Strings.autoPlayLabel); 
        fileField     = new JTextField(Strings.defaultFileName, 16);

        // Example board
        Position demoPos = new Position();
        demoPos.setStartPosition();
        boardView = new BoardPanel3();
        boardView.setBoardSize(settings.getBoardSize());
        boardView.setSoundOn(settings.isSoundOn());
        boardView.setPreview(true);
        boardView.setPreferredSize(new Dimension(340,340));
        boardView.setSize(340,340);
        boardView.setPosition(demoPos);
        // themes
        String[] themes = BoardThemes.getThemeNames();
        String[] languages = BoardThemes.getLanguageNames();
        // board size
        String[] boardsizes = { Strings.boardSizeLarge, Strings.boardSizeSmall, Strings.boardSizeMedium, Strings.boardSizeDefault };
 
        themeCombo = new JComboBox(themes);
        themeCombo.setOpaque(opaque);
        // The theme, language and size listeners are attached before the combos are set from the
        // settings, so those initial setSelectedItem calls can already fire them. The style
        // listener, by contrast, is added only after its initial selection.
        ThemeItemListener listener  = new ThemeItemListener(this);
        themeCombo.addItemListener(listener);
        
        languageCombo = new JComboBox(languages);
        languageCombo.setOpaque(opaque);
        LanguageItemListener listenerl  = new LanguageItemListener(this);
        languageCombo.addItemListener(listenerl);

        boardSizeCombo = new JComboBox(boardsizes);
        boardSizeCombo.setOpaque(opaque);
        BoardSizeItemListener listenersize  = new BoardSizeItemListener(this);
        boardSizeCombo.addItemListener(listenersize);
        lightColorButton = ComponentFactory.createButton(Strings.lightColorLabel, 
                                                         this);
        darkColorButton = ComponentFactory.createButton(Strings.darkColorLabel, 
                                                             this);
        
        // Lay out general panel
        GridBagLayout      gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        generalPanel.setLayout(gbl);

        gbc.insets = new Insets(5, 5, 5, 5);

        // The preview board spans 2 columns and 10 rows, so the controls that follow stack in the
        // column to its right.
        gbc.gridwidth = 2;
        gbc.gridheight = 10;
        addComponent(gbl, generalPanel, boardView, gbc);
        
        gbc.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row after each component, so every control until the next width
        // change gets a row of its own.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;

        JLabel engdePlayLbl = ComponentFactory.createLabel(Strings.levelLabel); 
        addComponent(gbl, generalPanel, engdePlayLbl, gbc);
        addComponent(gbl, generalPanel, levelSlider, gbc);
        
        // With width 1 for the label and REMAINDER for the combo, the move-style label and its
        // combo share one row.
        gbc.gridwidth = 1;
       
        JLabel stb = ComponentFactory.createLabel(Strings.moveStyleLabel); 
        addComponent(gbl, generalPanel, stb, gbc);
       
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(gbl, generalPanel, styleCombo, gbc);
        addComponent(gbl, generalPanel, showMovesBox, gbc);
        addComponent(gbl, generalPanel, showCoordsBox, gbc);
        addComponent(gbl, generalPanel, animateBox, gbc);
        addComponent(gbl, generalPanel, autoSaveBox, gbc);
        addComponent(gbl, generalPanel, autoPlayBox, gbc);
        addComponent(gbl, generalPanel, soundBox, gbc);
        addComponent(gbl, generalPanel, fileField, gbc);
        
        // The theme and language combos share one row, the two colour buttons share the next, and
        // the board-size panel then spans 2 columns.
        gbc.gridwidth = 1; 
        gbc.anchor = GridBagConstraints.WEST;
        addComponent(gbl, generalPanel, themeCombo, gbc);
        gbc.anchor = GridBagConstraints.EAST;
        addComponent(gbl, generalPanel, languageCombo, gbc);
        
        addComponent(gbl, generalPanel, lightColorButton, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(gbl, generalPanel, darkColorButton, gbc);
        gbc.gridwidth = 2;
        
        JPanel bsize = ComponentFactory.createPanel(new FlowLayout());
        bsize.add(ComponentFactory.createLabel(Strings.boardSizeLabel));
        bsize.add(boardSizeCombo);
        
        addComponent(gbl, generalPanel, bsize, gbc);
                
        // Lay out mode panel
        ButtonGroup group = new ButtonGroup();
        whiteRadio = ComponentFactory.createRadioButton(Strings.whiteModeLabel, group);
        blackRadio = ComponentFactory.createRadioButton(Strings.blackModeLabel, group);
        bothRadio  = ComponentFactory.createRadioButton(Strings.bothModeLabel, group);
        noneRadio  = ComponentFactory.createRadioButton(Strings.noneModeLabel, group);

        fileChooseButton = ComponentFactory.createButton(Strings.chooseFileLabel, this);
        
        GridBagLayout      gbl3 = new GridBagLayout();
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.insets = new Insets(10, 10, 10, 10);

        modePanel.setLayout(gbl3);
        gbc3.gridwidth = GridBagConstraints.REMAINDER;
        gbc3.anchor = GridBagConstraints.WEST;
        addComponent(gbl3, modePanel, blackRadio, gbc3);
        addComponent(gbl3, modePanel, noneRadio, gbc3);
        addComponent(gbl3, modePanel, whiteRadio, gbc3);
        addComponent(gbl3, modePanel, bothRadio, gbc3);
        addComponent(gbl3, modePanel, fileChooseButton, gbc3);

        // Lay out engine management panel                  
        if (JShredder.getPlatform().supportsEnginePaths()) {
            pathsPanel = new JPanel();
            pathsPanel.setOpaque(opaque);
            
            GridBagLayout      gbl1 = new GridBagLayout();
            GridBagConstraints gbc1 = new GridBagConstraints();
            gbc1.insets = new Insets(5, 5, 5, 5);            
            pathsPanel.setLayout(gbl1);
            
            // Five engine slots. Index i ties together the check box, the text field and the
            // browse button, and matches the slot index passed to getEnginePath, isEngineEnabled
            // and their setters.
            enginePathFields   = new JTextField[5];
            engineOptionBoxes  = new JCheckBox[5];
            engineOptionBoxes[0] = ComponentFactory.createCheckBox(Strings.engineSlot1Label);
            engineOptionBoxes[1] = ComponentFactory.createCheckBox(Strings.engineSlot2Label);
            engineOptionBoxes[2] = ComponentFactory.createCheckBox(Strings.engineSlot3Label);
            engineOptionBoxes[3] = ComponentFactory.createCheckBox(Strings.engineSlot4Label);
            engineOptionBoxes[4] = ComponentFactory.createCheckBox(Strings.engineSlot5Label);
            engineBrowseButtons = new JButton[5];
    
            // One PathBrowseListener instance serves all six browse buttons: the five engine slots
            // and the book.
            PathBrowseListener l  = new PathBrowseListener(this);
            for (int i = 0; i < 5; i++) {
                engineBrowseButtons[i] = ComponentFactory.createBrowseButton(5, l);
                enginePathFields[i] = new JTextField(32);
                gbc1.gridwidth = 1;
                // Each slot row holds the check box and the field at width 1, and the browse
                // button at REMAINDER closes the row.
                addComponent(gbl1, pathsPanel, engineOptionBoxes[i], gbc1);
                addComponent(gbl1, pathsPanel, enginePathFields[i], gbc1);
                gbc1.gridwidth = GridBagConstraints.REMAINDER;                
                addComponent(gbl1, pathsPanel, engineBrowseButtons[i], gbc1);
            }        
            bookBrowseButton = ComponentFactory.createBrowseButton(5, l);

            bookEnableBox = ComponentFactory.createCheckBox(Strings.bookEnableLabel);
            bookPathField = new JTextField(32); 
            // gridwidth is still REMAINDER from the loop, so this blank label fills a whole row
            // and separates the engine slots from the book row.
            JLabel empty = ComponentFactory.createLabel(" ");
            addComponent(gbl1, pathsPanel, empty, gbc1);
            gbc1.gridwidth = 1;
            addComponent(gbl1, pathsPanel, bookEnableBox, gbc1);
            addComponent(gbl1, pathsPanel, bookPathField, gbc1);
            gbc1.gridwidth = GridBagConstraints.REMAINDER;
            addComponent(gbl1, pathsPanel, bookBrowseButton, gbc1);
        }
        
        initEnginePanel();
        
        if (JShredder.advancedEnabled) {
            
            advancedPanel = new JPanel();
            advancedPanel.setOpaque(opaque);
           
            GridBagLayout      gbl1 = new GridBagLayout();
            GridBagConstraints gbc1 = new GridBagConstraints();
            gbc1.insets = new Insets(5, 5, 5, 5); 
            gbc1.anchor = GridBagConstraints.CENTER;
            advancedPanel.setLayout(gbl1);       
            
            // The button caption reflects AutoSaveConfig.enabled as it is when the dialog is
            // built.
            resetButton = new JButton(
                                      (AutoSaveConfig.enabled) ?
                                      Strings.autoSaveEnabledLabel :
                                      Strings.autoSaveDisabledLabel
                                      );

            resetButton.setOpaque(opaque);

            
            ResetButtonListener l  = new ResetButtonListener(this);
            resetButton.addActionListener(l);
            
            JLabel aut = new JLabel(Strings.autoSaveFileLabel);
            resetField = new JTextField(32); 
            
            gbc1.gridwidth = 1;
            gbc1.anchor = GridBagConstraints.WEST;
            // Here the constraints are set on the layout and also passed to add, which has the
            // same effect as addComponent.
            gbl1.setConstraints(aut, gbc1);
            advancedPanel.add(aut, gbc1);
            gbc1.gridwidth = GridBagConstraints.REMAINDER;
            gbc1.anchor = GridBagConstraints.EAST;
            gbl1.setConstraints(resetField, gbc1);
            advancedPanel.add(resetField, gbc1);
            
            gbc1.gridwidth = GridBagConstraints.REMAINDER;
            gbc1.anchor = GridBagConstraints.CENTER;
            gbl1.setConstraints(resetButton, gbc1);
            advancedPanel.add(resetButton, gbc1);
            
            // The field is filled before the document listener is attached, so this initial text
            // does not notify ResetFieldListener.
            resetField.setText(AutoSaveConfig.fileName);

            resetField.getDocument().addDocumentListener(new ResetFieldListener(this));
        }

        // The tabs are added as General, Engine, Mode, Paths, Advanced, which matches lastTab
        // codes 1 to 5. Optional tabs are simply absent when their panel was not built.
        tabs.addTab(Strings.generalTab, generalPanel);
        tabs.addTab(Strings.engineTab, enginePanel);
        tabs.addTab(Strings.modeTab, modePanel);
        if (JShredder.getPlatform().supportsEnginePaths())
            tabs.addTab(Strings.pathsTab, pathsPanel);
        if (JShredder.advancedEnabled)
            tabs.addTab(Strings.advancedTab, advancedPanel);

        getContentPane().add(tabs, BorderLayout.CENTER);
        
        // Lay out button panel
        int nrOfButtons = 0;
        FeatureFlags pc = JShredder.getPlatform();
        if (pc.hasOkButton()) {
            okButton = ComponentFactory.createButton(Strings.okLabel, this);
            nrOfButtons++;
        }
        if (pc.hasCancelButton()) {
            cancelButton = ComponentFactory.createButton(Strings.cancelLabel, this);
            nrOfButtons++;
        }
        
        if (nrOfButtons > 0) {
            JPanel buttonPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
            // A 1-by-2 grid with 10-pixel gaps gives both buttons equal width. Cancel is added
            // first, so it sits to the left of OK.
            JPanel all = new JPanel(new GridLayout(1, 2, 10, 10)); 
            if (cancelButton != null)
                all.add(cancelButton); 
            if (okButton != null)
                all.add(okButton); 
            buttonPanel.add(all);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        }
        
        // Initialize components
        animateBox.setSelected(settings.isAnimate());
        soundBox.setSelected(settings.isSoundOn());
        autoSaveBox.setSelected(settings.isAutoSave());
        autoPlayBox.setSelected(settings.isAutoPlay());
        showCoordsBox.setSelected(settings.isShowCoords());
        showMovesBox.setSelected(settings.isShowMoves());
        levelSlider.setValue(settings.getLevel());
        fileField.setText(settings.getSaveFile());
        themeCombo.setSelectedItem(BoardThemes.getThemeName(settings.getTheme()));
        languageCombo.setSelectedItem(BoardThemes.getLanguageName(settings.getLanguage()));

        // Maps the stored size code to its combo string. For example, code 2 selects
        // boardSizeMedium. Any other code leaves the combo on its first entry, boardSizeLarge.
        switch (settings.getBoardSize()) {
        case 0:
            boardSizeCombo.setSelectedItem(Strings.boardSizeDefault);
            break;
        case 1:
            boardSizeCombo.setSelectedItem(Strings.boardSizeSmall);
            break;
        case 2:
            boardSizeCombo.setSelectedItem(Strings.boardSizeMedium);
            break;
        case 3:
            boardSizeCombo.setSelectedItem(Strings.boardSizeLarge);
            break;
        }
 
        // The style listener is not attached yet, so this initial selection does not reach
        // StyleItemListener.
        styleCombo.setSelectedItem(settings.getMoveStyle());
        
        boardView.setLanguage(Globals.panel.getLanguage());
        boardView.setTheme(Globals.panel.getTheme());

        // Mode codes map to radios as 1 black, 2 none, 3 white, 4 both. applySettings uses the
        // same mapping in reverse.
        whiteRadio.setSelected(settings.getMode() == 3); 
        bothRadio.setSelected(settings.getMode() == 4); 
        blackRadio.setSelected(settings.getMode() == 1); 
        noneRadio.setSelected(settings.getMode() == 2); 
        
        // Runs after the theme combo holds the stored theme, so the colour buttons start enabled
        // only for the theme that allows custom colours.
        updateBoardTheme();
        // The Paths controls exist only when pathsPanel was built. Slot i is filled from settings
        // index i.
        if (pathsPanel != null) {
            bookPathField.setText(settings.getBookPath());
            bookEnableBox.setSelected(settings.isBookEnabled());
            for (int i = 0; i < 5; i++) {
                enginePathFields[i].setText(settings.getEnginePath(i));
                engineOptionBoxes[i].setSelected(settings.isEngineEnabled(i));
            }
        }
        
        // The 15-pixel root border, painted in the content background colour, acts as a margin
        // around the fixed-size dialog.
        setResizable(false);
        getRootPane().setBorder(
                                new LineBorder(getContentPane().getBackground(), 
                                               15));
        getRootPane().setOpaque(true);
        
        // Restores the tab recorded by the last dispose. Codes 4 and 5 select the optional Paths
        // and Advanced panels.
        switch (lastTab) {
        case 1:    
            tabs.setSelectedComponent(generalPanel); break;
        case 2:
            tabs.setSelectedComponent(enginePanel);  break;
        case 3:
            tabs.setSelectedComponent(modePanel);    break;
        case 4:
            tabs.setSelectedComponent(pathsPanel);   break;
        case 5:
            tabs.setSelectedComponent(advancedPanel);   break;
        }         
        
        StyleItemListener ll = new StyleItemListener(this);
        styleCombo.addItemListener(ll);

        // Set dialog properties
        
        addWindowListener(new DialogWindowListener(this));
        
        // Pressing Enter activates OK, which applies the settings and closes the dialog.
        getRootPane().setDefaultButton(okButton);

        pack();        
        com.selnera.gui.DialogPlacer.place(this);

    }
    
    /** Adds a component to a container using the specified contraints. */
    private static void addComponent(GridBagLayout gbl, JComponent c, 
                                     JComponent comp, GridBagConstraints gbc) {
        gbl.setConstraints(comp, gbc);
        c.add(comp, gbc);
    }
    
    /**
     * Overrides the tab restored from lastTab with the Engine tab.
     */
    public void selectEnginePanel() {
        tabs.setSelectedComponent(enginePanel);
    }
    
    public void selectModePanel() {
        tabs.setSelectedComponent(modePanel);
    }
    
    /**
     * Builds the Engine tab. Hash and MultiPV limits come from the current diagram's engine when
     * one exists, and otherwise from fixed defaults. It also adds the add-engine and edit-engine
     * buttons.
     */
    private void initEnginePanel() {
        Options settings = Globals.panel;
        GridBagLayout      gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        addEngineButton = ComponentFactory.createButton(Strings.addEngineLabel, 
                this);
        gbc.anchor = GridBagConstraints.WEST;
        enginePanel.setLayout(gbl);
        feChessEngine eng = JShredder.getCurrentDiagram();

        // The combo is filled from the registry's names, and reloadEngines refills it from the
        // same source.
        engineCombo = new JComboBox(EngineRegistry.getEngineNames()); 
        engineCombo.setOpaque(opaque);
        
        // Engine
        JLabel engLbl = ComponentFactory.createLabel(Strings.engineLabel);
        
        gbc.gridwidth = 1;
        // The constraints are registered on the layout before add, so the plain add calls still
        // get this placement.
        gbl.setConstraints(engLbl, gbc);
        enginePanel.add(engLbl);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(engineCombo, gbc);
        enginePanel.add(engineCombo);
        
        // Hash table
        int min = 0;
        int max = 512;
        int step = 4;
        if (eng != null) {
            min = eng.getOptions().getMinHash();
            max = eng.getOptions().getMaxHash();
        }
        int val = settings.getHashSize();
        // SpinnerNumberModel throws IllegalArgumentException for a value outside min and max, so
        // the stored size is clamped first. For example, a stored 1024 with a maximum of 512 shows
        // 512.
        if (val < min) val = min;
        if (val > max) val = max;
        SpinnerNumberModel sm = new SpinnerNumberModel(val, min, max, 1);                 
        hashSpinner = new JSpinner(sm);
        hashSpinner.setOpaque(opaque);
        
        gbc.gridwidth = 1;
        JLabel hashLabel = new JLabel(Strings.hashSizeLabel + " (MB)");
        addComponent(gbl, enginePanel, hashLabel, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(gbl, enginePanel, hashSpinner, gbc);

        // Multi PV
        min = 1;
        max = 1;
        if (eng != null) {
            min = eng.getMinMultiPv();
            max = eng.getMaxMultiPv();
        }
        val = settings.getMultiPv();
        if (val < min) val = min;
        if (val > max) val = max;
        sm = new SpinnerNumberModel(val, min, max, 1);                 
        multiPvSpinner = new JSpinner(sm);
        multiPvSpinner.setOpaque(opaque);
        
        gbc.gridwidth = 1;
        JLabel pvLabel = new JLabel("MultiPV");
        addComponent(gbl, enginePanel, pvLabel, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(gbl, enginePanel, multiPvSpinner, gbc);
       
        // Ponder
        ponderBox = ComponentFactory.createCheckBox(Strings.ponderLabel);
        ponderBox.setSelected(settings.isPonder());
        // From here on every Engine-tab control takes a full row, because gridwidth stays
        // REMAINDER.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(gbl, enginePanel, ponderBox, gbc);
        
        // Learn
        learnBox = ComponentFactory.createCheckBox(Strings.learnLabel);
        learnBox.setSelected(Globals.panel.isLearn());
        addComponent(gbl, enginePanel, learnBox, gbc);
        // Tablebases
        tablebaseBox = ComponentFactory.createCheckBox(Strings.tablebasesLabel);
        tablebaseBox.setSelected(Globals.panel.isTablebases());
        addComponent(gbl, enginePanel, tablebaseBox, gbc);
       // Use openingbook
        bookBox = ComponentFactory.createCheckBox(Strings.useBookLabel);
        bookBox.setSelected(Globals.panel.isUseBook());
        addComponent(gbl, enginePanel, bookBox, gbc);
        // Edit button
        engineEditButton = ComponentFactory.createButton(Strings.editEngineLabel, this);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        addComponent(gbl, enginePanel, engineEditButton, gbc);
        addComponent(gbl, enginePanel, addEngineButton, gbc);
        
        // Any exception from selecting the stored engine name is ignored, leaving the combo's
        // default selection.
        try {
          engineCombo.setSelectedItem(settings.getEngineName());
        }
        catch (Exception ex) {

        }
        // Attached only after the initial selection, so building the tab does not notify the
        // engine listener.
        engineCombo.addItemListener(engineListener);        
    }
    
    /**
     * Reads every control, writes the values into the shared Options, saves once and then
     * refreshes the board view. The Paths and spinner values are written only when those controls
     * exist.
     */
    final void applySettings() {
        Options settings = Globals.panel;
        int level = levelSlider.getValue(); 
        boolean showCoords = showCoordsBox.isSelected();
        boolean showMoves = showMovesBox.isSelected();
        boolean animate = animateBox.isSelected();
        boolean sound = soundBox.isSelected();
        boolean autoSave = autoSaveBox.isSelected();
        boolean autoPlay = autoPlayBox.isSelected();
        String saveFile = fileField.getText();
        boolean ponder = ponderBox.isSelected();
        boolean useBook = bookBox.isSelected();
        boolean useTablebase = tablebaseBox.isSelected();
        // The theme and language combos show names, and BoardThemes turns the selected names into
        // the stored ids.
        int themeId = BoardThemes.getThemeId((String)themeCombo.getSelectedItem());
        int mediaId = BoardThemes.getLanguageId((String)languageCombo.getSelectedItem());
        // Starts from the stored mode, so it is kept unchanged when no radio is selected.
        int mode = settings.getMode();
        
        if (whiteRadio.isSelected()) {
            mode = 3;
        } else if (bothRadio.isSelected()) {
            mode = 4;
        } else if (blackRadio.isSelected()) {
            mode = 1;
        } else if (noneRadio.isSelected()) {
            mode = 2;
        }
        settings.setTablebases(useTablebase);
        settings.setUseBook(useBook);
        settings.setLevel(level);
        settings.setShowCoords(showCoords);
        settings.setShowMoves(showMoves);
        settings.setAnimate(animate);
        settings.setSoundOn(sound);
        settings.setAutoSave(autoSave);
        settings.setAutoPlay(autoPlay);
        settings.setSaveFile(saveFile);
        settings.setTheme(themeId);
        settings.setLanguage(mediaId);
        // The style is written only when the combo has a selection.
        if (styleCombo.getSelectedItem() != null) 
            settings.setMoveStyle((String)styleCombo.getSelectedItem());
        settings.setLightColor(lightColor);
        settings.setDarkColor(darkColor);
        settings.setLearn(learnBox.isSelected());
        // The reverse of the constructor's size mapping, done by string comparison. For example,
        // boardSizeSmall stores code 1.
        if (boardSizeCombo.getSelectedItem().equals(Strings.boardSizeDefault))
            settings.setBoardSize(0);
        else if (boardSizeCombo.getSelectedItem().equals(Strings.boardSizeSmall))
            settings.setBoardSize(1);
        else if (boardSizeCombo.getSelectedItem().equals(Strings.boardSizeMedium))
            settings.setBoardSize(2);
        else if (boardSizeCombo.getSelectedItem().equals(Strings.boardSizeLarge))
            settings.setBoardSize(3);
               
        settings.setMode(mode);
        // Both spinner models were built from int values, so getValue returns an Integer and the
        // cast holds.
        if (hashSpinner != null)
            settings.setHashSize((Integer)hashSpinner.getValue());      
        if (multiPvSpinner != null)
            settings.setMultiPv((Integer)multiPvSpinner.getValue());        
        settings.setPonder(ponder);
        settings.setEngineName(engineCombo.getSelectedItem().toString());
        if (pathsPanel != null) {
            settings.setBookEnabled(bookEnableBox.isSelected());
            // Book and engine paths are stored with surrounding whitespace removed, each engine
            // path at the index of its row.
            settings.setBookPath(bookPathField.getText().trim());
            for (int i = 0; i < 5; i++) {
                settings.setEngineEnabled(i, engineOptionBoxes[i].isSelected());
                settings.setEnginePath(enginePathFields[i].getText().trim(), i);
            }
        }
        // Persists everything only after all setters have run. The board view is refreshed
        // afterwards, so it reads the new values.
        settings.save();
   
        JShredder.updateBoardView();
    }
    
    protected void reloadEngines() {
        // The listener is detached while the combo is cleared and refilled, so these intermediate
        // selection changes are not reported. It is reattached once the stored engine name is
        // reselected.
        engineCombo.removeItemListener(engineListener);
        engineCombo.removeAllItems();
        String[] engines = EngineRegistry.getEngineNames();
        for (String name: engines) {
            engineCombo.addItem(name);
        }       
        try {
          engineCombo.setSelectedItem(Globals.panel.getEngineName());
        }
        catch (Exception ex) {

        }
        engineCombo.addItemListener(engineListener); 
    }
    
    public void actionPerformed(ActionEvent ae) {
        // applySettings runs before dispose, so the analysis-mode update inside dispose sees the
        // new settings.
        if (ae.getSource() == okButton) {
            applySettings();
            dispose();
            Globals.view.getNotifier().refresh();
        } else if (ae.getSource() == cancelButton) {
            dispose();
            Globals.view.getNotifier().refresh();
        } else if (ae.getSource() == engineEditButton) {
            // Editing needs a current diagram, and without one the click does nothing. After the
            // edit dialog returns, the engine list is rebuilt from the registry.
            if (JShredder.getCurrentDiagram() == null)
                return;
            EngineEditDialog eed = new EngineEditDialog(this, JShredder.getCurrentDiagram());
            eed.setVisible(true);
            setVisible(true);
            reloadEngines();
        } else if (ae.getSource() == darkColorButton) {
            // The chooser starts from the saved colour, not the working copy. A null result means
            // it was cancelled and leaves darkColor unchanged.
            Color c = JColorChooser.showDialog(darkColorButton, 
                                               Strings.darkColorLabel, 
                                               Globals.panel.getDarkColor());
            if (c != null) {
                darkColor = c;
                boardView.setDarkColor(darkColor);
            }
            setVisible(true);
        } else if (ae.getSource() == lightColorButton) {
            // Same as the dark colour: only a non-null choice updates the working copy and the
            // preview board.
            Color c = JColorChooser.showDialog(lightColorButton, 
                                               Strings.lightColorLabel, 
                                               Globals.panel.getLightColor());
            if (c != null) {
                lightColor = c;
                boardView.setLightColor(lightColor);
            }
            setVisible(true);
        } else if (ae.getSource() == addEngineButton) {
            // Add-engine flow: pick a file, validate it with EngineFileReader, let the user
            // confirm or edit the name, then register the engine and select it.
            FileDialog theFileDialog = new FileDialog(Globals.view.getFrame(),
                    Strings.addEngineTitle, FileDialog.LOAD);
         
            // Set just before the native file dialog is shown, so it applies to this dialog.
            System.setProperty("com.apple.macos.use-file-dialog-packages","false");
            theFileDialog.setVisible(true);
            setVisible(true);

            String fileString = theFileDialog.getFile();
            // getFile returns null when the file dialog is cancelled. Otherwise the directory and
            // file name are joined into a full path.
            if (fileString == null)
                return;
            String appendString = theFileDialog.getDirectory();
            
            fileString = appendString + fileString;
            String name = "";
            try {
                EngineFileReader engReader = new EngineFileReader();
                // A false result from read is turned into an exception, so both failure kinds
                // reach the same warning and return.
                if (!engReader.read(fileString))
                        throw new Exception();
                name = engReader.getName(); 
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, Strings.invalidEngineMessage, 
                                              Strings.warningTitle,
                                              JOptionPane.WARNING_MESSAGE, null);
                return;                
            }
            EngineNameDialog dlg = new EngineNameDialog(this, name);           
            dlg.setVisible(true);
            setVisible(true);
            name = dlg.getEnteredName();
            // A null name from the name dialog aborts the add. Otherwise the name is mapped to the
            // file in the registry and set for the current diagram. Selecting it in the combo
            // notifies engineListener, which is attached at this point.
            if (name != null) {
               EngineRegistry.setEngineData(name, fileString);
               EngineRegistry.setEngineName(JShredder.getCurrentDiagram(), name);
               Globals.view.getNotifier().refresh();
               engineCombo.addItem(name);
               engineCombo.setSelectedItem(name);
            }
        } else if (ae.getSource() == fileChooseButton) {
            // The file list is restricted with BktFileFilter. The chosen file is stored as the
            // mode file and loaded through the clock listener immediately, so it takes effect even
            // if the dialog is later cancelled. A game event then notifies listeners.
            FileDialog theFileDialog = new FileDialog(Globals.view.getFrame(), Strings.chooseFileLabel, FileDialog.LOAD);
            

            theFileDialog.setFilenameFilter(new BktFileFilter());
            System.setProperty("com.apple.macos.use-file-dialog-packages", "false");
            theFileDialog.setVisible(true);
            setVisible(true);

            String fileString = theFileDialog.getFile();
            if (fileString == null) return;
            String appendString = theFileDialog.getDirectory();
            Globals.panel.setModeFile(appendString+fileString);
            Globals.clockListener.loadFile(appendString+fileString);
            
            Globals.view.getNotifier().fireGameEvent(new GameEvent(this, Globals.game));
        }
    }

    /** Color buttons are only enabled for the custom color theme (id 99). */
    final void updateBoardTheme() {
        darkColorButton.setEnabled(BoardThemes.getThemeId((String)themeCombo.getSelectedItem()) == 99);
        lightColorButton.setEnabled(BoardThemes.getThemeId((String)themeCombo.getSelectedItem()) == 99);
    }
    
    /**
     * A field initialiser runs before the constructor body, so engineListener is already set when
     * initEnginePanel adds it.
     */
    private ItemListener engineListener = new EngineItemListener(this);    
}
