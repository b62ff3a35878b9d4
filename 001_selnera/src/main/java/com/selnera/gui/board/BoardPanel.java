/*
 * Paints a chess position and turns mouse input into moves. paintComponent rebuilds size-dependent
 * images whenever the component size differs from lastSize; setting lastSize to (-1, -1) forces
 * that rebuild. It then draws the board, animated pieces, the selection, highlight markers and any
 * dragged piece. Mouse handlers share selectedSquare, dragState, position and moveGenerator to
 * support click-click, one-click and drag moves. Every candidate move passes through the
 * MoveFilter given to setValidator, so no move is made until setValidator has been called. setGame
 * replaces the position and its legal-move list and hands the change to the animator.
 */
package com.selnera.gui.board;

import com.selnera.AppConfig;
import com.selnera.pgn.Board;
import com.selnera.pgn.Move;
import com.selnera.pgn.MoveFilter;
import com.selnera.pgn.MoveList;
import com.selnera.pgn.PieceColors;
import com.selnera.pgn.PositionAtNode;
import com.selnera.pgn.Squares;
import com.selnera.engine.UciEngine;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.PromotionDialog;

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
import javax.swing.event.MouseInputListener;

/**
 * Display the state of a Board.
 */

@SuppressWarnings("serial")
public class BoardPanel
extends
JComponent
implements
MouseInputListener
{
    /**
     * The panel starts on the initial position with its legal moves. lastSize of (-1, -1)
     * guarantees the first paint calls rebuildImages. pieceImages has 13 slots: index 0 stays
     * unused, and rebuildImages fills 1–6 and 7–12.
     */
    public BoardPanel()
    {
        geometry = new BoardLayout();
        position = Board.startPosition();
        moveGenerator = position.getLegalMoves();
        overlays = new MarkerManager(this);
        markers = new DragThreshold();
        // The animator receives a callback that repaints this panel while a move animates.
        animator = new MoveAnimator(this, () -> repaint());

        // Default square colors.
        darkSquareColor = new Color(145, 68, 60);
        lightSquareColor = new Color(248, 188, 143);


        pieceImages = new BufferedImage[13];
        lastSize = new Dimension(-1, -1);
        // The panel starts flipped, and geometry is told at once so square positions match.
        flipped = true;

        geometry.setFlipped(flipped);
        pieceScale = 0.90;
        selectedSquare = -1;
        enabled = true;
        addMouseListener(this);
        addMouseMotionListener(this);
        handCursor = new Cursor(Cursor.HAND_CURSOR);
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(defaultCursor);
        cursorIsHand = false;
    }

    /**
     * Set the dark square color.
     */

    public void setDarkSquareColor(Color darkSquareColor)
    {
        this.darkSquareColor = darkSquareColor;
        repaint();
    }

    /**
     * Set the light square color.
     */

    public void setLightSquareColor(Color lightSquareColor)
    {
        this.lightSquareColor = lightSquareColor;
        repaint();
    }

    /**
     * Set the piece set.
     */

    public void setPieceSet(int whichSet)
    {
        // Both piece sheets are loaded synchronously here. The cached per-square piece images are
        // only re-cut on the next paint, because lastSize is reset below.
        lightPieceImages = loadPieceImage(whichSet, true);
        darkPieceImages = loadPieceImage(whichSet, false);

        // Forces an update:

        lastSize = new Dimension(-1, -1);
        repaint();
    }

    private Image loadPieceImage(int whichSet, boolean whichColor)
    {
        String name = BoardStyles.pieceSetImagePath(whichSet, whichColor);
        // Toolkit images load asynchronously; the MediaTracker wait below blocks until loading
        // ends, so drawPiece can read the sheet's real width.
        Image result = Toolkit.getDefaultToolkit().getImage(name);

        try
        {
            final MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(result, 0);
            tracker.waitForID(0);
        }
        catch (Exception exn)
        {
        }
        return result;
    }

    /**
     * Set the board image theme.
     */

    public void setBoardTheme(int theme)
    {
        // Step 1. Determine whether image or plain background is required.

        boolean problem = false;
        // A null path means the theme is a plain two-colour board with no image.
        String imagePath = BoardStyles.boardImagePath(theme);
        if (imagePath != null)
        {
            // Step 2. Load the image. Track errors.

            boardImage = Toolkit.getDefaultToolkit().getImage(imagePath);

            try
            {
                final MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(boardImage, 0);
                tracker.waitForID(0);
                problem = tracker.isErrorID(0);
            }
            catch (Exception exn)
            {
                // Only an interrupted wait lands here. A file that fails to load does not throw;
                // the error check above triggers the fallback below for it.
                problem = true;
            }

            // coordinateColor is set only for image themes; drawBoard uses black while it is null.
            coordinateColor = BoardStyles.boardColor(theme);
        }
        else
            coordinateColor = null;

        // Step 3. If we couldn't load the image for some reason,
        // revert to a plain color scheme.

        if (imagePath == null || problem)
        {
            // Plain-colour fallback: boardImage is cleared so drawBoard paints squares, and each
            // colour setter also requests a repaint.
            boardImage = null;
            setDarkSquareColor(BoardStyles.squareColor(theme, false));
            setLightSquareColor(BoardStyles.squareColor(theme, true));
        }

        // Step 4. Now do the updates.
        // Forces an update:

        lastSize = new Dimension(-1, -1);
        repaint();
    }

    /**
     * Draw a chess piece in animation mode.
     */

    private void drawPieceAt(Graphics2D g, AnimatedPiece location)
    {
        // A piece being dragged from this square is drawn separately:

        if (dragState.isDraggingFrom(location.square))
        {
            return;
        }

        char piece = location.piece;
        if (piece != 0)
        {
            // Animated pieces use the prebuilt per-size images (isPlaceHolder true), scaled to the
            // animation's current screen bounds.
            drawPiece(g, location.getScreenBounds(geometry), piece, true);
        }
    }

    /**
     * Draw a tile with the current style and active modifiers.
     */

    private void drawPiece(Graphics2D g,
        Rectangle location,
        char piece,
        boolean isPlaceHolder)
    {
        // Bit 0 of the mask enables white pieces and bit 1 black pieces; with a mask of 1, black
        // pieces are skipped. The check also applies when rebuildImages fills the cache, so a
        // hidden colour leaves its cached images empty.
        int modifierMask = AppConfig.options.getShownPieces();

        if (PieceColors.isWhitePiece(piece))
        {
            if ((modifierMask & (1 << 0)) == 0)
            {
                return;
            }
        }

        if (PieceColors.isBlackPiece(piece))
        {
            if ((modifierMask & (1 << 1)) == 0)
            {
                return;
            }
        }

        // Nothing is drawn until both sheets have been loaded through setPieceSet.
        if (lightPieceImages == null || darkPieceImages == null)
        {
            return;
        }

        if (piece == 0)
        {
            return;
        }

        // Pieces wholly outside the clip are skipped; rebuildImages sets its clip to the full
        // square so this test passes there.
        if (!location.intersects(g.getClipBounds()))
        {
            return;
        }

        // When true, a cached pieceImages entry is stretched onto location. When false, the piece
        // is cut straight from its sheet; rebuildImages uses that path to fill the cache.
        if (isPlaceHolder)
        {
            Image image = pieceImages[piece];
            g.drawImage(image,
                location.x,
                location.y,
                location.x + location.width,
                location.y + location.height,
                0,
                0,
                image.getWidth(this),
                image.getHeight(this),
                this);
        }
        else
        {
            // Maps a piece code to its column in the sheet; codes 1–6 and 7–12 use the same
            // columns, and the sheet is chosen by colour below.
            int[] pieceClassIds = new int[]
                                  {
                0, /* None */
                5, /* Pawn */
                4, /* Knight */
                3, /* Bishop */
                2, /* Rook */
                1, /* Queen */
                0, /* King */
                5, /* Pawn */
                4, /* Knight */
                3, /* Bishop */
                2, /* Rook */
                1, /* Queen */
                0 /* King */
                                  };

            int pieceClassId = pieceClassIds[piece];

            Image images = PieceColors.isWhitePiece(piece) ? lightPieceImages : darkPieceImages;

            // A sheet holds six square cells of side s, framed and separated by 1-pixel lines, so
            // width = 6s + 7. For width 427, s = 70, and column 1 starts at x = 1 + 1 × 71 = 72.
            int s = (images.getWidth(this) - 7) / 6;

            Rectangle sourceRect =
                new Rectangle(1 + pieceClassId * (s + 1), 1, s, s);

            // The piece is shrunk to pieceScale (0.90) and centred in its square. For an 80-pixel
            // square at x = 0 the inset is 0.5 × 0.1 × 80 = 4, the width is 72, and the extra 1
            // shifts only x, to 5.
            Rectangle targetRect =
                new Rectangle(1 + (int)(location.x + 0.5 * ((1.0 - pieceScale) * location.width)),
                    (int)(location.y + 0.5 * ((1.0 - pieceScale) * location.height)),
                    (int)(location.width * pieceScale),
                    (int)(location.height * pieceScale));

            g.drawImage(images,
                targetRect.x,
                targetRect.y,
                targetRect.x + targetRect.width,
                targetRect.y + targetRect.height,
                sourceRect.x,
                sourceRect.y,
                sourceRect.x + sourceRect.width,
                sourceRect.y + sourceRect.height,
                this);
        }
    }

    /**
     * Build a set of images. This method is called when the
     * display area changes size.
     */

    private void rebuildImages()
    {
        // Geometry is resized first, so square and board sizes reflect the current component size.
        geometry.setSize(getSize());
        int squareSize = (int)(geometry.getSquareSize());
        int boardSize = geometry.getBoard().width;

        // Adjust for scaling displays

        float screenScale = Shredder.getScreenScale();

        // On scaled displays the offscreen images are made larger than the logical square; a
        // 60-pixel square at scale 2 gives 120-pixel images, which are drawn back at logical size.
        if (screenScale > 1.0)
        {
            squareSize = (int)(squareSize * screenScale);
            boardSize = (int)(boardSize * screenScale);
        }

        if (boardImage != null)
        {
            // The board image is scaled into boardBuffer once per size, so each paint only copies
            // the buffer.
            boardBuffer =
                new BufferedImage(boardSize,
                    boardSize,
                    BufferedImage.TYPE_INT_ARGB);

            Graphics tmpGraphics = boardBuffer.getGraphics();
            ComponentFactory.setRenderingHints((Graphics2D)tmpGraphics);

            tmpGraphics.
            drawImage(boardImage,
                0,
                0,
                boardSize,
                boardSize,
                this);
        }
        else
        {
            boardBuffer = null;
        }

        // Create a piece image:

        for (char piece = 1; piece <= 6; piece++)
        {
            // Each cache entry is drawn from its sheet through drawPiece's non-placeholder path; a
            // slot is set to null when its sheet is missing.
            if (lightPieceImages != null)
            {
                pieceImages[piece] =
                    new BufferedImage(squareSize,
                        squareSize,
                        BufferedImage.TYPE_INT_ARGB);
                Graphics tmp = pieceImages[piece].getGraphics();
                ComponentFactory.setRenderingHints((Graphics2D)tmp);

                tmp.setClip(0, 0, squareSize, squareSize);
                drawPiece((Graphics2D)tmp,
                    new Rectangle(0,
                        0,
                        squareSize,
                        squareSize),
                    piece,
                    false);
            }
            else
            {
                pieceImages[piece] = null;
            }

            if (darkPieceImages != null)
            {
                pieceImages[piece + 6] =
                    new BufferedImage(squareSize,
                        squareSize,
                        BufferedImage.TYPE_INT_ARGB);

                Graphics tmp = pieceImages[piece + 6].getGraphics();
                ComponentFactory.setRenderingHints((Graphics2D)tmp);

                tmp.setClip(0, 0, squareSize, squareSize);
                drawPiece((Graphics2D)tmp,
                    new Rectangle(0,
                        0,
                        squareSize,
                        squareSize),
                    (char)(piece + 6),
                    false);
            }
            else
            {
                pieceImages[piece + 6] = null;
            }
        }

        // Recording the size stops paintComponent from rebuilding on every paint.
        lastSize = getSize();
    }

    private static void drawCoordinates(BoardLayout board,
        Graphics2D g,
    final Color color)
    {
        // For a 70-pixel square the font size is 70 / 3.5 = 20. direction is negative when not
        // flipped, so the letters and digits step the other way across the board.
        double squareSize = board.getSquareSize();

        int fontSize = (int)(squareSize / 3.5);

        g.setFont(new Font("Helvetica", Font.PLAIN, fontSize));
        g.setColor(color);
        Rectangle2D bounds = g.getFontMetrics().getStringBounds("A", g);
        int width = (int)(bounds.getWidth() / 2.0);
        int height = (int)(bounds.getHeight() / 2.0);
        Rectangle boardBounds = board.getBoard();
        double direction = board.isFlipped() ? squareSize : -squareSize;
        // top lies 0.6 font heights above the board's lower edge and bottom 1.2 font heights below
        // its upper edge, so file letters appear along both edges. The board width is used as its
        // height.
        double top = boardBounds.getY() + boardBounds.getWidth() - 0.6 * fontSize;
        double bottom = boardBounds.getY() + 1.2 * fontSize;
        double horizontalStart =
            board.getSquare(0).getX() +
            board.getSquare(0).getWidth() / 2.0 -
            width;
        double leftEdge = boardBounds.getX() + 0.65 * fontSize;

        // Rank digits start at the centre row of square 56 and step by direction; file letters
        // start at the centre column of square 0.
        double verticalStart =
            board.getSquare(56).getY() +
            board.getSquare(0).getWidth() / 2.0 +
            height;
        double rightEdge = boardBounds.getX() + boardBounds.getWidth() - 1.20 * fontSize;

        // Each pass draws file letter 'a'+i on both horizontal edges and rank digit '8'-i on both
        // vertical edges.
        for (int i = 0; i < 8; i++)
        {
            g.drawString((char)('a' + i) + "",
                (int)(horizontalStart + direction * i),
                (int)top);
            g.drawString((char)('a' + i) + "",
                (int)(horizontalStart + direction * i),
                (int)bottom);
            g.drawString((char)('8' - i) + "",
                (int)leftEdge,
                (int)(verticalStart + i * direction));
            g.drawString((char)('8' - i) + "",
                (int)rightEdge,
                (int)(verticalStart + i * direction));
        }
    }

    /**
     * Update the board image. This method is called as a result
     * of a repaint event.
     */

    protected void paintComponent(Graphics unscaledGraphics)
    {
        if (!getSize().equals(lastSize))
        {
            rebuildImages();
        }

        // A copy of the Graphics is used so the rendering hints do not leak to other painters; it
        // is disposed at the end.
        Graphics2D g = (Graphics2D)unscaledGraphics.create();
        ComponentFactory.setRenderingHints(g);

        // Paint order sets stacking: board, animated pieces, selection, markers, then the dragged
        // piece on top.
        drawBoard(g);

        for (AnimatedPiece animatedPiece : animator.animationState.animations)
        {
            drawPieceAt(g, animatedPiece);
        }

        // Draw the selection.

        if (animator.hasSelection())
        {
            drawPiece(g,
                animator.getBounds(),
                animator.getSelectedSquare(),
                true);
        }

        // Markers are drawn only when the animator has no selection.
        if (!animator.hasSelection())
        {
            for (MoveHighlight item : (Iterable<MoveHighlight>) overlays.getMarkers())
            {
                item.draw(g);
            }
        }

        // The dragged piece is drawn only during a drag from a real square; mouseReleased sets
        // fromSquare to -1 to end the drag.
        if (dragState.isDragging() && dragState.getFromSquare() >= 0)
        {
            drawDragged(g);
        }
        g.dispose();
    }

    /**
     * Draw the board and any border decorations (such as coordinates).
     */

    private void drawBoard(Graphics2D g)
    {
        Rectangle rect = geometry.getBoard();

        // Two cases here: One with an image, and one without.

        if (boardImage != null)
        {
            // Image themes copy the prescaled boardBuffer into the board rectangle.
            g.drawImage(boardBuffer,
                (int)rect.getX(),
                (int)rect.getY(),
                (int)rect.getWidth(),
                (int)rect.getHeight(),
                this);
        }
        else
        {
            // Fill in the background:

            g.setColor(new Color((darkSquareColor.getRed() +
                        lightSquareColor.getRed()) /
                                 2,
                    (darkSquareColor.getGreen() +
                        lightSquareColor.getGreen()) /
                                 2,
                    (darkSquareColor.getBlue() +
                        lightSquareColor.getBlue()) /
                                 2));
            // The background is the average of the two square colours; with the defaults the red
            // channel is (145 + 248) / 2 = 196.
            g.fillRect((int)rect.getX(),
                (int)rect.getY(),
                (int)rect.getWidth(),
                (int)rect.getHeight());

            for (int i = 0; i < 64; i++)
            {
                g.setColor(Squares.dark[i] ?
                    darkSquareColor :
                        lightSquareColor);
                Rectangle square = geometry.getSquare(i);
                g.fillRect((int)square.getX(),
                    (int)square.getY(),
                    (int)square.getWidth(),
                    (int)square.getHeight());
            }
        }

        if (AppConfig.options.isShowCoordinates())
        {
            // Image themes use their own coordinate colour; plain themes leave coordinateColor
            // null and get black.
            drawCoordinates(geometry,
                g,
                coordinateColor == null ?
                    Color.black :
                        coordinateColor);
        }
    }

    protected void drawDragged(Graphics2D g)
    {
        if (dragState.dragRect == null)
        {
            return;
        }

        drawPiece(g,
            dragState.dragRect,
            dragState.getDragPiece(),
            true);

        // startRect now holds where the piece was last drawn, so the next repaint in mouseDragged
        // also clears that area.
        dragState.startRect = dragState.dragRect.getBounds();
    }

    private void updateDrag(Point point)
    {
        // The drag rectangle is rebuilt around the pointer using the current integer square size.
        dragState.updateDragRect(point, (int)(geometry.getSquareSize()));
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(100, 100);
    }

    private boolean tryMove(int from, int to)
    {
        // Without a validator no move can be made; an illegal from/to pair also yields false.
        if (moveValidator == null)
        {
            return false;
        }

        Move result = moveGenerator.findMove(from, to);

        if (result == null)
        {
            return false;
        }

        // For a promotion, a dialog showing the side to move's sheet asks for the piece. A result
        // of 0 means no choice, and the move is abandoned.
        if (result.isPromotion())
        {
            PromotionDialog promotionDialog;

            if (position.isWhiteToMove())
            {
                promotionDialog = new PromotionDialog(true, lightPieceImages);
            }
            else
            {
                promotionDialog = new PromotionDialog(false, darkPieceImages);
            }

            char selection = promotionDialog.getSelectedPiece();
            promotionDialog.dispose();

            if (selection == 0)
            {
                return false;
            }

            result = moveGenerator.findPromotionMove(from, to, selection);

            if (result == null)
            {
                return false;
            }
        }

        // The validator decides the final result, so a legal move it refuses still returns false.
        return moveValidator.accept(result, position);
    }

    private boolean tryUniqueMove(int square)
    {
        if (moveValidator == null)
        {
            return false;
        }

        // One-click mode: uses the single legal move that involves this square, if one exists.
        Move result = moveGenerator.uniqueMoveInvolving(square);

        if (result == null)
        {
            return false;
        }

        return moveValidator.accept(result, position);
    }

    public void clearSelection()
    {
        selectedSquare = -1;
        // Square 64 is outside the board, as squareAt reports. A zero drag piece makes
        // mouseDragged and drawDragged do nothing.
        dragState.fromSquare = 64;
        dragState.setDragPiece((char)0);
    }

    public boolean isFlipped()
    {
        return flipped;
    }

    public void clearHighlights()
    {
        overlays.clearMarkers();
        // markers.reset restarts mouse-motion tracking for the new set of overlays.
        markers.reset();
        repaint();
    }

    public void markGreen(int from, int to)
    {
        overlays.clearMarkers();
        // Each mark call replaces all existing markers with one coloured arrow.
        overlays.addMarker(new ArrowHighlight(this, from, to, Color.GREEN), true);
        markers.reset();
        repaint();
    }

    public void markRed(int from, int to)
    {
        overlays.clearMarkers();
        overlays.addMarker(new ArrowHighlight(this, from, to, Color.RED), true);
        markers.reset();
        repaint();
    }

    public boolean isMovable(int square)
    {
        return moveGenerator.involvesSquare(square);
    }

    // MouseInputListener implementation.

    public void mouseClicked(MouseEvent event)
    {
    }

    public void mouseEntered(MouseEvent event)
    {
    }

    public void mouseExited(MouseEvent event)
    {
        // Restores arrows that mousePressed hid, in case the button is released outside the panel.
        overlays.setIncludeArrows(true);
    }

    private boolean canUserMove()
    {
        // If nothing can be done, don't allow moves.

        if (position.hasNoLegalMoves())
        {
            // The outcome depends on the engine's current search: no legal moves gives false; no
            // engine or no search gives true; a ponder search gives false only after a ponder hit;
            // a time-control search gives false; every other search gives true.
            return false;
        }

        // Engineless game:

        final UciEngine engine = Shredder.engine;
        if (engine == null)
        {
            return true;
        }

        // No state, don't do anything.

        com.selnera.engine.uci.search.SearchCommand search = engine.getAnalysis();
        if (search == null)
        {
            return true;
        }

        // Special case for pondering, handle ponder hits:

        if (search instanceof com.selnera.engine.uci.search.PonderSearch)
        {
            com.selnera.engine.uci.search.PonderSearch pondering = (com.selnera.engine.uci.search.PonderSearch)search;
            if (pondering.isPonderHit())
            {
                return false;
            }
        }

        // Pondering without a ponder hit:

        if (search instanceof com.selnera.engine.uci.search.PonderSearch)
        {
            return true;
        }

        // Engine is searching, don't allow user interaction.

        if (search instanceof com.selnera.engine.uci.search.TimeControlSearch)
        {
            return false;
        }

        if (search instanceof com.selnera.engine.uci.search.MoveTimeSearch)
        {
            return true;
        }

        if (search instanceof com.selnera.engine.uci.search.ThreatSearch)
        {
            return true;
        }

        if (search instanceof com.selnera.engine.uci.search.InfiniteSearch)
        {
            return true;
        }

        return true;
    }

    /**
     * Cleared when a press starts and set once a drag is released.
     */
    boolean moveDone = false;

    public void mousePressed(MouseEvent event)
    {
        // Only the left button interacts with the board.
        if (event.getButton() != MouseEvent.BUTTON1)
        {
            return;
        }

        if (!canUserMove())
        {
            return;
        }

        this.moveDone = false;

        Point p = event.getPoint();
        int square = geometry.squareAt(p);

        // 64 means the press was outside the board.
        if (square == 64)
        {
            return;
        }

        if (!enabled)
        {
            return;
        }

        if (selectedSquare == square)
        {
            // Do nothing if un-select
        }
        else
        {
            // Click-click moves: the previous selection and this square are tried in both
            // directions, so clicking the target first and then the piece also moves. With no
            // selection, selectedSquare is -1.
            if (tryMove(selectedSquare, square))
            {
                return;
            }

            if (tryMove(square, selectedSquare))
            {
                return;
            }
        }

        selectedSquare = square;

        // In one-click mode a square with exactly one involved legal move plays it at once and
        // skips selection and dragging.
        if (AppConfig.options.isOneClick() &&
            moveGenerator.hasUniqueMoveInvolving(square))
        {
            tryUniqueMove(square);
            return;
        }

        // A square with no legal moves stays selected but starts no drag.
        if (!moveGenerator.involvesSquare(square))
        {
            return;
        }

        overlays.setIncludeArrows(false);
        overlays.fadeArrows();

        if (AppConfig.options.isShowLegalMoves())
        {
            // Each entry of marks codes one square: 1 is highlighted green, 2 orange and 3 red;
            // other values add nothing.
            int[] marks = position.getMoveMarks(square);

            for (int i = 0; i < 64; i++)
            {
                switch (marks[i])
                {
                    case 1:
                        overlays.addMarker(new SquareHighlight(this, i, Color.green), false);
                        markers.reset();
                        continue;
                    case 2:
                        overlays.addMarker(new SquareHighlight(this, i, Color.orange), false);
                        markers.reset();

                        continue;
                    case 3:
                        overlays.addMarker(new SquareHighlight(this, i, Color.red), false);
                        markers.reset();
                        continue;
                    default:
                        continue;
                }
            }

            repaint();
        }

        dragState.setDragPiece(position.pieceAt(square));
        dragState.fromSquare = square;
        dragState.startRect = new Rectangle(geometry.getSquare(square));
        // grabOffset is the pointer's distance from the square's centre at the moment of the
        // press.
        dragState.grabOffset =
            new Point(p.x - (int)geometry.getSquare(square).getCenterX(),
                p.y - (int)geometry.getSquare(square).getCenterY());

        // Feeding the press to mouseDragged draws the piece at once. Because the press reports
        // BUTTON1, mouseDragged clears selectedSquare, so the next line restores it.
        mouseDragged(event);

        selectedSquare = square;
    }

    public void mouseReleased(MouseEvent event)
    {
        if (event.getButton() != MouseEvent.BUTTON1)
        {
            return;
        }

        // Arrows come back on every left release, even when input is disabled.
        overlays.setIncludeArrows(true);
        if (!enabled)
        {
            return;
        }

        if (!dragState.isDragging())
        {
            return;
        }

        // The drag piece is cleared first, so any later drag events are ignored.
        dragState.setDragPiece((char)0);
        updateDrag(event.getPoint());

        // The target is the square under the centre of the dragged piece, not under the raw
        // pointer.
        Point p =
            new Point((int)(dragState.dragRect.getCenterX()),
                (int)(dragState.dragRect.getCenterY()));

        int square = geometry.squareAt(p);

        // The damaged area covers the final drag rectangle, the last drawn rectangle and the
        // origin square, enough to redraw a piece snapping back.
        Rectangle damage =
            new Rectangle(dragState.dragRect)
            .union(dragState.startRect)
            .union(geometry.getSquare(dragState.fromSquare));

        moveDone = true;

        // Only repaint the damage if the move wasn't made.

        boolean moved = false;
        // Dropping on the origin square makes no move.
        if (dragState.fromSquare == square)
        {
            // Don't do anything--it's not legal to make no moves.
        }
        else
        {
            moved = tryMove(dragState.fromSquare, square);
        }
        if (!moved)
        {
            repaint(damage);
        }

        // A fromSquare of -1 signals that the drag has finished.

        dragState.fromSquare = -1;
        updateCursor(event.getPoint());
    }

    public void mouseDragged(MouseEvent event)
    {
        // Any event that reports a button, such as the press forwarded from mousePressed, clears
        // the click selection.
        if (event.getButton() != MouseEvent.NOBUTTON)
        {
            selectedSquare = -1;
        }

        if (!enabled)
        {
            return;
        }

        if (dragState.getDragPiece() == 0)
        {
            return;
        }
        // Drags outside the board are ignored, so the piece stays at its last position on the
        // board.
        if (geometry.squareAt(event.getPoint()) == 64)
        {
            return;
        }

        updateDrag(event.getPoint());
        // Only the union of the new and previous piece rectangles is repainted.
        repaint(new Rectangle(dragState.dragRect).union(dragState.startRect));
    }

    public void mouseMoved(MouseEvent event)
    {
        updateCursor(event.getPoint());

        // Motion is anchored and compared against a threshold; beyond it, markers are set pending
        // when the animator has no selection.
        markers.anchorAt(event.getX(), event.getY());
        if (markers.isBeyondThreshold(event.getX(), event.getY()))
        {
            if (!animator.hasSelection())
            {
                overlays.setPending(true);
            }
        }
    }

    private void updateCursor(Point p)
    {
        // Update the cursor just in case it should change to
        // having a hand shape.

        int square = geometry.squareAt(p);
        // setCursor is called only on a change, tracked by cursorIsHand.
        if (square == 64)
        {
            if (cursorIsHand)
            {
                setCursor(defaultCursor);
                cursorIsHand = false;
            }
        }
        else if (enabled && (isMovable(square) ||
            AppConfig.options.isOneClick() &&
                moveGenerator.hasUniqueMoveInvolving(square)))
        {
            if (!cursorIsHand)
            {
                setCursor(handCursor);
                cursorIsHand = true;
            }
        }
        else
        {
            if (cursorIsHand)
            {
                setCursor(defaultCursor);
                cursorIsHand = false;
            }
        }
    }

    // End of MouseInputListener implementation.

    /**
     * Return the geometry of a square.
     */

    public Rectangle getSquareBounds(int square)
    {
        // The assert runs only when assertions are enabled; otherwise any index reaches geometry.
        assert(Squares.isValid(square));
        return geometry.getSquare(square);
    }

    /**
     * Flip the board.
     */

    public void flip(boolean update)
    {
        flipped = !flipped;
        geometry.setFlipped(flipped);
        // Resetting lastSize makes the next paint rebuild images for the new orientation. Passing
        // update false leaves the repaint to the caller.
        lastSize = new Dimension(-1, -1);
        if (update)
        {
            repaint();
        }
    }

    /**
     * Set the game state. If possible, animate the change.
     */

    public void setGame(PositionAtNode position, boolean delayAnimation)
    {
        assert(position != null);

        this.position = position.getPosition();
        // Legal moves are recomputed before animating, so mouse input already works against the
        // new position.
        this.moveGenerator = this.position.getLegalMoves();
        animator.animateMove(position, delayAnimation);
    }

    public void setValidator(MoveFilter filter)
    {
        // Passing null makes tryMove and tryUniqueMove refuse every move.
        moveValidator = filter;
    }

    public void showLastMove(Move move)
    {
        // Absent or null moves get no arrow. Otherwise the yellow arrow is added without clearing
        // existing markers.
        if (move == null || move.isNull())
        {
            return;
        }

        overlays.addMarker(new ArrowHighlight(this, move.fromSquare, move.toSquare, Color.YELLOW), false);
        markers.reset();
        repaint();
    }

    /** The board geometry. */
    private BoardLayout geometry;

    /** The color of the dark squares. */
    protected Color darkSquareColor;
    /** The color of the light squares. */
    protected Color lightSquareColor;
    /** The color of the board coordinates. */
    Color coordinateColor;

    /** The size of the component the last time an update occurred. */
    private Dimension lastSize;

    /** True if we are flipped. */
    private boolean flipped;

    /** The board image, if any. */
    private Image boardImage;

    /** The offscreen graphics buffer for the board image. */
    private Image boardBuffer;

    /** The light piece image. */
    private Image lightPieceImages;

    /** The dark piece image. */
    private Image darkPieceImages;

    /** The piece images. */
    private Image[] pieceImages;

    /** The size of a piece relative to its square. */
    private final double pieceScale;

    /** Set to true if the user is allowed to drag pieces. */
    private boolean enabled;

    /** <code>dragState</code> records and updates the GUI's dragging state. */
    private DragState dragState = new DragState();

    /** The cursor of shape "hand". */
    private Cursor handCursor;

    /** The default system cursor. */
    private Cursor defaultCursor;

    /** <code>true</code> if the cursor is of the "hand" type. */
    private boolean cursorIsHand;

    /** Object holding the current arrows to draw. */
    private MarkerManager overlays;

    /** The currently selected square. */
    private int selectedSquare;

    /** Manages mouse motion over the board. */
    private DragThreshold markers = new DragThreshold();

    /** The animation engine. */
    private MoveAnimator animator;

    protected Move pendingMove = null;

    /** The current board state. */
    private Board position;

    /** Provides legal move detection. */
    private MoveList moveGenerator;

    /** Provides move validator. */
    private MoveFilter moveValidator;
}
