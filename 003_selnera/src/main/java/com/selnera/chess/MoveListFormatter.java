package com.selnera.chess;

import com.selnera.gui.Messages;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Game movelist formatter
 *
 * Moves are written in long algebraic notation, e.g. "Ng1-f3",
 * followed by "+" for check or "#" for checkmate
 *
 */
public class MoveListFormatter
{
    protected final Color blackColor = Color.BLACK;
    protected final Color blueColor = Color.BLUE;

    private String[] pieceNames;

    /**
     * Create a new move list
     */
	public MoveListFormatter()
	{
		pieceNames = new String[13];

		initPieceNames();

		normalStyle = StyleContext.getDefaultStyleContext().
			addAttribute( SimpleAttributeSet.EMPTY,
						  StyleConstants.Foreground, blackColor );
		highlightStyle = StyleContext.getDefaultStyleContext().
			addAttribute( SimpleAttributeSet.EMPTY,
						  StyleConstants.Foreground, blueColor );
	}

    public void initPieceNames()
    {
        pieceNames[ 1 ] = Messages.pieceName1;
        pieceNames[ 2 ] = Messages.pieceName2;
        pieceNames[ 3 ] = Messages.pieceName3;
        pieceNames[ 4 ] = Messages.pieceName4;
        pieceNames[ 5 ] = Messages.pieceName5;
        pieceNames[ 6 ] = "";
        pieceNames[ 7 ] = Messages.pieceName1;
        pieceNames[ 8 ] = Messages.pieceName2;
        pieceNames[ 9 ] = Messages.pieceName3;
        pieceNames[ 10 ] = Messages.pieceName4;
        pieceNames[ 11 ] = Messages.pieceName5;
        pieceNames[ 12 ] = "";
    }

    /**
     * cache of previously formatted moves
     */
    Hashtable cache = new Hashtable();

	public String formatMove(Position position, Move move)
	{
		if ((position == null) || (move == null))
			return "";

        synchronized(position)
		{
            String formatted = (String)cache.get(move);
            if( formatted != null )
                return formatted;

            char piece = move.piece;
            int from = move.from;
            int to = move.to;
            boolean isCapture = move.isCapture();
            boolean isPromotion = move.isPromotion();

            StringBuffer text = new StringBuffer(10);
            boolean isCastles = false;

            if ((piece == '\u0001') &&
				(from == 4) && (to == 6))
            {
                /* White kingside castles */
                isCastles = true;
                text.append("O-O");
            }
            else if ((piece == '\u0001') &&
					 (from == 4) && (to == 2))
            {
                /* White queenside castles */
                isCastles = true;
                text.append("O-O-O");
            }
            else if ((piece == '\u0007') &&
					 (from == 60) && (to == 62))
            {
                /* Black kingside castles */
                isCastles = true;
                text.append("O-O");
            }
            else if ((piece == '\u0007') &&
					 (from == 60) && (to == 58))
            {
                /* Black queenside castles */
                isCastles = true;
                text.append("O-O-O");
            }

            if (isCastles == false)
            {
                /* Regular move */
                text.append(pieceNames[piece]);
                text.append(Squares.names[from]);
                text.append(isCapture ? "x" : "-");
                text.append(Squares.names[to]);

                /* En passant decoration */
                if (move.enPassant)
                    text.append(" e.p.");

                /* Promotion decoration */
                if (isPromotion)
                {
                    text.append(" (");
                    text.append(pieceNames[move.promotion]);
                    text.append(" )");
                }
            }

            /* Check for check and checkmate status */
            position.makeMove(move);

            if (position.isCurrentSideInCheck())
            {
                if (position.isCheckmate())
                    text.append("#");
                else
                    text.append("+");
            }

            position.undoMove();

            formatted = text.toString();
            if( cache.size() >= 4000 )
                cache.clear();
            cache.put( move, formatted );
            return formatted;
		}
	}

    protected MoveTree currentNode;
    protected int currentOffset;

    /**
     * write the node and its successors to the styled document
     */
    protected void appendNode( Position position, MoveTree node, StyledDocument doc, Map offsets )
    {
        if( node == null ) return;
        Move move = node.getMove();
        if( move == null )
        {
            // step over root node
            appendNode( position, node.getNext(), doc, offsets );
            return;
        }
        int pliesPlayed = position.getPlyCount();
        int moveNumber = (pliesPlayed/2) + 1;
        boolean whiteMove = position.getWhiteToMove();
        Move m = move;
        offsets.put( new Integer(doc.getLength()), node );
        String moveText = formatMove(position, m);
        if( whiteMove)
        {
            // inject white move on a new line
            try
            {
                AttributeSet set = normalStyle;
                if( node == currentNode )
                {
                    // highlight the current move
                    set = StyleContext.getDefaultStyleContext().
                        addAttributes( set, highlightStyle );
                    currentOffset = doc.getLength();
                }
                doc.insertString( doc.getLength(),
                                  new StringBuffer().append( "\t" ).append( moveNumber ).append( ".\t" ).append( moveText ).toString(),
                                  set );
            }
            catch( BadLocationException e ) {}
        }
        else
        {
            // inject black move
            // append to the end of the last line
            try
            {
                AttributeSet set = normalStyle;
                if( node == currentNode )
                {
                    // highlight the current move
                    set = StyleContext.getDefaultStyleContext().
                        addAttributes( set, highlightStyle );
                    currentOffset = doc.getLength();
                }
                doc.insertString( doc.getLength(),
                                  new StringBuffer().append( "\t" ).append( moveText ).append( "\n" ).toString(),
                                  set );
            }
            catch( BadLocationException e ) {}
        }
        position.makeMove( m );
        appendNode( position, node.getNext(), doc, offsets );
    }

	public String formatGame( PgnGame game, Map offsets, StyledDocument doc )
	{
		synchronized( game )
        {
            MoveTree moveTree = game.getMoveTree().getRoot();
            currentNode = game.getCurrentNode();
            Position position = game.buildBoard();
            offsets.clear();
            StringBuffer result = new StringBuffer();
            currentOffset = 0;
            appendNode( position, moveTree, doc, offsets );
            return result.toString();
        }
	}

	public int getCurrentOffset()
	{
		return currentOffset;
	}

	protected AttributeSet normalStyle;
	protected AttributeSet highlightStyle;
	
}
