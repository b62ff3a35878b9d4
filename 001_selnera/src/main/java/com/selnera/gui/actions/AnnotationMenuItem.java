package com.selnera.gui.actions;

import com.selnera.pgn.NagTables;

import javax.swing.JMenuItem;

public class AnnotationMenuItem extends JMenuItem {

    private int symbolIndex;
    final GameMenu owner;

     /**
     * Creates a menu item with the specified caption for the given game menu.
     */
    public AnnotationMenuItem(GameMenu owner, int symbolIndex, String str) {
        // symbolIndex must be a valid index into NagTables.FIDE_NAG_SYMBOLS or construction throws; the caption is
        // the symbol, a tab, then the text.
        super(NagTables.FIDE_NAG_SYMBOLS[symbolIndex] + "\t" + str);
        this.owner = owner;
        this.symbolIndex = symbolIndex;
    }

    /**
     * Returns the symbol index of the menu item.
     * @see com.selnera.pgn.NagTables#FIDE_NAG_SYMBOLS
     */
    public int getSymbolIndex() {
        return symbolIndex;
    }

}
