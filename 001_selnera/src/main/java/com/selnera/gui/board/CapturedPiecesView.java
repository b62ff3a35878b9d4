/*
 * Shows the material each side is missing as rows of overlapping piece icons, white in the upper
 * half and black in the lower. setPosition recomputes the missing counts from a Board's FEN and
 * repaints. paintComponent lays the icons out in columns shared by both colours. drawPiece cuts
 * each icon out of a sprite sheet for its colour, which loadTheme must load first or nothing is
 * drawn.
 */
package com.selnera.gui.board;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.pgn.Board;
import com.selnera.pgn.MaterialCount;
import com.selnera.pgn.PieceColors;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CapturedPiecesView extends JComponent {
	private MaterialCount counts;
	Image whiteSheet, blackSheet;
	double scale = 1;
	
	Image[] pieceImages;

	public CapturedPiecesView() {
		counts = new MaterialCount();
		this.setOpaque(false);
	}
	
	/**
	 * Turns piece counts into counts missing from the starting set of 1 queen, 2 rooks, 2 bishops,
	 * 2 knights and 8 pawns. Pieces beyond the starting number come from promotion, so they are
	 * subtracted from the missing pawns. Example: 2 white queens and 7 pawns give 0 missing queens
	 * and 8-7-1=0 missing pawns.
	 */
	private void updateCounts(Board position) {
		counts = new MaterialCount(position.fen);
		// Kings are zeroed so they are never drawn.
		counts.whiteKings = counts.blackKings = 0;
		
		int foreignWhite = 0;
		if (counts.whiteQueens > 1) {
			foreignWhite += counts.whiteQueens - 1;
			counts.whiteQueens = 0;
		} else counts.whiteQueens = 1 - counts.whiteQueens;

		if (counts.whiteRooks > 2) {
			foreignWhite += counts.whiteRooks - 2;
			counts.whiteRooks = 0;
		} else counts.whiteRooks = 2 - counts.whiteRooks;
		
		if (counts.whiteBishops > 2) {
			foreignWhite += counts.whiteBishops - 2;
			counts.whiteBishops = 0;
		} else counts.whiteBishops = 2 - counts.whiteBishops;

		if (counts.whiteKnights > 2) {
			foreignWhite += counts.whiteKnights - 2;
			counts.whiteKnights = 0;
		} else counts.whiteKnights = 2 - counts.whiteKnights;
		
		int foreignBlack = 0;
		if (counts.blackQueens > 1) {
			foreignBlack += counts.blackQueens - 1;
			counts.blackQueens = 0;
		} else counts.blackQueens = 1 - counts.blackQueens;

		if (counts.blackRooks > 2) {
			foreignBlack += counts.blackRooks - 2;
			counts.blackRooks = 0;
		} else counts.blackRooks = 2 - counts.blackRooks;
		
		if (counts.blackBishops > 2) {
			foreignBlack += counts.blackBishops - 2;
			counts.blackBishops = 0;
		} else counts.blackBishops = 2 - counts.blackBishops;

		if (counts.blackKnights > 2) {
			foreignBlack += counts.blackKnights - 2;
			counts.blackKnights = 0;
		} else counts.blackKnights = 2 - counts.blackKnights;
		
		counts.whitePawns = 8 - counts.whitePawns - foreignWhite;
		counts.blackPawns = 8 - counts.blackPawns - foreignBlack;
		
		repaint();
	}

	@Override
	protected void paintComponent(Graphics gfx) {
		if (AppConfig.engineInfo.getOptions().isOpaque()) {
			gfx.setColor(new JPanel().getBackground());
			gfx.fillRect(0, 0, getWidth(), getHeight());
		}
		final Graphics2D g2d = (Graphics2D) gfx.create();
		ComponentFactory.setRenderingHints(g2d);
		
		int pad = 5;
		int x = pad;
		int y = pad;
		// The two rows share the height minus the padding, and copies of one piece overlap, each
		// shifted by a quarter of an icon.
		int diam = (int) ((getHeight() - 2*pad) / 2.5);
		int spacer = (int) (diam * 1.1);
		int spread = diam / 4;
		
		char[] pieces = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
		int[] values = {
				counts.whiteKings, counts.whiteQueens, counts.whiteRooks, counts.whiteBishops, counts.whiteKnights, counts.whitePawns,
				counts.blackKings, counts.blackQueens, counts.blackRooks, counts.blackBishops, counts.blackKnights, counts.blackPawns
		};
		
		for(int i=0;i<pieces.length;i++) {
			char piece = pieces[i];

			y = PieceColors.isWhitePiece(piece) ? pad : getHeight()/2 + pad;

			for(int j=0;j<values[i];j++) {
				drawPiece(g2d, new Rectangle(x, y, diam, diam), piece, false);
				x += spread;
			}
			// Pads this group to the width of the larger of itself and the same piece of the other
			// colour, six entries away, so both rows keep matching columns.
			for(int j=values[i];j<Math.max(values[i], values[(i+6)%12]);j++) x += spread;
			if (values[i]+values[(i+6)%12] > 0) x += spacer-spread;
			// After the black king entry, which adds no width because kings are zeroed, x returns
			// to the left edge to start the black row.
			if (i==6) {
				x = pad;
			}
		}
		g2d.dispose();
	}

	protected void drawPiece(Graphics2D g2d, Rectangle square, char piece, boolean preview) {
		if(whiteSheet == null || blackSheet == null) {
			return;
		}
		if (piece == '\0') return;
		
		if (!square.intersects(g2d.getClipBounds())) return;
		
		if (preview) {
			g2d.drawImage(pieceImages[piece], square.x, square.y, this);
		} else {
			// Gives the sheet column for each piece code: codes 1 and 7 use column 5, counting
			// down to codes 6 and 12 at column 0.
			int[] offsets = {0, 5, 4, 3, 2, 1, 0, 5, 4, 3, 2, 1, 0};
			int iOffset = offsets[piece];
			Image sheet = PieceColors.isWhitePiece(piece) ? whiteSheet : blackSheet;
	
			// The sheet holds six square icons with one-pixel borders around and between them,
			// hence the 7 pixels removed. Example: a sheet 367 pixels wide gives 60-pixel icons,
			// with column 2 starting at x=123.
			int iSize = (sheet.getWidth(this) - 7) / 6;
			Rectangle imgRect = new Rectangle(1+iOffset*(iSize+1), 1, iSize, iSize);
			
			// Centres the icon, scaled by scale, inside the square and shifts it one pixel right.
			Rectangle sqRect = new Rectangle(1+(int)(square.x + 0.5*(1-scale)*square.width),
					(int)(square.y + 0.5*(1-scale)*square.height),
					(int)(square.width*scale),
					(int)(square.height*scale));
	
			g2d.drawImage(sheet, sqRect.x, sqRect.y,
					sqRect.x + sqRect.width, sqRect.y + sqRect.height,
					imgRect.x, imgRect.y,
					imgRect.x + imgRect.width, imgRect.y + imgRect.height,
					this);
		}
	}

	public void loadTheme(int theme) {
		String whiteStyle = BoardStyles.pieceSetImagePath(theme, true);
		String blackStyle = BoardStyles.pieceSetImagePath(theme, false);
		
		whiteSheet = Toolkit.getDefaultToolkit().getImage(whiteStyle);
		blackSheet = Toolkit.getDefaultToolkit().getImage(blackStyle);
		
		// Blocks until both sheets have loaded. Any exception while waiting is ignored, and the
		// view repaints either way.
		try {
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(whiteSheet, 0);
			mt.addImage(blackSheet, 1);
			mt.waitForID(0);
			mt.waitForID(1);
		} catch (Exception e) {}
		
		repaint();
	}

	public void setPosition(Board b) {
		updateCounts(b);
	}
}
