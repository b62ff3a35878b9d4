/*
 * Draws a translucent arrow between the centres of two board squares, with an optional drop
 * shadow, and lets its owner fade it out step by step. The square geometry comes from the
 * BoardPanel passed in, so the arrow follows the current layout each time paint runs. The alpha is
 * shared state: setAlpha and fade change it, and paint rebuilds the fill and shadow colors from it
 * on every call.
 */
package com.selnera.gui.board;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

public class ArrowHighlight extends Highlight {
    
    // Look
    Color color;
    int fullAlpha;
    int fadeStep;
    /**
     * Current opacity from 0 to 255; starts at fullAlpha (160) and fade lowers it toward zero.
     */
    int alpha;
    /**
     * Arrow width as a share of a square's width; paint halves it, so an 80-pixel square gives a
     * half-width of 6.8.
     */
    double widthRatio;
    boolean shadow;
    
    public void setAlpha(int value) {
        this.alpha = value;
    }
    
    // Location
    private final BoardPanel layout;
    private final int fromSquare;
    private final int toSquare;
    
    public ArrowHighlight(BoardPanel layout, int from, int to, Color color) {
        this.layout = layout;
        this.fromSquare = from;
        this.toSquare = to;
        this.fullAlpha = 160;
        this.fadeStep = 5;
        this.alpha = fullAlpha;
        // Only the red, green and blue of the given color are kept; its own alpha is replaced by
        // the starting alpha.
        this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 
                alpha);
        this.widthRatio = 0.17;
        this.shadow = true;
    }
    
    public void paint(Graphics2D g2) {
        
        // -- Shape
        // The outline of the arrow: two points at the start, the tip and
        // two points on each side of the arrow head.
        
        int[] x = new int[7];
        int[] y = new int[7];
        
        Rectangle p1 = layout.getSquareBounds(fromSquare);
        Rectangle p2 = layout.getSquareBounds(toSquare);
        
        double x1 = p1.getCenterX();
        double y1 = p1.getCenterY();
        double x2 = p2.getCenterX();
        double y2 = p2.getCenterY();
        
        // A vertical arrow divides by zero, giving an infinite slope, and atan returns plus or
        // minus pi/2, so hcos becomes plus or minus the half-width and hsin becomes zero.
        double slope = Math.atan((y2 - y1) / (x2 - x1));
        double angle = Math.PI / 2 - slope;
        
        // This is only the half-size of the arrow's width.
        double width = (p1.width * widthRatio) / 2;
        // hsin and hcos are the half-width times the cosine and sine of the slope, so (hsin, hcos)
        // points along the arrow and (hcos, -hsin) across it.
        double hcos = width * Math.cos(angle);
        double hsin = width * Math.sin(angle);
        
        // atan only yields angles facing right, so dir flips the along-the-arrow offsets when the
        // target lies to the left.
        double dir = 1;
        if (x2 < x1)
            dir = -1;
        
        // Both ends are pulled two half-widths along the arrow: the tail starts past the start
        // centre and the tip stops short of the target centre. The shaft is two half-widths wide,
        // the head four, and the head base sits three half-widths behind the tip; on 80-pixel
        // squares that is a 13.6-pixel shaft and a 27.2-pixel head. Points run around the outline:
        // tail corners, one shaft corner, one wing, tip, other wing, other shaft corner.
        x[0] = (int) (x1 - hcos + 2 * dir * hsin);
        y[0] = (int) (y1 + hsin + 2 * dir * hcos);
        x[1] = (int) (x1 + hcos + 2 * dir * hsin);
        y[1] = (int) (y1 - hsin + 2 * dir * hcos);
        x[2] = (int) (x2 - 3 * dir * hsin + hcos - 2 * dir * hsin);
        y[2] = (int) (y2 - 3 * dir * hcos - hsin - 2 * dir * hcos);
        x[3] = (int) (x2 - 3 * dir * hsin + hcos + hcos - 2 * dir * hsin);
        y[3] = (int) (y2 - 3 * dir * hcos - hsin - hsin - 2 * dir * hcos);
        
        x[4] = (int) (x2 - 2 * dir * hsin); // Tip
        y[4] = (int) (y2 - 2 * dir * hcos);
        
        x[5] = (int) (x2 - 3 * dir * hsin - hcos - hcos - 2 * dir * hsin);
        y[5] = (int) (y2 - 3 * dir * hcos + hsin + hsin - 2 * dir * hcos);
        x[6] = (int) (x2 - 3 * dir * hsin - hcos - 2 * dir * hsin);
        y[6] = (int) (y2 - 3 * dir * hcos + hsin - 2 * dir * hcos);
        
        // -- Shadow
        if (shadow) {
            
            // The shadow is half as opaque as the arrow and is offset right and down by the
            // half-width over 1.2 and 1.6, e.g. 5 and 4 pixels for a 6.8 half-width.
            int shadowAlpha = alpha / 2;
            
            g2.setColor(new Color(0, 0, 0, shadowAlpha));
            Polygon poly = new Polygon(x, y, 7);
            poly.translate((int) (width / 1.2), (int) (width / 1.6));
            g2.fillPolygon(poly);
        }
        
        // -- Body
        color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 
                alpha);
        g2.setColor(color);
        g2.fillPolygon(x, y, 7);

    }
    
    public int fade(int amount) {
        // Clamped at zero, so fading 160 by 5 takes 32 calls to reach zero and later calls keep
        // returning zero.
        alpha -= amount;
        if (alpha < 0)
            alpha = 0;
        return alpha;
    }
    
    public Rectangle getBounds() {
        // The union of both squares' rectangles, which holds both ends of the arrow.
        return layout.getSquareBounds(fromSquare).union(
                layout.getSquareBounds(toSquare));
    }
}
