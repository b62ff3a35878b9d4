/*
 * Draws a chessboard and its pieces as a Swing component, from a 64-entry array of piece codes set
 * through setSquares. The board comes either from a background image scaled once into boardImage
 * or from flat square fills. Pieces come from two strip images, sliced into per-piece images
 * cached in pieceImages. paintComponent rebuilds these caches whenever the component size differs
 * from lastSize, so methods that change images, styles or the piece mask reset lastSize to (-1,-1)
 * to force a rebuild on the next paint.
 */
package com.selnera.gui.board;

import com.selnera.pgn.PieceColors;
import com.selnera.pgn.Squares;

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

import com.selnera.gui.ComponentFactory;

public class BoardView extends JComponent
{
	// Member Variables
	private BoardLayout layout = new BoardLayout();
	/**
	 * Square fill colours used only when no background image is drawn; the whole board rect is
	 * first filled with their channel-wise average.
	 */
	protected Color lightColor = new Color(0x91443c), darkColor = new Color(0xf8bc8f),
	        coordinateColor;
			
	private Dimension lastSize;
	private boolean flipped;
	
	/**
	 * Piece code per square index 0–63, with '\0' meaning empty; the same codes index pieceImages.
	 */
	private char[] squares = new char[64];
	private boolean showCoordinates;
	private Image backgroundImage, boardImage;
	private Image lightPieceSet, darkPieceSet;
	/**
	 * Fraction of a square a piece fills when sliced from a strip; 0.9 leaves about 5% margin on
	 * each side.
	 */
	private final double borderScale;
	/**
	 * Slots 1–6 and 7–12 hold pre-rendered pieces built in rebuildImages; slot 0 is never filled.
	 */
	private Image[] pieceImages = new BufferedImage[13];
	/**
	 * Bit 1 shows white pieces and bit 2 black ones, so 3 shows both and 0 hides all.
	 */
	private int shownPiecesMask = 3;
	
	public BoardView()
	{
		showCoordinates = true;
		// A negative size never equals a real size, so the first paint builds the caches.
		lastSize = new Dimension(-1, -1);
		flipped = true;
		layout.setFlipped(flipped);
		borderScale = .9;
	}

	public void setLightColor(Color color)
	{
		this.lightColor = color;
		repaint();
	}
	
	public void setDarkColor(Color color)
	{
		this.darkColor = color;
		repaint();
	}
	
	public void loadPieceSet(int set)
	{
		lightPieceSet = loadPieceImage(set, true);
		darkPieceSet = loadPieceImage(set, false);
		
		lastSize = new Dimension(-1, -1);
		repaint();
	}
	
	/**
	 * Blocks on a MediaTracker until the strip loads, because paintPiece derives the cell size
	 * from the strip's width; an exception while waiting is ignored and the image is returned as
	 * is.
	 */
	private Image loadPieceImage(int set, boolean white)
	{
		String path = BoardStyles.pieceSetImagePath(set, white);
		Image image = Toolkit.getDefaultToolkit().getImage(path);
		
		try
		{
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);
			tracker.waitForID(0);
		}
		catch (Exception e)
		{
			;
		}
		
		return image;
	}
	
	/**
	 * A null path or a load error falls back to flat squares coloured by BoardStyles.squareColor;
	 * coordinateColor follows the style only when a path exists, otherwise coordinates are drawn
	 * black.
	 */
	public void loadBackground(int style)
	{
		String path = BoardStyles.boardImagePath(style);
		boolean failed = false;
		
		if (path != null)
		{
			backgroundImage = Toolkit.getDefaultToolkit().getImage(path);
			
			try
			{
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(backgroundImage, 0);
				tracker.waitForID(0);
				failed = tracker.isErrorID(0);
			}
			catch (Exception e)
			{
				failed = true;
			}
			
			coordinateColor = BoardStyles.boardColor(style);
		}
		else
			coordinateColor = null;
		
		if (path == null || failed)
		{
			backgroundImage = null;
			setLightColor(BoardStyles.squareColor(style, false));
			setDarkColor(BoardStyles.squareColor(style, true));
		}

		// boardImage must be re-scaled from the new background, so the cache is invalidated.
		lastSize = new Dimension(-1, -1);
		repaint();
	}
	
	// Methods
	private void paintSquare(Graphics2D g, int i)
	{
		char piece = squares[i];
		
		if (piece != '\0')
			paintPiece(g, layout.getSquare(i), piece, true);
	}
	
	/**
	 * With cached true it blits the pre-rendered image at the rect's corner; with false it slices
	 * the piece from its strip, which is how rebuildImages fills the cache. Pieces whose colour
	 * bit is clear in shownPiecesMask are skipped, and nothing is drawn until both strips are
	 * loaded.
	 */
	private void paintPiece(Graphics2D g2, Rectangle rect, char piece, boolean cached)
	{
		if (piece == '\0')
			return;
		
		if (PieceColors.isWhitePiece(piece) && (shownPiecesMask & 1) == 0)
			return;

		if (PieceColors.isBlackPiece(piece) && (shownPiecesMask & 2) == 0)
			return;
		
		if (lightPieceSet != null && darkPieceSet != null)
		{
			// Skips pieces outside the current clip, so callers must supply a Graphics that has a
			// clip.
			if (rect.intersects(g2.getClipBounds()))
			{
				if (cached)
					g2.drawImage(pieceImages[piece], rect.x, rect.y, this);
				else
				{
					// Piece sets are strips of six images separated by 1-pixel borders
					int column = new int []{ 0, 5, 4, 3, 2, 1, 0, 5, 4, 3, 2, 1, 0 } [piece];
					Image pieceSet = PieceColors.isWhitePiece(piece) ? lightPieceSet : darkPieceSet;
					// A strip is six cells plus seven 1-pixel borders, so a 427-pixel strip gives
					// (427-7)/6 = 70-pixel cells, and column 2 starts at x = 1 + 2*71 = 143.
					int size = (pieceSet.getWidth(this) - 7) / 6;
					
					Rectangle src = new Rectangle(1 + column * (size + 1), 1, size, size);
					// Shrinks the square by borderScale and centres the result, so an 80-pixel
					// square gets a piece about 72 pixels wide with about 4 pixels on each side,
					// shifted one pixel right.
					Rectangle dest = new Rectangle(1 + (int) (rect.x + .5 * ((1 - borderScale) * rect.width)),
							                       (int) (rect.y + .5 * ((1 - borderScale) * rect.height)),
							                       (int) (rect.width * borderScale), (int) (rect.height * borderScale));
	
					g2.drawImage(pieceSet, dest.x, dest.y, dest.x + dest.width, dest.y + dest.height,
							      src.x, src.y, src.x + src.width, src.y + src.height, this);
				}
			}
		}
	}

	/**
	 * Lays out for the current size and scales the background once into a board-sized image. It
	 * then renders each piece into a square-sized transparent image through the uncached path, so
	 * later paints only blit.
	 */
	private void rebuildImages()
	{
		layout.setSize(getSize());
		int squareSize = (int) layout.getSquareSize();
		int boardWidth = layout.getBoard().width;

		if (backgroundImage != null)
		{
			boardImage = new BufferedImage(boardWidth, boardWidth, BufferedImage.TYPE_INT_ARGB);
			Graphics g = boardImage.getGraphics();
			ComponentFactory.setRenderingHints((Graphics2D) g);
			g.drawImage(backgroundImage, 0, 0, boardWidth, boardWidth, this);
		}
		else
			boardImage = null;
		
		// Codes 1–6 are built when the light strip is loaded and their counterparts 7–12 when the
		// dark strip is; a missing strip leaves its slots null.
		for (char piece = 1 ; piece <= 6 ; piece++)
		{
			if (lightPieceSet != null)
			{
				pieceImages[piece] = new BufferedImage(squareSize, squareSize,
						BufferedImage.TYPE_INT_ARGB);
				Graphics g = pieceImages[piece].getGraphics();
				ComponentFactory.setRenderingHints((Graphics2D) g);
				// paintPiece tests against getClipBounds, so each fresh image graphics gets a clip
				// covering the whole square.
				g.setClip(0, 0, squareSize, squareSize);
				paintPiece((Graphics2D) g, new Rectangle(0, 0, squareSize, squareSize),
					piece, false);
			}
			else
				pieceImages[piece] = null;
			
			if (darkPieceSet != null)
			{
				pieceImages[piece + 6] = new BufferedImage(squareSize, squareSize,
						BufferedImage.TYPE_INT_ARGB);
				Graphics g = pieceImages[piece + 6].getGraphics();
				ComponentFactory.setRenderingHints((Graphics2D) g);
				g.setClip(0, 0, squareSize, squareSize);
				paintPiece((Graphics2D) g, new Rectangle(0, 0, squareSize, squareSize),
					(char) (piece + 6), false);
			}
			else
				pieceImages[piece + 6] = null;
		}

		// Recording the size keeps paintComponent from rebuilding until a resize or an
		// invalidation.
		lastSize = getSize();
	}

	/**
	 * Labels files a–h along the top and bottom edges and ranks 8–1 along both sides, one square
	 * apart. Files start from the centre of square 0 and ranks from square 56, and the sign of the
	 * step follows isFlipped. The font is a square's size over 3.5, so a 70-pixel square gives
	 * 20-point text.
	 */
	private static void paintCoordinates(BoardLayout layout, Graphics2D g2, Color color)
	{
		double size = layout.getSquareSize();
		double scale = size;
		int fontSize = (int) (size / 3.5);
		
		g2.setFont(new Font("Helvetica", 0, fontSize));
		g2.setColor(color);
		// Half the width and height of "A" centre each label on its square.
		Rectangle2D rect = g2.getFontMetrics().getStringBounds("A", g2);
		int twidth = (int) (rect.getWidth() / 2);
		int theight = (int) (rect.getHeight() / 2);
		Rectangle board = layout.getBoard();

		double sign = (layout.isFlipped()) ? scale : -scale;
		
		double y1 = board.getY() + board.getWidth() - 0.6 * fontSize;
		double y2 = board.getY() + 1.2 * fontSize;
		double bx = layout.getSquare(0).getX()
			 + layout.getSquare(0).getWidth() / 2.0 - twidth;
		double lx = board.getX() + 0.65 * fontSize;
		double ly = layout.getSquare(56).getY()
			+ layout.getSquare(0).getWidth() / 2.0 + theight;
		double rx = board.getX() + board.getWidth() - 1.2 * fontSize;
		
		for (int i = 0 ; i < 8 ; i++)
		{
			g2.drawString((char)('a' + i) + "", (int) (bx + sign * i), (int) y1);
			g2.drawString((char)('a' + i) + "", (int) (bx + sign * i), (int) y2);
		
			g2.drawString((char)('8' - i) + "", (int) lx, (int) (ly + i * sign));
			g2.drawString((char)('8' - i) + "", (int) rx, (int) (ly + i * sign));
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (!getSize().equals(lastSize))
			rebuildImages();
		
		// Works on a copy so the hints, font and colour set here do not leak into the caller's
		// Graphics; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();

		ComponentFactory.setRenderingHints(g2);

		// Draw the board
		paintBoard(g2);
		
		// Draw the pieces
		for (int i = 0 ; i <= 63 ; i++)
			paintSquare(g2, i);

		g2.dispose();
	}

	// Draw the board background, the squares and the coordinates
	private void paintBoard(Graphics2D g2)
	{
		Rectangle board = layout.getBoard();
		
		if (backgroundImage != null)
			g2.drawImage(boardImage, (int) board.getX(), (int) board.getY(), (int)
					board.getWidth(), (int) board.getHeight(), this);
		else
		{
			// With the default colours (145,68,60) and (248,188,143) this average is
			// (196,128,101).
			g2.setColor(new Color((lightColor.getRed() + darkColor.getRed()) / 2,
			                      (lightColor.getGreen() + darkColor.getGreen()) / 2,
			                      (lightColor.getBlue() + darkColor.getBlue()) / 2));
			g2.fillRect((int) board.getX(), (int) board.getY(), (int) board.getWidth(),
			            (int) board.getHeight());
			
			for (int i = 0 ; i < 64 ; i++)
			{
				g2.setColor(Squares.dark[i] ? lightColor : darkColor);
				Rectangle rect = layout.getSquare(i);

				g2.fillRect((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(),
						    (int) rect.getHeight());
			}
		}
		
		if (showCoordinates)
			paintCoordinates(layout, g2, coordinateColor == null ? Color.black : coordinateColor);
	}

	/**
	 * Copies the 64 codes so later edits to the caller's array do not reach the view. The assert
	 * runs only with assertions enabled, but a shorter array still fails in arraycopy.
	 */
	public void setSquares(char[] squares)
	{
		assert squares.length == 64;
		System.arraycopy(squares, 0, this.squares, 0, 64);
		repaint();
	}
	
	@Override
	public Dimension getMinimumSize()
	{
		return new Dimension(340, 340);
	}

	public void setShowCoordinates(boolean b)
	{
		showCoordinates = b;
		repaint();
	}
	
	public void setShownPiecesMask(int mask)
	{
		shownPiecesMask = mask;
		// Cached piece images are built with the mask applied, so they are rebuilt on the next paint.
		lastSize = new Dimension(-1, -1);
		repaint();
	}
}
