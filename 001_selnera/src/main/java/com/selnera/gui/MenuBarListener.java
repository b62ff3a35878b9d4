package com.selnera.gui;

import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.CheckableAction;
import com.selnera.gui.actions.OfferDrawAction;
import com.selnera.gui.actions.HintAction;
import com.selnera.gui.actions.ResignAction;
import com.selnera.gui.actions.ShowThreatAction;
import com.selnera.engine.UciEngine;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This listener disables actions if the current GUI state does
 * not allow them to be selected.
 * 
 */
class MenuBarListener implements MenuListener {

	final MainMenuBar menuBar;
	
  /**
   * Creates a menu bar listener with the specified menu bar.
   */
	MenuBarListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
  // MenuListener interface
  
  @Override
  public void menuSelected(MenuEvent e) {
    
    // This runs each time a menu opens, so the enabled states reflect the engine state at that
    // moment.
    final UciEngine engine = Shredder.getEngine();
    // Analysis counts as running while the engine returns a non-null analysis. With no engine it
    // is false.
    final boolean analyzingState = engine != null ? engine.getAnalysis() != null : false; 
    
    // Disable engine dependent actions without an engine or while analyzing
    ActionRegistry.getInstance(ResignAction.class).setEnabled(
    		engine != null && !analyzingState);
    ActionRegistry.getInstance(OfferDrawAction.class).setEnabled(
    		engine != null && !analyzingState);
    ActionRegistry.getInstance(HintAction.class).setEnabled(
    		engine != null && !analyzingState);
    ActionRegistry.getInstance(ShowThreatAction.class).setEnabled(
    		engine != null && !analyzingState);
    
    // Fake toggle buttons (to correctly display toggle states)
    JMenu menu = (JMenu)e.getSource();
    for (int i = 0; i < menu.getItemCount(); i++) {
      JMenuItem subItem = menu.getItem(i);
      // JMenu.getItem returns null for separators, and those are skipped.
      if (subItem != null && subItem instanceof JCheckBoxMenuItem) {
        Action action = subItem.getAction();
        if (action instanceof CheckableAction) {
          boolean state = ((CheckableAction)action).isSelected();
          JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)subItem;
          // Setting the opposite state first forces a real change, so the item updates even when
          // its stored state already equals the action's.
          menuItem.setSelected(!state);
          menuItem.setSelected(state);
        }
      }
    }
  } // menuSelected

  @Override
  public void menuDeselected(MenuEvent e) {
  }

  @Override
  public void menuCanceled(MenuEvent e) {
  }
}
