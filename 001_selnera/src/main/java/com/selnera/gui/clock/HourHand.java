package com.selnera.gui.clock;

class HourHand
  extends ClockLayer
{
  final ClockPanel panel2;
  
  public HourHand(ClockPanel clockpanel)
  {
    super(clockpanel);
    this.panel2 = clockpanel;
    this.image = clockpanel.hourHandImage;
  }
  
  public void setTime(int i, int j)
  {
    // 30° per hour, and +6 adds half a turn. For example, 3:30 gives 9.5 * 30° = 285°.
    this.transform.setToRotation((i + 6 + j / 60.0D) * 3.141592653589793D / 6.0D, this.panel2.hourHandImage.getWidth(this.panel2.getImageObserver()) / 2.0D, this.panel2.hourHandImage.getHeight(this.panel2.getImageObserver()) / 2.0D);
  }
}
