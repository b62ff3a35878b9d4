/*
 * Runs as a thread that starts itself and steps the face's flagFrame through flagWave every 25 ms,
 * repainting each step. It then sets flagFrame back to −1.
 */
package com.selnera.gui.clock;

class FlagAnimator
  extends Thread
{
  private final int frameDelayMs = 25;
  final AnalogueClockFace panel;
  
  FlagAnimator(AnalogueClockFace clockpanel)
  {
    super("FlagAnimation");
    this.panel = clockpanel;
    start();
  }
  
  public void run()
  {
    this.panel.flagFrame = 0;
    while (this.panel.flagFrame < this.panel.flagWave.length)
    {
      this.panel.repaint();
      try
      {
        sleep(25L);
      }
      catch (Exception exception) {}
      this.panel.flagFrame += 1;
    }
    this.panel.flagFrame = -1;
  }
}
