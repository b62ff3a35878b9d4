/*
 * Rotates the minute-hand image about its centre by 6 degrees per minute plus seconds/60, offset
 * by 90; 10 min 30 s gives 25.5 × 6 = 153 degrees.
 */
package com.selnera.gui.clock;

class MinuteHand
  extends ClockLayer
{
  final AnalogueClockFace clockPanel;
  
  public MinuteHand(AnalogueClockFace clockpanel)
  {
    super(clockpanel);
    this.clockPanel = clockpanel;
    this.image = clockpanel.minuteHandImage;
  }
  
  public void setTime(int minutes, int seconds)
  {
    this.transform.setToRotation((minutes + 15 + seconds / 60.0D) * Math.PI / 30.0D, this.clockPanel.minuteHandImage.getWidth(this.clockPanel.getImageObserver()) / 2.0D, this.clockPanel.minuteHandImage.getHeight(this.clockPanel.getImageObserver()) / 2.0D);
  }
}
