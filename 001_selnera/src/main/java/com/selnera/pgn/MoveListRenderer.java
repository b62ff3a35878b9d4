package com.selnera.pgn;

import java.awt.Color;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Writes the main line of a game into a StyledDocument in tab-separated columns (move number,
 * White's move, Black's move) in long algebraic notation, fills a map from document offsets to
 * GameNodes and records the offset of the current node.
 */
public class MoveListRenderer {

	protected final Color blackColor = Color.BLACK;

	protected final Color redColor = Color.RED;

    /** Piece names used in the notation, indexed by piece code. */
    private String[] pieceNames = new String[13];

    protected int lastOffset;

    protected AttributeSet normalStyle;

    protected AttributeSet highlightStyle;

    protected GameNode activeNode;

    public void initPieceNames()
    {
        pieceNames[1]  = com.selnera.gui.Messages.pieceK;
        pieceNames[2]  = com.selnera.gui.Messages.pieceQ;
        pieceNames[3]  = com.selnera.gui.Messages.pieceR;
        pieceNames[4]  = com.selnera.gui.Messages.pieceB;
        pieceNames[5]  = com.selnera.gui.Messages.pieceN;
        pieceNames[6]  = "";
        pieceNames[7]  = com.selnera.gui.Messages.pieceK;
        pieceNames[8]  = com.selnera.gui.Messages.pieceQ;
        pieceNames[9]  = com.selnera.gui.Messages.pieceR;
        pieceNames[10] = com.selnera.gui.Messages.pieceB;
        pieceNames[11] = com.selnera.gui.Messages.pieceN;
        pieceNames[12] = "";
    }

    public MoveListRenderer()
    {
        initPieceNames();

        normalStyle = StyleContext.getDefaultStyleContext().
              addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, blackColor);

        highlightStyle = StyleContext.getDefaultStyleContext().
              addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, redColor);
    }


    /**
     * Returns the long algebraic notation of a move, with a check or mate
     * mark. The move is made on a new board to find the check.
     */
    public String toSan(Board position, Move move)
    {
        if(position == null || move == null)
        {
            return "";
        }

        String ret;

        synchronized(position)
        {
            char piece = move.piece;
            int from = move.fromSquare;
            int to = move.toSquare;
            boolean capture = move.isCapture();
            boolean promotion = move.isPromotion();
            boolean castled = false;
            StringBuffer sb = new StringBuffer(10);

            if (piece == '\u0001' && from == 4 && to == 6)
            {
                sb.append("O-O");
                castled = true;
            }
            else if (piece == '\u0001' && from == 4 && to == 2)
            {
                sb.append("O-O-O");
                castled = true;
            }
            else if (piece == '\u0007' && from == 60 && to == 62)
            {
                sb.append("O-O");
                castled = true;
            }
            else if (piece == '\u0007' && from == 60 && to == 58)
            {
                sb.append("O-O-O");
                castled = true;
            }

            if (!castled)
            {
                sb.append(pieceNames[piece]);
                sb.append(Squares.names[from]);
                sb.append(capture ? "x" : "-");
                sb.append(Squares.names[to]);

                if(move.enPassant)
                {
                    sb.append(" e.p.");
                }

                if (promotion)
                {
                    sb.append(" (");
                    sb.append(pieceNames[move.promotion]);
                    sb.append(" )");
                }
            }

            Board after = new Board(position, move);

            if (after.isInCheck())
            {
                if (after.hasNoLegalMoves())
                {
                    sb.append("#");
                }
                else
                {
                    sb.append("+");
                }
            }

            ret = sb.toString();
        }

        return ret;
    }


    protected void appendMoveTree(Board position
                                   , GameNode moveTree, StyledDocument doc, Map moveMap)
    {

        if(moveTree == null)
        {
            return;
        }

        Move move = moveTree.getMove();

        // the tree HEAD holds no move
        if(move == null)
        {
            appendMoveTree(position, moveTree.getMainChild(), doc, moveMap);
            return;
        }

        int counter = position.getFullmoveNumber();
        boolean wtm = position.isWhiteToMove();
        Move m = move;

        // compute mapping for this node
        moveMap.put(new Integer(doc.getLength()), moveTree);

        // compute text value for this node
        String str = toSan(position, m);

        if(wtm)
        {
            try
            {
                AttributeSet style = normalStyle;
                if(moveTree == activeNode)
                {
                    style = StyleContext.getDefaultStyleContext().addAttributes(style, highlightStyle);
                    lastOffset = doc.getLength();
                }
                
                doc.insertString(doc.getLength(), "\t" + counter + ".\t" + str, style);
            }
            catch(BadLocationException ble)
            {
                // ignored
            }
        }
        else
        {
            try
            {
                AttributeSet style = normalStyle;
                if(moveTree == activeNode)
                {
                    style = StyleContext.getDefaultStyleContext().addAttributes(style, highlightStyle);
                    lastOffset = doc.getLength();
                }
                doc.insertString(doc.getLength(), "\t" + str + "\n", style);
            }
            catch(BadLocationException ble)
            {
                // ignored
            }
        }

        appendMoveTree(new Board(position, m), moveTree.getMainChild(), doc, moveMap);

    }

    public String render(Game game, GameNode current, Map moveMap, StyledDocument doc)
    {
        String ret;

        synchronized(game)
        {
            GameNode tree = game.getRootNode();
            activeNode = current;
            Board initial = game.getPosition(tree);
            moveMap.clear();
            StringBuffer sb = new StringBuffer();
            lastOffset = 0;
            appendMoveTree(initial, tree, doc, moveMap);
            ret = sb.toString();
        }
        return ret;
    }

    public int getCurrentOffset()
    {
        return lastOffset;
    }
}
