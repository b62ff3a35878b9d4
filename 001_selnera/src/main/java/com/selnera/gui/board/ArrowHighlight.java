package com.selnera.gui.board;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A MoveHighlight containing an arrow with an optional drop shadow graphic.
 */
public class ArrowHighlight extends MoveHighlight{
	final private BoardPanel board;
	final private  int fromSquare, toSquare; // start and end squares of the arrow
	Color color; // color of the arrow
	int maxAlpha; // initial opacity
	int fadeStep; // amount to decrease opacity every fade
	int alpha; // current opacity
	double widthRatio; // ratio of the arrow width to the square width
	
	boolean shadowed;

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	public ArrowHighlight(BoardPanel board, int fromSquare, int toSquare, Color color) {
		this.board = board;
		this.fromSquare = fromSquare;
		this.toSquare = toSquare;
		maxAlpha = 160;
		fadeStep = 5;
		
		alpha = maxAlpha;
		this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(),alpha);
		widthRatio = .17;

		shadowed = false;
	}
	
	
	@Override
	public void draw(Graphics2D g2) {
		int[] xPolys = new int[7]; // polygon point x's
		int[] yPolys = new int[7]; // polygon point y's
		

		Rectangle fromRect = board.getSquareBounds(fromSquare);		
		Rectangle toRect = board.getSquareBounds(toSquare);

		double a = fromRect.getCenterX(), b = fromRect.getCenterY();
		double x = toRect.getCenterX() , y = toRect.getCenterY();
		
		// atan folds left-pointing arrows onto the right half-plane, and whichway below restores
		// their direction. A vertical arrow divides by zero, giving an infinite slope and t of 0
		// or pi.
		double t = Math.PI/2 - Math.atan((y-b)/(x-a)); // angle made by arrow and +x-axis
		double w = fromRect.width * widthRatio / 2.0; // arrow "rectangle" width
		
		// Up to the sign set by whichway, (dyrot, dxrot) is w along the arrow and (-dxrot, dyrot)
		// is w across it.
		double dxrot = w * Math.cos(t), dyrot = w * Math.sin(t);
		
		// which direction in x do we want the shadow to run?
		// base it on direction we're drawing the arrow
		double whichway = 1;
		if (x < a) whichway = -1;
		
		// The shaft starts 2w past the from-square centre, and the tip stops 2w short of the
		// target centre. The shaft is 2w wide and the head 4w wide and 3w long; 50-pixel squares
		// give w = 4.25.
		xPolys[0] = (int)(a - dxrot + 2 * whichway * dyrot);
		yPolys[0] = (int)(b + dyrot + 2 * whichway * dxrot);

		xPolys[1] = (int)(a + dxrot + 2 * whichway * dyrot);
		yPolys[1] = (int)(b - dyrot + 2 * whichway * dxrot);

		
		xPolys[2] = (int)(x - 3*whichway*dyrot + dxrot - 2 * whichway * dyrot);
		yPolys[2] = (int)(y - 3*whichway*dxrot - dyrot - 2 * whichway * dxrot);
		
		xPolys[3] = (int)(x - 3*whichway*dyrot + dxrot + dxrot - 2 * whichway * dyrot);
		yPolys[3] = (int)(y - 3*whichway*dxrot - dyrot - dyrot  - 2 * whichway * dxrot);
				
		// the arrow "point"
		xPolys[4] = (int)(x - 2 * whichway * dyrot);
		yPolys[4] = (int)(y - 2 * whichway * dxrot);
		
		xPolys[5] = (int)(x - 3*whichway*dyrot - dxrot - dxrot - 2 * whichway * dyrot);
		yPolys[5] = (int)(y - 3*whichway*dxrot + dyrot + dyrot  - 2 * whichway * dxrot);

		xPolys[6] = (int)(x - 3*whichway*dyrot - dxrot - 2 * whichway * dyrot);
		yPolys[6] = (int)(y - 3*whichway*dxrot + dyrot - 2 * whichway * dxrot);

		if (shadowed) { // draw the shadow
			g2.setColor(new Color(0,0,0, alpha/2)); // shadow opacity lower by half
			Polygon arrowPolygon = new Polygon(xPolys, yPolys, 7);
			// Offsets the shadow by (w/1.2, w/1.6), which is (3, 2) for w = 4.25.
			arrowPolygon.translate((int)(w/1.2), (int)(w/1.6));
			g2.fillPolygon(arrowPolygon);
		}
		
		// Rebuilt each draw so alpha set by fade or setAlpha applies; alpha outside 0 to 255 makes
		// the Color constructor throw.
		color = new Color(color.getRed(), color.getGreen(), color.getBlue(),alpha);

		g2.setColor(color);
		g2.fillPolygon(xPolys, yPolys, 7);
	}		

	@Override
	public int fade(int decrement) {
		// Clamped at 0; starting from maxAlpha 160, steps of fadeStep 5 reach 0 after 32 calls.
		alpha -= decrement;
		if (alpha < 0) alpha = 0;
		return alpha;
	}
	
	/**	Returns the union of the start and end square bounds */
	@Override
	public Rectangle getBounds() {
		return board.getSquareBounds(fromSquare).union(board.getSquareBounds(toSquare));
	}
}
