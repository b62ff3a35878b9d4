package com.selnera.gui.clock;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionCheckBoxMenuItem;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.CacheStatsAction;
import com.selnera.gui.actions.MemoryInfoAction;
import com.selnera.gui.actions.ResumeAction;
import com.selnera.gui.actions.StopEngineAction;
import com.selnera.gui.actions.ToggleAnalysisAction;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ContextMenu
  extends JPopupMenu
{
  private ActionCheckBoxMenuItem stopEngineItem;
  private ActionCheckBoxMenuItem analysisItem;
  
  public ContextMenu()
  {
    JMenuItem jmenuitem = ActionRegistry.createMenuItem(ActionRegistry.getInstance(CacheStatsAction.class));
    add(jmenuitem);
    
    JMenuItem jmenuitem1 = ActionRegistry.createMenuItem(ActionRegistry.getInstance(StopEngineAction.class));
    add(jmenuitem1);
    
    addSeparator();
    
    JMenuItem jmenuitem2 = ActionRegistry.createMenuItem(ActionRegistry.getInstance(MemoryInfoAction.class));
    add(jmenuitem2);
    
    addSeparator();
    
    // The casts rely on createMenuItem returning an ActionCheckBoxMenuItem for these actions.
    // stopEngineItem holds the ResumeAction item.
    this.stopEngineItem = ((ActionCheckBoxMenuItem)ActionRegistry.createMenuItem(ActionRegistry.getInstance(ResumeAction.class)));
    add(this.stopEngineItem);
    
    this.analysisItem = ((ActionCheckBoxMenuItem)ActionRegistry.createMenuItem(ActionRegistry.getInstance(ToggleAnalysisAction.class)));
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
