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

/**
 * The face of an analog clock, which can be on or off, the time can be set,
 * and textures can be loaded
 */
public class ClockFace extends JComponent {

	private MinuteHand minuteHand;
	
	private HourHand hourHand;
	
	private BufferedImage buffer;
	private Graphics2D bufferGraphics;
	private AffineTransform centerTransform = new AffineTransform();
	
	private int hours;
	
	private int minutes;
	
	private int seconds;

	/**
	 * The number of seconds to go until the current time runs out.
	 */
	private int secondsLeft;
	
	private Image dial;
	
	private Image[] wheelImages;
	
	private Image flag;
	
	Image smallHand;
	
	Image bigHand;
	
	/** Whether this clock uses the white dial **/
	protected boolean white;
	
	/** determines whether or not the background gets painted **/
	protected boolean opaque = false;
	
	/**
	 * The angle in degrees to draw the flag at for each animation frame
	 */
	int[] flagAngles = {
	   -80 , -70, -50,
	   -20 , 10,  20,
	   25  , 28,
	   30  , 28,
	   25  , 20,
	   10  , 0,
	   -10 , -15, -18,
	   -20 , -18, -15,
	   -10 ,  0  ,  5,
	    8  ,  10 ,  8,
	    5  ,  0  , -2,
	   -5  , -2  ,  0,
	   1   , 2   , 1,
	   0
	};
	
  /** The current frame of the flag animation, or -1 when not animating */  
  int flagFrame = -1;

	private final String dialWhitePath = new StringBuilder()
			.append("images").append(File.separator)
			.append("clockdialwhite.png").toString();
	private final String dialBlackPath = new StringBuilder()
			.append("images").append(File.separator)
			.append("clockdialblack.png").toString();
	private final String handWhiteSmallPath = new StringBuilder()
			.append("images").append(File.separator)
			.append("clockwhitehandsmall.png").toString();
	private final String handBlackSmallPath = new StringBuilder()
			.append("images").append(File.separator)
			.append("clockblackhandsmall.png").toString();
	private final String handWhiteBigPath = new StringBuilder()
			.append("images").append(File.separator)
			.append("clockwhitehandbig.png").toString();
	private final String handBlackBigPath = new StringBuilder()
			.append("images").append(File.separator)
			.append("clockblackhandbig.png").toString();
	private final String flagPath = new StringBuilder()
			.append("images").append(File.separator)
			.append("clockflag.png").toString();
	private final String[] wheelPaths = new String[] {
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel1.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel2.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel3.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel4.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel5.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel6.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel7.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel8.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel9.png").toString(),
			new StringBuilder().append("images").append(File.separator)
					.append("clockwheel10.png").toString() };
	
	/**
	 * Times in seconds left at which the flag angle is given
	 */	
	protected int[] breakpoints = {
			1, 70, 120, 180, 240, 280, 300, 380
	};
	
	/**
	 * The angle at each breakpoint
	 */
	protected int[] angles = {
			-83, -97, -94, -85, -52, -24 ,-22, 0
	};
	
	int wheelFrame = 0;

	protected boolean ticking = true;

	protected boolean showHands = true;

	/** Sets the displayed time; a one-second step also advances the wheel **/
	public void setTime(int newHours, int newMinutes, int newSeconds) {
		// An unchanged time does nothing, not even a repaint.
		if (seconds == newSeconds && minutes == newMinutes && hours == newHours) {
			return;
		}
		// The wheel moves only on an exact one-second step, so jumps and resets leave it in place.
		// It wraps after the last wheel image.
		if ((newHours * 3600 + newMinutes * 60 + newSeconds)
				- (hours * 3600 + minutes * 60 + seconds) == 1) {
			++wheelFrame;
			if (wheelFrame >= wheelImages.length) {
				wheelFrame = 0;
			}
		}
		hourHand.rotateTo(newHours, newMinutes);
		minuteHand.rotateTo(newMinutes, newSeconds);
		// Displayed time is 24 h minus the time remaining, so this recovers the remaining seconds.
		// For example, 23:55:00 gives 300.
		secondsLeft = 24 * 3600 - (newHours * 3600 + newMinutes * 60
				+ newSeconds);
		repaint();
		hours = newHours;
		minutes = newMinutes;
		seconds = newSeconds;
		// The flag waves at every whole hour of displayed time, including 24:00:00 when the clock
		// reaches zero.
		if (newMinutes == 0 && newSeconds == 0) {
			new FlagAnimator(this);
		}
	}
	
	/**
	 * Get the angle to show for a given number of seconds using linear
	 * interpolation
	 *
	 * @param seconds_ - A time in seconds to calculate the angle for on the
	 * clock
	 * @return The flag angle in degrees, taken from the current animation
	 * frame while the flag animation runs
	 */
	protected double angleFor(int seconds_) {
		// A running animation overrides interpolation.
		if (flagFrame >= 0) {
			return flagAngles[flagFrame];
		}
		final int n = breakpoints.length;
		// Times at or above the last breakpoint, and below the first, both take the final angle.
		if (seconds_ >= breakpoints[n - 1]) {
			return angles[n - 1];
		} else if (seconds_ < breakpoints[0]) {
			return angles[n - 1];
		}
		// The range checks above guarantee that i ends between 0 and n - 2, so i + 1 is valid.
		int i = n - 1;
		while (seconds_ < breakpoints[i]) {
			--i;
		}
		final double r = (double) (angles[i + 1] - angles[i])
				/ (breakpoints[i + 1] - breakpoints[i]);
		// For example, 150 s lies between 120 (-94) and 180 (-85): -94 + 9 / 60 * 30 = -89.5.
		return angles[i] + r * (seconds_ - breakpoints[i]);
	}

	/**
	 * @param color true to load the white dial with black hands, false to
	 * load the black dial with white hands
	 **/
	public void loadImages(boolean color) {
		dial = Toolkit.getDefaultToolkit().getImage(
				color ? dialWhitePath : dialBlackPath);
		wheelImages = new Image[wheelPaths.length];
		for (int index = 0; index < wheelPaths.length; ++index) {
			wheelImages[index] = Toolkit.getDefaultToolkit().getImage(
					wheelPaths[index]);
		}
		flag = Toolkit.getDefaultToolkit().getImage(flagPath);
		smallHand = (Toolkit.getDefaultToolkit().getImage(color ? handBlackSmallPath
				: handWhiteSmallPath));
		bigHand = (Toolkit.getDefaultToolkit().getImage(color ? handBlackBigPath
				: handWhiteBigPath));
		// Each image is awaited in turn because the constructor reads the dial size right after
		// this. Load errors are ignored.
		try {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(dial, 0);
			tracker.waitForID(0);
			tracker.addImage(wheelImages[0], 1);
			tracker.waitForID(1);
			tracker.addImage(wheelImages[1], 2);
			tracker.waitForID(2);
			tracker.addImage(wheelImages[2], 3);
			tracker.waitForID(3);
			tracker.addImage(wheelImages[3], 4);
			tracker.waitForID(4);
			tracker.addImage(wheelImages[4], 5);
			tracker.waitForID(5);
			tracker.addImage(wheelImages[5], 6);
			tracker.waitForID(6);
			tracker.addImage(wheelImages[6], 7);
			tracker.waitForID(7);
			tracker.addImage(wheelImages[7], 8);
			tracker.waitForID(8);
			tracker.addImage(wheelImages[8], 9);
			tracker.waitForID(9);
			tracker.addImage(wheelImages[9], 10);
			tracker.waitForID(10);
			tracker.addImage(flag, 11);
			tracker.waitForID(11);
			tracker.addImage(smallHand, 12);
			tracker.waitForID(12);
			tracker.addImage(bigHand, 13);
			tracker.waitForID(13);
		} catch (Exception e) {
		}
	}

	/**
	 * Create a clock of a certain color
	 */
	public ClockFace(boolean color) {
		white = color;
		setOpaque(opaque);
		// Images must be loaded before the size is read and before the hands are built, since the
		// hands take their images in their constructors.
		loadImages(white);
		int width = dial.getWidth(this);
		int height = dial.getHeight(this);
		int x = width / 2;
		int y = height / 2;
		setPreferredSize(new Dimension(width, height));
		setSize(width, height);
		buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		bufferGraphics = buffer.createGraphics();
		bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		bufferGraphics.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		bufferGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);

		bufferGraphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		// Hands and wheel are drawn relative to the dial centre.
		centerTransform.translate(x, y);
		minuteHand = new MinuteHand(this);
		hourHand = new HourHand(this);
		setTime(0, 0, 0);
	}

	public void paintComponent(Graphics g) {
		final AffineTransform orig = bufferGraphics.getTransform();
		bufferGraphics.setTransform(centerTransform);
		bufferGraphics.setClip(null);
		bufferGraphics.setTransform(orig);
		// Paint the clock face
		bufferGraphics.drawImage(dial, 0, 0, this);
		bufferGraphics.setTransform(centerTransform);
		// Paint the wheel
		bufferGraphics.drawImage(wheelImages[wheelFrame], 10, -25, this);
		final int dialOffset = 9;
		final int lengthOffset = -16;
		// Paint the flag
		final AffineTransform origFlag = bufferGraphics.getTransform();
		AffineTransform t2 = AffineTransform
				.getRotateInstance(Math.toRadians(angleFor(secondsLeft)),
						flag.getWidth(this) / 2.0 + dialOffset, flag
								.getHeight(this) / 2.0 + lengthOffset);
		// setTransform replaces the centre transform rather than composing with it, so the flag is
		// placed relative to the buffer's top-left corner.
		bufferGraphics.setTransform(t2);
		bufferGraphics.drawImage(flag, dialOffset, lengthOffset, this);
		bufferGraphics.setTransform(origFlag);
		hourHand.paint(bufferGraphics);
		minuteHand.paint(bufferGraphics);
		bufferGraphics.setClip(null);
		((Graphics2D) g).drawImage(buffer, null, 0, 0);
		bufferGraphics.setTransform(orig);
	}

	protected ImageObserver getObserver() {
		return this;
	}
}
