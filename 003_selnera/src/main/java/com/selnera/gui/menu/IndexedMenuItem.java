/*
 * Menu item whose label is the symbol at its id in Nags.nagSymbols, a tab, then the caption, and
 * which reports that id through getMenuId.
 */
package com.selnera.gui.menu;

import com.selnera.chess.Nags;

import javax.swing.JMenuItem;

public class IndexedMenuItem extends JMenuItem {
	
	public IndexedMenuItem(GameMenuBuilder builder, int id, String caption) {
		super(Nags.nagSymbols[id] + "\t" + caption); //$NON-NLS-1$
		this.builder = builder;
		this.menuId = id;
	}
	
	private int menuId;

	final GameMenuBuilder builder;
	
	public int getMenuId() {
		return menuId;
	}
	
}
