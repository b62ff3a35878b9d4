package com.selnera.gui.board;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * An arrow painted from one square of the board to another that can be faded
 * out.
 */
public class ArrowOverlay extends Overlay {
	final private BoardPanel3 board;
	int maxAlpha = 160;
	int step = 5;
	int alpha;
	final private int fromSquare, toSquare;
	Color color;
	/**
	 * The width of the arrow as a fraction of the square width.
	 */
	double spread;
	/**
	 * Whether a shadow should be drawn with the arrow.
	 * */
	boolean shadow;

	/**
	 * Creates an overlay showing an arrow from one square to another.
	 * 
	 * @param board
	 *            the board
	 * @param fromSquare
	 *            the square of the arrow tail
	 * @param toSquare
	 *            the square the arrow nose should point to
	 * @param color
	 *            the arrow color
	 */
	public ArrowOverlay(BoardPanel3 board, int fromSquare,
			int toSquare, Color color) {
		this.board = board;
		this.fromSquare = fromSquare;
		this.toSquare = toSquare;
		// Starts at maxAlpha. Only the RGB of the given colour is kept, and its alpha is replaced
		// by this one.
		alpha = maxAlpha = 160;
		this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(),
				alpha);
		// Half of this fraction of a square's width is the unit L for all arrow geometry. With
		// 80-pixel squares, L is 6.8.
		spread = 0.17;
		shadow = true;
	}

	/**
	 * Sets the alpha of the arrow.
	 * 
	 * @param alpha
	 *            the alpha for the overlay
	 */
	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * Draws an arrow with a drop shadow.
	 * 
	 * @param g
	 *            the graphics context to draw the arrow on
	 */
	@Override
	public void paint(Graphics2D g) {
		int[] xPoints = new int[7];
		int[] yPoints = new int[7];
		Rectangle fromBounds = board.getSquareBounds(fromSquare);
		Rectangle toBounds = board.getSquareBounds(toSquare);
		double x1 = fromBounds.getCenterX(), y1 = fromBounds.getCenterY();
		double x2 = toBounds.getCenterX(), y2 = toBounds.getCenterY();

		// theta is chosen so that (x, y) below is perpendicular to the arrow. A vertical arrow
		// divides by zero, which gives infinity and a theta of 0 or pi rather than an exception.
		double theta = Math.PI / 2 - Math.atan((y2 - y1) / (x2 - x1));
		double lowSpread = fromBounds.width * spread / 2;
		double x = lowSpread * Math.cos(theta);
		double y = lowSpread * Math.sin(theta);
		double sign = 1;
		// atan only covers half a turn, so sign flips the along-arrow offsets for arrows that
		// point left.
		if (x2 < x1)
			sign = -1;

		// Points 0-1 are the tail corners, 2-3 and 5-6 the base of the head, and 4 the tip. The
		// shaft is 2L wide and the head 4L wide and 3L long. Both ends stop 2L short of the square
		// centres.
		xPoints[0] = (int) (x1 - x + 2 * sign * y);
		yPoints[0] = (int) (y1 + y + 2 * sign * x);
		xPoints[1] = (int) (x1 + x + 2 * sign * y);
		yPoints[1] = (int) (y1 - y + 2 * sign * x);
		xPoints[2] = (int) (x2 - sign * 3 * y + x - 2 * sign * y);
		yPoints[2] = (int) (y2 - sign * 3 * x - y - 2 * sign * x);
		xPoints[3] = (int) (x2 - 3 * sign * y + x + x - 2 * sign * y);
		yPoints[3] = (int) (y2 - 3 * sign * x - y - y - 2 * sign * x);
		xPoints[4] = (int) (x2 - 2 * sign * y);
		yPoints[4] = (int) (y2 - 2 * sign * x);
		xPoints[5] = (int) (x2 - 3 * sign * y - x - x - 2 * sign * y);
		yPoints[5] = (int) (y2 - 3 * sign * x + y + y - 2 * sign * x);
		xPoints[6] = (int) (x2 - 3 * sign * y - x - 2 * sign * y);
		yPoints[6] = (int) (y2 - 3 * sign * x + y - 2 * sign * x);

		if (shadow) {
			// The shadow is painted first, at half alpha and shifted right and down, so the arrow
			// covers it. With L at 6.8 the shift is 5 and 4 pixels.
			g.setColor(new Color(0, 0, 0, alpha / 2));
			Polygon myArrow = new Polygon(xPoints, yPoints, 7);
			myArrow.translate((int) (lowSpread / 1.2), (int) (lowSpread / 1.6));
			g.fillPolygon(myArrow);
		}

		// Rebuilt on every paint because setAlpha and fade change only the int field.
		color = new Color(color.getRed(), color.getGreen(), color.getBlue(),
				alpha);
		g.setColor(color);
		g.fillPolygon(xPoints, yPoints, 7);
	}

	/**
	 * Subtracts from the alpha coverage.
	 * 
	 * @param subAlpha
	 *            amount by which to subtract from the alpha coverage.
	 * @return the final alpha value
	 */
	@Override
	public int fade(int subAlpha) {
		// Clamped at 0 so repeated fades stay valid. alpha must stay within 0-255, or the Color
		// built in paint throws.
		alpha -= subAlpha;
		if (alpha < 0)
			alpha = 0;
		return alpha;
	}

	/**
	 * Returns the area on the board that paints part of this arrow.
	 * 
	 * @return the bounds of the bounding rectangle containing the arrow
	 */
	@Override
	public Rectangle getBounds() {
		return board.getSquareBounds(fromSquare).union(
				board.getSquareBounds(toSquare));
	}

}
