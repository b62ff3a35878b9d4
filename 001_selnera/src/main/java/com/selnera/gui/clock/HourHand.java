/*
 * Rotates the hour-hand image about its own centre by 30 degrees per hour plus half a degree per
 * minute, offset by 180; 2:30 gives 255 degrees.
 */
package com.selnera.gui.clock;

class HourHand
  extends ClockLayer
{
  final AnalogueClockFace clockPanel;
  
  public HourHand(AnalogueClockFace clockpanel)
  {
    super(clockpanel);
    this.clockPanel = clockpanel;
    this.image = clockpanel.hourHandImage;
  }
  
  public void setTime(int hours, int minutes)
  {
    this.transform.setToRotation((hours + 6 + minutes / 60.0D) * Math.PI / 6.0D, this.clockPanel.hourHandImage.getWidth(this.clockPanel.getImageObserver()) / 2.0D, this.clockPanel.hourHandImage.getHeight(this.clockPanel.getImageObserver()) / 2.0D);
  }
}
