package com.selnera.gui.clock;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Draws a clock hand image with a rotation that follows the time.
 * 
 */
abstract class HandPainter {
    protected GeneralPath path;
    protected BasicStroke stroke;
    protected AffineTransform transform;
    protected Color fillColor, outlineColor;
    protected Image image;
    final ClockFace clockFace;

    public HandPainter(ClockFace clockFace) {
        this.clockFace = clockFace;
        path = new GeneralPath();
        transform = new AffineTransform();
        fillColor = new Color(32, 32, 32);
        outlineColor = fillColor;
        stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_ROUND);
    }

    /**
     * Method to update the position in the hand to match the time.
     */
    public abstract void setAngle(int hours, int minutes);

    /**
     * The hand's rotation replaces the current transform instead of being combined with it, so the
     * hand is placed from the buffer's top-left. The previous transform is restored afterwards.
     */
    public void paint(Graphics2D graphics) {
        AffineTransform oldTransform = graphics.getTransform();
        graphics.setTransform(transform);
        graphics.drawImage(image, 0, 0, clockFace.getObserver());
        graphics.setTransform(oldTransform);
    }
}
