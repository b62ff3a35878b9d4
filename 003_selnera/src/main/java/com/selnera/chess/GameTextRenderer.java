/*
 * Turns a game's move tree into styled text in a Swing StyledDocument. writeGame writes a header
 * block from the game's tags, then writeVariation walks the tree recursively and calls formatMove
 * for each move's notation. formatMove generates the moves of the position before the move to
 * decide disambiguation, then plays and undoes the move on that position to detect check or mate.
 * It caches each result per Move. While writing, an optional map receives the document offset of
 * each move node, and the offset of the game's current node is kept for getMainLinePosition.
 * Nesting depth picks the text colour: black, then dim gray, then light gray, with the current
 * move in blue.
 */
package com.selnera.chess;

import com.selnera.gui.ErrorReporter;
import com.selnera.gui.Messages;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class GameTextRenderer
{
    /**
     * Left indent for the paragraph that holds a variation, in the points
     * StyleConstants.LeftIndent expects; noIndentStyle sets it back to 0.
     */
    protected Float leftIndent = new Float( 10.0 );
    protected static Color blackColor = Color.BLACK;
    protected static Color dimGrayColor = new Color( 100, 100, 100 );
    protected static Color lightGrayColor = new Color( 150, 150, 150 );
    protected static Color blueColor = Color.BLUE;
    protected static Color navyColor = new Color( 0, 0, 170 );
    /**
     * Each style holds a single attribute and is built once in the constructor. writeVariation
     * layers them with addAttributes, where a later foreground replaces an earlier one, so blue
     * overrides dim or light for the current move.
     */
    protected AttributeSet plainStyle;
    protected AttributeSet commentStyle;
    protected AttributeSet dimStyle;
    protected AttributeSet lightStyle;
    protected AttributeSet blueStyle;
    protected AttributeSet indentStyle;
    protected AttributeSet noIndentStyle;
    /**
     * Indexed by the piece codes filled in by initPieceNames; slot 0 is left null.
     */
    private String[] pieceNames = new String[ 13 ];
    /**
     * Shown in the header in place of a result of 1/2-1/2.
     */
    private String drawText = "\u00BD-\u00BD";

    /**
     * Reads the labels from Messages each time it runs; the constructor calls it once, before any
     * move is formatted.
     */
    public void initPieceNames()
    {
        // Indices 1-6 are the white pieces, 7-12 the black ones; pawns have no letter
        pieceNames[ 1 ] = Messages.pieceKing;
        pieceNames[ 2 ] = Messages.pieceQueen;
        pieceNames[ 3 ] = Messages.pieceRook;
        pieceNames[ 4 ] = Messages.pieceBishop;
        pieceNames[ 5 ] = Messages.pieceKnight;
        pieceNames[ 6 ] = "";
        pieceNames[ 7 ] = Messages.pieceKing;
        pieceNames[ 8 ] = Messages.pieceQueen;
        pieceNames[ 9 ] = Messages.pieceRook;
        pieceNames[ 10 ] = Messages.pieceBishop;
        pieceNames[ 11 ] = Messages.pieceKnight;
        pieceNames[ 12 ] = "";
    }

    /**
     * Builds every style from the default StyleContext's shared empty set, so each one is a
     * standalone layer that writeVariation merges as needed.
     */
    public GameTextRenderer()
    {
        initPieceNames();

        plainStyle = StyleContext.getDefaultStyleContext().addAttribute(
                         SimpleAttributeSet.EMPTY, StyleConstants.Foreground, blackColor );
        dimStyle = StyleContext.getDefaultStyleContext().addAttribute(
                       SimpleAttributeSet.EMPTY, StyleConstants.Foreground, dimGrayColor );
        lightStyle = StyleContext.getDefaultStyleContext().addAttribute(
                         SimpleAttributeSet.EMPTY, StyleConstants.Foreground, lightGrayColor );
        indentStyle = StyleContext.getDefaultStyleContext().addAttribute(
                          SimpleAttributeSet.EMPTY, StyleConstants.LeftIndent, leftIndent );
        noIndentStyle = StyleContext.getDefaultStyleContext().addAttribute(
                            SimpleAttributeSet.EMPTY, StyleConstants.LeftIndent, new Float(  0.0f  ) );
        blueStyle = StyleContext.getDefaultStyleContext().addAttribute(
                        SimpleAttributeSet.EMPTY, StyleConstants.Foreground, blueColor );
        commentStyle = StyleContext.getDefaultStyleContext().addAttribute(
                           SimpleAttributeSet.EMPTY, StyleConstants.Foreground, navyColor );
    }

    /**
     * Maps each Move to its notation text, filled by formatMove; lookups go through the Move's
     * equals and hashCode.
     */
    Hashtable moveTextCache = new Hashtable();

    /**
     * Returns the move in short algebraic form: piece letter, disambiguation, x for a capture,
     * target square, e.p., the promotion piece in parentheses, and + or #. board must hold the
     * position before m is played. It is briefly changed and then restored, which is why the work
     * runs under a lock on board. Returns an empty string when either argument is null.
     */
    public String formatMove( Position board, Move m )
    {
        if(  board == null || m == null  )
            return "";

        synchronized( board )
        {

            // Check if move is already in cache
            String target = (String)moveTextCache.get( m );

            if(  target != null  )
                return target;


            // Get piece type
            char piece = m.piece;
            int from = m.from;
            // Squares are numbered 0 to 63 with eight per rank, so square 12 gives rank 1 and file
            // 4.
            int rank = (from/8);
            int file = (from&7);
            int to = m.to;
            boolean capture = m.isCapture();
            boolean promote = m.isPromotion();

            // Count moves to same square with same piece
            int sameFile = 0;
            int sameRank = 0;
            int moveCount = 0;
            // Counts the other moves of the same piece code to the same square, and how many of
            // them start on this move's rank or file; these counts decide how much of the
            // from-square to print.
            MoveList allMoves = MoveGenerator.generateMoves( board );
            for(  Iterator i = allMoves.iterator(); i.hasNext(); )
            {
                Move p = (Move)i.next();

                if(  p.to == to && p.piece == piece && p.from != from  )
                {
                    moveCount++;
                    int r = (p.from/8);
                    int f = (p.from&7);
                    if(  r == rank )
                        sameRank++;
                    if(  f == file )
                        sameFile++;
                }
            }

            StringBuffer moveText = new StringBuffer( 10 );

            // Check if move is castling
            boolean castle = false;
            // Castling is recognised only as a king code (1 for white, 7 for black) moving two
            // squares: from 4 to 6 or 2 for white, and from 60 to 62 or 58 for black.
            if(  piece == 1 && from == 4 && to == 6  )
            {
                moveText.append( "O-O" );
                castle = true;
            }
            else if(  piece == 1 && from == 4 && to == 2  )
            {
                moveText.append( "O-O-O" );
                castle = true;
            }
            else if(  piece == 7 && from == 60 && to == 62  )
            {
                moveText.append( "O-O" );
                castle = true;
            }
            else if(  piece == 7 && from == 60 && to == 58  )
            {
                moveText.append( "O-O-O" );
                castle = true;
            }

            if(  !castle  )
            {

                // Notation for normal move
                moveText.append( pieceNames[piece] );

                // Pawns are skipped here. With one rival on a different file, sameFile is 0 and
                // only the first character of the from-square name is added. If the rival shares
                // the file but not the rank, the second character is added. If rivals share both,
                // the whole name is added.
                if(  moveCount != 0 && piece != 6 && piece != 12  )
                    if(  sameFile == 0  )
                        moveText.append( Squares.names[from].charAt( 0 ) );
                    else if(  sameRank == 0  )
                        moveText.append( Squares.names[from].charAt( 1 ) );
                    else
                        moveText.append( Squares.names[from] );

                if(  capture  )
                {
                    // A pawn capture has no piece letter, so the first character of its
                    // from-square name goes before the x.
                    if(  piece == 6 || piece == 12  )
                        moveText.append( Squares.names[from].charAt( 0 ) );
                    moveText.append( "x" );
                }

                moveText.append( Squares.names[to] );

                if(  m.enPassant  )
                {
                    moveText.append( " e.p." );
                }
            }

            // Sits outside the castling test and appends the promotion piece's name in
            // parentheses.
            if(  promote  )
            {
                moveText.append( "(" );
                moveText.append( pieceNames[m.promotionPiece] );
                moveText.append( ")" );
            }

            // Check if move is a check or mate
            board.makeMove( m );
            // After the move the opponent is the side to move, so this test looks at the opponent.
            // undoMove then restores board for the caller and for later formatMove calls.
            if(  board.isCurrentSideInCheck()  )
                if(  board.isMate()  )
                    moveText.append( "#" );
                else
                    moveText.append( "+" );
            board.undoMove();

            target = moveText.toString();

            // Once the cache holds 4000 entries it is emptied completely before the new entry is
            // added, so it never exceeds 4000.
            if(  moveTextCache.size() >= 4000  )
                moveTextCache.clear();

            moveTextCache.put( m, target );
            return target;
        }
    }

    /**
     * Set by writeGame to the game's current node. writeVariation compares nodes with it by
     * identity and stores in mainLinePosition the document length at which that node's text
     * begins.
     */
    protected MoveTree mainLine;
    protected int mainLinePosition;

    /**
     * Writes node and its successors along getNext, recursing once per move, with pos holding the
     * position before node's move. level is the nesting depth (0 for the main line). afteropen
     * means the preceding text was not a move of this line, so a black move gets its own number.
     * offsets, if not null, maps the start offset of each node's text to that node. pos is
     * advanced as moves are written, so callers pass a copy when they still need theirs.
     */
    protected void writeVariation( Position pos, MoveTree node, int level, boolean afteropen, StyledDocument doc, Map offsets )
    {
        if(  node == null  )
            return ;

        Move m = node.getMove();

        // A node without a move writes nothing and passes its successor on with the same flags.
        if(  m == null  )
        {
            writeVariation( pos, node.getNext(), level, afteropen, doc, offsets );
            return ;
        }

        // Write move
        int num = pos.getPlyCount() / 2 + 1;
        // num above comes from the ply count: plies 0 and 1 give move 1, and ply 2 gives move 2.
        boolean w2m = pos.isWhiteToMove();

        Move driver = m;

        // Recorded before any insertion, so the key is the offset of the first character of this
        // move's text, including a number prefix.
        if(  offsets != null  )
            offsets.put( new Integer( doc.getLength() ), node );

        String moveText = formatMove( pos, driver );

        try
        {
            AttributeSet style = plainStyle;
            // Level 1 is drawn dim gray and deeper levels light gray, while level 0 stays black.
            if(  level == 1  )
                style = StyleContext.getDefaultStyleContext().addAttributes( style, dimStyle );
            else if(  level > 1  )
                style = StyleContext.getDefaultStyleContext().addAttributes( style, lightStyle );

            if(  node == mainLine  )
            {
                style = StyleContext.getDefaultStyleContext().addAttributes( style, blueStyle );

                mainLinePosition = doc.getLength();
            }

            // The sorted indices end at a 0, which the loops rely on to stop. Codes whose nagTypes
            // entry is 3 are written before the move while the outer loop scans up to that 0.
            // After that come the move text, the other codes, a space, and the comment in navy.
            int nags[] = m.getSortedIndices();

            for(  int i = 0;; i++ )
            {
                if(  nags[i] == 0  )
                {
                    // White moves always carry "N.". Black moves get "N. ..." only when afteropen
                    // is set, so an ordinary black reply is printed bare after the white move.
                    if(  w2m  )
                        doc.insertString( doc.getLength(), new StringBuffer( String.valueOf( num ) ).append( "." ).append( moveText ).toString(), style );
                    else if(  afteropen  )
                        doc.insertString( doc.getLength(), new StringBuffer( String.valueOf( num ) ).append( ". ... " ).append( moveText ).toString(), style );
                    else
                        doc.insertString( doc.getLength(), moveText, style );

                    for(  int j = 0; nags[j] != 0; j++ )
                    {
                        if(  Nags.nagTypes[nags[j]] != 3  )
                            doc.insertString( doc.getLength(), Nags.nagSymbols[nags[j]], style );
                    }

                    // This trailing space separates moves; the variation code removes it again
                    // before a closing bracket.
                    doc.insertString( doc.getLength(), " ", style );

                    if(  m.getComment() != null  )
                    {
                        AttributeSet style2 = StyleContext.getDefaultStyleContext().addAttributes( style, commentStyle );
                        doc.insertString( doc.getLength(), new StringBuffer( String.valueOf( m.getComment() ) ).append( " " ).toString(), style2 );
                    }
                    break;
                }

                if(  Nags.nagTypes[nags[i]] == 3  )
                    doc.insertString( doc.getLength(), Nags.nagSymbols[nags[i]], style );
            }

        }
        catch(BadLocationException ex)
        {
            ErrorReporter.report( ex );
        }

        // Write variations
        boolean open;
        open = false;
        // Each alternative to this move is written from a copy of pos, before the move itself is
        // applied to pos, so every alternative starts from the same position. At level 0 each
        // alternative gets its own indented block in square brackets on a new line. Deeper
        // alternatives share one pair of parentheses and are separated by semicolons.
        if(  node.getVariantCount() > 0  )
        {
            open = true;
            int counter = 0;
            for(  Iterator iter = node.variantIterator(); iter.hasNext(); )
            {
                MoveTree child = (MoveTree)iter.next();

                String openString;
                if(  level == 0  )
                    openString = "\n[";
                else if(  counter == 0  )
                    openString = "(";
                else
                    openString = " ";

                counter++;

                try
                {
                    AttributeSet style = plainStyle;
                    AttributeSet style2 = StyleContext.getDefaultStyleContext().addAttributes( style, (level == 0) ? (AttributeSet)dimStyle : (AttributeSet)lightStyle );

                    doc.insertString( doc.getLength(), openString, style2 );
                }
                catch(BadLocationException ex)
                {}

                // This zero-length call marks the paragraph at the document's end as indented
                // before the variation's text goes into it.
                doc.setParagraphAttributes( doc.getLength(), 0, indentStyle, false );

                writeVariation( pos.copy(), child, level + 1, true, doc, offsets );

                try
                {
                    // Drops the single trailing space left by the last written move, so the
                    // closing bracket sits directly after the text.
                    String text = doc.getText( doc.getLength() - 1, 1 );
                    if(  text.equals( " " )  )
                    {
                        doc.remove( doc.getLength() - 1, 1 );
                    }
                }
                catch(BadLocationException ex)
                {}

                try
                {
                    String closeString;
                    AttributeSet style = plainStyle;
                    AttributeSet style2 = StyleContext.getDefaultStyleContext().addAttributes( style, (level == 0) ? (AttributeSet)dimStyle : (AttributeSet)lightStyle );

                    if(  level == 0  )
                        closeString = "]";
                    else if(  iter.hasNext()  )
                        closeString = "; ";
                    else
                        closeString = ") ";

                    doc.insertString( doc.getLength(), closeString, style2 );
                }
                catch(BadLocationException ex)
                {}

            }

            // After main-line alternatives, a newline and an indent of 0 bring the following
            // main-line moves back to the left margin.
            if(  level == 0  )
            {
                try
                {
                    AttributeSet style = plainStyle;
                    AttributeSet style2 = StyleContext.getDefaultStyleContext().addAttributes( style, dimStyle );

                    doc.insertString( doc.getLength(), "\n", style2 );
                }
                catch(BadLocationException ex)
                {}

                doc.setParagraphAttributes( doc.getLength(), 0, noIndentStyle, false );
            }

        }

        // The move is applied only after the alternatives, each of which used its own copy. The
        // successor is written with open, so a black move right after an alternative gets its "N.
        // ..." number.
        pos.makeMove( driver );

        // Write following main lines of game
        writeVariation( pos, node.getNext(), level, open, doc, offsets );
    }

    /**
     * Works under the game's lock: it clears offsets, then appends header lines and then the move
     * text to the end of doc. The header holds the players with ratings and the result, then the
     * event with its round, the site, the formatted date, and the ECO code with the annotation,
     * each only when present. A "?" counts as absent for event, round and date, and a result of
     * "*" is left out.
     */
    public void writeGame( PgnGame game, Map offsets, StyledDocument doc )
    {
        synchronized( game )
        {
            // Get root node for move tree
            MoveTree n = game.getRootNode().getRoot();
            // Must be set before writeVariation runs, because every written node is compared
            // against it.
            mainLine = game.getCurrentNode();

            // Get starting board for move tree
            Position pos = game.buildBoard();

            // Reset offsets map
            if(  offsets != null  )
                offsets.clear();

            // Write tags
            try
            {
                StringBuffer tags = new StringBuffer( 200 );

                tags.append( game.getWhitePlayer() );
                if(  game.getWhiteElo() != null && game.getWhiteElo().length() > 0  )
                    tags.append( " (" ).append( game.getWhiteElo() ).append( ")" );
                tags.append( " - " );
                tags.append( game.getBlackPlayer() );
                if(  game.getBlackElo() != null && game.getBlackElo().length() > 0  )
                    tags.append( " (" ).append( game.getBlackElo() ).append( ")" );
                if(  game.getResult() == null || game.getResult().equals( "*" )  )
                    ;
                else
                    tags.append( " " ).append( (game.getResult().equals( "1/2-1/2" )) ? drawText : game.getResult() );

                tags.append( "\n" );

                if(  game.getEvent() != null && game.getEvent().length() > 0
                        && !game.getEvent().equals( "?" )  )
                {
                    tags.append( game.getEvent() );
                    if(  game.getRound() != null && game.getRound().length() > 0
                            && !game.getRound().equals( "?" )  )
                        tags.append( " (" ).append( game.getRound() ).append( ")" );
                    tags.append( "\n" );
                }

                if(  game.getSite() != null && game.getSite().length() > 0  )
                    tags.append( game.getSite() ).append( "\n" );

                if(  game.getDate() != null && game.getDate().length() > 0
                        && !game.getDate().equals( "?" )  )
                    tags.append( game.getFormattedDate() ).append( "\n" );

                // The ECO code and " - " appear only when the code is exactly three characters
                // long; the annotation is always appended, even when empty.
                String eco = (game.getEco() != null) ? game.getEco() : "";
                String annotation = (game.getAnnotation() != null) ? game.getAnnotation() : "";
                String x0 = (eco.length() == 3) ? (eco + " - ") : "";

                tags.append( x0 + annotation );

                tags.append( "\n\n" );

                // The header is inserted with no attributes, so it takes none of the move colours.
                doc.insertString( doc.getLength(), tags.toString(), null );
            }
            catch(BadLocationException ex)
            {
                ErrorReporter.report( ex );
            }

            // Write move tree to document
            mainLinePosition = 0;
            // Starts at depth 0 with afteropen set, so a first move by black still gets its number
            // with "...". mainLinePosition was reset to 0 just before and keeps that value if the
            // current node is never reached.
            writeVariation( pos, n, 0, true, doc, offsets );
        }
    }

    /**
     * Meaningful after writeGame: the document offset at which the current node's text starts, or
     * 0.
     */
    public int getMainLinePosition()
    {
        return mainLinePosition;
    }
}
