/*
 * Draws one image under its own transform for a clock face; HourHand and MinuteHand set the image
 * and transform.
 */
package com.selnera.gui.clock;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

class ClockLayer
{
  final AnalogueClockFace panel;
  protected AffineTransform transform;
  protected Image image;
  
  public ClockLayer(AnalogueClockFace clockpanel)
  {
    this.panel = clockpanel;
    this.transform = new AffineTransform();
  }
  
  public void draw(Graphics2D graphics2d)
  {
    AffineTransform affinetransform = graphics2d.getTransform();
    // Replaces the transform outright rather than composing with it, then restores it.
    graphics2d.setTransform(this.transform);
    graphics2d.drawImage(this.image, 0, 0, this.panel.getImageObserver());
    graphics2d.setTransform(affinetransform);
  }
}
