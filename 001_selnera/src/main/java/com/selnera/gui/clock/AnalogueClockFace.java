/*
 * Paints one analogue clock face into an offscreen ARGB buffer the size of the dial image, then
 * copies the buffer to the screen. setTime takes elapsed hours, minutes and seconds. It turns the
 * HourHand and MinuteHand transforms, steps the wheel animation on one-second advances and records
 * the seconds left of a 24-hour span. paintComponent layers the dial, the current wheel frame, a
 * rotated flag and the two hands. The flag angle comes from flagAngleAt, which interpolates over
 * the seconds left or, while a FlagAnimator runs, reads flagWave. loadImages must run before the
 * hands are built, because they read the hand images.
 */
package com.selnera.gui.clock;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;

import javax.swing.JComponent;

public class AnalogueClockFace
  extends JComponent
{
  private MinuteHand minuteHand;
  private HourHand hourHand;
  private BufferedImage buffer;
  /**
   * Reused on every paint; its transform and clip are reset each time.
   */
  private Graphics2D bufferGraphics;
  /**
   * Translation to the dial centre, set in the constructor; the wheel and flag offsets are
   * relative to it.
   */
  private AffineTransform baseTransform = new AffineTransform();
  
  private int hours;
  
  private int minutes;
  
  private int seconds;
  /**
   * 86400 minus the elapsed seconds; this is the input flagAngleAt uses for the flag.
   */
  private int remainingSeconds;
  private Image dialImage;
  private Image[] wheelImages;
  private Image flagImage;
  Image hourHandImage;
  Image minuteHandImage;
  protected boolean white;
  protected boolean opaque = false;
  
  /**
   * Flag angle in degrees for each animation frame; its 36 entries at 25 ms each make one wave
   * last about 0.9 s.
   */
  int[] flagWave = { -80, -70, -50, -20, 10, 20, 25, 28, 30, 28, 25, 20, 10, 0, -10, -15, -18, -20, -18, -15, -10, 0, 5, 8, 10, 8, 5, 0, -2, -5, -2, 0, 1, 2, 1, 0 };
  /**
   * -1 means no animation is running, so the angle is interpolated instead.
   */
  int flagFrame = -1;
  
  private final String whiteDialPath = "images" + File.separator + "clockdialwhite.png";
  private final String blackDialPath = "images" + File.separator + "clockdialblack.png";
  private final String whiteHourPath = "images" + File.separator + "clockwhitehandsmall.png";
  private final String blackHourPath = "images" + File.separator + "clockblackhandsmall.png";
  private final String whiteMinutePath = "images" + File.separator + "clockwhitehandbig.png";
  private final String blackMinutePath = "images" + File.separator + "clockblackhandbig.png";
  private final String flagPath = "images" + File.separator + "clockflag.png";
  private final String[] wheelPaths = { "images" + File.separator + "clockwheel1.png", "images" + File.separator + "clockwheel2.png", "images" + File.separator + "clockwheel3.png", "images" + File.separator + "clockwheel4.png", "images" + File.separator + "clockwheel5.png", "images" + File.separator + "clockwheel6.png", "images" + File.separator + "clockwheel7.png", "images" + File.separator + "clockwheel8.png", "images" + File.separator + "clockwheel9.png", "images" + File.separator + "clockwheel10.png" };
  
  protected boolean loaded = true;
  
  protected boolean ready = true;
  
  /**
   * Support points for the flag: seconds left paired by index with degrees in flagAngles; both
   * arrays need the same length and ascending times.
   */
  protected int[] flagStartTimes = { 1, 70, 120, 180, 240, 280, 300, 380 };
  protected int[] flagAngles = { -83, -97, -94, -85, -52, -24, -22, 0 };
  
  int wheelFrame = 0;
  
  public void setTime(int i, int j, int k)
  {
    // An unchanged time returns before repainting.
    if ((this.seconds == k) && (this.minutes == j) && (this.hours == i)) {
      return;
    }
    int l = i * 3600 + j * 60 + k;
    int i1 = this.hours * 3600 + this.minutes * 60 + this.seconds;
    // The wheel advances only when the new time is exactly one second later; jumps and backward
    // steps keep the current frame.
    if (l - i1 == 1)
    {
      this.wheelFrame += 1;
      if (this.wheelFrame >= this.wheelImages.length) {
        this.wheelFrame = 0;
      }
    }
    this.hourHand.setTime(i, j);
    this.minuteHand.setTime(j, k);
    this.remainingSeconds = (86400 - (i * 3600 + j * 60 + k));
    repaint();
    this.hours = i;
    this.minutes = j;
    this.seconds = k;
    // Each whole hour of elapsed time starts a new FlagAnimator thread.
    if ((j == 0) && (k == 0)) {
      new FlagAnimator(this);
    }
  }
  
  protected double flagAngleAt(int i)
  {
    if (this.flagFrame >= 0) {
      return this.flagWave[this.flagFrame];
    }
    int j = this.flagStartTimes.length;
    // At or above the last time (380 s), and below the first (1 s), the angle is the last entry,
    // 0.
    if (i >= this.flagStartTimes[(j - 1)]) {
      return this.flagAngles[(j - 1)];
    }
    if (i < this.flagStartTimes[0]) {
      return this.flagAngles[(j - 1)];
    }
    // linear interpolation between the surrounding support points
    int k;
    // Walks down to the last support point at or below i; for i = 150 that gives k = 2, slope (−85
    // − −94) / 60 = 0.15, and −94 + 0.15 × 30 = −89.5 degrees.
    for (k = j - 1; i < this.flagStartTimes[k]; k--) {}
    double d = (double)(this.flagAngles[(k + 1)] - this.flagAngles[k]) / (this.flagStartTimes[(k + 1)] - this.flagStartTimes[k]);
    
    double d1 = this.flagAngles[k] + d * (i - this.flagStartTimes[k]);
    return d1;
  }
  
  public void loadImages(boolean flag)
  {
    // The dial colour follows the flag, while the hands come from the opposite colour's files.
    this.dialImage = Toolkit.getDefaultToolkit().getImage(flag ? this.whiteDialPath : this.blackDialPath);
    
    this.wheelImages = new Image[this.wheelPaths.length];
    for (int i = 0; i < this.wheelPaths.length; i++) {
      this.wheelImages[i] = Toolkit.getDefaultToolkit().getImage(this.wheelPaths[i]);
    }
    this.flagImage = Toolkit.getDefaultToolkit().getImage(this.flagPath);
    
    this.hourHandImage = Toolkit.getDefaultToolkit().getImage(flag ? this.blackHourPath : this.whiteHourPath);
    
    this.minuteHandImage = Toolkit.getDefaultToolkit().getImage(flag ? this.blackMinutePath : this.whiteMinutePath);
    // Waits for each image in turn under its own ID; any exception ends the waits silently,
    // leaving later images possibly still loading.
    try
    {
      MediaTracker mediatracker = new MediaTracker(this);
      mediatracker.addImage(this.dialImage, 0);
      mediatracker.waitForID(0);
      mediatracker.addImage(this.wheelImages[0], 1);
      mediatracker.waitForID(1);
      mediatracker.addImage(this.wheelImages[1], 2);
      mediatracker.waitForID(2);
      mediatracker.addImage(this.wheelImages[2], 3);
      mediatracker.waitForID(3);
      mediatracker.addImage(this.wheelImages[3], 4);
      mediatracker.waitForID(4);
      mediatracker.addImage(this.wheelImages[4], 5);
      mediatracker.waitForID(5);
      mediatracker.addImage(this.wheelImages[5], 6);
      mediatracker.waitForID(6);
      mediatracker.addImage(this.wheelImages[6], 7);
      mediatracker.waitForID(7);
      mediatracker.addImage(this.wheelImages[7], 8);
      mediatracker.waitForID(8);
      mediatracker.addImage(this.wheelImages[8], 9);
      mediatracker.waitForID(9);
      mediatracker.addImage(this.wheelImages[9], 10);
      mediatracker.waitForID(10);
      mediatracker.addImage(this.flagImage, 11);
      mediatracker.waitForID(11);
      mediatracker.addImage(this.hourHandImage, 12);
      mediatracker.waitForID(12);
      mediatracker.addImage(this.minuteHandImage, 13);
      mediatracker.waitForID(13);
    }
    catch (Exception exception) {}
  }
  
  public AnalogueClockFace(boolean flag)
  {
    this.loaded = true;
    this.ready = true;
    this.white = flag;
    setOpaque(this.opaque);
    
    loadImages(this.white);
    
    // The component takes the dial's pixel size, read after loadImages has waited for it.
    int i = this.dialImage.getWidth(this);
    int j = this.dialImage.getHeight(this);
    
    int k = i / 2;
    int l = j / 2;
    
    setPreferredSize(new Dimension(i, j));
    
    setMinimumSize(new Dimension(i, j));
    
    setMaximumSize(new Dimension(i, j));
    setSize(i, j);
    
    this.buffer = new BufferedImage(i, j, 2);
    this.bufferGraphics = this.buffer.createGraphics();
    
    this.bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    this.bufferGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    this.bufferGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    this.bufferGraphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
    
    // Puts the origin at the dial centre for the wheel and flag.
    this.baseTransform.translate(k, l);
    
    // Built after loadImages because each hand keeps a reference to its image.
    this.minuteHand = new MinuteHand(this);
    this.hourHand = new HourHand(this);
    setTime(0, 0, 0);
  }
  
  public void paintComponent(Graphics graphics)
  {
    // Clears the clip while the base transform is set, then restores the saved transform so the
    // dial is drawn untranslated at the buffer's origin.
    AffineTransform savedTransform = this.bufferGraphics.getTransform();
    this.bufferGraphics.setTransform(this.baseTransform);
    this.bufferGraphics.setClip(null);
    this.bufferGraphics.setTransform(savedTransform);
    this.bufferGraphics.drawImage(this.dialImage, 0, 0, this);
    
    this.bufferGraphics.setTransform(this.baseTransform);
    // The wheel frame is drawn 10 right of and 25 above the centre.
    this.bufferGraphics.drawImage(this.wheelImages[this.wheelFrame], 10, -25, this);
    
    int flagX = 9;
    int flagY = -16;
    
    AffineTransform transformBeforeFlag = this.bufferGraphics.getTransform();
    // The flag turns about its own centre, placed at (9, −16) from the dial centre, by the angle
    // for the seconds left.
    AffineTransform flagRotation = AffineTransform.getRotateInstance(Math.toRadians(flagAngleAt(this.remainingSeconds)), this.flagImage.getWidth(this) / 2.0D + flagX, this.flagImage.getHeight(this) / 2.0D + flagY);
    
    this.bufferGraphics.transform(flagRotation);
    this.bufferGraphics.drawImage(this.flagImage, flagX, flagY, this);
    this.bufferGraphics.setTransform(transformBeforeFlag);
    
    // Each hand swaps in its own transform for the draw and restores it afterwards.
    this.hourHand.draw(this.bufferGraphics);
    this.minuteHand.draw(this.bufferGraphics);
    
    this.bufferGraphics.setClip(null);
    ((Graphics2D)graphics).drawImage(this.buffer, null, 0, 0);
    this.bufferGraphics.setTransform(savedTransform);
  }
  
  protected ImageObserver getImageObserver()
  {
    return this;
  }
}
