package com.selnera.gui.board;

import java.awt.Point;
import java.awt.Rectangle;

public class DragState {
  private volatile char draggedPiece;
  public int fromSquare;
  public Rectangle originBounds, dragBounds;
  public Point grabOffset;

  public DragState() {
    draggedPiece = '\0';
    fromSquare = -1;
    originBounds = null;
    dragBounds = null;
  }

  public boolean isDraggingFrom(int i) {
    if ((i == fromSquare) && (isDragging()))
      return true;
    return false;
  }

  public int getFromSquare() {
    return fromSquare;
  }

  public void updateDragBounds(Point dragPoint, int squareWidth) {
    dragBounds = new Rectangle(dragPoint.x - squareWidth / 2 - grabOffset.x,
        dragPoint.y - squareWidth / 2 - grabOffset.y - squareWidth / 15,
        squareWidth, squareWidth);
    if (originBounds == null)
      originBounds = new Rectangle(dragBounds);
  }

  public boolean isDragging() {
    if (draggedPiece != '\0')
      return true;
    return false;
  }

  public void setDraggedPiece(char piece) {
    draggedPiece = piece;
  }

  public char getDraggedPiece() {
    return draggedPiece;
  }

  public boolean isPromotionDrag() {
    if ((draggedPiece == '\u0006') || (draggedPiece == '\f'))
      return true;
    return false;
  }
}
