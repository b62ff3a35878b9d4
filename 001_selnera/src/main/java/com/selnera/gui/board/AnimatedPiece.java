/*
 * Moves one piece smoothly across the board, using fractional file and rank coordinates, towards a
 * target square, and swaps in a target piece code when it arrives. retarget sets the goal and the
 * deadline. advance is then called with the current time until the deadline passes.
 * getScreenBounds turns the current position into pixels through a BoardLayout.
 */
package com.selnera.gui.board;

import com.selnera.pgn.Squares;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class AnimatedPiece {
	char piece;
	Point2D position,target;
	long startTime,endTime;
	char targetPiece;
	int square;
	int id;
	boolean moving;
	
	public AnimatedPiece(int id, char piece, int square) {
		this.id = id;
		this.piece = piece;
		targetPiece = piece;
		double y = Squares.rank(square);
		double x = Squares.file(square);
		position = new Point2D.Double(x, y);
		target = new Point2D.Double(x, y);
		startTime = 0;
		endTime = 0;
		this.square = square;
		moving = false;
	}
	
	public void retarget(int square, char targetPiece, long now, long endTime) {
		assert EventQueue.isDispatchThread();
		
		this.square = square;
		this.targetPiece = targetPiece;
		double y = Squares.rank(square);
		double x = Squares.file(square);
		
		startTime = now;
		target = new Point2D.Double(x, y);
		this.endTime = endTime;
		// A piece is also marked moving when only its code changes, so that advance still runs and
		// applies the swap at endTime.
		moving = target.distance(position) != 0 || piece != targetPiece;
	}
	
	public Rectangle getScreenBounds(BoardLayout layout) {
		Rectangle a1 = layout.getSquare(0);
		Rectangle h8 = layout.getSquare(63);
		double squareSize = layout.getSquareSize();
		
		double squaresX = h8.getMinX() - a1.getMinX();
		double squaresY = h8.getMinY() - a1.getMinY();
		
		// Interpolates between the corners of square 0 and square 63. Coordinate 0 lands on square
		// 0 and coordinate 7 lands on square 63, so flipping is left to the layout.
		double x = a1.getMinX() + (position.getX() * squaresX) / 7;
		double y = a1.getMinY() + (position.getY() * squaresY) / 7;
		
		return new Rectangle((int) x, (int) y, (int)squareSize, (int)squareSize);
	}
	
	public void advance(long now) {
		assert EventQueue.isDispatchThread();
		
		long d = endTime - now;
		if(d <= 0) {
			position = target;
			moving = false;
			piece = targetPiece;
		} else {
			double targetX = position.getX();
			double targetY = position.getY();
			
			double dx = target.getX() - position.getX();
			double dy = target.getY() - position.getY();
			
			long totalTime = endTime - startTime;
			
			// startTime is reset to now after each step, so totalTime is the time left since the
			// previous step. Example: moving x from 0 to 4 over 0 to 400 ms gives x=1 at 100 ms;
			// then dx=3, totalTime=300 and d=200 give x=2 at 200 ms.
			position = new Point2D.Double(target.getX()-dx/totalTime*d, target.getY()-dy/totalTime*d);
		}
		startTime = now;
	}
}
