package com.selnera.gui;

import com.selnera.gui.actions.AnalysisToggleAction;
import com.selnera.gui.actions.CacheStatsAction;
import com.selnera.gui.actions.ComputerMoveAction;
import com.selnera.gui.actions.CreditsAction;
import com.selnera.gui.actions.FindAction;
import com.selnera.gui.actions.GoAction;
import com.selnera.gui.actions.HelpAction;
import com.selnera.gui.actions.MemoryInfoAction;
import com.selnera.gui.actions.RedoAction;
import com.selnera.gui.actions.ResumeAction;
import com.selnera.gui.actions.SetupBoardAction;
import com.selnera.gui.actions.ShowInfoAction;
import com.selnera.gui.actions.StatisticsAction;
import com.selnera.gui.actions.StopAction;
import com.selnera.gui.actions.StopEngineAction;
import com.selnera.gui.actions.TakeBackAction;
import com.selnera.gui.actions.ToggleOptionAction;
import com.selnera.gui.actions.CopyGameAction;
import com.selnera.gui.actions.CopyPositionAction;
import com.selnera.gui.actions.PasteGameAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.actions.NewGameAction2;
import com.selnera.gui.actions.ResignAction;
import com.selnera.gui.actions.GameStartAction;
import com.selnera.gui.actions.PreviousMoveAction;
import com.selnera.gui.actions.UndoAction;
import com.selnera.gui.actions.NextMoveAction;
import com.selnera.gui.actions.GameEndAction;
import com.selnera.gui.actions.PaidFeatureAction;
import com.selnera.gui.actions.ModeOneAction;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.OpenGameAction;
import com.selnera.gui.actions.GotoPositionAction;
import com.selnera.gui.actions.SaveGameAction;
import com.selnera.gui.actions.ShowGameListAction;
import com.selnera.gui.actions.ShowGameInfoAction;
import com.selnera.gui.actions.SettingsAction;
import com.selnera.gui.actions.ToggleAnalysisAction;
import com.selnera.gui.actions.ToggleBoardViewAction;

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
                    GotoPositionAction.class,
                    SaveGameAction.class,
                    null,
                    ShowGameListAction.class,
                    ShowGameInfoAction.class,
                    null,
                    StatisticsAction.class},
            {Messages.dumpEdit,
                    CopyPositionAction.class,
                    CopyGameAction.class,
                    PasteGameAction.class,
                    null,
                    NewGameAction2.class,
                    FindAction.class,
                    null,
                    ComputerMoveAction.class,
                    ResignAction.class,
                    null,
                    StopEngineAction.class,
                    CacheStatsAction.class,
                    null,
                    GameStartAction.class,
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
                    ShowInfoAction.class,
                    null,
                    MemoryInfoAction.class,
                    null,
                    SetupBoardAction.class,
                    AnalysisToggleAction.class,
                    null,
                    HelpAction.class},
            {Messages.mpWindows,
                    ResumeAction.class,
                    ToggleAnalysisAction.class,
                    ToggleBoardViewAction.class},
            {Messages.mpHelp,
                    RedoAction.class,
                    TakeBackAction.class,
                    null,
                    ToggleOptionAction.class,
                    null,
                    SettingsAction.class,
                    CreditsAction.class,
                    StopAction.class
            }
    };

    /**
     * Construction installs the macOS handlers, so building a MenuModel needs the com.apple.eawt
     * classes at runtime. The row order of menuTable is the order of menus in the bar.
     */
    public MenuModel() {
        new MacAppHandler();
        // Both property names are set. They take effect only if set before the first Swing menu
        // bar is created.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.macos.useScreenMenuBar", "true");
    }

    /**
     * The feature switches below are fixed constants for this configuration.
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    @Override
    public Object[][] getMenuTable() {
        // Returns the array itself, so changes to a row affect every menu bar built afterwards.
        // MainMenuBar looks up the Messages.dumpEdit and Messages.mpHelp titles, so those rows
        // must keep them.
        return menuTable;
    }

    @Override
    public boolean hasOptionsOkButton() {
        return true;
    }

    @Override
    public boolean hasOptionsCancelButton() {
        return true;
    }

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

    @Override
    public boolean applySetupOnClose() {
        return false;
    }

    @Override
    public boolean supportsTableBases() {
        return true;
    }

    @Override
    public boolean isHiddenFrameNeeded() {
        return true;
    }
}
