package com.selnera.gui;

import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.GameMenu;
import com.selnera.gui.actions.SystemInfoAction;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuListener;

/**
 * This is the main menu bar class. It displays the different menus based
 * on the current version configuration.
 *
 */
public class MainMenuBar extends JMenuBar {
	
	// The menu listener
	private MenuListener menuListener = new MenuBarListener(this);

  /**
   * Creates and configures the menu.
   */
  public MainMenuBar() {
    
    final GuiConfig info = Shredder.getEngineInfo();
    
    final Object[][] menuConfiguration = info.getMenuTable();
    
		// In each row, index 0 holds the title and the later entries hold action classes, where
		// null means a separator.
		for (Object[] aMenuConfiguration : menuConfiguration) {
			JMenu myMenu = new JMenu((String) aMenuConfiguration[0]);
			myMenu.addMenuListener(menuListener);
			
			for (int y = 1; y < aMenuConfiguration.length; y++) {
				if (aMenuConfiguration[y] == null)
					myMenu.addSeparator();
				else
					myMenu.add(ActionRegistry.createMenuItem(ActionRegistry.getInstance(
							(Class) aMenuConfiguration[y])));
			}
			add(myMenu);
		} // for

    // These calls run after all menus are added, because they look up menus by title.
    addAboutItem();
     
		addInfoItem();

    revalidate();
  } // MainMenuBar

  
  /**
   * Appends the game menu, after a separator, to the edit menu.
   */
  public void addAboutItem() {
    for (int i = 0; i < getMenuCount(); i++) {
      // The menu is matched by its displayed text, so nothing is added if no menu carries the
      // Messages.dumpEdit title.
      if (getMenu(i).getText().equals(Messages.dumpEdit)) {
        getMenu(i).addSeparator();
        final GameMenu miniAbout = new GameMenu(null);
        getMenu(i).add(miniAbout.getMenu());
        break;
      }
    }
  } // addAboutItem
  
  
  /**
   * Adds the system info menu item to the help menu if the system
   * property Shredder.ShowInfo is set to true.
   */
  public void addInfoItem() {
    // If the property is absent, or holds any value other than true (in any case), the help menu
    // is left unchanged.
    if (!System.getProperty("Shredder.ShowInfo", "false").equalsIgnoreCase("true"))
	return;
		for (int i = 0; i < getMenuCount(); i++) {
    	if (getMenu(i).getText().equals(Messages.mpHelp)) {
        getMenu(i).addSeparator();
  	    AbstractAction actionInfo = ActionRegistry.getInstance(SystemInfoAction.class);
  	    getMenu(i).add(ActionRegistry.createMenuItem(actionInfo));
        break;
      }
    }
  } // addInfoItem
}
