/*
 * Draws an h:mm:ss time as five seven-segment digits and two colons on black, with fixed pixel
 * geometry. setTime stores the parts and repaints only on change. paintComponent clamps the parts
 * to single digits, picks a colour and places the glyphs left to right. drawDigit and drawColon
 * first draw every segment dark grey, so unlit segments stay faintly visible.
 */
package com.selnera.gui.clock;

import com.selnera.gui.Shredder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

public class SevenSegmentDisplay extends JPanel {
    /**
     * Hours get one digit; values above 9 display as 9.
     */
    private int leadingDigit;
    private int minuteValue;
    private int secondValue;

    private Color activeColor = Color.green;
    private Color warningColor = Color.orange;
    private Color dangerColor = Color.red;

    /**
     * When set, the last seconds before zero change colour.
     */
    private boolean lowTime = false;

    int digitWidth;
    int colonWidth;
    int digitHeight;
    int segmentSpacing;
    int verticalMargin;
    int horizontalMargin;

    Stroke segmentStroke;

    /**
     * Indexed by digit, then by segment. Segment numbers follow drawDigit: 0 top, 1 upper right, 2
     * lower right, 3 bottom, 4 lower left, 5 upper left, 6 middle.
     */
    private final boolean[][] segmentMap = {
            // Lit segments 0-6 for each digit
            {true, true, true, true, true, true, false},   // 0
            {false, true, true, false, false, false, false},   // 1
            {true, true, false, true, true, false, true},    // 2
            {true, true, true, true, false, false, true},    // 3
            {false, true, true, false, false, true, true},    // 4
            {true, false, true, true, false, true, true},    // 5
            {true, false, true, true, true, true, true},    // 6
            {true, true, true, false, false, false, false},   // 7
            {true, true, true, true, true, true, true},    // 8
            {true, true, true, true, false, true, true},    // 9
    };

    public SevenSegmentDisplay(boolean white) {

        setOpaque(Shredder.getEngineInfo().isOpaque());

        digitWidth = 12;
        colonWidth = 6;
        digitHeight = 26;
        segmentSpacing = 4;
        verticalMargin = 10;
        horizontalMargin = 10;
        segmentStroke = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

        // Width is 2*10 + 5*12 + 2*6 + 6*4 = 116 and height 26 + 2*10 = 46, which matches
        // paintComponent, where the last digit ends at 106.
        Dimension d = new Dimension((2 * horizontalMargin) +
                (5 * digitWidth) +
                (2 * colonWidth) +
                (6 * segmentSpacing),
                digitHeight + (2 * verticalMargin));

        // Minimum, maximum and preferred sizes are all set, so layouts keep the panel at exactly
        // this size.
        setMinimumSize(d);
        setMaximumSize(d);
        setPreferredSize(d);
        setSize(d);

        leadingDigit = 0;
        minuteValue = 0;
        secondValue = 0;
    }

    @Override
    public void paintComponent(Graphics _g) {
        Graphics2D g = (Graphics2D) _g;
        Color c;

        g.setColor(Color.black);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Negative values show as 0. Minutes and seconds split into a tens digit and a units
        // digit.
        int ldig = leadingDigit < 0 ? 0 : Math.min(leadingDigit, 9);
        int m1 = minuteValue < 0 ? 0 : minuteValue % 10;
        int m10 = minuteValue < 0 ? 0 : minuteValue / 10;
        int sx = secondValue < 0 ? 0 : secondValue % 10;
        int s10 = secondValue < 0 ? 0 : secondValue / 10;
        // The colons light on even seconds units, so they toggle every second.
        boolean colonOn = (sx & 1) == 0;

        // With lowTime set and every digit zero except the seconds unit, 1 to 9 seconds gives
        // warningColor and 0:00:00 gives dangerColor; anything else uses activeColor.
        if (lowTime && ldig == 0 && m1 == 0 && m10 == 0 && s10 == 0 && sx <= 10 && sx > 0)
            c = warningColor;
        else if (lowTime && ldig == 0 && m1 == 0 && m10 == 0 && s10 == 0 && sx == 0)
            c = dangerColor;
        else
            c = activeColor;

        // Each glyph starts one segmentSpacing after the previous glyph, giving x positions 10,
        // 26, 36, 52, 68, 78 and 94.
        int x0 = horizontalMargin;
        drawDigit(g, c, x0, verticalMargin, digitWidth, digitHeight, ldig);

        int x1 = x0 + segmentSpacing + digitWidth;
        drawColon(g, c, x1, verticalMargin, colonWidth, digitHeight, colonOn);

        int x2 = x1 + segmentSpacing + colonWidth;
        drawDigit(g, c, x2, verticalMargin, digitWidth, digitHeight, m10);

        int x3 = x2 + segmentSpacing + digitWidth;
        drawDigit(g, c, x3, verticalMargin, digitWidth, digitHeight, m1);

        int x4 = x3 + segmentSpacing + digitWidth;
        drawColon(g, c, x4, verticalMargin, colonWidth, digitHeight, colonOn);

        int x5 = x4 + segmentSpacing + colonWidth;
        drawDigit(g, c, x5, verticalMargin, digitWidth, digitHeight, s10);

        int x6 = x5 + segmentSpacing + digitWidth;
        drawDigit(g, c, x6, verticalMargin, digitWidth, digitHeight, sx);
    }

    private void drawDigit(Graphics2D g, Color c, int x, int y, int w, int h, int d) {
        int Y0 = y;
        int Y1 = Y0 + (h / 2);
        int Y2 = Y0 + h;
        int X0 = x;
        int X1 = X0 + w;

        g.setStroke(segmentStroke);

        g.setColor(Color.darkGray);
        g.drawLine(X0 + 2, Y0, X1 - 2, Y0);       // Segment 0
        g.drawLine(X1, Y0 + 2, X1, Y1 - 2);       // Segment 1
        g.drawLine(X1, Y1 + 2, X1, Y2 - 2);       // Segment 2
        g.drawLine(X1 - 2, Y2, X0 + 2, Y2);       // Segment 3
        g.drawLine(X0, Y2 - 2, X0, Y1 + 2);       // Segment 4
        g.drawLine(X0, Y1 - 2, X0, Y0 + 2);       // Segment 5
        g.drawLine(X0 + 2, Y1, X1 - 2, Y1);       // Segment 6

        // A negative digit leaves only the dark grey frame.
        if (d < 0) return;

        g.setColor(c);

        if (segmentMap[d][0]) g.drawLine(X0 + 2, Y0, X1 - 2, Y0);         // Segment 0
        if (segmentMap[d][1]) g.drawLine(X1, Y0 + 2, X1, Y1 - 2);         // Segment 1
        if (segmentMap[d][2]) g.drawLine(X1, Y1 + 2, X1, Y2 - 2);         // Segment 2
        if (segmentMap[d][3]) g.drawLine(X1 - 2, Y2, X0 + 2, Y2);         // Segment 3
        if (segmentMap[d][4]) g.drawLine(X0, Y2 - 2, X0, Y1 + 2);         // Segment 4
        if (segmentMap[d][5]) g.drawLine(X0, Y1 - 2, X0, Y0 + 2);         // Segment 5
        if (segmentMap[d][6]) g.drawLine(X0 + 2, Y1, X1 - 2, Y1);         // Segment 6
    }

    private void drawColon(Graphics2D g, Color c, int x, int y, int w, int h, boolean on) {
        int Y0 = y;
        int Y1 = Y0 + (h / 2);
        int Y2 = Y0 + h;
        int X0 = x;
        int X1 = X0 + w;
        // The two dots sit at one quarter and three quarters of the height, centred in the colon
        // width.
        int XM = (X0 + X1) / 2;

        g.setStroke(segmentStroke);

        g.setColor(Color.darkGray);
        g.setColor(on ? c : Color.darkGray);
        g.drawLine(XM, ((Y0 + Y1) / 2) - 1, XM, ((Y0 + Y1) / 2) + 1);
        g.drawLine(XM, ((Y2 + Y1) / 2) - 1, XM, ((Y2 + Y1) / 2) + 1);
    }

    public void setTime(int h, int m, int s, boolean lowTime) {
        // Repaints only when a part or the lowTime flag differs, so repeated identical updates
        // cost nothing.
        if (!((secondValue == s) &&
                (minuteValue == m) &&
                (leadingDigit == h) &&
                (lowTime == this.lowTime))) {

            this.lowTime = lowTime;
            leadingDigit = h;
            minuteValue = m;
            secondValue = s;

            repaint();
        }
    }
}
