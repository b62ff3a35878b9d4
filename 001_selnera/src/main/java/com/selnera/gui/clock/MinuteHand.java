package com.selnera.gui.clock;

class MinuteHand
  extends ClockLayer
{
  final ClockPanel panel3;
  
  public MinuteHand(ClockPanel clockpanel)
  {
    super(clockpanel);
    this.panel3 = clockpanel;
    this.image = clockpanel.minuteHandImage;
  }
  
  public void setTime(int i, int j)
  {
    // Gets minutes and seconds: 6° per minute, and +15 adds a quarter turn. For example, 10:30
    // gives 25.5 * 6° = 153°.
    this.transform.setToRotation((i + 15 + j / 60.0D) * 3.141592653589793D / 30.0D, this.panel3.minuteHandImage.getWidth(this.panel3.getImageObserver()) / 2.0D, this.panel3.minuteHandImage.getHeight(this.panel3.getImageObserver()) / 2.0D);
  }
}
