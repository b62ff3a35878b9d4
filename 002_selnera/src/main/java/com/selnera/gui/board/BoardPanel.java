package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.book.BookListener;
import com.selnera.book.GameEvent;
import com.selnera.game.Pieces;
import com.selnera.book.Position;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.GameListener;
import com.selnera.gui.ThemeEvent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Component showing the pieces missing from a position, one row per side.
 * 
 */
public class BoardPanel extends JComponent implements BookListener, GameListener {
	Dimension lastSize = new Dimension(-1, -1);
	Image lightImages;
	Image darkImages;
	Image[] pieceImages;
	/**
	 * The number of pieces of each code to show.
	 */
	int[] pieceCounts;

	/**
	 * Creates an empty panel.
	 */
	public BoardPanel() {
		// Indexed directly by piece code, so codes must lie in 0-12.
		pieceCounts = new int[13];
		setOpaque(false);
	}

	/**
	 * Virtual method to handle resizing of panel. Override to have a particular
	 * action performed on resize.
	 */
	protected void onResize() {

	}

	/**
	 * Counts the pieces missing from the given position compared to the
	 * initial set. Pieces beyond the initial number are taken as promoted
	 * pawns. The result is placed in {@link #pieceCounts}.
	 * 
	 * @param position
	 *            the board position
	 */
	public void updatePieceCounts(Position position) {
		boolean repaintOK = true;
		for (int i = 0; i < pieceCounts.length; i++)
			pieceCounts[i] = 0;

		int[] counts = pieceCounts;

		// Each of the 64 squares adds one to its piece's tally. getPiece must return 0-12, or this
		// throws.
		for (int i = 0; i < 64; i++)
			counts[position.getPiece(i)]++;
		// codes 0, 1 and 7 are never shown as missing
		counts[0] = 0;
		counts[1] = 0;
		counts[7] = 0;
		int pawnPromotions = 0;
		// Pieces beyond the starting count (one for this code, two for codes 3-5) are credited to
		// promoted pawns. Otherwise the shortfall is what gets shown as missing.
		if (counts[2] > 1) {
			pawnPromotions += counts[2] - 1;
			counts[2] = 0;
		} else
			counts[2] = 1 - counts[2];
		if (counts[3] > 2) {
			pawnPromotions += counts[3] - 2;
			counts[3] = 0;
		} else
			counts[3] = 2 - counts[3];
		if (counts[4] > 2) {
			pawnPromotions += counts[4] - 2;
			counts[4] = 0;
		} else
			counts[4] = 2 - counts[4];
		if (counts[5] > 2) {
			pawnPromotions += counts[5] - 2;
			counts[5] = 0;
		} else
			counts[5] = 2 - counts[5];

		int pawnDemotions = 0;
		// The same rule for codes 8-11, with the extras counted in pawnDemotions.
		if (counts[8] > 1) {
			pawnDemotions += counts[8] - 1;
			counts[8] = 0;
		} else
			counts[8] = 1 - counts[8];
		if (counts[9] > 2) {
			pawnDemotions += counts[9] - 2;
			counts[9] = 0;
		} else
			counts[9] = 2 - counts[9];
		if (counts[10] > 2) {
			pawnDemotions += counts[10] - 2;
			counts[10] = 0;
		} else
			counts[10] = 2 - counts[10];
		if (counts[11] > 2) {
			pawnDemotions += counts[11] - 2;
			counts[11] = 0;
		} else
			counts[11] = 2 - counts[11];

		// Missing pawns exclude those that were promoted. Six code-6 pieces and one promotion give
		// 8 - 6 - 1 = 1.
		counts[6] = 8 - counts[6] - pawnPromotions;
		counts[12] = 8 - counts[12] - pawnDemotions;
		if (repaintOK)
			repaint();
	}

	/**
	 * Paints the panel: the missing pieces of each side in their own row.
	 * 
	 * @param g
	 *            the graphics context in which to paint
	 * */
	@Override
	protected void paintComponent(Graphics g) {
		// onResize runs once per size change. loadImages resets lastSize so that the next paint
		// calls it again.
		if (!getSize().equals(lastSize)) {
			onResize();
			lastSize = getSize();
		}
		
		if(Globals.dialog.getPreferences().isPlainBackground()) {
            g.setColor(new JPanel().getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }

		/* Set up graphics context. */

		Graphics2D g2d = (Graphics2D) g.create();
		// Works on a copy of g, so these settings don't leak back to the caller. The copy is
		// disposed at the end.
		DialogPlacer.place(g2d);
		int pad = getWidth() / 50;
		int xPos = pad;

		// A cell must fit eight across and two rows in the height, then shrinks to 7/8. For
		// 400x200: 50, board 350, cell 43, step 17, pad 8.
		int cellSize = getWidth() / 8;
		if (getHeight() / 2.5 < cellSize)
			cellSize = (int) (getHeight() / 2.5);
		int boardSize = cellSize * 7;
		cellSize = boardSize / 8;
		int pieceDistance = boardSize / 20;

		int yPos = cellSize + pieceDistance;

		/* Draw captured pieces by type. */

		int y;
		int pieceCount = 0;
		for (char piece = 1; piece <= 12; piece++) {
			if (Pieces.isWhite(piece))
				y = pad;
			else
				y = pad + yPos;
			// Copies of one piece overlap, because pieceDistance is smaller than a cell.
			for (int j = 0; j < pieceCounts[piece]; j++) {
				drawPiece(g2d, new Rectangle(xPos, y, (int) (cellSize * .95), (int) (cellSize * .95)), piece,
						false);
				xPos += pieceDistance;
				pieceCount++;
			}
			// Pads to the larger of this code's count and that of the code six further on, so both
			// rows advance together.
			for (int j = pieceCounts[piece]; j < Math.max(pieceCounts[piece],
					pieceCounts[(piece + 6) % 12]); j++)
				xPos += pieceDistance;
			// Adds the rest of a cell so the last piece of a group is fully clear of the next
			// group.
			if ((pieceCounts[piece] + pieceCounts[(piece + 6) % 12]) > 0)
				xPos += cellSize - pieceDistance;
			// Codes after 6 restart at the left edge for the second row.
			if (piece == 6)
				xPos = pad;
		}

		g2d.dispose();
	}

	double scale = 1;

	/**
	 * Paints either a cropped portion or an image of a single chess piece.
	 * 
	 * @param g2d
	 *            the graphics context in which to paint
	 * @param r
	 *            the image area
	 * @param piece
	 *            the code of the piece to paint
	 * @param asImage
	 *            if true, then draw the whole image rather than a section of it
	 */
	protected void drawPiece(Graphics2D g2d, Rectangle r, char piece,
			boolean asImage) {
		if (lightImages == null | darkImages == null)
			return;
		if (piece == 0)
			return;
		// g2d must carry a clip, since getClipBounds returns null without one and intersects would
		// then throw.
		if (!r.intersects(g2d.getClipBounds()))
			return;
		if (asImage)
			g2d.drawImage(pieceImages[piece], r.x, r.y, this);
		else {
			// position of each piece code in the image strip
			int[] indexAdjust = new int[13];
			// Column of each code in the image strip. Codes 6 and 12 keep the default column 0.
			indexAdjust[1] = 5;
			indexAdjust[2] = 4;
			indexAdjust[3] = 3;
			indexAdjust[4] = 2;
			indexAdjust[5] = 1;
			indexAdjust[7] = 5;
			indexAdjust[8] = 4;
			indexAdjust[9] = 3;
			indexAdjust[10] = 2;
			indexAdjust[11] = 1;
			int index = indexAdjust[piece];
			Image images;
			if (Pieces.isWhite(piece))
				images = lightImages;
			else
				images = darkImages;
			// The strip holds six cells separated by one-pixel borders. A width of 307 gives size
			// 50, and column 5 starts at x 256.
			int size = (images.getWidth(this) - 7) / 6;
			Rectangle CUT = new Rectangle(1 + index * (size + 1), 1, size, size);
			// scale shrinks the piece about its centre. At 1 it fills r, shifted one pixel right.
			Rectangle pieceR = new Rectangle(
					1 + (int) (r.x + .5 * ((1 - scale) * r.width)),
					(int) (r.y + .5 * ((1 - scale) * r.height)),
					(int) (r.width * scale), (int) (r.height * scale));
			g2d.drawImage(images, pieceR.x, pieceR.y, pieceR.x + pieceR.width,
					pieceR.y + pieceR.height, CUT.x, CUT.y, CUT.x + CUT.width,
					CUT.y + CUT.height, this);
		}
	}

	/**
	 * Loads the light and dark piece images of the given set and waits until
	 * they are ready.
	 * 
	 * @param index
	 *            the index of the image set
	 */
	public void loadImages(int index) {
		String resources = BoardThemes.getMediaPath(index, true);
		String resourcesDark = BoardThemes.getMediaPath(index, false);
		lightImages = Toolkit.getDefaultToolkit().getImage(resources);
		darkImages = Toolkit.getDefaultToolkit().getImage(resourcesDark);
		MediaTracker mt;
		try {
			mt = new MediaTracker(this);
			mt.addImage(lightImages, 0);
			mt.addImage(darkImages, 1);
			// Blocks the calling thread until both images have finished loading.
			mt.waitForID(0);
			mt.waitForID(1);
		} catch (Exception e) {
		}

		// Forces onResize on the next paint even if the size has not changed.
		lastSize = new Dimension(-1, -1);
		repaint();

	}

	/**
	 * Updates the theme of the board.
	 * 
	 * @param x
	 *            a board theme
	 */
	public void loadTheme(ThemeEvent x) {
		loadImages(x.getIndex());
	}

	public void onBookLoaded(GameEvent ev) {		
		// The event source must be a Position, or this cast throws ClassCastException.
		updatePieceCounts((Position)ev.getSource());
	}
}
