package com.selnera.gui.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the moves of the current position online, and disables
 * the load button for three seconds.
 */
class TablebaseOnlineLoadListener implements ActionListener {

    final TablebasePanel panel;

    TablebaseOnlineLoadListener(TablebasePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Starts the online load, then disables the button for three seconds.
        panel.loader.load(panel.position);
        startCooldown();
    }

    public void startCooldown() {
        panel.actionButton.setEnabled(false);
        // The cooldown thread later calls refreshButton, which keeps the button disabled above six
        // pieces.
        new CooldownThread(this).start();
    }
}
