/*
 * Runnable that refreshes the move list and then the diagnostic pane of a NotationTabs, and starts
 * autosave whenever AutoSaveConfig.enabled is set.
 */
package com.selnera.gui.notation;

import com.selnera.book.GameEvent;
import com.selnera.gui.AutoSaveConfig;

public class RefreshTask implements Runnable {
    GameEvent move;
    final NotationTabs owner;

    public RefreshTask(NotationTabs tabs, GameEvent move) {
        owner = tabs;
        this.move = move;
    }

    public void run() {
        owner.moveListPane.refresh();
        owner.diagnosticPane.refresh();
        if (AutoSaveConfig.enabled) {
        	AutoSaveConfig.startAutoSave();
        }
    }
}
