/*
 * Supplies the GUI configuration: the menu layout as a table, plus a set of fixed feature
 * switches. MainMenuBar reads the table row by row. It uses the first entry as the menu title and
 * creates one item per action class through ActionRegistry, with null entries becoming separators.
 * MainMenuBar later finds the Edit and Help menus by comparing titles with Messages.dumpEdit and
 * Messages.mpHelp. Those rows must keep those titles, or the game menu and the system info item
 * are not added. Constructing an instance also installs the macOS application handlers.
 */
package com.selnera.gui;

import com.selnera.gui.actions.EngineEngineAction;
import com.selnera.gui.actions.SetClocksAction;
import com.selnera.gui.actions.OfferDrawAction;
import com.selnera.gui.actions.CheckForUpdatesAction;
import com.selnera.gui.actions.FlipBoardAction;
import com.selnera.gui.actions.GoAction;
import com.selnera.gui.actions.RatingAction;
import com.selnera.gui.actions.LevelsAction;
import com.selnera.gui.actions.HintAction;
import com.selnera.gui.actions.AnalogueClockAction;
import com.selnera.gui.actions.AnalyseGameAction;
import com.selnera.gui.actions.StopSearchAction;
import com.selnera.gui.actions.SetupPositionAction;
import com.selnera.gui.actions.InternetAction;
import com.selnera.gui.actions.StopClockAction;
import com.selnera.gui.actions.ShowThreatAction;
import com.selnera.gui.actions.CoachAction;
import com.selnera.gui.actions.CopyGameAction;
import com.selnera.gui.actions.CopyPositionAction;
import com.selnera.gui.actions.PasteGameAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.actions.EditPgnHeaderAction;
import com.selnera.gui.actions.ResignAction;
import com.selnera.gui.actions.FirstMoveAction;
import com.selnera.gui.actions.PreviousMoveAction;
import com.selnera.gui.actions.UndoAction;
import com.selnera.gui.actions.NextMoveAction;
import com.selnera.gui.actions.GameEndAction;
import com.selnera.gui.actions.PaidFeatureAction;
import com.selnera.gui.actions.ModeOneAction;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.OpenGameAction;
import com.selnera.gui.actions.LoadNextGameAction;
import com.selnera.gui.actions.SaveGameAction;
import com.selnera.gui.actions.PrintGameAction;
import com.selnera.gui.actions.PrintPositionAction;
import com.selnera.gui.actions.SettingsAction;
import com.selnera.gui.actions.DigitalClockAction;
import com.selnera.gui.actions.NoClockAction;

/**
 * Menu configuration and feature switches. Creating it installs the
 * macOS application handlers and enables the screen menu bar.
 *
 */
public class MenuModel implements GuiConfig {

    /**
     * The menus: each row holds the menu title followed by the action
     * classes of its items, null marks a separator.
     */
    protected final Object[][] menuTable = {
            {Messages.ablage,
                    NewGameAction.class,
                    NewReversedGameAction.class,
                    null,
                    OpenGameAction.class,
                    LoadNextGameAction.class,
                    SaveGameAction.class,
                    null,
                    PrintGameAction.class,
                    PrintPositionAction.class,
                    null,
                    SetupPositionAction.class},
            {Messages.dumpEdit,
                    CopyPositionAction.class,
                    CopyGameAction.class,
                    PasteGameAction.class,
                    null,
                    EditPgnHeaderAction.class,
                    FlipBoardAction.class,
                    null,
                    OfferDrawAction.class,
                    ResignAction.class,
                    null,
                    StopClockAction.class,
                    SetClocksAction.class,
                    null,
                    FirstMoveAction.class,
                    PreviousMoveAction.class,
                    UndoAction.class,
                    NextMoveAction.class,
                    GameEndAction.class
            },
            {Messages.mpMode,
                    PaidFeatureAction.class,
                    null,
                    ModeOneAction.class,
                    ModeTwoAction.class,
                    null,
                    GoAction.class,
                    StopSearchAction.class,
                    null,
                    LevelsAction.class,
                    null,
                    AnalyseGameAction.class,
                    EngineEngineAction.class,
                    null,
                    RatingAction.class},
            {Messages.mpWindows,
                    AnalogueClockAction.class,
                    DigitalClockAction.class,
                    NoClockAction.class},
            {Messages.mpHelp,
                    HintAction.class,
                    ShowThreatAction.class,
                    null,
                    CoachAction.class,
                    null,
                    SettingsAction.class,
                    CheckForUpdatesAction.class,
                    InternetAction.class
            }
    };

    /**
     * The screen menu bar properties are set here, before MainMenuBar builds its menus from this
     * configuration, because they must be in place before a menu bar is created for it to move to
     * the top of the screen.
     */
    public MenuModel() {
        new MacAppHandler();
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.macos.useScreenMenuBar", "true");
    }

    /**
     * Constant false; nothing in this class changes it.
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * Returns the table itself rather than a copy, so an edit by any caller changes every menu bar
     * built afterwards.
     */
    @Override
    public Object[][] getMenuTable() {
        return menuTable;
    }

    /**
     * The options, parameters, levels, clock and setup dialogs all get the same three answers: an
     * Ok button, a Cancel button, and no applying of changes when the dialog is just closed.
     */
    @Override
    public boolean hasOptionsOkButton() {
        return true;
    }

    @Override
    public boolean hasOptionsCancelButton() {
        return true;
    }

    /**
     * With both Ok and Cancel offered, closing the options dialog is configured not to apply its
     * changes.
     */
    @Override
    public boolean applyOptionsOnClose() {
        return false;
    }

    @Override
    public boolean hasParameterOkButton() {
        return true;
    }

    @Override
    public boolean hasParameterCancelButton() {
        return true;
    }

    /**
     * Same choice as for options: closing the parameter dialog does not apply its values.
     */
    @Override
    public boolean applyParametersOnClose() {
        return false;
    }

    @Override
    public boolean hasLevelsOkButton() {
        return true;
    }

    @Override
    public boolean hasLevelsCancelButton() {
        return true;
    }

    /**
     * Closing the levels dialog does not apply the chosen level.
     */
    @Override
    public boolean applyLevelsOnClose() {
        return false;
    }

    @Override
    public boolean hasClockOkButton() {
        return true;
    }

    @Override
    public boolean hasClockCancelButton() {
        return true;
    }

    /**
     * Closing the clock dialog does not apply the clock settings.
     */
    @Override
    public boolean applyClockOnClose() {
        return false;
    }

    @Override
    public boolean hasSetupOkButton() {
        return true;
    }

    @Override
    public boolean hasSetupCancelButton() {
        return true;
    }

    /**
     * Closing the setup dialog does not apply the edited position.
     */
    @Override
    public boolean applySetupOnClose() {
        return false;
    }

    /**
     * Constant true; table base support is switched on in this configuration.
     */
    @Override
    public boolean supportsTableBases() {
        return true;
    }

    /**
     * Constant true, like the other switches in this class.
     */
    @Override
    public boolean isHiddenFrameNeeded() {
        return true;
    }
}
