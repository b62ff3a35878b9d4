package com.selnera.gui;

/**
 * Read-only switches the GUI checks to decide which bars, modes and features to enable, plus the
 * table that defines the menus.
 */
public interface GuiConfig {
    //Table of menu bar items
    Object[][] getSettingsTable();

    boolean isMenuBarEnabled();

    boolean isDebugMode();

    boolean isToolBarEnabled();

    boolean isStatusBarEnabled();

    boolean isNativeLookAndFeel();

    boolean isAutoSaveEnabled();

    boolean isPieceNamesShown();

    boolean isEngineLoggingEnabled();

    boolean isSoundEnabled();

    boolean isSpeechEnabled();

    boolean isCoachEnabled();

    boolean isHintEnabled();

    boolean isShowClockEnabled();

    boolean isExperimentalEnabled();

    boolean isWindowsLayoutEnabled();

    boolean isMultiPvEnabled();

    boolean isDemoMode();

    boolean isBetaEnabled();
}
