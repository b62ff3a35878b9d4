/*
 * Computes the pixel rectangles of the 64 squares for a component of a given size and recomputes
 * them whenever the size or the flip flag changes. squareAt maps a point back to a square index.
 */
package com.selnera.gui.board;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class BoardLayout {
	private boolean flipped = false;
	private Dimension size;
	protected Rectangle[] squares;
	protected Rectangle board;
	protected double squareSize;
	
	public void setSize(Dimension size) {
		this.size = size;
		layout();
	}
	
	public Rectangle getBoard() {
		return board;
	}
	
	public Rectangle getSquare(int square) {
		return squares[square];
	}
	
	public int squareAt(Point point) {
		for(int square=0;square<=63;square++) {
			if(squares[square].contains(point)) return square;
		}
		return 64; // not found
	}
	
	public double getSquareSize() {
		return squareSize;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		layout();
	}
	
	/**
	 * Does nothing until setSize has supplied a size, so getSquare and squareAt need setSize to be
	 * called first.
	 */
	private void layout() {
		if (size == null) return;
		
		squares = new Rectangle[64];
		int width = (int) size.getWidth();
		int height = (int) size.getHeight();
		
		int minDim = Math.min(width, height);
		int x = (width - minDim) / 2;
		int y = height - minDim;
		int row, col;
		
		// The board area is nine squares wide, which leaves half a square of margin around the 8x8
		// grid; it is centred horizontally and sits at the bottom. Example: 900x720 gives a side
		// of 720, an x offset of 90 and 80-pixel squares.
		squareSize = minDim / 9.0;
		if (squareSize < 1) squareSize = 1;
		int boardSize = (int) (squareSize * 9);
		
		for(int i=0;i<=63;i++) {
			row = i / 8;
			col = i & 7;
			// When flipped, index 0 is at the bottom-left. When not flipped, index 0 is at the
			// top-right, with column 0 on the right and row 0 at the top.
			if (flipped) squares[i] = new Rectangle((int) (x + squareSize/2 + col*squareSize), (int) (y - squareSize/2 + boardSize - (row+1)*squareSize), (int)squareSize, (int) squareSize);
			else squares[i] = new Rectangle((int) (x + squareSize/2 + boardSize - (col+2)*squareSize), (int) (y - squareSize/2 + (row+1)*squareSize), (int)squareSize, (int) squareSize);
		}
		board = new Rectangle(x, y, boardSize, boardSize);
	}
}
