/*
 * Scroll pane around the read-only, transparent PV text pane; both scroll bars appear only when
 * needed. It also keeps the panel's move-list array for the tooltip lookup.
 */
package com.selnera.gui.info;

import com.selnera.pgn.MoveTextList;

import java.awt.Insets;

import javax.swing.JScrollPane;

public class InfoScrollPane extends JScrollPane {
    InfoTextPane textPane;
    MoveTextList[] lines;

    public InfoScrollPane() {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textPane = new InfoTextPane(this);
        textPane.setEnabled(true);
        textPane.setEditable(false);
        textPane.setOpaque(false);
        this.setOpaque(false);
        this.getViewport().setOpaque(false);
        this.setBorder(null);
        // text view needs padding
        textPane.setMargin(new Insets(10, 10, 10, 10));
        this.setViewportView(textPane);
    }

    public InfoTextPane getTextPane() {
        return textPane;
    }

    public void setLines(MoveTextList[] pvBoards) {
        // Keeps the array itself, so later slot replacements by the panel are visible here.
        this.lines = pvBoards;
    }
}
