package com.selnera.gui.board;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A MoveHighlight containing a rounded marker in the middle of a square,
 * with an optional drop shadow.
 */
public class SquareHighlight extends MoveHighlight{
	final private BoardPanel board;
	final private  int square; // highlighted square
	Color color; // color of the marker
	int maxAlpha; // initial opacity
	int fadeStep; // amount to decrease opacity every fade
	int alpha; // current opacity
	boolean shadowed;

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	public SquareHighlight(BoardPanel board, int square, Color color) {
		this.board = board;
		this.square = square;
		maxAlpha = 160;
		fadeStep = 5;
		
		alpha = maxAlpha;
		this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(),alpha);

		shadowed = false;
	}
	
	
	@Override
	public void draw(Graphics2D g2) {
		double widthRatio = .17;
		Rectangle from = board.getSquareBounds(square);		
		
		double w = from.width * widthRatio / 2.0; // unit for the shadow offset
		
		// Offset by width/2.6667 (about 3/8) with a quarter-width size, so the marker is centred.
		// A 50-pixel square gives offset 18, size 12 and corner arc 3.
		int x = from.x + (int)(from.width/2.6667);
		int y =	from.y + (int)(from.height/2.6667);
		
		if (shadowed) { // draw the shadow
			g2.setColor(new Color(0,0,0, alpha/2)); // shadow opacity lower by half
			Rectangle shadowRect = new Rectangle(new Rectangle(x,y,from.width/4,from.height/4));
			// Offsets the shadow by (w/1.2, w/1.6), which is (3, 2) for 50-pixel squares.
			shadowRect.translate((int)(w/1.2),(int)(w/1.6));
			g2.fillRoundRect(shadowRect.x,shadowRect.y,shadowRect.width,shadowRect.height,shadowRect.width/4,shadowRect.width/4);
		}
		
		// Rebuilt so the current alpha applies; alpha outside 0 to 255 makes the Color constructor
		// throw.
		color = new Color(color.getRed(), color.getGreen(), color.getBlue(),alpha);
		g2.setColor(color);
		Rectangle selectedSquare = new Rectangle(new Rectangle(x,y,from.width/4,from.height/4));
		
		g2.fillRoundRect(selectedSquare.x,selectedSquare.y,selectedSquare.width,selectedSquare.height,selectedSquare.width/4,selectedSquare.width/4);
		
	}		

	@Override
	public int fade(int decrement) {
		// Clamped at 0, so repeated fades stop at fully transparent.
		alpha -= decrement;
		if (alpha < 0) alpha = 0;
		return alpha;
	}
	
	/**	Returns the bounds of the selected square */
	@Override
	public Rectangle getBounds() {
		return board.getSquareBounds(square);
	}
}
