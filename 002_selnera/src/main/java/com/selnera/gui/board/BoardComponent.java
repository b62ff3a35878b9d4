package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.book.PieceCodes;
import com.selnera.book.Position;
import com.selnera.book.SquareNames;
import com.selnera.gui.DialogPlacer;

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

public class BoardComponent extends JComponent {
    
    protected Color darkSquare = new Color(145, 68, 60);
    protected Color lightSquare = new Color(248, 188, 143);
    Color labelColor;
    private Position position = null;

	public void setPosition(Position position) {
		this.position = position;
	}

	private Dimension lastSize;
    protected Rectangle[] squares;
    private Rectangle boardBounds;

    // true if first rank at bottom
    private boolean flipped;
    
    private Image boardImage;
    private Image boardBuffer;
    private Image whitePieces;
    private Image blackPieces;
    private Image[] pieceImages = new BufferedImage[13];
    private final double scale;
    
    public void setDarkSquare(Color color) {
        darkSquare = color;
    }

    public void setLightSquare(Color color) {
        lightSquare = color;
    }

    public void loadPieceImages(int mediaType) {
        String wName = BoardThemes.getMediaPath(mediaType, true);
        String bName = BoardThemes.getMediaPath(mediaType, false);
        whitePieces = Toolkit.getDefaultToolkit().getImage(wName);
        blackPieces = Toolkit.getDefaultToolkit().getImage(bName);
        try {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(whitePieces, 0);
            tracker.addImage(blackPieces, 1);
            tracker.waitForID(0);
            tracker.waitForID(1);
        } catch (Exception e) {
        }
    }

    public void loadBoardImage(int boardType) {
        String fileName = BoardThemes.getBoardImagePath(boardType);
        boolean error = false;
        if (fileName != null) {
            boardImage = Toolkit.getDefaultToolkit().getImage(fileName);
            try {
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(boardImage, 0);
                tracker.waitForID(0);
            } catch (Exception e) {
                error = true;
            }
            labelColor = BoardThemes.getThemeColor(boardType);
        }
        if ((fileName == null) || (error)) {
            boardImage = null;
            setDarkSquare(BoardThemes.getSquareColor(boardType, false));
            setLightSquare(BoardThemes.getSquareColor(boardType, true));
        }
    }

    private void drawPiece(Graphics2D g, int sq) {
        char piece = position.getPiece(sq);
		if (piece != '\0') {
            drawPieceAt(g, squares[sq], piece, true);
        }
    }

    private void drawPieceAt(Graphics2D g2, Rectangle sq, char piece,
                             boolean drawFromCache) {
        if (whitePieces == null || blackPieces == null) {
            return;
        }
        if (piece != '\0') {
            if (drawFromCache) {
                g2.drawImage(pieceImages[piece], sq.x, sq.y, null);
            } else {
                // column of each piece code within the piece strip image
                int[] pieceIndex = new int[13];
                pieceIndex[1] = 5;
                pieceIndex[2] = 4;
                pieceIndex[3] = 3;
                pieceIndex[4] = 2;
                pieceIndex[5] = 1;
                pieceIndex[7] = 5;
                pieceIndex[8] = 4;
                pieceIndex[9] = 3;
                pieceIndex[10] = 2;
                pieceIndex[11] = 1;
                int index = pieceIndex[piece];
                Image img = PieceCodes.isWhitePiece(piece) ? whitePieces : blackPieces;
                int bk = (img.getWidth(null) - 7) / 6;
                Rectangle source = new Rectangle(1 + index * (bk + 1), 1, bk, bk);
                Rectangle dest = new Rectangle(
                        1 + (int)(sq.x + 0.5 * ((1.0 - scale) * sq.width)),
                        (int)(sq.y + 0.5 * ((1.0 - scale) * sq.height)),
                        (int)(sq.width * scale), (int)(sq.height * scale));
                g2.drawImage(img, dest.x, dest.y, dest.x + dest.width,
                        dest.y + dest.height, source.x, source.y,
                        source.x + source.width, source.y + source.height, null);
            }
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    private void layoutBoard() {
        int minSize = Math.min(getWidth(), getHeight());
        int border = (getWidth() - minSize) / 2;
        int height = getHeight() - minSize;
        int bk = minSize / 9;
        int boardSize = bk * 9;
        for (int i = 0; i < 64; i++) {
            int row = i / 8;
            int col = i % 8;
            if (flipped) {
                squares[i].setBounds(
                    border + bk / 2 + col * bk,
                    height - bk / 2 + boardSize - (row + 1) * bk, bk, bk);
            } else {
                squares[i].setBounds(
                    border + bk / 2 + boardSize - (col + 2) * bk,
                    height - bk / 2 + (row + 1) * bk, bk, bk);
            }
        }
        if (boardImage != null) {
            boardBuffer = new BufferedImage(boardSize, boardSize,
                    BufferedImage.TYPE_INT_ARGB);
            Graphics g = boardBuffer.getGraphics();
            DialogPlacer.applyRenderingHints((Graphics2D)g);
            g.drawImage(boardImage, 0, 0, boardSize, boardSize, null);
        } else {
            boardBuffer = null;
        }

        for (char i = '\u0001'; i <= '\u0006'; i++) {
            if (whitePieces != null) {
                pieceImages[i] = new BufferedImage(squares[0].width,
                    squares[0].height, BufferedImage.TYPE_INT_ARGB);
                Graphics g = pieceImages[i].getGraphics();
                DialogPlacer.applyRenderingHints((Graphics2D)g);
                g.setClip(0, 0, bk, bk);
                drawPieceAt((Graphics2D)g, new Rectangle(0, 0, bk, bk), i, false);
            } else {
                pieceImages[i] = null;
            }
            if (blackPieces != null) {
                pieceImages[i + 6] = new BufferedImage(squares[0].width,
                    squares[0].height, BufferedImage.TYPE_INT_ARGB);
                Graphics g = pieceImages[i + 6].getGraphics();
                DialogPlacer.applyRenderingHints((Graphics2D)g);
                g.setClip(0, 0, bk, bk);
                drawPieceAt((Graphics2D)g, new Rectangle(0, 0, bk, bk),
                            (char)(i + 6), false);
            } else {
                pieceImages[i + 6] = null;
            }
        }
        boardBounds.setBounds(border, height, boardSize, boardSize);
        lastSize = getSize();
    }

    
    int width;
    int height;
    
    private void drawCoordinates(Graphics2D g2) {
        if (!Globals.panel.showCoordinates()) {
            return;
        }
        int fontSize = (int)(squares[0].width / 3.5);
        g2.setFont(new Font("Helvetica", Font.PLAIN, fontSize));
        g2.setColor(labelColor == null ? Color.black : labelColor);
        Rectangle2D size = g2.getFontMetrics().getStringBounds("A", g2);
        int xOffset = (int)(size.getWidth() / 2.0);
        int yOffset = (int)(size.getHeight() / 2.0);
        int delta = flipped ? squares[0].width : -squares[0].width;
        int top = boardBounds.y + boardBounds.width -
                  (int)(0.6 * fontSize);
        int bottom = boardBounds.y + (int)(1.2 * fontSize);
        int left = (squares[0].x + squares[0].width / 2) - xOffset;
        int centerLeft = boardBounds.x + (int)(0.65 * fontSize);
        int top2 = (squares[56].y + squares[0].width / 2) + yOffset;
        int right = boardBounds.x + boardBounds.width -
                    (int)(1.2 * fontSize);
        for (int i = 0; i < 8; i++) {
            g2.drawString("" + (char)('a' + i), left + i * delta, top);
            g2.drawString("" + (char)('a' + i), left + i * delta, bottom);
            g2.drawString("" + (char)('8' - i), centerLeft, top2 + i * delta);
            g2.drawString("" + (char)('8' - i), right, top2 + i * delta);
        }
    }
    
	@Override
	public Dimension getSize() {
		return new Dimension(this.width, this.height);
	}
	
    public BufferedImage renderToImage(int size) {
    	this.width = size;
    	this.height = size;
    	BufferedImage image = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        DialogPlacer.applyRenderingHints((Graphics2D)g);
        paintComponent(g);
        image.flush();
    	return image;
    }
    
    @Override
    protected void paintComponent(Graphics graph) {
        synchronized (position) {
            if (!getSize().equals(lastSize)) {
                layoutBoard();
            }
            Graphics2D g = (Graphics2D) graph.create();
            DialogPlacer.applyRenderingHints(g);
            drawSquares(g);
            for (int i = 0; i < 64; i++) {
                drawPiece(g, i);
            }
            g.dispose();
        }
    }

    private void drawSquares(Graphics2D g2) {
        if (boardImage == null) {
            Color color = new Color(
                (darkSquare.getRed() + lightSquare.getRed()) / 2,
                (darkSquare.getGreen() + lightSquare.getGreen()) / 2,
                (darkSquare.getBlue() + lightSquare.getBlue()) / 2);
            g2.setColor(color);
            g2.fillRect(boardBounds.x, boardBounds.y, boardBounds.width,
                        boardBounds.height);
            for (int i = 0; i < 64; i++) {
                g2.setColor(SquareNames.darkSquares[i] ? darkSquare : lightSquare);
                g2.fillRect(squares[i].x, squares[i].y, squares[i].width,
                            squares[i].height);
            }
        } else {
            g2.drawImage(boardBuffer, boardBounds.x, boardBounds.y,
                         boardBounds.width, boardBounds.height, null);
        }
        drawCoordinates(g2);
    }

    public void setFlipped(boolean flip) {
        flipped = !flipped;
        lastSize = new Dimension(-1, -1);
    }

    public BoardComponent() {
        this.squares = new Rectangle[64];
        for (int i = 0; i < 64; i++) {
            this.squares[i] = new Rectangle(-1, -1, 0, 0);
        }
        flipped = true;
    	lastSize = new Dimension(-1, -1);
		boardBounds = new Rectangle(-1, -1, 0, 0);
		scale = 0.9;    	
    }
}
