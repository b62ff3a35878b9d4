/*
 * Draws an editable 8x8 board and keeps the position in a 64-entry char array (0 empty, 1–6 drawn
 * from the light sheet, 7–12 from the dark sheet). The style setters load a board image and two
 * piece sprite sheets, then set lastSize to (-1,-1) so the next paintComponent calls rebuildCache.
 * rebuildCache scales the board and cuts one image per piece code at the current square size from
 * BoardLayout. Painting draws the squares or the scaled image, the coordinate labels, then each
 * square's cached piece. Mouse presses place the selected piece through setPiece, which applies
 * the placement rules and hands the array to the change listener.
 */
package com.selnera.gui.board;

import com.selnera.gui.ComponentFactory;
import com.selnera.pgn.PieceColors;
import com.selnera.pgn.Squares;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

public class SetupBoardView
  extends JComponent
  implements MouseInputListener
{
  /**
   * Maps square indexes 0–63 to rectangles and points back to indexes; squareAt answers 64 for a
   * point off the board.
   */
  private BoardLayout geometry = new BoardLayout();
  protected Color darkSquare = new Color(145, 68, 60);
  protected Color lightSquare = new Color(248, 188, 143);
  Color labelColor;
  /**
   * Size the caches were built for; paintComponent rebuilds them whenever the component size
   * differs, so setting this to (-1,-1) forces a rebuild.
   */
  private Dimension lastSize;
  private boolean flipped;
  private Image boardImage;
  private Image scaledBoardImage;
  private Image lightPieceSheet;
  private Image darkPieceSheet;
  /**
   * Indexed directly by piece code: rebuildCache fills slots 1–12 and slot 0 is never assigned.
   */
  private Image[] pieceImages = new BufferedImage[13];
  /**
   * Pieces fill 90% of a square, centred in it.
   */
  private final double scale;
  private Cursor handCursor;
  private Cursor defaultCursor;
  /**
   * Remembers whether the pointer was over a square, so the cursor changes only when that state
   * flips.
   */
  private boolean overSquare;
  private char[] pieces = new char[64];
  private Consumer changeListener;
  /**
   * Code placed by a mouse press; 0 means nothing is selected.
   */
  private char selectedPiece = '\000';
  
  public SetupBoardView()
  {
    this.lastSize = new Dimension(-1, -1);
    
    // Starts flipped; flip toggles this and passes it on to the layout.
    this.flipped = true;
    this.geometry.setFlipped(this.flipped);
    this.scale = 0.9D;
    
    addMouseListener(this);
    addMouseMotionListener(this);
    this.handCursor = new Cursor(12);
    this.defaultCursor = new Cursor(0);
    setCursor(this.defaultCursor);
    this.overSquare = false;
  }
  
  public void setDarkSquare(Color color)
  {
    this.darkSquare = color;
    repaint();
  }
  
  public void setLightSquare(Color color)
  {
    this.lightSquare = color;
    repaint();
  }
  
  public void setPieceStyle(int i)
  {
    this.lightPieceSheet = loadPieceSheet(i, true);
    this.darkPieceSheet = loadPieceSheet(i, false);
    
    this.lastSize = new Dimension(-1, -1);
    repaint();
  }
  
  /**
   * Blocks until the sheet has loaded so that rebuildCache can read its width; a failed wait is
   * ignored and the image is returned as it is.
   */
  private Image loadPieceSheet(int i, boolean flag)
  {
    String s = BoardStyles.pieceSetImagePath(i, flag);
    Image image = Toolkit.getDefaultToolkit().getImage(s);
    try
    {
      MediaTracker mediatracker = new MediaTracker(this);
      mediatracker.addImage(image, 0);
      mediatracker.waitForID(0);
    }
    catch (Exception exception) {}
    return image;
  }
  
  /**
   * With no image path, or when the wait fails, the board falls back to plain square colours.
   * labelColor comes from the board's style only when a path exists.
   */
  public void setBoardImage(int i)
  {
    String s = BoardStyles.boardImagePath(i);
    boolean flag = false;
    if (s != null)
    {
      this.boardImage = Toolkit.getDefaultToolkit().getImage(s);
      try
      {
        MediaTracker mediatracker = new MediaTracker(this);
        mediatracker.addImage(this.boardImage, 0);
        mediatracker.waitForID(0);
        flag = mediatracker.isErrorID(0);
      }
      catch (Exception exception)
      {
        flag = true;
      }
      this.labelColor = BoardStyles.boardColor(i);
    }
    else
      this.labelColor = null;
    if ((s == null) || (flag))
    {
      this.boardImage = null;
      setDarkSquare(BoardStyles.squareColor(i, false));
      setLightSquare(BoardStyles.squareColor(i, true));
    }
    this.lastSize = new Dimension(-1, -1);
    repaint();
  }
  
  private void drawPiece(Graphics2D graphics2d, int i)
  {
    char c = this.pieces[i];
    if (c != 0) {
      // Passes true, so the image cached for this code by rebuildCache is drawn rather than the
      // sheet being cut again.
      drawPieceAt(graphics2d, this.geometry.getSquare(i), c, true);
    }
  }
  
  private void drawPieceAt(Graphics2D graphics2d, Rectangle rectangle, char c, boolean flag)
  {
    // Without both sheets nothing is drawn, so pieces stay invisible until setPieceStyle has run.
    if ((this.lightPieceSheet == null) || (this.darkPieceSheet == null)) {
      return;
    }
    if (c == 0) {
      return;
    }
    // Skips squares outside the clip; this needs a clip to be set, which is why rebuildCache sets
    // one on each fresh image.
    if (!rectangle.intersects(graphics2d.getClipBounds())) {
      return;
    }
    if (flag)
    {
      graphics2d.drawImage(this.pieceImages[c], rectangle.x, rectangle.y, this);
    }
    else
    {
      // column of the piece within the sprite sheet
      int i = new int[] { 0, 5, 4, 3, 2, 1, 0, 5, 4, 3, 2, 1, 0 }[c];
      
      Image image = PieceColors.isWhitePiece(c) ? this.lightPieceSheet : this.darkPieceSheet;
      // A sheet holds six cells with a 1-pixel gap before, between and after them, so cell size is
      // (width − 7) / 6; a 421-pixel sheet gives 69, and column 2 starts at 1 + 2 × 70 = 141.
      int j = (image.getWidth(this) - 7) / 6;
      Rectangle rectangle1 = new Rectangle(1 + i * (j + 1), 1, j, j);
      
      // Target is the square shrunk by scale, centred and shifted 1 pixel right; a 60-pixel square
      // gives a 54-pixel piece at offset (4, 3).
      Rectangle rectangle2 = new Rectangle(1 + (int)(rectangle.x + 0.5D * ((1.0D - this.scale) * rectangle.width)), (int)(rectangle.y + 0.5D * ((1.0D - this.scale) * rectangle.height)), (int)(rectangle.width * this.scale), (int)(rectangle.height * this.scale));
      
      graphics2d.drawImage(image, rectangle2.x, rectangle2.y, rectangle2.x + rectangle2.width, rectangle2.y + rectangle2.height, rectangle1.x, rectangle1.y, rectangle1.x + rectangle1.width, rectangle1.y + rectangle1.height, this);
    }
  }
  
  private void rebuildCache()
  {
    // Sizes the layout first, so the square and board sizes below match the current component
    // size.
    this.geometry.setSize(getSize());
    int i = (int)this.geometry.getSquareSize();
    
    int j = this.geometry.getBoard().width;
    
    if (this.boardImage != null)
    {
      // Scales the board image once into an ARGB buffer as wide as the board on both sides, so
      // painting only has to blit it.
      this.scaledBoardImage = new BufferedImage(j, j, 2);
      Graphics graphics = this.scaledBoardImage.getGraphics();
      ComponentFactory.setRenderingHints((Graphics2D)graphics);
      graphics.drawImage(this.boardImage, 0, 0, j, j, this);
    }
    else
    {
      this.scaledBoardImage = null;
    }
    // Codes c and c + 6 share a sheet column but are cut from the light and dark sheets; a missing
    // sheet leaves its slots null.
    for (char c = '\001'; c <= '\006'; c = (char)(c + 1))
    {
      if (this.lightPieceSheet != null)
      {
        this.pieceImages[c] = new BufferedImage(i, i, 2);
        Graphics graphics1 = this.pieceImages[c].getGraphics();
        ComponentFactory.setRenderingHints((Graphics2D)graphics1);
        // drawPieceAt compares the target against the clip bounds, so a clip must be set on the
        // fresh image first.
        graphics1.setClip(0, 0, i, i);
        drawPieceAt((Graphics2D)graphics1, new Rectangle(0, 0, i, i), c, false);
      }
      else
      {
        this.pieceImages[c] = null;
      }
      if (this.darkPieceSheet != null)
      {
        this.pieceImages[(c + '\006')] = new BufferedImage(i, i, 2);
        Graphics graphics2 = this.pieceImages[(c + '\006')].getGraphics();
        ComponentFactory.setRenderingHints((Graphics2D)graphics2);
        graphics2.setClip(0, 0, i, i);
        drawPieceAt((Graphics2D)graphics2, new Rectangle(0, 0, i, i), (char)(c + '\006'), false);
      }
      else
      {
        this.pieceImages[(c + '\006')] = null;
      }
    }
    // Recorded last, so the next paint with the same size reuses these caches.
    this.lastSize = getSize();
  }
  
  private static void drawLabels(BoardLayout boardlayout, Graphics2D graphics2d, Color color)
  {
    double d = boardlayout.getSquareSize();
    
    // Font size is a fixed share of the square: a 70-pixel square gives 20-point text.
    int i = (int)(d / 3.5D);
    graphics2d.setFont(new Font("Helvetica", 0, i));
    graphics2d.setColor(color);
    FontMetrics fontmetrics = graphics2d.getFontMetrics();
    Rectangle2D rectangle2d = fontmetrics.getStringBounds("A", graphics2d);
    int j = (int)(rectangle2d.getWidth() / 2.0D);
    int k = (int)(rectangle2d.getHeight() / 2.0D);
    Rectangle rectangle = boardlayout.getBoard();
    // Labels step one square at a time from square 0's column and square 56's row; the sign
    // follows isFlipped so they follow the layout's orientation.
    double d1 = boardlayout.isFlipped() ? d : -d;
    // Letters go along both the bottom and top edges and digits along the left and right edges,
    // each set in from the edge by a multiple of the font size.
    double d2 = rectangle.getY() + rectangle.getWidth() - 0.6D * i;
    double d3 = rectangle.getY() + 1.2D * i;
    double d4 = boardlayout.getSquare(0).getX() + boardlayout.getSquare(0).getWidth() / 2.0D - j;
    double d5 = rectangle.getX() + 0.65D * i;
    double d6 = boardlayout.getSquare(56).getY() + boardlayout.getSquare(0).getWidth() / 2.0D + k;
    double d7 = rectangle.getX() + rectangle.getWidth() - 1.2D * i;
    for (int i1 = 0; i1 < 8; i1++)
    {
      // Characters 97 + i run from a to h, and 56 − i run from 8 down to 1.
      graphics2d.drawString((char)(i1 + 97) + "", (int)(d4 + d1 * i1), (int)d2);
      graphics2d.drawString((char)(i1 + 97) + "", (int)(d4 + d1 * i1), (int)d3);
      graphics2d.drawString((char)(56 - i1) + "", (int)d5, (int)(d6 + i1 * d1));
      graphics2d.drawString((char)(56 - i1) + "", (int)d7, (int)(d6 + i1 * d1));
    }
  }
  
  protected void paintComponent(Graphics graphics)
  {
    // Caches are rebuilt lazily here, on the first paint after a size or style change.
    if (!getSize().equals(this.lastSize)) {
      rebuildCache();
    }
    // Works on a copy, so the hints set here and the dispose do not touch the caller's Graphics.
    Graphics2D graphics2d = (Graphics2D)graphics.create();
    ComponentFactory.setRenderingHints(graphics2d);
    drawBoard(graphics2d);
    for (int i = 0; i <= 63; i++) {
      drawPiece(graphics2d, i);
    }
    graphics2d.dispose();
  }
  
  private void drawBoard(Graphics2D graphics2d)
  {
    Rectangle rectangle = this.geometry.getBoard();
    if (this.boardImage != null)
    {
      graphics2d.drawImage(this.scaledBoardImage, (int)rectangle.getX(), (int)rectangle.getY(), (int)rectangle.getWidth(), (int)rectangle.getHeight(), this);
    }
    else
    {
      // Fills the board with the mean of the two square colours; it shows only where the square
      // rectangles leave the board uncovered.
      graphics2d.setColor(new Color((this.darkSquare.getRed() + this.lightSquare.getRed()) / 2, (this.darkSquare.getGreen() + this.lightSquare.getGreen()) / 2, (this.darkSquare.getBlue() + this.lightSquare.getBlue()) / 2));
      
      graphics2d.fillRect((int)rectangle.getX(), (int)rectangle.getY(), (int)rectangle.getWidth(), (int)rectangle.getHeight());
      for (int i = 0; i < 64; i++)
      {
        // Squares.dark picks each square's colour by index.
        graphics2d.setColor(Squares.dark[i] ? this.darkSquare : this.lightSquare);
        Rectangle rectangle2 = this.geometry.getSquare(i);
        graphics2d.fillRect((int)rectangle2.getX(), (int)rectangle2.getY(), (int)rectangle2.getWidth(), (int)rectangle2.getHeight());
      }
    }
    // Labels are black unless setBoardImage found a style colour.
    drawLabels(this.geometry, graphics2d, this.labelColor != null ? this.labelColor : Color.black);
  }
  
  public void setPiece(int i, char c)
  {
    // Code 0 is ignored, so a square is emptied only by placing the same piece on it again.
    if (c == 0) {
      return;
    }
    // pieces 6 and 12 may not be placed on the edge ranks
    if (((c == '\006') || (c == '\f')) && ((Squares.isOnRank1(i)) || (Squares.isOnRank8(i)))) {
      return;
    }
    if ((c != 1) && (c != 7))
    {
      // placing the same piece again clears the square
      if (this.pieces[i] == c) {
        c = 0;
      }
    }
    else {
      // pieces 1 and 7 exist only once on the board
      for (int j = 0; j < 64; j++) {
        // Any earlier copy is removed before the piece is placed, so placing it again on its own
        // square keeps it there instead of clearing it.
        if (this.pieces[j] == c) {
          this.pieces[j] = 0;
        }
      }
    }
    this.pieces[i] = c;
    repaint();
    if (this.changeListener != null) {
      // The listener receives the live array, so later edits show through any reference it keeps.
      this.changeListener.accept(this.pieces);
    }
  }
  
  public Image getLightPieceSheet()
  {
    return this.lightPieceSheet;
  }
  
  public Image getDarkPieceSheet()
  {
    return this.darkPieceSheet;
  }
  
  public void mouseClicked(MouseEvent mouseevent) {}
  
  public void mouseEntered(MouseEvent mouseevent) {}
  
  public void mouseExited(MouseEvent mouseevent) {}
  
  public void mousePressed(MouseEvent mouseevent)
  {
    Point point = mouseevent.getPoint();
    // A press off the board changes nothing.
    if (this.geometry.squareAt(point) == 64) {
      return;
    }
    // Right button or Ctrl maps the selection through PieceColors.pieceCodes; otherwise the
    // selected code is used as it is.
    char c = (mouseevent.getButton() == 3) || ((mouseevent.getModifiers() & 0x2) != 0) ? PieceColors.pieceCodes[this.selectedPiece] : this.selectedPiece;
    
    setPiece(this.geometry.squareAt(mouseevent.getPoint()), c);
  }
  
  public void mouseReleased(MouseEvent mouseevent) {}
  
  public void mouseDragged(MouseEvent mouseevent) {}
  
  public void mouseMoved(MouseEvent mouseevent)
  {
    updateCursor(mouseevent.getPoint());
  }
  
  private void updateCursor(Point point)
  {
    boolean flag = this.geometry.squareAt(point) != 64;
    if (this.overSquare != flag)
    {
      setCursor(flag ? this.handCursor : this.defaultCursor);
      this.overSquare = flag;
    }
  }
  
  public void flip(boolean flag)
  {
    // Toggles whatever the argument is; the argument only decides whether to repaint now.
    this.flipped = (!this.flipped);
    this.geometry.setFlipped(this.flipped);
    // Forces the caches to be rebuilt for the new orientation on the next paint.
    this.lastSize = new Dimension(-1, -1);
    if (flag) {
      repaint();
    }
  }
  
  public void setPieces(char[] newPieces)
  {
    assert (newPieces.length == 64);
    // Copies into the existing array, so arrays returned earlier by getPieces see the new
    // position; the change listener is not called.
    System.arraycopy(newPieces, 0, this.pieces, 0, 64);
    repaint();
  }
  
  public char[] getPieces()
  {
    // Returns the live array, not a copy.
    return this.pieces;
  }
  
  public void setChangeListener(Consumer consumer)
  {
    this.changeListener = consumer;
  }
  
  public void setSelectedPiece(char c)
  {
    this.selectedPiece = c;
  }
}
