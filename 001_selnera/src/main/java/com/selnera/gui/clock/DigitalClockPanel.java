/*
 * Digital clock face: a logo and one seven-segment display per side in a left-aligned row,
 * refreshed from each clock update. Depending on the current game's time control, it shows
 * remaining time with low-time colouring or elapsed time without it, converting tenths of a second
 * into hours, minutes and seconds.
 */
package com.selnera.gui.clock;

import com.selnera.AppConfig;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.ClockUpdate;
import com.selnera.timecontrol.IncrementTimeControl;
import com.selnera.timecontrol.MultiPeriodTimeControl;
import com.selnera.timecontrol.TimeControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DigitalClockPanel extends JPanel implements ClockComponent {
    SevenSegmentDisplay whiteClock;
    SevenSegmentDisplay blackClock;

    public DigitalClockPanel() {
        super();

        setOpaque(true);
        setLayout(new BorderLayout());

        JPanel p2 = new JPanel();

        p2.setOpaque(true);
        p2.setLayout(new FlowLayout(FlowLayout.LEFT));

        whiteClock = new SevenSegmentDisplay(true);
        blackClock = new SevenSegmentDisplay(false);

        // The image path is resolved as a file relative to the working directory.
        ImageIcon logo = new ImageIcon("images/logo_68_pix.png");
        JLabel logoLabel = new JLabel(logo);

        p2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // The 121-pixel-tall spacers give the row its height; the displays themselves are only 46
        // pixels tall.
        p2.add(Box.createRigidArea(new Dimension(10, 121)));
        p2.add(logoLabel);
        p2.add(Box.createRigidArea(new Dimension(10, 121)));
        p2.add(whiteClock);
        p2.add(Box.createRigidArea(new Dimension(10, 121)));
        p2.add(blackClock);

        add(p2);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public boolean isAnalogueMode() {
        // This face is always digital, and setAnalogueMode below ignores its argument.
        return false;
    }

    @Override
    public void setAnalogueMode(boolean tf) {
    }

    private void updateTimes(ClockTimes cc) {
        boolean incr;
        TimeControl tc = AppConfig.app.getGameState().timeControl;

        // Increment and multi-period controls count down, so remaining time is shown with low-time
        // colouring enabled; any other control shows elapsed time.
        incr = (tc instanceof IncrementTimeControl) ||
                (tc instanceof MultiPeriodTimeControl);

        if (incr) {
            setClockTime(whiteClock, cc.whiteLeft, true);
            setClockTime(blackClock, cc.blackLeft, true);
        } else {
            setClockTime(whiteClock, cc.whiteElapsed, false);
            setClockTime(blackClock, cc.blackElapsed, false);
        }
    }

    private void setClockTime(SevenSegmentDisplay c, int thscore, boolean lowTime) {
        // Input is tenths of a second: 36125 gives 3612 seconds, so h = 1, m = 0, sec = 12.
        // Negative input yields negative parts, which the display shows as zeros.
        int secs = thscore / 10;

        int h = secs / 3600;
        int m = (secs % 3600) / 60;
        int sec = secs % 60;

        c.setTime(h, m, sec, lowTime);
    }

    @Override
    public void handle(ClockUpdate pair) {
        updateTimes(pair.getState());
    }
}
