package com.selnera.gui.actions;

import javax.swing.JMenuItem;

/**
 * Menuepunkt fuer Zugbewertungen.
 */
public class MenuEntry extends JMenuItem {

    /** Referenz zum Ursprungsobjekt. */
    final GameMenu owner;
    /** Index des Menuepunktes. */
    private int index;

    /**
     * Konstruktor.
     * 
     * @param parent Referenz zum Ursprungsobjekt.
     * @param i Index des Menuepunktes.
     * @param name Zu ueberliefernder Name.
     */
    public MenuEntry(final GameMenu parent, final int i, final String name){
        // Label is the NAG symbol, a tab, then the name. i must be a valid index into nagSymbols.
        super(com.selnera.book.NagTables.nagSymbols[i] + "\t" + name);
        owner = parent;
        index = i;
    }

    /**
     * Liefert den Index des Menuepunktes.
     */
    public int getIndex(){
        // Index into nagSymbols this entry was built with.
        return index;
    }
}
