/*
 * Starts an online book load for the panel's position and disables the load button for three
 * seconds.
 */
package com.selnera.gui.info;

import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Loads the moves of the current position online, and disables
 * the load button for three seconds.
 */
class BookOnlineLoadListener implements ActionListener {
    final BookMovesPanel panel;

    BookOnlineLoadListener(BookMovesPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.header.setText(Messages.online);
        panel.loader.load(panel.position);
        scheduleEnable();
    }

    private void scheduleEnable() {
        panel.actionButton.setEnabled(false);
        // The wait runs on its own thread so the event thread stays free; an interrupt ends it
        // early, and invokeLater re-enables the button on the event thread.
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            SwingUtilities.invokeLater(panel::enableButton);
        });
        t.start();
    }
}
