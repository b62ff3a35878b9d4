package com.selnera.gui.board;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Holds the state of a piece that is being dragged by the user.
 * 
 */
public class DragState {
    private volatile char dragPiece = '\0';
    public int fromSquare = -1;
    public Rectangle startRect = null;
    public Rectangle dragRect = null;
    public Point grabOffset;
    
    /**
     * Returns true if the piece is being dragged from the square specified.
     * @param i the square number to test.
     * @return true, if a piece is being dragged from square number i.
     */
    public boolean isDraggingFrom(int i) {
        return i == fromSquare && isDragging();
    }
    
    
    public int getFromSquare() {
        return fromSquare;
    }
    
    
    /**
     * Checks if a piece is currently being dragged.
     * 
     * @return true, if a piece is currently being dragged.
     */
    public boolean isDragging() {
        return dragPiece != '\0';
    }

    
    public void updateDragRect(Point pos, int squareSize) {
        dragRect = new Rectangle(
                pos.x - squareSize / 2 - grabOffset.x,
                pos.y - squareSize / 2 - grabOffset.y - squareSize/15, 
                squareSize, squareSize);
        if (startRect == null) startRect = new Rectangle(dragRect);
    }


	/**
	 * Sets the piece to be dragged
	 * @param piece the piece
	 */
    public void setDragPiece(char piece) {
		this.dragPiece  = piece;
	}
    
    
    /**
     * Returns the piece being dragged
     * or '\0' if there currently is no piece
     * being dragged.
     * 
     * @return a char constant.
     */
    public char getDragPiece() {
        return dragPiece;
    }
}
