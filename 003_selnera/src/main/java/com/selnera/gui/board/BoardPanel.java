package com.selnera.gui.board;

import com.selnera.chess.ChessEvent;
import com.selnera.chess.Move;
import com.selnera.chess.MoveGenerator;
import com.selnera.chess.MoveList;
import com.selnera.chess.MoveTree;
import com.selnera.chess.PgnGame;
import com.selnera.chess.PieceKinds;
import com.selnera.chess.Position;
import com.selnera.chess.Squares;
import com.selnera.gui.JShredder;
import com.selnera.gui.WindowManager;
import com.selnera.gui.dialog.ChoiceDialog2;
import com.selnera.gui.dialog.MessageDialogs;
import com.selnera.gui.dialog.PromotionDialog;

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
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

public class BoardPanel extends JComponent implements MouseInputListener {
    protected Color darkSquare, lightSquare;
    Color labelColor;

    private Dimension lastSize;

    protected Rectangle[] squareBounds;

    private Rectangle boardBounds;

    private boolean whiteAtBottom;

    public void setGame(Position newGame) {
        game = newGame;
        board.copyBoardFrom(game);
    }

    private Position game;
    protected Position board;

    private Image backgroundImage;
    private Image whitePieces, blackPieces;
    private final double pieceScale;

    private DragState dragState = new DragState();
    private boolean interactive;

    private Cursor handCursor;
    private Cursor defaultCursor;
    private boolean cursorIsHand;

    private MoveList moveFinder;
    private boolean[] movable, targetable;
    private MarkerManager markers;

    private int selectedSquare;

    private ClickGuard hover = new ClickGuard();

    private PieceAnimator animation;

    private boolean editMode;

    public BoardPanel() {
        game = null;
        board = new Position();
        editMode = false;
        markers = new MarkerManager(this);
        hover = new ClickGuard();
        animation = new PieceAnimator(this);
        darkSquare = new Color(145, 68, 60);
        lightSquare = new Color(248, 188, 143);
        moveFinder = new MoveList();
        movable = new boolean[64];
        targetable = new boolean[64];
        lastSize = new Dimension(-1, -1);
        squareBounds = new Rectangle[64];
        for (int i = 0; i < 64; i++) {
            squareBounds[i] = new Rectangle(-1, -1, 0, 0);
            movable[i] = false;
            targetable[i] = false;
        }
        whiteAtBottom = true;
        boardBounds = new Rectangle(-1, -1, 0, 0);
        pieceScale = 0.9;
        selectedSquare = -1;
        interactive = true;
        addMouseListener(this);
        addMouseMotionListener(this);
        handCursor = new Cursor(Cursor.HAND_CURSOR);
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(defaultCursor);
        cursorIsHand = false;
    }

    public void setEditMode(boolean enable) {
        editMode = enable;
    }

    public void setDarkSquare(Color newDarkSquare) {
        darkSquare = newDarkSquare;
        repaint();
    }

    public void setLightSquare(Color newLightSquare) {
        lightSquare = newLightSquare;
        repaint();
    }

    public void loadPieceImages(int theme) {
        String whiteImageName = BoardThemes.getMediaImage(theme, true);
        String blackImageName = BoardThemes.getMediaImage(theme, false);
        whitePieces = Toolkit.getDefaultToolkit().getImage(whiteImageName);
        blackPieces = Toolkit.getDefaultToolkit().getImage(blackImageName);
        try {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(whitePieces, 0);
            tracker.addImage(blackPieces, 1);
            tracker.waitForID(0);
            tracker.waitForID(1);
        } catch (Exception exc) {
        }
        repaint();
    }

    public void loadBoardImage(int theme) {
        boolean errorOccurred = false;
        String boardImageName = BoardThemes.getBoardImage(theme);
        if (boardImageName != null) {
            backgroundImage = Toolkit.getDefaultToolkit().getImage(boardImageName);
            try {
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(backgroundImage, 0);
                tracker.waitForID(0);
            } catch (Exception exc) {
                errorOccurred = true;
            }
            labelColor = BoardThemes.getBoardColor(theme);
        }
        if ((boardImageName == null) || (errorOccurred)) {
            backgroundImage = null;
            setDarkSquare(BoardThemes.getSquareColor(theme, false));
            setLightSquare(BoardThemes.getSquareColor(theme, true));
        }
        repaint();
    }

    private void drawSquare(Graphics2D g, int i) {
        if (board == null) return;
        if (dragState.isDraggingFrom(i)) return;
        if (animation.isDestination(i) &&
                animation.getCaptureFlag() == 0) return;
        char piece;
        piece = animation.isDestination(i) ? animation.getCaptureFlag()
                : board.getSquare(i);
        if (piece != '\0')
            drawPiece(g, squareBounds[i], piece);
    }

    private void drawPiece(Graphics2D g, Rectangle bounds, char piece) {
        if ((whitePieces == null) || (blackPieces == null)) return;
        if (piece == '\0') return;
        if (!bounds.intersects(g.getClipBounds()))
            return;
        // column of each piece code in the piece image; codes 6 and 12 use column 0
        int[] typeNumbers = new int[13];
        typeNumbers[1] =
                typeNumbers[7] = 5;
        typeNumbers[2] =
                typeNumbers[8] = 4;
        typeNumbers[3] =
                typeNumbers[9] = 3;
        typeNumbers[4] =
                typeNumbers[10] = 2;
        typeNumbers[5] =
                typeNumbers[11] = 1;
        int type = typeNumbers[piece];
        Image image = PieceKinds.isBasicPiece(piece) ? whitePieces : blackPieces;
        int squareSize = (image.getWidth(this) - 7) / 6;
        Rectangle source = new Rectangle(1 + type * (squareSize + 1), 1, squareSize, squareSize);
        Rectangle target = new Rectangle(1 + (int) (bounds.x + 0.5 * ((1. - pieceScale) * bounds.width)),
                (int) (bounds.y + 0.5 * ((1. - pieceScale) * bounds.height)),
                (int) (bounds.width * pieceScale), (int) (bounds.height * pieceScale));
        g.drawImage(image, target.x, target.y, target.x + target.width, target.y + target.height,
                source.x, source.y, source.x + source.width, source.y + source.height, this);
    }

    private void layoutSquares() {
        int size = Math.min(getWidth(), getHeight());
        int leftX = (getWidth() - size) / 2;
        int topY = getHeight() - size;
        int squareSize = size / 9;
        int borderSize = squareSize * 9;
        for (int i = 0; i < 64; i++) {
            int row = i / 8;
            int col = i & 7;
            if (whiteAtBottom)
                squareBounds[i].setBounds(leftX + squareSize / 2 + col * squareSize,
                        topY - squareSize / 2 + borderSize - (row + 1) * squareSize,
                        squareSize, squareSize);
            else
                squareBounds[i].setBounds(leftX + squareSize / 2 + borderSize - (col + 2) * squareSize,
                        topY - squareSize / 2 + (row + 1) * squareSize,
                        squareSize, squareSize);
        }
        boardBounds.setBounds(leftX, topY, borderSize, borderSize);
        lastSize = getSize();
    }

    private void drawCoordinates(Graphics2D g) {
        if (!JShredder.getSettings().showCoordinates()) return;
        int fontSize = (int) (squareBounds[0].width / 3.5);
        g.setFont(new Font("Helvetica", Font.PLAIN, fontSize));
        g.setColor(labelColor == null ? Color.black : labelColor);
        FontMetrics metrics = g.getFontMetrics();
        Rectangle2D rect = metrics.getStringBounds("A", g);
        int halfWidth = (int) (rect.getWidth() / 2);
        int halfHeight = (int) (rect.getHeight() / 2);
        int intervalX = whiteAtBottom ? squareBounds[0].width : -squareBounds[0].width;
        int x1 = boardBounds.y + boardBounds.width - (int) (0.6 * fontSize);
        int x2 = boardBounds.y + (int) (1.2 * fontSize);
        int y = squareBounds[0].x + squareBounds[0].width / 2 - halfWidth;
        int y1 = boardBounds.x + (int) (0.65 * fontSize);
        int y2 = squareBounds[56].y + squareBounds[ 0].width / 2 + halfHeight;
        int x3 = boardBounds.x + boardBounds.width - (int) (1.2 * fontSize);
        for (int index = 0; index < 8; index++) {
            g.drawString(new StringBuffer(String.valueOf((char) ('a' + index))).toString(),
                    y + intervalX * index, x1);
            g.drawString(new StringBuffer(String.valueOf((char) ('a' + index))).toString(),
                    y + intervalX * index, x2);
            g.drawString(new StringBuffer(String.valueOf((char) ('8' - index))).toString(),
                    y1, y2 + index * intervalX);
            g.drawString(new StringBuffer(String.valueOf((char) ('8' - index))).toString(),
                    x3, y2 + index * intervalX);
        }
    }

    static int counter = 0;

    protected void paintComponent(Graphics g) {
        synchronized (board) {
            if (!getSize().equals(lastSize))
                layoutSquares();
            Graphics2D g2d = (Graphics2D) g.create();
            WindowManager.setRenderingHints(g2d);
            drawBoard(g2d);
            if (editMode) {
                board.copyBoardFrom(game);
            }
            for (int i = 0; i < 64; i++)
                drawSquare(g2d, i);
            if (animation.isMoving())
                drawPiece(g2d, animation.getBounds2(), animation.getPiece());
            if (!animation.isMoving())
                synchronized (markers) {
                    Vector markerData = markers.getMarkers();
                    for (Highlight marker : (Vector<Highlight>) markerData) {
                        marker.paint(g2d);
                    }
                }
            if (dragState.isDragging() &&
                    ((dragState.getFromSquare() >= 0) || (editMode))) {
                drawDraggedPiece(g2d);
            }
            g2d.dispose();
        }
    }

    private void drawBoard(Graphics2D g) {
        if (backgroundImage == null) {
            g.setColor(new Color((darkSquare.getRed() + lightSquare.getRed()) / 2,
                    (darkSquare.getGreen() + lightSquare.getGreen()) / 2,
                    (darkSquare.getBlue() + lightSquare.getBlue()) / 2));
            g.fillRect(boardBounds.x, boardBounds.y, boardBounds.width, boardBounds.height);
            for (int i = 0; i < 64; i++) {
                g.setColor(Squares.darkSquares[i] ? darkSquare : lightSquare);
                g.fillRect(squareBounds[i].x, squareBounds[i].y,
                        squareBounds[i].width, squareBounds[i].height);
            }
        } else {
            g.drawImage(backgroundImage, boardBounds.x, boardBounds.y,
                    boardBounds.width, boardBounds.height, this);
        }
        drawCoordinates(g);
    }

    protected void drawDraggedPiece(Graphics2D g) {
        if (dragState.dragBounds == null) return;
        drawPiece(g, dragState.dragBounds, dragState.getDraggedPiece());
        dragState.originBounds = dragState.dragBounds.getBounds();
    }

    private int squareAt(Point p) {
        int found = -1;
        for (int i = 0; i <= 63; i++) {
            if (squareBounds[i].contains(p)) {
                found = i;
                break;
            }
        }
        return found;
    }

    private void updateDragPosition(Point dragPoint) {
        dragState.updateDragBounds(dragPoint, squareBounds[0].width);
    }

    public void startDrag(char piece) {
        dragState.setDraggedPiece(piece);
        dragState.grabOffset = new Point(0, 0);
    }

    public void setInteractive(boolean i) {
        interactive = i;
    }

    public void setPieceAt(int square, char p) {
        if (p == '\0') return;
        // pawns cannot be placed on a promotion square
        if ((p == '\u0006' || p == '\f') &&
                (Squares.isWhitePromotionSquare(square) || Squares.isBlackPromotionSquare(square)))
            return;
        char board[] = game.getSquares();
        // only one king of each colour stays on the board
        if (p == '\u0001' || p == '\u0007') {
            for (int i = 0; i < 64; i++)
                if (board[i] == p) game.setSquare(i, '\0');
        } else {
            if (board[square] == p) p = '\0';
        }
        game.setSquare(square, p);
        repaint();
    }

    public Image getWhitePieces() {
        return whitePieces;
    }

    public Image getBlackPieces() {
        return blackPieces;
    }

    protected com.selnera.chess.Move lastMove = null;

    public boolean tryMove(int fromSquareIndex, int toSquareIndex, MoveAttempt attempt) {
        if (moveFinder == null) return false;
        if (game == null) return false;
        if ((fromSquareIndex < 0) || (toSquareIndex < 0)) return false;
        if ((game.getSquare(fromSquareIndex) == '\0') &&
                (game.getSquare(toSquareIndex) == '\0'))
            return false;
        com.selnera.chess.Move move = moveFinder.findMove(fromSquareIndex, toSquareIndex);
        if (move == null) {
            if (!attempt.warned) {
                SoundPlayer.playIllegalSound();
                attempt.warned = true;
            }
            return false;
        }
        if (((game.getSquare(fromSquareIndex) == '\u0006') && (fromSquareIndex >= 48)) ||
                ((game.getSquare(fromSquareIndex) == '\f') && (fromSquareIndex <= 15))) {
            PromotionDialog d;
            if (game.getWhiteToMove())
                d = new PromotionDialog(true, whitePieces);
            else
                d = new PromotionDialog(false, blackPieces);
            char promotionTo = d.getSelectedPiece();
            d.dispose();
            if (promotionTo == '\0') return false;
            move = moveFinder.findMoveWithPromotion(fromSquareIndex, toSquareIndex, promotionTo);
            if (move == null) {
                if (!attempt.warned) {
                    SoundPlayer.playIllegalSound();
                    attempt.warned = true;
                }
                return false;
            }
        }
        lastMove = move;
        if (isInCurrentLine(move))
            game.makeMove(move);
        else
            applyMove(move);
        JShredder.setSplashDone(false);
        selectedSquare = -1;
        return true;
    }

    private boolean isInCurrentLine(com.selnera.chess.Move move) {
        if (game == null) return false;
        if (game.getCurrentNode() == null) {
            if ((game.getRootNode() != null) &&
                    (game.getRootNode().getRoot().hasNextMove(move)))
                return true;
            return false;
        }
        return game.getCurrentNode().hasNextMove(move);
    }

    public void playSelectedMove(int squareIndex) {
        if (moveFinder == null) return;
        if (game == null) return;
        Move move = moveFinder.findMoveInvolving(squareIndex);
        if (move == null) return;
        lastMove = null;
        if (isInCurrentLine(move))
            game.makeMove(move);
        else
            applyMove(move);
        JShredder.setSplashDone(false);
        selectedSquare = -1;
    }

    private void applyMove(Move move) {
        synchronized (game) {
            if (JShredder.isSplashDone()) {
                game.getCurrentNode().clearNext();
                game.makeMove(move);
            } else {
                ChoiceDialog2 cd = new ChoiceDialog2();
                cd.setVisible(true);
                switch (cd.getSelection()) {
                    case 1: // add as a variation
                        game.makeMove(move);
                        break;
                    case 2: // make the new move the main line
                        boolean original = game.getNotifyEnabled();
                        game.setNotifyEnabled(false);
                        game.makeMove(move);
                        game.getCurrentNode().promoteToMainLine();
                        game.setNotifyEnabled(original);
                        game.addListener(new ChessEvent(game));
                        break;
                    case 3: // replace the following moves
                        game.getCurrentNode().clearNext();
                        game.makeMove(move);
                        break;
                    case 4: // cancel
                        repaint();
                        break;
                    default:
                }
            }
        }
    }

    private void refreshLegalMoves() {
        if (game == null) return;
        moveFinder = MoveGenerator.generateMoves(game);
        moveFinder.computeSquareUsage(movable, targetable);
    }

    public boolean isWhiteAtBottom() {
        return whiteAtBottom;
    }

    private MoveTree lastNode = null;

    public synchronized void onPositionChanged(ChessEvent e) {
        boolean newNode, newMove;
        int newMoveTargetSquare, newMoveSourceSquare;
        char newMoveCapturedPiece;
        char newMovePiece;
        boolean lineEnd;
        boolean hasMove;
        MoveTree n;
        synchronized (game) {
            board.copyBoardFrom(game);
            newNode = (game.isCurrentNode(game.getCurrentNode()) ||
                    (game.getCurrentNode() != null &&
                            game.getCurrentNode().getPreviousMove() == lastNode));
            newMove = (lastMove == null ||
                    game.getCurrentNode() == null ||
                    lastMove.from != game.getCurrentNode().getMove().from ||
                    lastMove.to != game.getCurrentNode().getMove().to ||
                    lastMove.promotion != game.getCurrentNode().getMove().promotion);
            newMoveTargetSquare = (game.getCurrentNode() != null && game.getCurrentNode().getMove() != null) ?
                    game.getCurrentNode().getMove().to : 0;
            newMoveSourceSquare = (game.getCurrentNode() != null && game.getCurrentNode().getMove() != null) ?
                    game.getCurrentNode().getMove().from : 0;
            newMoveCapturedPiece = (game.getCurrentNode() != null && game.getCurrentNode().getMove() != null) ?
                    game.getCurrentNode().getMove().captured : '\0';
            newMovePiece = (game.getCurrentNode() != null && game.getCurrentNode().getMove() != null) ?
                    game.getCurrentNode().getMove().piece : '\0';
            lineEnd = (game.isCurrentNode(game.getCurrentNode()));
            hasMove = (game.getCurrentNode() != null && game.getCurrentNode().getMove() != null);
            n = (game.getCurrentNode());

        }
        JShredder.updateGameMenus();
        markers.suppressRepaint = true;
        markers.clearMarkers();
        animation.stop();
        boolean isAnimating = false;
        if (newNode) {
            if (newMove) {
                markers.addMarker(new ArrowHighlight(this,
                        newMoveSourceSquare, newMoveTargetSquare, Color.YELLOW), false);
            }
            hover.reset();
            if ((lastMove == null) ||
                    (lastMove.from != newMoveSourceSquare) ||
                    (lastMove.to != newMoveTargetSquare)) {
                animation.animate(newMoveSourceSquare, newMoveTargetSquare,
                        newMovePiece, newMoveCapturedPiece);
                isAnimating = true;
                repaint();
            } else {
                if (newMoveCapturedPiece != '\0') {
                    SoundPlayer.playCaptureSound();
                } else {
                    SoundPlayer.playMoveSound();
                }
            }
            moveInProgress = false;
            if (lineEnd) {
                switch (game.getGameOutcome()) {
                    case 1:
                        MessageDialogs.showMessage(2, this);
                        break;
                    case 2:
                        MessageDialogs.showMessage(1, this);
                        break;
                    default:
                        if (game.isThreefoldRepetition()) {
                            MessageDialogs.showMessage(3, this);
                        } else if (game.getHalfmoveClock() >= 100) {
                            MessageDialogs.showMessage(4, this);
                        } else if (game.isInsufficientMaterial()) {
                            MessageDialogs.showMessage(5, this);
                        }
                }
            }
        } else {
            if (hasMove) {
                if (newMove) {
                    markers.addMarker(new ArrowHighlight(this,
                            newMoveSourceSquare, newMoveTargetSquare, Color.YELLOW), false);
                }
                hover.reset();
            }
        }
        lastNode = n;
        lastMove = null;
        ((PgnGame) game).updateComputedTags();
        if (!isAnimating) repaint();
        refreshLegalMoves();

        markers.suppressRepaint = false;
    }

    public void highlightMove(int fromSquare, int toSquare) {
        markers.clearMarkers();
        markers.addMarker(new ArrowHighlight(this, fromSquare, toSquare, Color.GREEN), true);
        hover.reset();
        repaint();
    }

    public void highlightError(int fromSquare, int toSquare) {
        markers.clearMarkers();
        markers.addMarker(new ArrowHighlight(this, fromSquare, toSquare, Color.RED), true);
        hover.reset();
        repaint();
    }


    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        markers.setShowHints(true);
        if (editMode) {
            dragState.dragBounds = new Rectangle(-1, -1, 0, 0);
            repaint();
        }
    }

    public void mousePressed(MouseEvent e) {
        if (game == null) return;
        if ((e.getButton() != MouseEvent.BUTTON1) && !editMode) return;
        moveInProgress = false;
        Point clickPoint = e.getPoint();
        int squareClicked = squareAt(clickPoint);
        if (squareClicked < 0) return;
        if (editMode) {
            char p;
            if ((e.getButton() != MouseEvent.BUTTON3) && ((e.getModifiers() & InputEvent.CTRL_MASK) == 0))
                p = dragState.getDraggedPiece();
            else
                p = PieceKinds.pieceCodes[dragState.getDraggedPiece()];
            setPieceAt(squareAt(e.getPoint()), p);
            return;
        }
        updateInteractive();
        if (!interactive) {
            return;
        }
        MoveAttempt mv = new MoveAttempt(this, dragState.fromSquare < 0);
        if (selectedSquare != squareClicked) {
            if (tryMove(selectedSquare, squareClicked, mv)) return;
            if (tryMove(squareClicked, selectedSquare, mv)) return;
        }
        selectedSquare = squareClicked;
        if (JShredder.getSettings().isClickMove() && (targetable[squareClicked])) {
            playSelectedMove(squareClicked);
            return;
        }
        if (!movable[squareClicked]) return;
        markers.setShowHints(false);
        markers.resetHintMarkers();
        if (JShredder.getSettings().showLegalMoves()) {
            int[] target = game.getMoveTargets(squareClicked);
            for (int i = 0; i < 64; i++) {
                switch (target[i]
                ) {
                    case 1:
                        markers.addMarker(new SquareHighlight(this, i, Color.green), false);
                        hover.reset();
                        break;
                    case 2:
                        markers.addMarker(new SquareHighlight(this, i, Color.orange), false);
                        hover.reset();
                        break;
                    case 3:
                        markers.addMarker(new SquareHighlight(this, i, Color.red), false);
                        hover.reset();
                        break;
                }
            }
            repaint();
        }
        dragState.setDraggedPiece(game.getSquare(squareClicked));
        dragState.fromSquare = squareClicked;
        dragState.originBounds = new Rectangle(squareBounds[squareClicked]);
        dragState.grabOffset = new Point(clickPoint.x - (int) squareBounds[squareClicked].getCenterX(),
                clickPoint.y - (int) squareBounds[squareClicked].getCenterY());
        mouseDragged(e);
        selectedSquare = squareClicked;
    }

    public void mouseReleased(MouseEvent e) {
        if ((e.getButton() != MouseEvent.BUTTON1) && !editMode) return;
        markers.setShowHints(true);
        if (game == null) return;
        if (!interactive) return;
        if (!dragState.isDragging()) return;
        dragState.setDraggedPiece('\0');
        updateDragPosition(e.getPoint());
        int to = squareAt(new Point((int) dragState.dragBounds.getCenterX(),
                (int) dragState.dragBounds.getCenterY()));
        Rectangle toDraw = new Rectangle(dragState.dragBounds).union(dragState.originBounds).union(squareBounds[dragState.fromSquare]);
        moveInProgress = true;
        boolean success = false;
        if (dragState.fromSquare != to)
            success = tryMove(dragState.fromSquare, to, new MoveAttempt(this, false));
        if (!success) repaint(toDraw);
        dragState.fromSquare = -1;
        updateCursor(e.getPoint());
    }

    boolean moveInProgress = false;

    public void mouseDragged(MouseEvent e) {
        if (e.getButton() != MouseEvent.NOBUTTON) selectedSquare = -1;
        updateInteractive();
        if (!interactive && !editMode) return;
        if (dragState.getDraggedPiece() == '\0') return;
        if (squareAt(e.getPoint()) < 0) return;
        updateDragPosition(e.getPoint());
        Rectangle toDraw = new Rectangle(dragState.dragBounds).union(dragState.originBounds);
        repaint(toDraw);
    }

    public boolean hasMovablePiece(int square) {
        if (game == null) return false;
        if (game.getSquare(square) == '\0') return false;
        if (movable[square]) return true;
        return false;
    }

    public void mouseMoved(MouseEvent e) {
        updateInteractive();
        updateCursor(e.getPoint());
        hover.capture(e.getX(), e.getY());
        if (hover.isNewPress(e.getX(), e.getY())) {
            if (!animation.isMoving())
                markers.setActive(true);
        }
        if (editMode) {
            int squareClicked = squareAt(e.getPoint());
            if ((squareClicked >= 0) &&
                    ((!Squares.isWhitePromotionSquare(squareClicked) && !Squares.isBlackPromotionSquare(squareClicked)) ||
                            (!dragState.isPromotionDrag()))) {
                mouseDragged(e);
            } else {
                dragState.dragBounds = new Rectangle(-1, -1, 0, 0);
                repaint();
            }
        }
    }

    private void updateCursor(Point point) {
        int squareUnderCursor = squareAt(point);
        if (squareUnderCursor < 0) {
            if (cursorIsHand == true) {
                setCursor(defaultCursor);
                cursorIsHand = false;
            }
        } else {
            if (interactive &&
                    (hasMovablePiece(squareUnderCursor) ||
                            (JShredder.getSettings().isClickMove() &&
                                    (targetable[squareUnderCursor])))) {
                if (cursorIsHand == false) {
                    setCursor(handCursor);
                    cursorIsHand = true;
                }
            } else {
                if (cursorIsHand == true) {
                    setCursor(defaultCursor);
                    cursorIsHand = false;
                }
            }
        }
    }

    private void updateInteractive() {
        if (game instanceof PgnGame) {
            interactive =
                    (JShredder.getSettings().getPlayMode() == 3) ||
                            (!((PgnGame) game).anyEngineThinking());
        }
    }

    public Rectangle getSquareBounds(int squareIndex) {
        return (squareIndex >= 0) ? squareBounds[squareIndex] : null;
    }

    public void flip(boolean autoRedraw) {
        whiteAtBottom = !whiteAtBottom;
        lastSize = new Dimension(-1, -1);
        if (autoRedraw) repaint();
    }

}
