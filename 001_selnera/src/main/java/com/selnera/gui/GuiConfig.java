package com.selnera.gui;

/**
 * Read-only product switches the GUI checks: opaque components, the OK and Cancel buttons and the
 * apply-on-close rule of each settings dialog, tablebase support and the hidden menu-bar frame,
 * plus the table that defines the menus.
 */
public interface GuiConfig {
    //Table of menu bar items
    Object[][] getMenuTable();

    boolean isOpaque();

    boolean applyOptionsOnClose();

    boolean hasOptionsCancelButton();

    boolean hasOptionsOkButton();

    boolean applyParametersOnClose();

    boolean hasParameterCancelButton();

    boolean hasParameterOkButton();

    boolean applyLevelsOnClose();

    boolean hasLevelsCancelButton();

    boolean hasLevelsOkButton();

    boolean applyClockOnClose();

    boolean hasClockCancelButton();

    boolean hasClockOkButton();

    boolean applySetupOnClose();

    boolean hasSetupCancelButton();

    boolean hasSetupOkButton();

    boolean supportsTableBases();

    boolean isHiddenFrameNeeded();
}
