/*
 * Supplies the default GuiConfig answers: opaque components, OK and Cancel buttons on every
 * settings dialog with no apply-on-close, tablebase support, no hidden menu-bar frame, and a fixed
 * menu table. Every method except getMenuTable returns a constant, so one instance answers the
 * same way for its whole life. Subclasses can override single answers or change the menu rows
 * through the protected table field.
 */
package com.selnera.gui;

import com.selnera.gui.actions.LevelsAction;
import com.selnera.gui.actions.SetupPositionAction;
import com.selnera.gui.actions.EngineEngineAction;
import com.selnera.gui.actions.AboutAction;
import com.selnera.gui.actions.HintAction;
import com.selnera.gui.actions.InternetAction;
import com.selnera.gui.actions.PreferencesAction;
import com.selnera.gui.actions.ShowThreatAction;
import com.selnera.gui.actions.GoAction;
import com.selnera.gui.actions.StopClockAction;
import com.selnera.gui.actions.StopSearchAction;
import com.selnera.gui.actions.CheckForUpdatesAction;
import com.selnera.gui.actions.SetClocksAction;
import com.selnera.gui.actions.AnalogueClockAction;
import com.selnera.gui.actions.AnalyseGameAction;
import com.selnera.gui.actions.CoachAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.actions.OpenGameAction;
import com.selnera.gui.actions.LoadNextGameAction;
import com.selnera.gui.actions.SaveGameAction;
import com.selnera.gui.actions.PrintGameAction;
import com.selnera.gui.actions.PrintPositionAction;
import com.selnera.gui.actions.ExitAction;
import com.selnera.gui.actions.CopyPositionAction;
import com.selnera.gui.actions.CopyGameAction;
import com.selnera.gui.actions.PasteGameAction;
import com.selnera.gui.actions.EditPgnHeaderAction;
import com.selnera.gui.actions.FlipBoardAction;
import com.selnera.gui.actions.OfferDrawAction;
import com.selnera.gui.actions.ResignAction;
import com.selnera.gui.actions.FirstMoveAction;
import com.selnera.gui.actions.PreviousMoveAction;
import com.selnera.gui.actions.UndoAction;
import com.selnera.gui.actions.NextMoveAction;
import com.selnera.gui.actions.GameEndAction;
import com.selnera.gui.actions.PaidFeatureAction;
import com.selnera.gui.actions.ModeOneAction;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.RatingAction;
import com.selnera.gui.actions.DigitalClockAction;
import com.selnera.gui.actions.NoClockAction;
import com.selnera.gui.actions.SettingsAction;

public class DefaultSettingsProvider implements GuiConfig {
    private String lookAndFeelClass = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    /**
     * The entries are Class objects, not action instances. Rows differ in length, from 4 entries
     * for the windows menu to 19 for the edit menu, so code reading them must not assume a fixed
     * width. Index 0 of each row is always the title string.
     */
    protected final Object[][] settingsTable = {
            // Each row: a menu label followed by its action classes, with null entries in between
            {Messages.ablage, NewGameAction.class, NewReversedGameAction.class, null, OpenGameAction.class, LoadNextGameAction.class, SaveGameAction.class, null, SetupPositionAction.class, null, PrintGameAction.class, PrintPositionAction.class, null, PreferencesAction.class, null, ExitAction.class},
            {Messages.dumpEdit, CopyPositionAction.class, CopyGameAction.class, PasteGameAction.class, null, EditPgnHeaderAction.class, FlipBoardAction.class,
                    null, OfferDrawAction.class, ResignAction.class, null, StopClockAction.class, SetClocksAction.class, null, FirstMoveAction.class, PreviousMoveAction.class, UndoAction.class, NextMoveAction.class, GameEndAction.class},
            {Messages.mpMode, PaidFeatureAction.class, null, ModeOneAction.class, ModeTwoAction.class,
                    null, GoAction.class, StopSearchAction.class, null, LevelsAction.class, null, AnalyseGameAction.class, EngineEngineAction.class, null, RatingAction.class},
            {Messages.mpWindows, AnalogueClockAction.class, DigitalClockAction.class, NoClockAction.class},
            {Messages.mpHelp, HintAction.class, ShowThreatAction.class, null, CoachAction.class, null, SettingsAction.class, CheckForUpdatesAction.class, InternetAction.class, AboutAction.class},
    };

    @Override
    public boolean isOpaque() {
        // Components are opaque under this provider.
        return true;
    }

    @Override
    public Object[][] getMenuTable() {
        // Returns the live array, not a copy, so a caller that edits it changes the menus this
        // instance reports from then on.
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

    /**
     * Options, parameters, levels, clock and setup all get the same three answers: both buttons
     * shown and false for apply on close.
     */
    @Override
    public boolean applyOptionsOnClose() {
        return false;
    }

    /**
     * The parameter dialog's button methods use the singular "Parameter" while its apply method
     * says "Parameters"; overriders must match these exact names.
     */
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
