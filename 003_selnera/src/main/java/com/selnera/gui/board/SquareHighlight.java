/*
 * Draws a translucent rounded square in the middle third of one board square, with an optional
 * drop shadow, and fades it the same way ArrowHighlight does. Geometry is read from the BoardPanel
 * on each paint, and the alpha changed by setAlpha or fade is applied when paint rebuilds its
 * colors.
 */
package com.selnera.gui.board;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class SquareHighlight extends Highlight {
    
    // Look
    Color color;
    int fullAlpha;
    int fadeStep;
    int alpha;
    boolean shadow;
    
    public void setAlpha(int value) {
        this.alpha = value;
    }
    
    // Location
    private final BoardPanel layout;
    private final int square;
    
    public SquareHighlight(BoardPanel layout, int square, Color color) {
        this.layout = layout;
        this.square = square;
        this.fullAlpha = 160;
        this.fadeStep = 5;
        this.alpha = fullAlpha;
        this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 
                alpha);
        this.shadow = true;
    }
    
    public void paint(Graphics2D g2) {
        
        // -- Shape
        
        double ratio = 0.17;
        Rectangle p1 = layout.getSquareBounds(square);
        
        // Used only for the shadow offset, matching the arrow's: an 80-pixel square gives 6.8, so
        // the shadow moves 5 pixels right and 4 down.
        double hempty = (p1.width * ratio) / 2;
        // The middle third of the square: an 80-pixel square at (0, 0) gives a 26 by 26 box at
        // (26, 26), with corner arcs of 26 / 4 = 6.
        Rectangle shape = new Rectangle(p1.x + p1.width/3, p1.y + p1.height/3, 
                p1.width/3, p1.height/3);
        
        // -- Shadow
        if (shadow) {
            int shadowAlpha = alpha / 2;
            g2.setColor(new Color(0, 0, 0, shadowAlpha));
            Rectangle shadowRect = new Rectangle(shape);
            shadowRect.translate((int) (hempty / 1.2), (int) (hempty / 1.6));
            g2.fillRoundRect(shadowRect.x, shadowRect.y, shadowRect.width, 
                  shadowRect.height, shadowRect.width / 4, shadowRect.width / 4);
        }
        
        // -- Square
        color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 
                alpha);
        g2.setColor(color);
        g2.fillRoundRect(shape.x, shape.y, shape.width, 
                shape.height, shape.width / 4, shape.width / 4);

    }
    
    public int fade(int amount) {
        alpha -= amount;
        if (alpha < 0)
            alpha = 0;
        return alpha;
    }

    /**
     * The whole square is returned for repainting, which also covers the offset shadow since it
     * stays inside the square.
     */
    public Rectangle getBounds() {
        return layout.getSquareBounds(square);
    }
}
