/*
 * Run on the event thread by ToggleBoardAction. It refreshes the status panel, repaints the board
 * component and calls setAnalogueClock(true) on the panel.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;

class RefreshRunnable implements Runnable {

    /** Referenz zum Ursprungsobjekt. */
    final ToggleBoardAction owner;

    /**
     * Konstruktor.
     * 
     * @param parent Referenz zum Ursprungsobjekt.
     */
    RefreshRunnable(final ToggleBoardAction parent){
        owner = parent;
    }

    @Override
    public void run(){
        Globals.view.getStatusPanel().refresh(true);
        Globals.view.getBoardComponent().repaint();
        Globals.panel.setAnalogueClock(true);
    }
}
