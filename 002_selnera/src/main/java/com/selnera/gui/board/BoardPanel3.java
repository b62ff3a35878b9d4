package com.selnera.gui.board;

import com.selnera.book.Game;
import com.selnera.book.GameEvent;
import com.selnera.book.Move;
import com.selnera.book.MoveGenerator;
import com.selnera.book.MoveList2;
import com.selnera.book.MoveTree;
import com.selnera.book.PieceCodes;
import com.selnera.book.Position;
import com.selnera.book.SquareNames;
import com.selnera.Globals;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;
import com.selnera.gui.actions.AnalysisModeAction;
import com.selnera.gui.dialog.ChoiceDialog;
import com.selnera.gui.dialog.GameOverDialog;
import com.selnera.gui.dialog.PromotionDialog;
import com.selnera.gui.dialog.TimeControlDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.MouseInputListener;

public class BoardPanel3 extends JComponent implements MouseInputListener {
	public void setGame(Position game) {
		this.game = game;
		position.resetFrom(this.game);
	}
	public BoardPanel3() {
		this.game = null;
		this.position = new Position();
		this.editMode = false;
		animator = new MarkerQueue(this);
		hoverTracker = new DragDetector();
		moveHighlight = new MoveAnimator(this);
		
		darkSquare = new Color(145, 68, 60);
		lightSquare = new Color(248, 188, 143); //tan
		moveGenerator = new MoveList2();
		selectable = new boolean[64];
		targetable = new boolean[64];
		pieceImages = new BufferedImage[13];
		lastSize = new Dimension(-1, -1);
		squareBounds = new Rectangle[64];
		for (int i = 0; i < 64; i++) {
			squareBounds[i] = new Rectangle(-1, -1, 0, 0);
			selectable[i] = false;
			targetable[i] = false;
		}
		whiteAtBottom = true;
		boardBounds = new Rectangle(-1, -1, 0, 0);
		pieceScale = 0.9;
		selectedSquare = -1;
		dragEnabled = true;
		
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		handCursor = new Cursor(Cursor.HAND_CURSOR);
		arrowCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(arrowCursor);
		handCursorShown = false;
	}
	private Position game;
	protected Position position;
	protected Color darkSquare;
	protected Color lightSquare;
	Color coordinateColor;
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	private boolean editMode;
	public void setDarkColor(Color darkColor) {
		this.darkSquare = darkColor;
		repaint();
	}
	public void setLightColor(Color lightColor) {
		this.lightSquare = lightColor;
		repaint();
	}

	public void setPieceSet(int theme) {
		lightPieceSheet = loadPieceSheet(theme, true);
		darkPieceSheet = loadPieceSheet(theme, false);
		lastSize = new Dimension(-1, -1);
		repaint();
	}

	private Image loadPieceSheet(int theme, boolean white) {
		String path = BoardThemes.getMediaPath(theme, white);
		Image image = Toolkit.getDefaultToolkit().getImage(path);
		try {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);
			tracker.waitForID(0);
		} catch (Exception e) {
		}
		return image;
	}

	public void setBoardTheme(int theme) {
		String imagePath = BoardThemes.getBoardImagePath(theme);
		boolean imageMissing = false;
		if (imagePath != null) {
			boardImage = Toolkit.getDefaultToolkit().getImage(imagePath);
			try {
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(boardImage, 0);
				tracker.waitForID(0);
			} catch (Exception e) {
				imageMissing = true;
			}
			coordinateColor = BoardThemes.getThemeColor(theme);
		}
		if (imagePath == null || imageMissing) {
			boardImage = null;
			setDarkColor(BoardThemes.getSquareColor(theme, false));
			setLightColor(BoardThemes.getSquareColor(theme, true));
		}
		lastSize = new Dimension(-1, -1);
		repaint();
	}

	private void drawSquare(Graphics2D g2, int square) {
		if (position == null) return;
		if (this.dragState.matchesIndex(square)) return;
		if (moveHighlight.isHeadingTo(square) && moveHighlight.getCaptureFlag() == '\0') return;
		char piece = moveHighlight.isHeadingTo(square) ? moveHighlight.getCaptureFlag() : position.getPiece(square);
		if (piece != '\0') {
			drawPiece(g2, squareBounds[square], piece, true);
		}
	}
	private void drawPiece(Graphics2D g2, Rectangle bounds, char pieceType, boolean fromCache) {
		if (!editMode && fromCache) {
			int flags = overrideFlags ? overrideFlagValue : Globals.panel.getPieceFlags();
			if (PieceCodes.isWhitePiece(pieceType) && (flags & 1) == 0) {
				return;
			}
			if (PieceCodes.isBlackPiece(pieceType) && (flags & 2) == 0) {
				return;
			}
		}

		if (this.lightPieceSheet == null || this.darkPieceSheet == null) {
			return;
		}
		if (pieceType == '\0') return;
		if (!bounds.intersects(g2.getClipBounds())) return;
		
		if (fromCache) {
			g2.drawImage(pieceImages[pieceType], bounds.x, bounds.y, this);
		} else {
			// column of each piece code in the sprite sheet
			int pieceIndices[] = new int[] {
					0, 5, 4, 3, 2, 1, 0, 
					5, 4, 3, 2, 1, 0};
			int pieceIndex1 = pieceIndices[pieceType];
			Image pieceSheet = PieceCodes.isWhitePiece(pieceType) ? lightPieceSheet : darkPieceSheet;
			int spriteSize = (pieceSheet.getWidth(this) - 7) / 6;
			Rectangle srcRect = new Rectangle(1 + pieceIndex1 * (spriteSize + 1), 1, spriteSize, spriteSize);
			Rectangle dstRect = new Rectangle(1 + (int)(bounds.x + 0.5 * ((1.0 - pieceScale) * bounds.width)), (int)(bounds.y + 0.5 * ((1.0 - pieceScale) * bounds.height)),  (int)(bounds.width * pieceScale), (int)(bounds.height * pieceScale));
			g2.drawImage(pieceSheet, dstRect.x, dstRect.y, dstRect.x + dstRect.width, dstRect.y + dstRect.height, srcRect.x, srcRect.y, srcRect.x + srcRect.width, srcRect.y + srcRect.height, this);
		} 
	}
	protected Rectangle[] squareBounds;
	private Dimension lastSize;
	private Rectangle boardBounds;
	private boolean whiteAtBottom;
	private final double pieceScale;
	private Image boardImage;
	private Image boardBuffer;
	private Image lightPieceSheet;
	private Image darkPieceSheet;
	private Image[] pieceImages;
	private void layoutBoard() {
		int dim = Math.min(getWidth(), getHeight());
		int shift = (getWidth() - dim) / 2;
		
		//calculate the square bounds
		int offset = (getHeight() - dim);
		int square = dim / 9;
		int dimension = square * 9;
		
		for (int i = 0; i < 64; ++i) {
			int rank = i / 8;
			int file = i & 7;
			
			if (whiteAtBottom)
				squareBounds[i].setBounds(square / 2 + shift + square * file, offset - square / 2 + dimension - square * (rank + 1), square, square);
			else
				squareBounds[i].setBounds(square / 2 + shift + dimension - square * (file + 2), offset - square / 2 + square * (rank + 1), square, square);
		}
		
		if (boardImage != null) {
			boardBuffer = new BufferedImage(dimension, dimension, BufferedImage.TYPE_INT_ARGB);
			Graphics boardGraphics = boardBuffer.getGraphics();
			DialogPlacer.applyRenderingHints((Graphics2D)boardGraphics);
			boardGraphics.drawImage(this.boardImage, 0, 0, dimension, dimension, this);
		} else {
			boardBuffer = null;
		}
		
		for (char piece = 1; piece <= 6; piece++) {
			if (this.lightPieceSheet != null) {
				pieceImages[piece] = new BufferedImage(squareBounds[0].width, squareBounds[0].height, BufferedImage.TYPE_INT_ARGB);
				Graphics gBoard = pieceImages[piece].getGraphics();
				DialogPlacer.applyRenderingHints((Graphics2D)gBoard);
				gBoard.setClip(0, 0, square, square);
				drawPiece((Graphics2D)gBoard, new Rectangle(0, 0, square, square), piece, false);
			} else {
				pieceImages[piece] = null;
			}
			if (this.darkPieceSheet != null) {
				pieceImages[piece + 6] = new BufferedImage(squareBounds[0].width, squareBounds[0].height, BufferedImage.TYPE_INT_ARGB);
				Graphics gBoard = pieceImages[piece + 6].getGraphics();
				DialogPlacer.applyRenderingHints((Graphics2D)gBoard);
				gBoard.setClip(0, 0, square, square);
				drawPiece((Graphics2D)gBoard, new Rectangle(0, 0, square, square), (char)(piece + 6), false);
			} else {
				pieceImages[piece + 6] = null;
			}
		}
		this.boardBounds.setBounds(shift, offset, dimension, dimension);
		this.lastSize = this.getSize();
	}
	private void drawCoordinates(Graphics2D g2) {
		boolean h = false;
		h = this.editMode;
		if (this.overrideFlags) {
			h = overrideCoords;
		} else {
			h = h | Globals.panel.isShowCoordinates();
		}
		if (h) {
			int fontSize = (int)((double)this.squareBounds[0].width / 3.5);
			g2.setFont(new Font("Helvetica", Font.PLAIN, fontSize));
			g2.setColor(coordinateColor == null ? Color.black : coordinateColor);		
			Rectangle2D bounds = g2.getFontMetrics().getStringBounds("A", g2);
			int xo = (int)(bounds.getWidth() / 2);
			int yo = (int)(bounds.getHeight() / 2);
			int letterOffset = 1;
			if (!whiteAtBottom) {
				letterOffset = -this.squareBounds[0].width;
			} else {
				letterOffset = this.squareBounds[0].width;				
			}
			int bottomLetterY = boardBounds.y + boardBounds.width - (int)((double)fontSize * 0.6);
			int topLetterY = boardBounds.y + (int)((double)fontSize * 1.2);
			int bottomLetterX = this.squareBounds[0].x + this.squareBounds[0].width / 2 - xo;
			int leftNumberX = boardBounds.x + (int)((double)fontSize * 0.65);
			int leftNumberY = this.squareBounds[56].y + this.squareBounds[0].width / 2 + yo;
			int rightNumberX = boardBounds.x + boardBounds.width - (int)((double)fontSize * 1.2);
			for (int i = 0; i < 8; i++) {
				g2.drawString(""+((char)('a' + i)), bottomLetterX + letterOffset * i, bottomLetterY);
				g2.drawString(""+((char)('a' + i)), bottomLetterX + letterOffset * i, topLetterY);
				g2.drawString(""+((char)('8' - i)), leftNumberX, leftNumberY + i * letterOffset);
				g2.drawString(""+((char)('8' - i)), rightNumberX, leftNumberY + i * letterOffset);
			}
		}		
	}
	@Override
	protected void paintComponent(Graphics g) {
		synchronized (this.position) {
			if (!this.getSize().equals(this.lastSize)) {
				layoutBoard();
			}
			Graphics2D g2 = (Graphics2D)g.create();
			DialogPlacer.applyRenderingHints(g2);
			
			drawBackground(g2);
			

			if (editMode) {
				this.position.resetFrom(this.game);
			}
			for (int square = 0; square < 64; ++square) {
				drawSquare(g2, square);
			}
		
			if (moveHighlight.isMoving()) {
				drawPiece(g2, moveHighlight.getCurrentBounds(), moveHighlight.getSource(), true);
			}
			
			if (!moveHighlight.isMoving()) {
				synchronized (animator) {
					for (Overlay h : animator.getMarkers()) {
						h.paint(g2);
					}
				}
			}
		
			if (dragState.hasState() && (dragState.getIndex() >= 0 || this.editMode)) {
				drawDraggedPiece(g2);
			}
		
			g2.dispose();
		}
	}
	private void drawBackground(Graphics2D g2) {
		if (boardImage == null) {
			g2.setColor(new Color((darkSquare.getRed() + lightSquare.getRed()) / 2, (darkSquare.getGreen() + lightSquare.getGreen()) / 2, (darkSquare.getBlue() + lightSquare.getBlue()) / 2));
			g2.fillRect(boardBounds.x, boardBounds.y, boardBounds.width, boardBounds.height);
			
			for (int i = 0; i < 64; ++i) {
				g2.setColor(SquareNames.darkSquares[i] ? darkSquare : lightSquare);
				g2.fillRect(squareBounds[i].x, squareBounds[i].y, squareBounds[i].width, squareBounds[i].height);
			}			
		} else {
			g2.drawImage(boardBuffer, boardBounds.x, boardBounds.y, boardBounds.width, boardBounds.height, this);		
		}
		drawCoordinates(g2);
	}

	protected void drawDraggedPiece(Graphics2D g2) {
		if (dragState.bounds == null) {
			return;
		}
		drawPiece(g2, dragState.bounds, dragState.getState(), true);
		dragState.baseBounds = dragState.bounds.getBounds();
	}
	private int squareAt(Point point) {
		for (int i = 0; i <= 63; ++i) {
			if (squareBounds[i].contains(point)) {
				return i;
			}
		}
		return -1;
	}
	private void updateDragPosition(Point point) {
		dragState.updateBounds(point, squareBounds[0].width);
	}
	public void beginDrag(char piece) {
		dragState.setState(piece);
		dragState.offset = new Point(0, 0);
	}
	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}
	public void setPiece(int index, char piece) {
		if (piece == '\0') return;
		if (piece == '\u0006' || piece == '\f') {
			if (SquareNames.isWhiteSetupSquare(index) || SquareNames.isBlackSetupSquare(index)) return;
		}
		char[] board = game.getBoard();
		if (piece == '\u0001' || piece == '\u0007') {
			for (int i = 0; i < 64; i++) {
				if (board[i] == piece) {
					game.setPiece(i, '\0');
				}
			}
		} else {
			if (board[index] == piece) {
				piece = '\0'; 
			}
		}
		game.setPiece(index, piece);
		repaint();
	}
	public Image getLightPieceSheet() {
		return lightPieceSheet;
	}
	public Image getDarkPieceSheet() {
		return darkPieceSheet;
	}
	private boolean dragEnabled;
	private SquareState dragState = new SquareState();
	private Cursor handCursor;
	private Cursor arrowCursor;
	private boolean handCursorShown;
	protected Move pendingMove = null;
	public void setOverrideFlags(boolean override) {
		this.overrideFlags = override;

	}
	public void setOverrideCoords(boolean override) {
		this.overrideCoords = override;

	}
	public void setOverrideFlagValue(int value) {
		overrideFlagValue = value;
		
	}
	private boolean overrideFlags;
	private boolean overrideCoords;
	private int overrideFlagValue;
	
	public boolean tryMove(int source, int target, SquareMarker hint) {
		if (this.moveGenerator == null) {
			return false;
		}
		if (this.game == null) {
			return false;
		}
		if (source < 0 || target < 0) 
			return false;
			
		if (this.game.getPiece(source) == '\0' && this.game.getPiece(target) == '\0') {
			return false;
		}
		
		Move move = moveGenerator.findMove(source, target);
		if (move == null) {
			if (!hint.highlighted) {
				SoundPlayer.playIllegalSound();
				hint.highlighted = true;
			} 
			return false;
		}
		if (this.game.getPiece(source) == '\u0006' && source >= 48 || this.game.getPiece(source) == '\f' && source <= 15) {
			PromotionDialog dialog;
			if (this.game.isWhiteToMove()) {
				dialog = new PromotionDialog(true, this.lightPieceSheet);
			} else {
				dialog = new PromotionDialog(false, this.darkPieceSheet);
			}
			char newPiece = dialog.getChoice();
			dialog.dispose();
			if (newPiece == '\0') return false;
			move = moveGenerator.findMoveWithPiece(source, target, newPiece);
			if (move == null) {
				if (!hint.highlighted) {
					SoundPlayer.playIllegalSound();
					hint.highlighted = true;
				} 
				return false;
			}
		}
		pendingMove = move;
		if (isLegalMove(move)) {
			((Game)this.game).setMove(move);
		} else {
			applyMove(move);
		}
		JShredder.setEnabled2(false);
		selectedSquare = -1;
		return true;
	}
	private boolean isLegalMove(Move move) {
		if (game == null) return false;
		if (game.getCurrent() == null) {
			if (game.getRoot() == null) {
				return false;
			}
			if (game.getRoot().getRoot().allowsMove(move))
				return true;
		} else {
			if (game.getCurrent().allowsMove(move))
				return true;			
		}
		return false;
	}
	public void moveToSquare(int square) {
		if (moveGenerator == null) {
			return;
		}
		if (this.game == null) {
			return;
		}
		Move move = moveGenerator.findMoveTouching(square);
		if (move == null) {
			return;
		}
		pendingMove = null;
		if (isLegalMove(move)) {
			((Game)this.game).setMove(move);
		} else {
			applyMove(move);
		}
		JShredder.setEnabled2(false);
		selectedSquare = -1;

	}
	private void applyMove(Move move) {
		synchronized (this.game) {
			if (JShredder.getEnabled()) {
				if (game.getCurrent() != null) {		
					game.getCurrent().detachNext();
					game.makeMove(move);
				} else {
					game.getRoot().detachNext();
					game.makeMove(move);
				}
			} else {
				ChoiceDialog dialog = new ChoiceDialog();
				dialog.setVisible(true);
				switch (dialog.getChoice()) {
				case 1:
					game.makeMove(move);
					break;
				case 2:
					boolean notifying = game.isNotifying();
					game.setNotifying(false);
					game.makeMove(move);
					game.getCurrent().makeCurrentMainLine();
					game.setNotifying(notifying);
					game.fireBestMove(new GameEvent(game));
					break;
				case 3:
					if (game.getCurrent() != null) {
						game.getCurrent().detachNext();
						game.makeMove(move);
					} else {
						game.getRoot().detachNext();
						game.makeMove(move);
					}
					break;
				case 4:
					this.repaint();
					break;
				}
			}
		}
	}
	private MoveList2 moveGenerator;
	private boolean[] selectable;
	private boolean[] targetable;
	private MarkerQueue animator;
	private void refreshMoveGenerator() {
		if (game == null) {
			return;
		}
		moveGenerator = MoveGenerator.generateMoves(game);
		moveGenerator.markOccupancy(selectable, targetable);
	}
	private int selectedSquare;
	private DragDetector hoverTracker = new DragDetector();
	public boolean isWhiteAtBottom() { return whiteAtBottom; }
	private MoveTree lastNode = null;
	private MoveAnimator moveHighlight;
	public synchronized void onModelChanged(GameEvent event) {
		int from, to;
		char captured;
		char piece;
		boolean notify, autoNewNode, advanced, atCurrentNode;
		MoveTree current = null;
		synchronized (this.game) {
			this.position.resetFrom(game);
			advanced = game.isCurrentNode(game.getCurrent()) || (game.getCurrent() != null && game.getCurrent().getParentMove() == lastNode);
			autoNewNode = pendingMove == null || game.getCurrent() == null ||
				pendingMove.from != game.getCurrent().getMove().from ||
				pendingMove.to != game.getCurrent().getMove().to ||
				pendingMove.promotion != game.getCurrent().getMove().promotion;
			notify = game.getCurrent() != null && game.getCurrent().getMove() != null;
			to = game.getCurrent() != null && game.getCurrent().getMove() != null ? game.getCurrent().getMove().to : 0;
			from = game.getCurrent() != null && game.getCurrent().getMove() != null ? game.getCurrent().getMove().from : 0;
			captured = game.getCurrent() != null && game.getCurrent().getMove() != null ? game.getCurrent().getMove().captured : '\0';
			piece = game.getCurrent() != null && game.getCurrent().getMove() != null ? game.getCurrent().getMove().piece : '\0';
			atCurrentNode = game.isCurrentNode(game.getCurrent());
			current = game.getCurrent();
		}
		JShredder.updateMenuStates();
		animator.paused = true;
		animator.clear();
		moveHighlight.stop();
		boolean repaint = false;
		if (advanced) {
			if (autoNewNode) {
				animator.addMarker(new ArrowOverlay(BoardPanel3.this, game.getCurrent().getMove().from, to, Color.YELLOW), false);				
			}
			hoverTracker.reset();
			if (pendingMove != null && pendingMove.from == from && pendingMove.to == to) {
				if (captured != '\0') {
					SoundPlayer.playCaptureSound();
				} else {
					SoundPlayer.playMoveSound();
				}
			} else {
				moveHighlight.animate(from, to, piece, captured);
				SoundPlayer.playMoveAnnouncement(new Move(from, to, piece, captured, false, '\0'));
				repaint = true;
				this.repaint();
			}
			justDropped = false;
			boolean onPath = game.isOnPath(game.getCurrent());

			boolean showDialogs = Globals.panel.getPlayMode() != 3 && !TimeControlDialog.running && !AnalysisModeAction.analysisMode;
			
			if (atCurrentNode) {
				switch (game.getTerminalState()) {
				case 1:
					GameOverDialog.show(2, BoardPanel3.this);
					if (onPath) {
						Globals.game.setResult("1/2-1/2");									
						JShredder.checkGameOver();
						Globals.view.refresh();
					}
					break;
				case 2: {
					GameOverDialog.show(1, BoardPanel3.this);
					MoveTree cur = Globals.game.getVariation();
					if (onPath && cur != null && cur.getMove() != null) {
						if (PieceCodes.isWhitePiece(cur.getMove().piece)) {
							Globals.game.setResult("1-0");
						} else {
							Globals.game.setResult("0-1");
						}									
						JShredder.checkGameOver();
						Globals.view.refresh();
					}
					break;
				}
				default:
					if (!game.evalCached && game.isThreefoldRepetition()) {
						GameOverDialog.show(3, BoardPanel3.this);
						if (onPath) {
							Globals.game.stop();
							Globals.game.setResult("1/2-1/2");									
							JShredder.checkGameOver();
							Globals.view.refresh();
						}
					} else if (!game.evalCached && game.getHalfmoveClock() >= 100) {
						GameOverDialog.show(4, BoardPanel3.this);
						if (onPath) {
							Globals.game.stop();
							Globals.game.setResult("1/2-1/2");					
							JShredder.checkGameOver();
							Globals.view.refresh();
						}
					} else if (!game.evalCached && game.isInsufficientMaterial()) {
						GameOverDialog.show(5, BoardPanel3.this);
						if (onPath) {
							Globals.game.stop();
							Globals.game.setResult("1/2-1/2");						
							JShredder.checkGameOver();
							Globals.view.refresh();
						}
					} else if (!game.lossCached && Globals.panel.isPromptForResult() && Globals.panel.getPlayMode() == 1 && showDialogs && onPath && game.isWinningSequence()) {
						game.lossCached = true;
						Object[] options = { Strings.claimWinAccept, Strings.claimWinDecline };
						if (JOptionPane.showOptionDialog(BoardPanel3.this, Strings.claimWinQuestion, "", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
							MoveTree cur = game.getCurrent();
							if (cur != null) {
								if (cur.getMove() == null) return;
								if (cur.getMove().isHighlighted()) {
									boolean white = PieceCodes.isWhitePiece(cur.getMove().piece);
									Globals.game.setResult(white ? "0-1" : "1-0");
								} else {
									boolean white = PieceCodes.isWhitePiece(cur.getMove().piece);
									Globals.game.setResult(white ? "1-0" : "0-1");
								}
								JShredder.checkGameOver();
								Globals.view.refresh();
								Globals.game.stop();
							}
						}
					} else if (!game.drawCached && Globals.panel.getPlayMode() == 1 && showDialogs && onPath && game.isDrawSequence()) {
						game.drawCached = true;
						Object[] options = { Strings.claimDrawAccept, Strings.claimDrawDecline };
						if (JOptionPane.showOptionDialog(BoardPanel3.this, Strings.claimDrawQuestion, "", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
							Globals.game.setResult("1/2-1/2");								
							JShredder.checkGameOver();
							Globals.view.refresh();
							Globals.game.stop();
						}
					}
				}
			} 
		} else if (notify) {
			if (autoNewNode) {
				animator.addMarker(new ArrowOverlay(BoardPanel3.this, from, to, Color.YELLOW), false);
			}
			hoverTracker.reset();
		}
		lastNode = current;
		pendingMove = null;
		((Game)this.game).updateHeaders();
		if (!repaint) this.repaint();
		refreshMoveGenerator();
		animator.paused = false;
	}
	public void markCorrect(int source, int target) {
		animator.clear();
		animator.addMarker(new ArrowOverlay(this, source, target, Color.GREEN), true);
		hoverTracker.reset();
		this.repaint();
	}
	public void markWrong(int source, int target) {
		animator.clear();
		animator.addMarker(new ArrowOverlay(this, source, target, Color.RED), true);
		hoverTracker.reset();
		this.repaint();
	}
	public void mouseClicked(MouseEvent e) {

	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
		animator.setShowHints(true);
		if (editMode) {
			this.dragState.bounds = new Rectangle(-1, -1, 0, 0);
			this.repaint();
		}
	}
	public void mousePressed(MouseEvent e) {
		if (game == null) return;
		if (e.getButton() != MouseEvent.BUTTON1 && !editMode) return;
		justDropped = false;
		Point location = e.getPoint();
		int index = squareAt(location);
		if (index < 0) return;

		if (editMode) {
			char piece;
			if (e.getButton() == MouseEvent.BUTTON3 || (e.getModifiers() & MouseEvent.CTRL_MASK) != 0) {
				piece = PieceCodes.pieceCodes[dragState.getState()];
			} else {
				piece = dragState.getState();
			}
			this.setPiece(squareAt(e.getPoint()), piece);
			return;
		}
		
		refreshDragEnabled();
		if (!dragEnabled) {
			return;
		}
		SquareMarker hint = new SquareMarker(this, this.dragState.index < 0);
		if (selectedSquare != index) {
			if (tryMove(this.selectedSquare, index, hint)) {
				return;
			}
			if (tryMove(index, this.selectedSquare, hint)) {
				return;
			}
		}
		selectedSquare = index;
		
		if (Globals.panel.isShowTargets() && targetable[index]) {
			this.moveToSquare(index);
			return;
		}
		
		if (!selectable[index]) {
			return;
		}
		animator.setShowHints(false);

		animator.resetHints();
		if (Globals.panel.isShowAttacks()) {
			int[] marks = game.getMoveMarks(index);

			for (int i = 0; i < 64; ++i) {
				switch (marks[i]) {
				case 1:
					animator.addMarker(new FadingHighlight(BoardPanel3.this, i, Color.green), false);
					hoverTracker.reset();
					break;
				case 2:
					animator.addMarker(new FadingHighlight(BoardPanel3.this, i, Color.orange), false);
					hoverTracker.reset();
					break;
				case 3:
					animator.addMarker(new FadingHighlight(BoardPanel3.this, i, Color.red), false);
					hoverTracker.reset();
					break;
				default: break;
				}
			}
			this.repaint();
		}
		
		dragState.setState(game.getPiece(index));
		dragState.index = index;
		dragState.baseBounds = new Rectangle(squareBounds[index]);
		dragState.offset = new Point(location.x - (int)squareBounds[index].getCenterX(), location.y - (int)squareBounds[index].getCenterY());

		mouseDragged(e);
		this.selectedSquare = index;
	}
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1 && !editMode) return;
		animator.setShowHints(true);
		if (game == null) return;
		if (!dragEnabled) {
			return;
		}
		if (!dragState.hasState() || dragState.index < 0) {
			return;
		}

		dragState.setState('\0');
		updateDragPosition(e.getPoint());
		int target = squareAt(new Point((int)dragState.bounds.getCenterX(), (int)dragState.bounds.getCenterY()));
		Rectangle repaintBounds = new Rectangle(dragState.bounds).union(dragState.baseBounds).union(squareBounds[dragState.index]);
		justDropped = true;

		boolean gotMove = false;
		if (dragState.index != target) {
			gotMove = tryMove(dragState.index, target, new SquareMarker(this, false));
		}
		if (!gotMove) {
			this.repaint(repaintBounds);
		}
		dragState.index = -1;

		updateCursor(e.getPoint());
	}
	boolean justDropped = false;
	public void mouseDragged(MouseEvent e) {
		if (e.getButton() != MouseEvent.NOBUTTON)
			selectedSquare = -1;
		refreshDragEnabled();
		if (!dragEnabled && !editMode) {
			return;
		} 
		if (dragState.getState() == '\0') {
			return;
		}
		if (squareAt(e.getPoint()) < 0) return;
		updateDragPosition(e.getPoint());
		
		repaint(new Rectangle(dragState.bounds).union(dragState.baseBounds));
	}
	public boolean isMovable(int index) {
		if (game == null) return false;
		if (!(game.getPiece(index) == '\0') && selectable[index]) {
			return true;
		}
		return false;
	}
	public void mouseMoved(MouseEvent e) {
		this.refreshDragEnabled();
		updateCursor(e.getPoint());
		hoverTracker.recordPress(e.getX(), e.getY());
		if (hoverTracker.isDragStarted(e.getX(), e.getY()) && !moveHighlight.isMoving()) {
			animator.setActive(true);
		}
		if (editMode) {
			int index = squareAt(e.getPoint());
			if (index < 0 || ((SquareNames.isWhiteSetupSquare(index) || SquareNames.isBlackSetupSquare(index)) && dragState.isSpecialState())) {
				this.dragState.bounds = new Rectangle(-1, -1, 0, 0);
				this.repaint();
			} else {
				this.mouseDragged(e);
			}
		}
	}
	private void updateCursor(Point location) {
		int index = squareAt(location);
		if (index < 0) {
			if (handCursorShown) {
				this.setCursor(arrowCursor);
				handCursorShown = false;
			}
		} else {
			if (dragEnabled) {
				if (isMovable(index) || (Globals.panel.isShowTargets() && targetable[index])) {
					if (!handCursorShown) {
						this.setCursor(handCursor);
						handCursorShown = true;
					}
				} else if (handCursorShown) {
					this.setCursor(arrowCursor);
					handCursorShown = false;
				}
			} else if (handCursorShown) {
				this.setCursor(arrowCursor);
				handCursorShown = false;
			}
		}
	}
	private void refreshDragEnabled() {
		if (this.game instanceof Game) {
			dragEnabled = Globals.panel.getPlayMode() == 3 || !((Game)game).isModeActive();	
		}
	}
	public Rectangle getSquareBounds(int index) {
		return (index >= 0) ? squareBounds[index] : null;
	}
	public void flipBoard(boolean keepCoords) {
		whiteAtBottom = !whiteAtBottom;
		lastSize = new Dimension(-1, -1);
		if (keepCoords) {
			this.repaint();
		}
	}
}
