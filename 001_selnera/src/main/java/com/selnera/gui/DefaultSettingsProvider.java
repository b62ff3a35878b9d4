package com.selnera.gui;

import com.selnera.gui.actions.MemoryInfoAction;
import com.selnera.gui.actions.StatisticsAction;
import com.selnera.gui.actions.AnalysisToggleAction;
import com.selnera.gui.actions.AboutAction;
import com.selnera.gui.actions.RedoAction;
import com.selnera.gui.actions.StopAction;
import com.selnera.gui.actions.PreferencesAction;
import com.selnera.gui.actions.TakeBackAction;
import com.selnera.gui.actions.GoAction;
import com.selnera.gui.actions.StopEngineAction;
import com.selnera.gui.actions.ShowInfoAction;
import com.selnera.gui.actions.CreditsAction;
import com.selnera.gui.actions.CacheStatsAction;
import com.selnera.gui.actions.ResumeAction;
import com.selnera.gui.actions.SetupBoardAction;
import com.selnera.gui.actions.ToggleOptionAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.actions.OpenGameAction;
import com.selnera.gui.actions.GotoPositionAction;
import com.selnera.gui.actions.SaveGameAction;
import com.selnera.gui.actions.ShowGameListAction;
import com.selnera.gui.actions.ShowGameInfoAction;
import com.selnera.gui.actions.ExitAction;
import com.selnera.gui.actions.CopyPositionAction;
import com.selnera.gui.actions.CopyGameAction;
import com.selnera.gui.actions.PasteGameAction;
import com.selnera.gui.actions.NewGameAction2;
import com.selnera.gui.actions.FindAction;
import com.selnera.gui.actions.ComputerMoveAction;
import com.selnera.gui.actions.ResignAction;
import com.selnera.gui.actions.GameStartAction;
import com.selnera.gui.actions.PreviousMoveAction;
import com.selnera.gui.actions.UndoAction;
import com.selnera.gui.actions.NextMoveAction;
import com.selnera.gui.actions.GameEndAction;
import com.selnera.gui.actions.PaidFeatureAction;
import com.selnera.gui.actions.ModeOneAction;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.HelpAction;
import com.selnera.gui.actions.ToggleAnalysisAction;
import com.selnera.gui.actions.ToggleBoardViewAction;
import com.selnera.gui.actions.SettingsAction;

/**
 * Fixed defaults for every GuiConfig switch. A subclass can override single methods or work on
 * settingsTable, which is protected.
 */
public class DefaultSettingsProvider implements GuiConfig {
    private String lookAndFeelClass = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    /**
     * Element 0 of each row is a Messages string. Every later non-null element is a Class object,
     * so readers must test for null before using an entry as a class.
     */
    protected final Object[][] settingsTable = {
            // Each row: a menu label followed by its action classes, with null entries in between
            {Messages.ablage, NewGameAction.class, NewReversedGameAction.class, null, OpenGameAction.class, GotoPositionAction.class, SaveGameAction.class, null, StatisticsAction.class, null, ShowGameListAction.class, ShowGameInfoAction.class, null, PreferencesAction.class, null, ExitAction.class},
            {Messages.dumpEdit, CopyPositionAction.class, CopyGameAction.class, PasteGameAction.class, null, NewGameAction2.class, FindAction.class,
                    null, ComputerMoveAction.class, ResignAction.class, null, StopEngineAction.class, CacheStatsAction.class, null, GameStartAction.class, PreviousMoveAction.class, UndoAction.class, NextMoveAction.class, GameEndAction.class},
            {Messages.mpMode, PaidFeatureAction.class, null, ModeOneAction.class, ModeTwoAction.class,
                    null, GoAction.class, ShowInfoAction.class, null, MemoryInfoAction.class, null, SetupBoardAction.class, AnalysisToggleAction.class, null, HelpAction.class},
            {Messages.mpWindows, ResumeAction.class, ToggleAnalysisAction.class, ToggleBoardViewAction.class},
            {Messages.mpHelp, RedoAction.class, TakeBackAction.class, null, ToggleOptionAction.class, null, SettingsAction.class, CreditsAction.class, StopAction.class, AboutAction.class},
    };

    @Override
    public boolean isOpaque() {
        return true;
    }

    @Override
    public Object[][] getMenuTable() {
        // Returns the live array, not a copy, so a change made by one caller is seen by every
        // later caller.
        return this.settingsTable;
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

    /**
     * Defaults: tablebases are supported, every dialog has OK and Cancel and does not apply on
     * close, and no hidden menu-bar frame is built. Override the matching method to change one.
     */
    @Override
    public boolean supportsTableBases() {
        return true;
    }

    @Override
    public boolean isHiddenFrameNeeded() {
        return false;
    }


}
