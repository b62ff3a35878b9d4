/*
 * An overlay that draws a translucent rounded marker in the middle of one square of a BoardPanel3,
 * with an optional drop shadow. Callers lower its alpha through fade or set it through setAlpha.
 * paint reads the square bounds from the owner on every call, so the marker follows any resize.
 */
package com.selnera.gui.board;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class FadingHighlight extends Overlay {
    Color color;
    int maxAlpha;
    int padding;
    int alpha;
    boolean shadow;

    private final BoardPanel3 owner;
    private final int square;

    @Override
    public void setAlpha(int value) {
        alpha = value;
    }

    public FadingHighlight(BoardPanel3 owner, int sq, Color color) {
        this.owner = owner;
        square = sq;
        maxAlpha = 160;
        padding = 5;
        alpha = maxAlpha;
        this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
        shadow = true;
    }

    @Override
    public void paint(Graphics2D g) {
        double rl = 0.17;
        Rectangle bounds = owner.getSquareBounds(square);
        double offset = bounds.width * rl / 2.0;
        // A quarter-size box placed 0.375 of the way in, which centers it. For an 80 px square:
        // offset 30, width 20, spanning 30–50.
        Rectangle innerBounds = new Rectangle(
            bounds.x + (int)(bounds.width / 2.6667),
            bounds.y + (int)(bounds.height / 2.6667),
            bounds.width / 4, bounds.height / 4);
        if (shadow) {
            g.setColor(new Color(0, 0, 0, alpha / 2));
            Rectangle shadowBounds = new Rectangle(innerBounds);
            // The shadow is shifted right and down by amounts based on 17% of the square width.
            // For 80 px: offset 6.8, shift 5 by 4.
            shadowBounds.translate((int)(offset / 1.2), (int)(offset / 1.6));
            g.fillRoundRect(shadowBounds.x,shadowBounds.y,
                shadowBounds.width,shadowBounds.height,
                shadowBounds.width / 4, shadowBounds.width / 4);
        }
        // Rebuilt on each paint so an alpha changed by fade or setAlpha takes effect.
        color = new Color(color.getRed(),
                          color.getGreen(),
                          color.getBlue(),
                          alpha);
        g.setColor(color);
        g.fillRoundRect(innerBounds.x,innerBounds.y,
            innerBounds.width,innerBounds.height,
            innerBounds.width / 4, innerBounds.width / 4);
    }

    @Override
    public int fade(int factor) {
        // Alpha is clamped at 0 and the new value returned, so repeated fades settle at fully
        // transparent.
        alpha -= factor;
        if (alpha < 0) {
            alpha = 0;
        }
        return alpha;
    }

    @Override
    public Rectangle getBounds() {
        return owner.getSquareBounds(square);
    }
}
