/*
 * Draws an analog clock face from image files into an off-screen ARGB buffer and copies that
 * buffer to the screen. The constructor loads the images first, because the dial's size fixes the
 * component size, the buffer and the center point. It then builds the two HandPainter subclasses
 * and calls setTime. setTime turns a time into hand rotations, a wheel frame index and a
 * seconds-left count, and starts a FlagAnimator at each whole hour. paintComponent reads that
 * state to layer the dial, wheel, flag and hands, while the animator thread moves flagFrame as
 * painting reads it.
 */
package com.selnera.gui.clock;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

/**
 * A clock face drawn from images, with hour and minute hands, a turning
 * wheel and a flag.
 * 
 */
public class ClockFace extends JComponent {
    protected boolean white;
    /**
     * Translation to the dial center, set once in the constructor; the wheel and flag are placed
     * relative to it.
     */
    AffineTransform centerTransform = new AffineTransform();
    int centerX, centerY;
    int width, height;
    int radius;
    int hours, minutes, seconds;
    /**
     * Seconds from the shown time up to 24:00:00; paintComponent passes it to flagWaveAt to get
     * the flag angle.
     */
    int secondsLeft;
    Image dialImage;
    Image hourHandImage;
    Image minuteHandImage;
    Image flagImage;
    Image[] wheelImages;
    HandPainter minuteHand;
    HandPainter hourHand;
    /**
     * Sized to the dial image; each frame is composed here and then copied to the screen in one
     * draw.
     */
    BufferedImage buffer;
    Graphics2D bufferGraphics;
    protected boolean opaque = false;
    int wheelIndex; //current wheel image index
    FlagAnimator flagAnimation;
    /**
     * Flag angles in degrees for the hourly wave; FlagAnimator moves flagFrame through one entry
     * per frame, and flagWaveAt returns that entry while flagFrame is not negative.
     */
    int[] flagWaveTable = new int[] {
            -80, -70, -50, -20, 10, 20, 25, 28, 30, 28, 25, 20, 10, 0,
            -10, -15, -18, -20, -18, -15, -10, 0, 5, 8, 10, 8, 5, 0,
            -2, -5, -2, 0, 1, 2, 1, 0
    };
    /**
     * -1 means no wave is running; FlagAnimator writes this field from its own thread.
     */
    int flagFrame = -1;

    protected boolean clockwise = true;
    /**
     * Breakpoints for the flag angle when no wave runs: times in ascending order, paired by index
     * with flagWaveValues.
     */
    protected int[] flagWaveTimes = new int[] {1, 70, 120, 180, 240, 280, 300, 380};
    protected int[] flagWaveValues = new int[] {-83, -97, -94, -85, -52, -24, -22, 0};
    protected boolean smooth = true;

    int fullCircle = 360;

    /**
     * Set the time to be represented by the clock.
     */
    public void setTime(int hours, int minutes, int seconds) {
        // An unchanged time returns here, so there is no repaint and no wheel step.
        if (this.seconds == seconds &&
            this.minutes == minutes &&
            this.hours   == hours) return;
        // The wheel moves one frame only when the new time is exactly one second after the stored
        // one. For example, 0:59:59 to 1:00:00 differs by 1 and steps it, while a two-second jump
        // or a step backwards leaves it.
        if ((hours * 60 * 60 + minutes * 60 + seconds -
            (this.hours * 60 * 60 + this.minutes * 60 + this.seconds)) == 1) {
            wheelIndex++;
            // There are ten wheel images, so index 9 wraps to 0.
            if(wheelIndex >= wheelImages.length) wheelIndex = 0;
        }
        // Each hand gets a pair of values: the hour hand gets hours and minutes, and the minute
        // hand gets minutes and seconds.
        hourHand.setAngle(hours, minutes);
        minuteHand.setAngle(minutes, seconds);
        // For example, 23:45:00 is 85800 seconds, so secondsLeft becomes 86400 - 85800 = 600.
        secondsLeft = (24 * 60 * 60) -
                (hours * 60 * 60 + minutes * 60 + seconds);
        repaint();
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        // A whole hour (minutes and seconds both zero) starts a new wave; the FlagAnimator
        // constructor starts its own thread.
        if(minutes == 0 && seconds == 0)
            flagAnimation = new FlagAnimator(this);
    }

    /**
     * Returns the angle of the flag in degrees, taken from the running flag
     * animation or interpolated from the flag wave tables.
     * @return the corresponding angle
     */
    protected double flagWaveAt(int milliseconds) {
        // While the hourly wave runs, its table entry replaces the time-based curve.
        if(flagFrame >= 0) return flagWaveTable[flagFrame];
        int n = flagWaveTimes.length;
        // At or past the last breakpoint, and also before the first one, the last value is
        // returned.
        if (milliseconds >= flagWaveTimes[n-1]) {
            return flagWaveValues[n-1];
        } else if (milliseconds < flagWaveTimes[0]) {
            return flagWaveValues[n-1];
        } else {
            // Scans down to the greatest j with flagWaveTimes[j] <= milliseconds; the two checks
            // above keep j within 0..n-2, so j+1 is valid.
            int j = n - 1;
            while (milliseconds < flagWaveTimes[j]) j--;
            // Linear interpolation. At 100, j is 1, so grad = (-94 - -97) / (120 - 70) = 0.06, and
            // the result is -97 + 0.06 * 30 = -95.2.
            double grad = (flagWaveValues[j+1] - flagWaveValues[j]) /
                    (double)(flagWaveTimes[j+1] - flagWaveTimes[j]);
            return flagWaveValues[j] + grad * (milliseconds - flagWaveTimes[j]);

        }
    }

    /**
     * These are relative paths, so Toolkit.getImage resolves them against the working directory.
     */
    private final String whiteDialPath =
            new StringBuffer("images").append(File.separator)
                    .append("clockdialwhite.png").toString();
    private final String blackDialPath =
            new StringBuffer("images").append(File.separator)
                    .append("clockdialblack.png").toString();
    private final String whiteSmallHandPath =
            new StringBuffer("images").append(File.separator)
                    .append("clockwhitehandsmall.png").toString();
    private final String blackSmallHandPath =
            new StringBuffer("images").append(File.separator)
                    .append("clockblackhandsmall.png").toString();
    private final String whiteBigHandPath =
            new StringBuffer("images").append(File.separator)
                    .append("clockwhitehandbig.png").toString();
    private final String blackBigHandPath =
            new StringBuffer("images").append(File.separator)
                    .append("clockblackhandbig.png").toString();
    private final String flagPath =
            new StringBuffer("images").append(File.separator).
                    append("clockflag.png").toString();
    private final String[] wheelPaths = new String[] {
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel1.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel2.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel3.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel4.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel5.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel6.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel7.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel8.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel9.png").toString(),
            new StringBuffer("images").append(File.separator)
                    .append("clockwheel10.png").toString(),
    };

    public void loadImages(boolean white) {
        dialImage = Toolkit.getDefaultToolkit().
            getImage(white?whiteDialPath:blackDialPath);
        wheelImages = new Image[wheelPaths.length];
        for(int i = 0; i < wheelPaths.length; i++) {
            wheelImages[i] = Toolkit.getDefaultToolkit().
                getImage(wheelPaths[i]);
        }
        flagImage = Toolkit.getDefaultToolkit().getImage(flagPath);
        // Each hand takes the colour opposite to the dial: a white dial gets black hands.
        hourHandImage = Toolkit.getDefaultToolkit().
                getImage(white?blackSmallHandPath:whiteSmallHandPath);
        minuteHandImage = Toolkit.getDefaultToolkit().
                getImage(white?blackBigHandPath:whiteBigHandPath);
        try {
            // Waits for each image in turn under its own ID, so all fourteen are loaded before the
            // constructor reads the dial size. The fixed indexes 0 to 9 depend on wheelPaths
            // having ten entries. An exception stops the waiting with no report.
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(dialImage, 0); tracker.waitForID(0);
            tracker.addImage(wheelImages[0], 1); tracker.waitForID(1);
            tracker.addImage(wheelImages[1], 2); tracker.waitForID(2);
            tracker.addImage(wheelImages[2], 3); tracker.waitForID(3);
            tracker.addImage(wheelImages[3], 4); tracker.waitForID(4);
            tracker.addImage(wheelImages[4], 5); tracker.waitForID(5);
            tracker.addImage(wheelImages[5], 6); tracker.waitForID(6);
            tracker.addImage(wheelImages[6], 7); tracker.waitForID(7);
            tracker.addImage(wheelImages[7], 8); tracker.waitForID(8);
            tracker.addImage(wheelImages[8], 9); tracker.waitForID(9);
            tracker.addImage(wheelImages[9], 10); tracker.waitForID(10);
            tracker.addImage(flagImage, 11); tracker.waitForID(11);
            tracker.addImage(hourHandImage, 12); tracker.waitForID(12);
            tracker.addImage(minuteHandImage, 13); tracker.waitForID(13);
        } catch (Exception e) {
        }
    }

    /**
     * Create a new clock face pane.
     * @param white selects the white dial with black hands, otherwise the
     * black dial with white hands
     */
    public ClockFace(boolean white) {
        this.white = white;
        this.setOpaque(opaque);
        loadImages(this.white);
        // Image.getWidth returns -1 while the size is unknown, which is why loadImages waits; the
        // BufferedImage below needs positive sizes.
        width = dialImage.getWidth(this);
        height = dialImage.getHeight(this);
        centerX = width / 2;
        centerY = height / 2;
        radius = (int) (0.41 * width);
        setPreferredSize(new java.awt.Dimension(width, height));
        setSize(width, height);
        buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        bufferGraphics = buffer.createGraphics();
        // These hints apply to everything drawn into the buffer, including the rotated flag and
        // hands.
        bufferGraphics.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        bufferGraphics.setRenderingHint(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        bufferGraphics.setRenderingHint(
                RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        bufferGraphics.setRenderingHint(
                RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        centerTransform.translate(centerX, centerY);
        // The angle is (minutes + 15 + seconds/60) * π/30 radians, turned about the hand image's
        // center. At 0:00 this is 15π/30 = π/2, a quarter turn, and each minute adds 6 degrees.
        minuteHand = new HandPainter(this) {
                {
                    image = minuteHandImage;
                }

                public void setAngle(int hours, int minutes) {
                    transform.setToRotation(
                            (((double) hours + 15.0 + (minutes/60.0)) *
                            ((double) Math.PI)) / 30.0,
                            clockFace.minuteHandImage.getWidth(clockFace.getObserver()) / 2.0,
                            clockFace.minuteHandImage.getHeight(clockFace.getObserver()) / 2.0
                    );
                }
            };
        // The angle is (hours + 6 + minutes/60) * π/6. At 0:00 this is π, a half turn, and each
        // hour adds 30 degrees, so 3:30 gives 9.5π/6.
        hourHand = new HandPainter(this) {
                {
                    image = hourHandImage;
                }

                public void setAngle(int hours, int minutes) {
                    transform.setToRotation(
                            (((double) hours + 6.0 + (minutes/60.0)) *
                            ((double) Math.PI)) / 6.0,
                            clockFace.hourHandImage.getWidth(clockFace.getObserver()) / 2.0,
                            clockFace.hourHandImage.getHeight(clockFace.getObserver()) / 2.0
                    );
                }
            };
        // The stored time also starts at 0:00:00, so this call matches it and returns early; the
        // hands keep identity transforms until a different time arrives.
        setTime(0,0,0);
    }

    public void paintComponent(Graphics g) {
        // The starting transform is saved so the frame can draw the dial in plain buffer
        // coordinates and restore the transform at the end.
        AffineTransform oldTransform = bufferGraphics.getTransform();
        bufferGraphics.setTransform(centerTransform);
        bufferGraphics.setClip(null);
        bufferGraphics.setTransform(oldTransform);
        bufferGraphics.drawImage(dialImage, 0, 0, this);
        bufferGraphics.setTransform(centerTransform);
        // The wheel frame chosen by setTime, placed 10 right of and 25 above the center.
        bufferGraphics.drawImage(wheelImages[wheelIndex], 10, -25, this);
        //draw the flag at its current angle
        int flagX = 9;
        int flagY = -16;
        AffineTransform oldTransform2 = bufferGraphics.getTransform();
        // The flag turns about its own center. The rotation is added to the center translation, so
        // flagX and flagY count from the dial center.
        AffineTransform at = AffineTransform.getRotateInstance(
                Math.toRadians(flagWaveAt(secondsLeft)),
                (double)flagX + (flagImage.getWidth(this) / 2.0), (double)flagY + (flagImage.getHeight(this) / 2.0));
        bufferGraphics.transform(at);
        bufferGraphics.drawImage(flagImage, flagX, flagY, this);
        bufferGraphics.setTransform(oldTransform2);
        // HandPainter.paint replaces the buffer transform with its own rotation, so the hands are
        // placed by that rotation alone, not by centerTransform.
        hourHand.paint(bufferGraphics);
        minuteHand.paint(bufferGraphics);
        bufferGraphics.setClip(null);
        ((Graphics2D) g).drawImage(buffer, null, 0, 0);
        bufferGraphics.setTransform(oldTransform);
    }

    /**
     * Image observer that the HandPainter subclasses use for image sizes and drawing.
     */
    protected java.awt.image.ImageObserver getObserver() {
        return this;
    }
}
