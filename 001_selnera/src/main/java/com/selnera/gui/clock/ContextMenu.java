/*
 * Builds the clock popup menu from ActionRegistry actions in three groups split by separators. The
 * analogue and digital check items are kept as fields, so updateSelection can later set them from
 * AppConfig.options. The constructor does not select either item, so callers run updateSelection
 * before showing the menu.
 */
package com.selnera.gui.clock;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionCheckBoxMenuItem;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.SetClocksAction;
import com.selnera.gui.actions.LevelsAction;
import com.selnera.gui.actions.AnalogueClockAction;
import com.selnera.gui.actions.StopClockAction;
import com.selnera.gui.actions.DigitalClockAction;

import javax.swing.JPopupMenu;

public class ContextMenu
  extends JPopupMenu
{
  private ActionCheckBoxMenuItem analogueClockItem;
  private ActionCheckBoxMenuItem digitalClockItem;
  
  public ContextMenu()
  {
    // Each item wraps the action instance ActionRegistry holds for that action class.
    add(ActionRegistry.createMenuItem(ActionRegistry.getInstance(SetClocksAction.class)));
    
    add(ActionRegistry.createMenuItem(ActionRegistry.getInstance(StopClockAction.class)));
    
    addSeparator();
    
    add(ActionRegistry.createMenuItem(ActionRegistry.getInstance(LevelsAction.class)));
    
    addSeparator();
    
    // The casts rely on createMenuItem returning an ActionCheckBoxMenuItem for these actions.
    this.analogueClockItem = ((ActionCheckBoxMenuItem)ActionRegistry.createMenuItem(ActionRegistry.getInstance(AnalogueClockAction.class)));
    add(this.analogueClockItem);
    
    this.digitalClockItem = ((ActionCheckBoxMenuItem)ActionRegistry.createMenuItem(ActionRegistry.getInstance(DigitalClockAction.class)));
    add(this.digitalClockItem);
  }
  
  /**
   * Keeps the two check items opposite, so exactly one is selected, driven by
   * AppConfig.options.isAnalogueClock.
   */
  public void updateSelection()
  {
    this.analogueClockItem.setSelected(AppConfig.options.isAnalogueClock());
    this.digitalClockItem.setSelected(!AppConfig.options.isAnalogueClock());
  }
}
