/*
 * Transparent, non-focusable text pane that paints a white cell between two x positions, with grey
 * strips beside it, and then draws its text on top.
 */
package com.selnera.gui.notation;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextPane;

public class NotationPane extends JTextPane {
    private int startX;
    private int endX;
    private Color gutterColor = new Color(220, 220, 220);
    private Color cellColor = new Color(255, 255, 255);
    final MoveListPane owner;

    public NotationPane(MoveListPane pane) {
        super();
        super.setOpaque(false);
        super.setFocusable(false);
        owner = pane;
    }

    /**
     * Only the second and third values are stored, as the cell's left and right x positions.
     */
    public void setRange(int i, int j, int k) {
        startX = j;
        endX = k;
    }

    public void paint(Graphics g) {
        g.setColor(gutterColor);
        // Example: with 130 and 210, grey fills 85 to 130, white fills 130 to 210, and grey fills
        // 210 to 290, because the right strip is as wide as the cell.
        g.fillRect(startX - 45, 0, 45, getHeight());
        g.fillRect(endX, 0, endX - startX, getHeight());
        g.setColor(cellColor);
        g.fillRect(startX, 0, endX - startX, getHeight());
        super.paint(g);
    }
}
