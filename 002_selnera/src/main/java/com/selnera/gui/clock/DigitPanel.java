package com.selnera.gui.clock;

import com.selnera.gui.JShredder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

/**
 * The digital clock face to display the clock timers.
 *
 */

public class DigitPanel extends JPanel {

	/** active color of the digits */
	private Color activeColor = Color.green;

	/** warning color of the digits */
	private Color warningColor = Color.orange;

	/** critical color of the digits */
	private Color criticalColor = Color.red;

	/** whether low remaining time is shown in the warning colors */
	private boolean alarm = false;

	/** the width of a single digit */
	int digitWidth;

	/** the width of the colon sign */
	int colonWidth;

	/** the height of the digits */
	int digitHeight;

	/** distance between digits */
	int segmentGap;

	/** top margin */
	int topMargin;

	/** left margin */
	int leftMargin;

	/** the hour value [0,9] */
	private int hour;

	/** the minute value [0,59] */
	private int minute;

	/** the second value, also used for the colon [0,59] */
	private int second;

	/** the stroke of a digit's segment */
	Stroke segmentStroke;

	/**
	 * Rows are digits 0 to 9. Columns follow drawDigit's order: top, upper right, lower right,
	 * bottom, lower left, upper left, middle.
	 */
	private final boolean[][] segmentTable = {
		{true,true,true,true,true,true,false},  /* 0 */
		{false,true,true,false,false,false,false},  /* 1 */
		{true,true,false,true,true,false,true}, /* 2 */
		{true,true,true,true,false,false,true}, /* 3 */
		{false,true,true,false,false,true,true},    /* 4 */
		{true,false,true,true,false,true,true}, /* 5 */
		{true,false,true,true,true,true,true},  /* 6 */
		{true,true,true,false,false,false,false},   /* 7 */
		{true,true,true,true,true,true,true},      /* 8 */
		{true,true,true,true,false,true,true}   /* 9 */
	};

	/**
	 * Constructs an instance of this class with default settings.
	 *
	 * @param upper whether this is the upper display (not used)
	 */
	public DigitPanel(boolean upper) {
		setOpaque(JShredder.getPlatform().isOpaque());
		digitWidth = 12;
		colonWidth = 6;
		digitHeight = 26;
		segmentGap = 4;
		topMargin = 10;
		leftMargin = 10;
		segmentStroke = new BasicStroke(3.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
		// Fixed size from the layout constants: 2*10 + 5*12 + 2*6 + 6*4 = 116 wide and 26 + 2*10 =
		// 46 high.
		Dimension size = new Dimension(2*leftMargin + 5*digitWidth +
				2*colonWidth + 6*segmentGap, digitHeight + 2*topMargin);
		// Minimum, maximum and preferred are all the same, so layouts never stretch or shrink the
		// face.
		setMinimumSize(size);
		setMaximumSize(size);
		setPreferredSize(size);
		setSize(size);
		hour = 0;
		minute = 0;
		second = 0;
	}

	/**
	 * Paints the clock.
	 * @param gc The graphic context to use for painting.
	 */
	@Override
	public void paintComponent(Graphics gc) {
		Graphics2D g = (Graphics2D)gc;
		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Negative values show as 0. The hour is capped at 9 because there is only one hour digit.
		int rhour = hour < 0? 0: Math.min(hour, 9);
		int rminute = minute < 0? 0: minute % 10;
		int tminute = minute < 0? 0: minute / 10;
		int rsec = second < 0? 0: second % 10;
		int tsec = second < 0? 0: second / 10;
		// The colons are lit on even seconds and dark on odd ones, so they blink as the seconds
		// change. For example, 12 s is lit and 13 s is dark.
		boolean del = (rsec & 1) == 0;

		Color color;
		// Warning applies when 1 to 9 seconds are left, critical at exactly 0:00:00, and both only
		// when alarm is set.
		if (alarm && rhour == 0 && rminute == 0 && tminute == 0 &&
				tsec == 0 && rsec <= 10 && rsec > 0)
			color = warningColor;
		else if (alarm && rhour==0 && rminute==0 && tminute==0 && tsec==0
				&& rsec==0)
			color = criticalColor;
		else
			color = activeColor;

		// Left to right the face reads H:MM:SS. The x positions are 10, 26, 36, 52, 68, 78 and 94,
		// and the last digit ends at 106, leaving a 10 pixel right margin.
		int pos = leftMargin;
		drawDigit(g, color, pos, topMargin, digitWidth, digitHeight, rhour);
		pos += segmentGap + digitWidth;
		drawColon(g, color, pos, topMargin, colonWidth, digitHeight, del);
		pos += segmentGap + colonWidth;
		drawDigit(g, color, pos, topMargin, digitWidth, digitHeight, tminute);
		pos += segmentGap + digitWidth;
		drawDigit(g, color, pos, topMargin, digitWidth, digitHeight, rminute);
		pos += segmentGap + digitWidth;
		drawColon(g, color, pos, topMargin, colonWidth, digitHeight, del);
		pos += segmentGap + colonWidth;
		drawDigit(g, color, pos, topMargin, digitWidth, digitHeight, tsec);
		pos += segmentGap + digitWidth;
		drawDigit(g, color, pos, topMargin, digitWidth, digitHeight, rsec);
	}

	/**
	 * Draws or displays the specified number on the 7-segment display at the
	 * specified position.
	 * @param g The graphic context to use for painting.
	 * @param color the color to use for the valid segments
	 * @param left the left border of the number
	 * @param top the top border of the number
	 * @param width the width of the number
	 * @param height the height of the number
	 * @param number the number to display
	 */
	private void drawDigit(Graphics2D g, Color color, int left, int top,
			int width, int height, int number) {
		int upper = top;
		int middle = top + height / 2;
		int lower = top + height;
		int right = left + width;

		// All seven segments are first drawn dark gray, then the lit ones are overdrawn in color,
		// so unlit segments stay faintly visible. The 2 pixel insets keep the round-capped
		// segments from touching at the corners.
		g.setStroke(segmentStroke);
		g.setColor(Color.darkGray);
		g.drawLine(left + 2, upper, right - 2, upper);
		g.drawLine(right, upper + 2, right, middle - 2);
		g.drawLine(right, middle + 2, right, lower - 2);
		g.drawLine(right - 2, lower, left + 2, lower);
		g.drawLine(left, lower - 2, left, middle + 2);
		g.drawLine(left, middle - 2, left, upper + 2);
		g.drawLine(left + 2, middle, right - 2, middle);

		// A negative number leaves every segment dark. The number must not exceed 9, the last row
		// of segmentTable.
		if (number >= 0) {
			g.setColor(color);

			if (segmentTable[number][0])
				g.drawLine(left + 2, upper, right - 2, upper);
			if (segmentTable[number][1])
				g.drawLine(right, upper + 2, right, middle - 2);
			if (segmentTable[number][2])
				g.drawLine(right, middle + 2, right, lower - 2);
			if (segmentTable[number][3])
				g.drawLine(right - 2, lower, left + 2, lower);
			if (segmentTable[number][4])
				g.drawLine(left, lower - 2, left, middle + 2);
			if (segmentTable[number][5])
				g.drawLine(left, middle - 2, left, upper + 2);
			if (segmentTable[number][6])
				g.drawLine(left + 2, middle, right - 2, middle);
		}
	}

	/**
	 * Draws or displays the colon sign at the given position.
	 * @param g The graphic context to use for painting.
	 * @param color the color to use for the colon
	 * @param left the left border of the colon
	 * @param top the top border of the colon
	 * @param width the width of the colon
	 * @param height the height of the colon
	 * @param display <code>true</code> for display the sign, <code>false</code>
	 *                otherwise
	 */
	private void drawColon(Graphics2D g, Color color, int left, int top,
			int width, int height, boolean display) {
		int upper = top;
		int middle = top + height / 2;
		int lower = top + height;
		int pos = (left + left + width) / 2;

		g.setStroke(segmentStroke);

		g.setColor(Color.darkGray);

		// A hidden colon is still drawn in dark gray, matching the unlit segments.
		g.setColor(display? color: Color.darkGray);
		// Each dot is a 2 pixel line with round caps, at a quarter and three quarters of the
		// height. With the defaults they are centered at y = 16 and y = 29.
		g.drawLine(pos, (upper + middle) / 2 -1, pos, (upper + middle) / 2 + 1);
		g.drawLine(pos, (lower + middle) / 2 -1, pos, (lower + middle) / 2 + 1);
	}

	/**
	 * Displays the specified clock time in this display.
	 * @param hour the hour (0-9)
	 * @param minute the minute (0-59)
	 * @param second the second (0-59)
	 * @param alarm whether low remaining time is shown in the warning colors
	 */
	public void setTime(int hour, int minute, int second, boolean alarm) {
		// Repaints only when a value or the alarm flag changed, since this runs on every clock
		// event.
		if (this.second == second && this.minute == minute &&
				this.hour == hour && alarm == this.alarm)
			return;
		this.alarm = alarm;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		repaint();
	}

}
