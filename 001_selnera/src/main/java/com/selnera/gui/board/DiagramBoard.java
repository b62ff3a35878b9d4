/*
 * Renders a chess position into an off-screen image at a requested pixel size rather than through
 * normal Swing layout. Callers load a board style and piece set by ID via BoardStyles, set 64
 * piece codes, then call renderToImage, which fixes the size that getWidth, getHeight and getSize
 * report and paints directly. paintComponent runs layoutSquares whenever that size differs from
 * the last layout; the layout also rescales the board image and pre-renders one image per piece
 * code, which drawing then copies. So a piece set loaded later is used only once the size changes
 * or flipBoard forces another layout.
 */
package com.selnera.gui.board;

import com.selnera.gui.ComponentFactory;
import com.selnera.pgn.PieceColors;
import com.selnera.pgn.Squares;
import com.selnera.AppConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class DiagramBoard extends JComponent
{
  public void setPieceCodes(char[] paramArrayOfChar)
  {
    // Copies exactly 64 codes, indexed row*8 + column as layoutSquares places them; a shorter
    // array throws, and code 0 marks an empty square.
    System.arraycopy(paramArrayOfChar, 0, this.pieceCodes, 0, 64);
  }
  /**
   * loadBoard stores the table's dark colour here and drawBoard paints it on squares where
   * Squares.dark is true; darkSquareColor likewise holds the light colour.
   */
  protected Color lightSquareColor = new Color(145,68,60);
  protected Color darkSquareColor = new Color(248,188,143);
  private boolean whiteAtBottom;
  private char[] pieceCodes = new char[64];
  private Image boardImage;
  private Image whitePieceSheet;
  private Image blackPieceSheet;
  /**
   * Square-sized piece images indexed by piece code 1 to 12; index 0 is never filled because code
   * 0 is an empty square.
   */
  private Image[] pieceImages = new BufferedImage[13];
  protected Rectangle[] squares;
  Color labelColor;
  private Rectangle boardBounds;
  /**
   * Starts at (-1,-1) so the first paint never matches the current size and always runs
   * layoutSquares.
   */
  private Dimension lastSize = new Dimension(-1, -1);

  public void setLightColor(Color paramColor)
  {
    this.lightSquareColor = paramColor;
  }

  public void setDarkColor(Color paramColor)
  {
    this.darkSquareColor = paramColor;
  }

  public DiagramBoard()
  {
    this.squares = new Rectangle[64];
    for (int i = 0; i < 64; i++){
    	this.squares[i] = new Rectangle(-1, -1, 0, 0);
    }
    this.whiteAtBottom = true;
    this.boardBounds = new Rectangle(-1, -1, 0, 0);
  }

  public void loadPieceSet(int paramInt)
  {
    String str1 = BoardStyles.pieceSetImagePath(paramInt, true);
    String str2 = BoardStyles.pieceSetImagePath(paramInt, false);
    // Paths come from BoardStyles and are read as file names; MediaTracker waits for both sheets
    // because their pixel width is needed to slice them.
    this.whitePieceSheet = Toolkit.getDefaultToolkit().getImage(str1);
    this.blackPieceSheet = Toolkit.getDefaultToolkit().getImage(str2);
    try {
      MediaTracker localMediaTracker = new MediaTracker(this);
      localMediaTracker.addImage(this.whitePieceSheet, 0);
      localMediaTracker.addImage(this.blackPieceSheet, 1);
      localMediaTracker.waitForID(0);
      localMediaTracker.waitForID(1);
    }
    catch (Exception localException) {
    }
  }

  public void loadBoard(int paramInt)
  {
    String str = BoardStyles.boardImagePath(paramInt);
    // Set when waiting for the image throws, so the board falls back to solid colours.
    int i = 0;
    if (str != null) {
      this.boardImage = Toolkit.getDefaultToolkit().getImage(str);
      try {
        MediaTracker localMediaTracker = new MediaTracker(this);
        localMediaTracker.addImage(this.boardImage, 0);
        localMediaTracker.waitForID(0);
      }
      catch (Exception localException) {
        i = 1;
      }
      // The label colour changes only for boards with an image; for solid boards the previous
      // value stays, and null draws labels in black.
      this.labelColor = BoardStyles.boardColor(paramInt);
    }
    if ((str == null) || (i != 0)) {
      this.boardImage = null;
      // For board 102 this puts (128,128,128) in lightSquareColor and (223,223,223) in
      // darkSquareColor, so squares where Squares.dark is true get the grey.
      setLightColor(BoardStyles.squareColor(paramInt, false));
      setDarkColor(BoardStyles.squareColor(paramInt, true));
    }
  }

  private void drawSquare(Graphics2D paramGraphics2D, int paramInt) {
    char c = this.pieceCodes[paramInt];
    if (c != 0)
      drawPiece(paramGraphics2D, this.squares[paramInt], c, true);
  }

  private void drawPiece(Graphics2D paramGraphics2D, Rectangle paramRectangle, char paramChar, boolean paramBoolean)
  {
    // Without both sheets nothing is drawn, not even cached images.
    if ((this.whitePieceSheet == null) || (this.blackPieceSheet == null)) {
      return;
    }
    if (paramChar == 0) return; 
    if (paramBoolean) {
      paramGraphics2D.drawImage(this.pieceImages[paramChar], paramRectangle.x, paramRectangle.y, null);
    }
    else {
      // column of the piece within its sprite sheet
      int[] arrayOfInt = { 0, 5, 4, 3, 2, 1, 0, 5, 4, 3, 2, 1, 0 };
      // Maps a code to a sprite column: codes 1 and 7 use column 5, codes 6 and 12 column 0, so
      // each sheet holds six cells in reverse code order.
      int i = arrayOfInt[paramChar];

      Image localImage = PieceColors.isWhitePiece(paramChar) ? this.whitePieceSheet : this.blackPieceSheet;
      
      // A sheet is six square cells with a one-pixel gap before, between and after them, so width
      // = 6j + 7; for a 607-pixel sheet j is 100 and column 5 starts at x = 1 + 5*101 = 506.
      int j = (localImage.getWidth(null) - 7) / 6;
      
      Rectangle localRectangle1 = new Rectangle(1 + i * (j + 1), 1, j, j);
      // Target is the square shrunk to pieceScale and centred, shifted one pixel right; for a
      // 50-pixel square at (0,0) it is at (3,2), size 45x45.
      Rectangle localRectangle2 = new Rectangle(1 + (int)(paramRectangle.x + 0.5D * ((1.0D - pieceScale) * paramRectangle.width)), (int)(paramRectangle.y + 0.5D * ((1.0D - pieceScale) * paramRectangle.height)), (int)(paramRectangle.width * pieceScale), (int)(paramRectangle.height * pieceScale));

      paramGraphics2D.drawImage(localImage, localRectangle2.x, localRectangle2.y, localRectangle2.x + localRectangle2.width, localRectangle2.y + localRectangle2.height, localRectangle1.x, localRectangle1.y, localRectangle1.x + localRectangle1.width, localRectangle1.y + localRectangle1.height, null);
    }
  }

  /**
   * Returns the size set by renderToImage rather than the Swing width, and is 0 until that method
   * is first called.
   */
  public int getWidth() { return this.pixelWidth; }

  public int getHeight() {
    return this.pixelHeight;
  }

  private void layoutSquares() {
    // Side of the largest square that fits; j centres it horizontally and k pushes it to the
    // bottom edge.
    int i = Math.min(getWidth(), getHeight());
    int j = (getWidth() - i) / 2;
    int k = getHeight() - i;
    // The board spans nine square widths: eight squares plus a half-square margin on each side for
    // coordinates. At size 450, m is 50 and n is 450.
    int m = i / 9;
    int n = 9 * m;
    for (int i1 = 0; i1 < 64; i1++) {
      int i2 = i1 / 8;
      int i3 = i1 & 0x7;
      // Row i2 counts up from the bottom and column i3 from the left. At size 450, square 0 lands
      // at (25,375) and square 63 at (375,25); flipped, square 0 lands at (375,25).
      if (this.whiteAtBottom)
        this.squares[i1].setBounds(j + m / 2 + i3 * m, k - m / 2 + n - (i2 + 1) * m, m, m);
      else {
        this.squares[i1].setBounds(j + m / 2 + n - (i3 + 2) * m, k - m / 2 + (i2 + 1) * m, m, m);
      }
    }
    if (this.boardImage != null) {
    	// Type 2 is TYPE_INT_ARGB; the board image is scaled once to n by n so drawBoard only
    	// copies it.
    	this.boardLayer = new BufferedImage((int)n, (int)n, 2); 	
      Graphics localGraphics = this.boardLayer.getGraphics();
      ComponentFactory.setRenderingHints((Graphics2D)localGraphics);
      localGraphics.drawImage(this.boardImage, 0, 0, n, n, null);
    } else {
      this.boardLayer = null; 	
    }
    // pre-render white pieces (1-6) and black pieces (7-12) at square size
    for (char pieceCode = 1; pieceCode <= 6; pieceCode++) {

    	if (this.whitePieceSheet != null) {
    		// Sized to one square, since all 64 share a size, and clipped so nothing spills
    		// outside it.
    		this.pieceImages[pieceCode] = new BufferedImage(this.squares[0].width, this.squares[0].height, 2);
    		Graphics localGraphics = this.pieceImages[pieceCode].getGraphics();
    		ComponentFactory.setRenderingHints((Graphics2D)localGraphics);
    		localGraphics.setClip(0, 0, m, m);
    		drawPiece((Graphics2D)localGraphics, new Rectangle(0, 0, m, m), pieceCode, false);
    	} else {
    		this.pieceImages[pieceCode] = null;
    	}
    	if (this.blackPieceSheet != null) {
    		// '\006' is 6, so the black codes are 7 to 12.
    		this.pieceImages[(pieceCode + '\006')] = new BufferedImage(this.squares[0].width, this.squares[0].height, 2);
    		Graphics localGraphics = this.pieceImages[(pieceCode + '\006')].getGraphics();
    		ComponentFactory.setRenderingHints((Graphics2D)localGraphics);
    		localGraphics.setClip(0, 0, m, m);
    		drawPiece((Graphics2D)localGraphics, new Rectangle(0, 0, m, m), (char)(pieceCode + '\006'), false);
    	} else {
    		this.pieceImages[(pieceCode + '\006')] = null;
    	}
    }
    this.boardBounds.setBounds(j, k, n, n);
    this.lastSize = getSize();
  }

  private void drawCoordinates(Graphics2D paramGraphics2D)
  {
    if (AppConfig.options.isShowCoordinates()) {
      // Font size is the square width over 3.5, giving 14 for 50-pixel squares.
      int i = (int)(this.squares[0].width / 3.5D);
      paramGraphics2D.setFont(new Font("Helvetica", 0, i));
      paramGraphics2D.setColor(this.labelColor == null ? Color.black : this.labelColor);
      Rectangle2D localRectangle2D = paramGraphics2D.getFontMetrics().getStringBounds("A", paramGraphics2D);
      int j = (int)(localRectangle2D.getWidth() / 2.0D);
      int k = (int)(localRectangle2D.getHeight() / 2.0D);
      // Signed step between labels: negative when flipped, so labels run the other way from
      // squares[0].
      int m = this.whiteAtBottom ? this.squares[0].width : -this.squares[0].width;
      // Baseline of the lower file labels, using the board width as its height because the board
      // is square.
      int n = this.boardBounds.y + this.boardBounds.width - (int)(0.6D * i);
      int i1 = this.boardBounds.y + (int)(1.2D * i);
      int i2 = this.squares[0].x + this.squares[0].width / 2 - j;
      int i3 = this.boardBounds.x + (int)(0.65D * i);
      // Rank labels start at the centre of squares[56], the top-left square when white is at
      // bottom.
      int i4 = this.squares[56].y + this.squares[0].width / 2 + k;
      int i5 = this.boardBounds.x + this.boardBounds.width - (int)(1.2D * i);
      for (int i6 = 0; i6 < 8; i6++) {
        // 97 is 'a' and 56 is '8', so files run a to h and ranks 8 to 1, each drawn on both
        // opposite margins.
        paramGraphics2D.drawString((char)(97 + i6) + "", i2 + m * i6, n);
        paramGraphics2D.drawString((char)(97 + i6) + "", i2 + m * i6, i1);
        paramGraphics2D.drawString((char)(56 - i6) + "", i3, i4 + i6 * m);
        paramGraphics2D.drawString((char)(56 - i6) + "", i5, i4 + i6 * m);
      }
    }
  }

  public Dimension getSize()
  {
    return new Dimension(this.pixelWidth, this.pixelHeight);
  }
  
  int pixelWidth;
  int pixelHeight;
  public BufferedImage renderToImage(int size)
  {
	this.pixelWidth = size;
    this.pixelHeight = size;
    // Type 2 is TYPE_INT_ARGB, so pixels not painted stay transparent.
    BufferedImage localBufferedImage = new BufferedImage(this.pixelWidth, this.pixelHeight, 2);
    Graphics localGraphics = localBufferedImage.getGraphics();
    ComponentFactory.setRenderingHints((Graphics2D)localGraphics);
    // Paints straight into the image, running layoutSquares first whenever the size differs from
    // the previous render.
    paintComponent(localGraphics);
    localBufferedImage.flush();
    return localBufferedImage;
  }

  protected void paintComponent(Graphics paramGraphics) {
    if (!getSize().equals(this.lastSize))
      layoutSquares();
    Graphics2D localGraphics2D = (Graphics2D)paramGraphics.create();
    ComponentFactory.setRenderingHints(localGraphics2D);
    drawBoard(localGraphics2D);
    for (int i = 0; i < 64; i++) {
      drawSquare(localGraphics2D, i);
    }
    localGraphics2D.dispose();
  }

  private void drawBoard(Graphics2D paramGraphics2D) {
    if (this.boardImage != null) {
      paramGraphics2D.drawImage(this.boardLayer, this.boardBounds.x, this.boardBounds.y, this.boardBounds.width, this.boardBounds.height, null);
    }
    else {
      // Fills the whole board area with the average of both square colours, which shows in the
      // margin around the squares.
      paramGraphics2D.setColor(new Color((this.lightSquareColor.getRed() + this.darkSquareColor.getRed()) / 2, (this.lightSquareColor.getGreen() + this.darkSquareColor.getGreen()) / 2, (this.lightSquareColor.getBlue() + this.darkSquareColor.getBlue()) / 2));
      paramGraphics2D.fillRect(this.boardBounds.x, this.boardBounds.y, this.boardBounds.width, this.boardBounds.height);
      for (int i = 0; i < 64; i++) {
        paramGraphics2D.setColor(Squares.dark[i] ? this.lightSquareColor : this.darkSquareColor);

        paramGraphics2D.fillRect(this.squares[i].x, this.squares[i].y, this.squares[i].width, this.squares[i].height);
      }
    }
    drawCoordinates(paramGraphics2D);
  }

  public void flipBoard(boolean paramBoolean) {
	  // The argument is not read; each call toggles the orientation.
	  this.whiteAtBottom = (!this.whiteAtBottom);
    // Resetting lastSize forces the next paint to lay out again, which also rebuilds the cached
    // pieces from the currently loaded sheets.
    this.lastSize = new Dimension(-1, -1);
  }

	private Image boardLayer;
	private final double pieceScale = 0.9D;
  
}
