package com.selnera.gui;

import com.selnera.Globals;
import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.actions.ConcedeAction;
import com.selnera.gui.actions.DrawAgreementAction;
import com.selnera.gui.actions.StateAction;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Updates the enabled state of the game actions and the check box
 * items of a menu when it is opened.
 */
class MenuSelectionListener implements MenuListener {

    final MainMenuBar mainMenuBar;

    MenuSelectionListener(MainMenuBar mainMenuBar) {
        this.mainMenuBar = mainMenuBar;
    }

    public void menuSelected(MenuEvent e) {
        // Update state of some menu items
        ActionFactory.getAction(ConcedeAction.class).setEnabled(Globals.PlaySettings.getGameMode() == 1 && !Globals.game.isModeActive());
        ActionFactory.getAction(DrawAgreementAction.class).setEnabled(Globals.PlaySettings.getGameMode() == 1 && !Globals.game.isModeActive());
        Object         pn  = e.getSource();
        // The event source must be a JMenu. getItem returns null for separators, and those are
        // skipped.
        JMenu          nm  = (JMenu)pn;
        JCheckBoxMenuItem chk;
        Object        item;
        for (int i = 0; i < nm.getItemCount(); i++) {
            item = nm.getItem(i);
            if (item != null && item instanceof JCheckBoxMenuItem &&
                ((JCheckBoxMenuItem)item).getAction() instanceof StateAction) {
                // Setting the opposite state first makes the item refresh its display
                boolean selected = ((StateAction)((JCheckBoxMenuItem)item).getAction()).isActive();
                chk = (JCheckBoxMenuItem)item;
                chk.setSelected(!selected);
                chk.setSelected(selected);
            }
        }
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }

};
