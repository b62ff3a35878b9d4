package com.selnera.gui.actions;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listener that updates the parent menu before its popup becomes visible.
 */
class PopupVisibilityListener implements PopupMenuListener {

    /**Reference to the parent. */
    final GameMenu owner;

    /**
     * Construktor.
     */
    PopupVisibilityListener(GameMenu parent){
        // Keeps the menu so updateEnabled can run on it each time the popup opens.
        super();
        owner = parent;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent event){
        // Item states are recomputed just before the popup shows, so they match the current game.
        owner.updateEnabled();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent event){
         // empty by intention
    }
    
    @Override
    public void popupMenuCanceled(PopupMenuEvent event){
         // empty by intention
    }
};
