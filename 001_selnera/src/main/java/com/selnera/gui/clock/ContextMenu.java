package com.selnera.gui.clock;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionCheckBoxMenuItem;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.SetClocksAction;
import com.selnera.gui.actions.LevelsAction;
import com.selnera.gui.actions.AnalogueClockAction;
import com.selnera.gui.actions.StopClockAction;
import com.selnera.gui.actions.DigitalClockAction;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ContextMenu
  extends JPopupMenu
{
  private ActionCheckBoxMenuItem stopEngineItem;
  private ActionCheckBoxMenuItem analysisItem;
  
  public ContextMenu()
  {
    JMenuItem jmenuitem = ActionRegistry.createMenuItem(ActionRegistry.getInstance(SetClocksAction.class));
    add(jmenuitem);
    
    JMenuItem jmenuitem1 = ActionRegistry.createMenuItem(ActionRegistry.getInstance(StopClockAction.class));
    add(jmenuitem1);
    
    addSeparator();
    
    JMenuItem jmenuitem2 = ActionRegistry.createMenuItem(ActionRegistry.getInstance(LevelsAction.class));
    add(jmenuitem2);
    
    addSeparator();
    
    // The casts rely on createMenuItem returning an ActionCheckBoxMenuItem for these actions.
    // stopEngineItem holds the AnalogueClockAction item.
    this.stopEngineItem = ((ActionCheckBoxMenuItem)ActionRegistry.createMenuItem(ActionRegistry.getInstance(AnalogueClockAction.class)));
    add(this.stopEngineItem);
    
    this.analysisItem = ((ActionCheckBoxMenuItem)ActionRegistry.createMenuItem(ActionRegistry.getInstance(DigitalClockAction.class)));
    add(this.analysisItem);
  }
  
  /**
   * Keeps the two check items opposite, so exactly one is selected, driven by
   * AppConfig.options.isResumeSelected.
   */
  public void updateSelection()
  {
    this.stopEngineItem.setSelected(AppConfig.options.isAnalogueClock());
    this.analysisItem.setSelected(!AppConfig.options.isAnalogueClock());
  }
}
