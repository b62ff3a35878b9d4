/*
 * Holds one game: it extends Position with the PGN header tags, an optional starting FEN, a Clock
 * driven by a TimeControl, and a list of EngineConnector objects that listen to its moves. Most
 * methods are synchronized on the game. makeMove, resetPosition and setVariation turn listener
 * notification off while they work and then fire a single ChessEvent, whereas clearGame, copyFrom
 * and setFromBoard call positionChanged on each engine. makeMove also credits the TimeControl's
 * increment to the clock and switches the active side. buildBoard rebuilds the starting position
 * from the FEN for code that replays the moves.
 */
package com.selnera.chess;

import com.selnera.chess.engine.EngineConnector;
import com.selnera.gui.JShredder;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.DateFormatter;

public class PgnGame extends Position
{
    // --------------------------------------------------------------------------------------------
    //  Board
    // --------------------------------------------------------------------------------------------
    private TimeControl board;
    /**
     * Created lazily in setBoard; while it is null, makeMove skips all clock work. Its active side
     * is 1 for white to move, 2 for black, and 0 as set on a reset. The TimeControl in board
     * supplies its times and stays null until setBoard or updateBoard.
     */
    private Clock boardPanel;
    /**
     * Engines attached with addEngine; element 0 is the only one undoEngineMove and redoEngineMove
     * use.
     */
    private Vector engines;

    /**
     * extraTags must exist before computeHash runs, since computeHash clears it. The assignments
     * that follow repeat values computeHash has already set.
     */
    public PgnGame()
    {
        board = null;
        boardPanel = null;
        engines = new Vector( 1, 1 );
        extraTags = new Hashtable();
        computeHash();

        fen = null;
        currentMove = 0;
        clockStamp = -1;
    }

    /**
     * Creates the Clock on the first call, then resets it: no side active, nothing elapsed, and
     * both sides given ten times getCurrentTime(true). b is read immediately, so it must not be
     * null.
     */
    public synchronized void setBoard( TimeControl b )
    {
        board = b;
        if(  boardPanel == null  )
        {
            boardPanel = new Clock();
        }
        boardPanel.setActiveSide( 0 );
        boardPanel.setElapsed( 0, 0 );
        boardPanel.setRemaining(
            board.getCurrentTime( true )*10,
            board.getCurrentTime( true )*10 );
    }

    // --------------------------------------------------------------------------------------------
    //  Header
    // --------------------------------------------------------------------------------------------
    private String whitePlayer;  // Tag "White"
    private String blackPlayer;  // Tag "Black"
    private String event;        // Tag "Event"
    private String site;         // Tag "Site"
    private String date;         // Tag "Date"
    private String round;        // Tag "Round"
    private String result;       // Tag "Result"
    private String whiteElo;     // Tag "WhiteElo"
    private String blackElo;     // Tag "BlackElo"
    private String eco;          // Tag "ECO"
    private Hashtable extraTags; // Other tags

    // --------------------------------------------------------------------------------------------
    //  Initialization
    // --------------------------------------------------------------------------------------------
    public synchronized void computeHash()
    {
        // Resets every header tag to empty, the result to "*", the FEN to null (meaning the
        // standard start), and the saved move index and clock stamp. The position itself is not
        // touched here.
        whitePlayer = "";
        blackPlayer = "";
        event = "";
        site = "";
        date = "";
        round = "";
        whiteElo = "";
        blackElo = "";
        eco = "";
        result = "*";
        annotation = "";
        currentMove = 0;
        clockStamp = -1;
        extraTags.clear();
        fen = null;
    }

    // --------------------------------------------------------------------------------------------
    //  Putting header information
    // --------------------------------------------------------------------------------------------
    public synchronized void setTag( String key, String value )
    {
        // Tag names match without regard to case. FEN sets the starting position text used by
        // buildBoard and resetPosition. Any other name goes into extraTags and replaces an earlier
        // value under the same name.
        if(  key.equalsIgnoreCase( "White" )  )
            whitePlayer = value;
        else if(  key.equalsIgnoreCase( "Black" )  )
            blackPlayer = value;
        else if(  key.equalsIgnoreCase( "Event" )  )
            event = value;
        else if(  key.equalsIgnoreCase( "Site" )  )
            site = value;
        else if(  key.equalsIgnoreCase( "Date" )  )
            date = value;
        else if(  key.equalsIgnoreCase( "Round" )  )
            round = value;
        else if(  key.equalsIgnoreCase( "Result" )  )
            result = value;
        else if(  key.equalsIgnoreCase( "FEN" )  )
            fen = value;
        else if(  key.equalsIgnoreCase( "WhiteElo" )  )
            whiteElo = value;
        else if(  key.equalsIgnoreCase( "BlackElo" )  )
            blackElo = value;
        else if(  key.equalsIgnoreCase( "Eco" )  )
            eco = value;
        else
            extraTags.put( key, value );
    }

    // FEN of the starting position, null for the standard start
    private String fen;

    // --------------------------------------------------------------------------------------------
    // Making moves
    // --------------------------------------------------------------------------------------------
    public synchronized void makeMove( Move m )
    {
        // Notification stays off while Position.makeMove runs and the clock is updated, so
        // listeners get a single ChessEvent after the clock has changed. modified takes the move's
        // isSorted value, and the TimeControl receives the negation of it as newMove.
        boolean notify = getNotifyEnabled();
        setNotifyEnabled( false );
        super.makeMove( m );
        modified = m.isSorted();

        if(  boardPanel != null  )
        {
            long increment;

            boolean newMove = !modified;

            // plyCount has already been advanced here. From the standard start, white's first move
            // gives (1 + 1) / 2 = 1 and black's first gives (2 + 1) / 2 = 1.
            increment = board.getIncrementAtMove( newMove, ( plyCount + 1 ) / 2 );

            // After the move, isWhiteToMove describes the opponent, so addTime receives true after
            // a white move. resetElapsed receives the side now to move, and the active side
            // becomes 1 for white or 2 for black.
            boardPanel.addTime( !isWhiteToMove(), increment );
            boardPanel.resetElapsed( isWhiteToMove() );
            boardPanel.setActiveSide( (isWhiteToMove() ? 1 : 2 ) );
        }

        setNotifyEnabled( notify );
        if(  notify  )
            fireBestMove( new ChessEvent( this ) );
    }

    // -----    Misc ------------------------------------------------------
    public synchronized void addEngine( EngineConnector ec )
    {
        // Links both ways: the engine keeps a reference to this game and is registered as a move
        // listener, so it must be a MoveListener or the cast fails.
        engines.add( ec );
        ec.setGame( this );
        addListener( (MoveListener)ec );
    }

    /**
     * Disconnects the engine, then undoes the steps of addEngine in reverse order.
     */
    public synchronized void removeEngine( EngineConnector e )
    {
        e.disconnect();
        removeListener( (MoveListener)e );
        e.setGame( (PgnGame)null );
        engines.remove( e );
    }

    /**
     * Always removes element 0; removeEngine shrinks the vector each time, which is what ends the
     * loop.
     */
    public synchronized void removeAllEngines()
    {
        while(  engines.size() > 0  )
            removeEngine( (EngineConnector)engines.elementAt( 0 ) );
    }

    public synchronized Clock getBoardPanel()
    {
        return boardPanel;
    }

    /**
     * Swaps in a new TimeControl and, if a Clock exists, sends it a ClockState built from ten
     * times getCurrentTime(true) and zeros. Unlike setBoard, it never creates a Clock.
     */
    public synchronized void updateBoard( TimeControl board )
    {
        this.board = board;
        if(  boardPanel != null  )
        {
            boardPanel.fireClockChanged(
                new ClockState( this,
                                    0,
                                    this.board.getCurrentTime( true ) * 10,
                                    0,
                                    this.board.getCurrentTime( true ) * 10 ) );
        }
    }

    public synchronized TimeControl getBoard()
    {
        return board;
    }

    /** Ends the clock thread; JShredder.startNewGame calls this when a new game replaces this one. */
    public void stopClock()
    {
        if(  boardPanel != null  )
            boardPanel.interrupt();
    }

    public synchronized Clock getBoardView()
    {
        return boardPanel;
    }

    public synchronized void resumeEngines()
    {
        for(  int i = 0; i < engines.size(); i++ )
            ( (EngineConnector)engines.elementAt( i ) ).resume();
    }

    /**
     * Clears modified before stopping each engine; setVariation, copyFrom and setFromBoard all
     * call this first.
     */
    public synchronized void stopEngines()
    {
        modified = false;
        for(  int i = 0; i < engines.size(); i++ )
            ( (EngineConnector)engines.elementAt( i ) ).stop();
    }

    /**
     * Puts the application's name on the side to move unless it is already there, moving that
     * side's previous name to the other colour. It then flips the board view when black is to
     * move, marks the side to move as active, and notifies each engine through sidesChanged.
     * boardPanel must exist by this point.
     */
    public synchronized void flipSides()
    {

        if(  isWhiteToMove() & !whitePlayer.equals( JShredder.getAppName() )  )
        {
            setBlackPlayer( whitePlayer );
            setWhitePlayer( JShredder.getAppName() );

            JShredder.getMainWindow().updateGameInfo( this );
        }
        else if(  !isWhiteToMove() & !blackPlayer.equals( JShredder.getAppName() )  )
        {
            setWhitePlayer( blackPlayer );
            setBlackPlayer( JShredder.getAppName() );

            JShredder.getMainWindow().updateGameInfo( this );
        }

        JShredder.getMainWindow().getBoardComponent().setFlipped( !isWhiteToMove() );

        if(  isWhiteToMove()  )
            boardPanel.setActiveSide( 1 );
        else
            boardPanel.setActiveSide( 2 );

        for(  int i = 0; i < engines.size(); i++ )
            ( (EngineConnector)engines.elementAt( i ) ).sidesChanged();
    }

    public synchronized Vector getEngines()
    {
        return engines;
    }

    /**
     * Rebuilds the position from the moves collectMoves gathers from node. The position goes back
     * to the start, and each move is replayed through this class's makeMove, so clock increments
     * apply when a Clock exists. Engines are stopped even when node is null or has no move, and at
     * the end one ChessEvent fires whatever the earlier notify setting was.
     */
    public synchronized void setVariation( MoveTree node )
    {
        stopEngines();

        if(  node == null || node.getMove() == null  )
            return ;

        boolean notify = getNotifyEnabled();
        setNotifyEnabled( false );

        Vector moves = new Vector( 20, 10 );
        node.collectMoves( moves );

        goBackToStart();

        for(  Iterator i = moves.iterator(); i.hasNext(); )
            makeMove( (Move)i.next() );

        setNotifyEnabled( notify );
        fireBestMove( new ChessEvent( this ) );
    }

    public synchronized String getBlackPlayer()
    {
        return blackPlayer;
    }


    public synchronized void setBlackPlayer( String blackPlayer )
    {
        this.blackPlayer = blackPlayer;
    }


    public synchronized String getDate()
    {
        return date;
    }

    /**
     * Built with the default constructor, so it formats Date values with the default locale's date
     * format.
     */
    private static DateFormatter dateFormatter = new DateFormatter();

    /**
     * Falls back as the date gets less complete. No readable year gives "". A year without a
     * readable month gives just the year. A year and month without a readable day give
     * "month/year" with the month counted from 1, so month index 6 prints as 7. A complete date
     * goes through a Calendar and the shared formatter, and any failure there also gives "".
     */
    public synchronized String getFormattedDate()
    {
        int year = getYear();
        if(  year < 0  )
            return "";
        int month = getMonth();
        if(  month < 0  )
            return new StringBuffer( String.valueOf( year ) ).toString();
        int day = getDay();
        if(  day < 0  )
            return new StringBuffer( String.valueOf( month + 1 ) ).append( "/" ).append( year ).toString();

        Calendar c = Calendar.getInstance();
        c.set( Calendar.YEAR, year );
        // month is already 0-based from getMonth and Calendar.JANUARY is 0, so the value passes
        // through unchanged.
        c.set( Calendar.MONTH, month - Calendar.JANUARY );
        c.set( Calendar.DAY_OF_MONTH, day );

        try
        {
            return dateFormatter.valueToString( c.getTime() );
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public synchronized void setDate( String date )
    {
        this.date = date;
    }


    public synchronized String getEco()
    {
        return eco;
    }


    public synchronized void setEco( String eco )
    {
        this.eco = eco;
    }


    public synchronized String getEvent()
    {
        return event;
    }


    public synchronized void setEvent( String event )
    {
        this.event = event;
    }


    public synchronized String getResult()
    {
        return result;
    }


    public synchronized void setResult( String result )
    {
        this.result = result;
    }


    public synchronized String getWhiteElo()
    {
        return whiteElo;
    }


    public synchronized void setWhiteElo( String whiteElo )
    {
        this.whiteElo = whiteElo;
    }


    public synchronized String getBlackElo()
    {
        return blackElo;
    }


    public synchronized void setBlackElo( String blackElo )
    {
        this.blackElo = blackElo;
    }


    public synchronized String getRound()
    {
        return round;
    }


    public synchronized void setRound( String round )
    {
        this.round = round;
    }


    public synchronized String getSite()
    {
        return site;
    }


    public synchronized void setSite( String site )
    {
        this.site = site;
    }


    public synchronized String getWhitePlayer()
    {
        return whitePlayer;
    }


    public synchronized void setWhitePlayer( String whitePlayer )
    {
        this.whitePlayer = whitePlayer;
    }

    public synchronized boolean hasFen()
    {
        if(  fen != null  )
            return true;
        return false;
    }

    /**
     * Never returns null: without a stored FEN it gives the standard starting FEN text.
     */
    public synchronized String getFen()
    {
        if(  fen == null  )
            return "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
        else
            return fen;
    }

    /**
     * Returns a new Position on each call, parsed from the stored FEN or set to the standard
     * start; the game's own position is left alone.
     */
    public synchronized Position buildBoard()
    {
        Position pos = new Position();

        if(  fen != null  )
        {
            FenCodec.parse( fen, pos );
            return pos;
        }

        pos.setStartPosition();

        return pos;
    }

    /**
     * Resets the header and counters first, then resets the clock to the TimeControl's starting
     * times, sets the position to the standard start, and finally tells the engines. computeHash
     * clears the FEN, so a game begun from a custom position starts over from the standard one.
     */
    public synchronized void clearGame()
    {
        setClockStamp( -1 );
        setCurrentMove( 0 );
        modified = false;

        computeHash();
        refreshBoardLayout();
        setStartPosition();

        notifyEngines();
    }

    /**
     * Resets the clock like setBoard, except that the flag passed to getCurrentTime for each side
     * depends on the board view. In clock mode 1 the first side gets true only when the board is
     * flipped, and the second only when it is not; in any other mode both get true.
     */
    public synchronized void refreshBoardLayout()
    {
        if(  boardPanel == null || board == null  )
            return ;

        boolean topPlayerIsWhite = JShredder.getMainWindow().getBoardComponent().isFlipped();
        boolean autoSortFirst = (topPlayerIsWhite) || ( JShredder.getSettings().getClockMode() != 1 );
        boolean autoSortSecond = (!topPlayerIsWhite) || ( JShredder.getSettings().getClockMode() != 1 );

        boardPanel.setActiveSide( 0 );
        boardPanel.setElapsed( 0, 0 );
        boardPanel.setRemaining(
            board.getCurrentTime( autoSortFirst )*10,
            board.getCurrentTime( autoSortSecond )*10 );
    }

    /**
     * Sets this game's own position back to its start, from the FEN if one is stored, and fires
     * one ChessEvent afterwards if notification was on.
     */
    public synchronized void resetPosition()
    {
        boolean notify = getNotifyEnabled();
        setNotifyEnabled( false );

        if(  fen != null  )
            FenCodec.parse( fen, this );
        else
            setStartPosition();

        setNotifyEnabled( notify );
        if(  notify  )
            fireBestMove( new ChessEvent( this ) );
    }

    /**
     * Only switches between 1 and 2 to match the side to move; an indicator left at 0 by a reset
     * is not changed.
     */
    public synchronized void updateSideIndicator()
    {
        if(  boardPanel.getActiveSide() == 2 && isWhiteToMove()  )
        {
            boardPanel.setActiveSide( 1 );
        }
        else if(  boardPanel.getActiveSide() == 1 && !isWhiteToMove()  )
        {
            boardPanel.setActiveSide( 2 );
        }
    }

    /**
     * Copies header fields and counters directly and refills extraTags from other's table instead
     * of sharing it; copyStateFrom then brings over the position. Engines are stopped before the
     * copy and notified after it.
     */
    public synchronized void copyFrom( PgnGame other )
    {
        stopEngines();

        this.blackElo = other.blackElo;
        this.blackPlayer = other.blackPlayer;
        this.date = other.date;
        this.eco = other.eco;
        this.annotation = other.annotation;
        this.event = other.event;
        this.result = other.result;
        this.round = other.round;
        this.site = other.site;
        this.whiteElo = other.whiteElo;
        this.whitePlayer = other.whitePlayer;
        this.fen = other.fen;
        this.currentMove = other.currentMove;
        this.clockStamp = other.clockStamp;

        this.extraTags.clear();
        this.extraTags.putAll( other.extraTags );

        copyStateFrom( other );
        notifyEngines();
    }

    /**
     * Makes position the new start: the header is reset and handed to JShredder.configureGame, and
     * then the FEN of position is stored. Because the FEN is stored after configureGame, that
     * value is the one kept, and buildBoard and resetPosition reproduce it.
     */
    public synchronized void setFromBoard( Position position )
    {
        stopEngines();
        computeHash();
        JShredder.configureGame( this );
        this.fen = FenCodec.toFen( position );
        copyStateFrom( position );
        notifyEngines();
    }

    /**
     * Returns true at the first engine whose isReady is true, and false when no engines are
     * attached.
     */
    public synchronized boolean anyEngineThinking()
    {
        for(  Iterator it = engines.iterator(); it.hasNext(); )
        {
            EngineConnector ec = (EngineConnector)it.next();
            if(  ec.isReady()  )
                return true;
        }
        return false;
    }

    /**
     * Does nothing without a current node; otherwise that node must carry a move, since the mark
     * is set on its Move.
     */
    public synchronized void setCurrentMoveMark( int mark )
    {
        if(  getCurrentNode() == null  )
            return ;

        getCurrentNode().getMove().setMark( mark );
    }

    /**
     * Only the first attached engine is asked, and it receives this game to act on.
     */
    public synchronized void undoEngineMove()
    {
        if(  engines.size() == 0  )
            return ;

        EngineConnector e = (EngineConnector)engines.elementAt( 0 );
        e.undoMove( this );
    }

    public synchronized void redoEngineMove()
    {
        if(  engines.size() == 0  )
            return ;

        EngineConnector e = (EngineConnector)engines.elementAt( 0 );
        e.redoMove( this );
    }

    public synchronized void clearVariation()
    {
        MoveTree rootNode = getRootNode();
        if(  rootNode == null  )
            return ;

        rootNode.reset();
    }

    /**
     * Reads the first four characters as a number. A date shorter than four characters or with
     * non-digits there, including the empty date after a reset, gives -1.
     */
    public synchronized int getYear()
    {
        if(  date == null  )
            return -1;

        try
        {
            return Integer.parseInt( date.substring( 0, 4 ) );
        }
        catch(Exception ex)
        {
            return -1;
        }
    }

    /**
     * Reads the month from characters 5-6, after a separator as in PGN's YYYY.MM.DD form, and
     * returns it 0-based, so "07" gives 6. "00" also yields -1, the same as an unreadable month or
     * year.
     */
    public synchronized int getMonth()
    {
        if(  getYear() < 0  )
            return -1;

        if(  date == null  )
            return -1;

        try
        {
            String monthStr = date.substring( 5, 7 );
            if(  monthStr.charAt( 0 ) == '0'  )
                monthStr = monthStr.substring( 1, 2 );
            return Integer.parseInt( monthStr ) - 1;
        }
        catch(Exception ex)
        {
            return -1;
        }
    }

    /**
     * Reads characters 8-9 as a 1-based day, and only when a month was read; any failure gives -1.
     */
    public synchronized int getDay()
    {
        if(  getMonth() < 0  )
            return -1;

        if(  date == null  )
            return -1;

        try
        {
            String dayStr = date.substring( 8, 10 );
            if(  dayStr.charAt( 0 ) == '0'  )
                dayStr = dayStr.substring( 1, 2 );
            return Integer.parseInt( dayStr );
        }
        catch(Exception ex)
        {
            return -1;
        }
    }

    public synchronized void notifyEngines()
    {
        for(  int i = 0; i < engines.size(); i++ )
            ( (EngineConnector)engines.elementAt( i ) ).positionChanged();
    }

    /**
     * Computed by updateComputedTags rather than read from a tag; computeHash resets it to empty
     * and copyFrom copies it.
     */
    private String annotation = "";

    public synchronized String getAnnotation()
    {
        return annotation;
    }

    /**
     * Replays moves on a fresh starting board, beginning at getRootNode().getLastMove() and
     * following getNext. After each position it asks JShredder.translate and translateLocalized,
     * and a non-null answer replaces the previous one. The last position with a known code
     * therefore wins, and the start position's values remain when no later position has one. The
     * info panel is refreshed only when eco or annotation actually changed.
     */
    public synchronized void updateComputedTags()
    {
        Position pos = buildBoard();

        String newECO = "";
        String newAnnotation = "";

        if(  getRootNode() == null  )
            return ;

        MoveTree node = getRootNode().getLastMove();

        String ecoString = JShredder.translate( pos );
        String annotationString = JShredder.translateLocalized( pos );

        if(  ecoString != null  )
            newECO = ecoString;
        if(  annotationString != null  )
            newAnnotation = annotationString;

        while(  node != null  )
        {
            pos.makeMove( node.getMove() );

            node = node.getNext();

            ecoString = JShredder.translate( pos );
            annotationString = JShredder.translateLocalized( pos );

            if(  ecoString != null  )
                newECO = ecoString;
            if(  annotationString != null  )
                newAnnotation = annotationString;
        }

        boolean changed = !newECO.equals( eco ) || !newAnnotation.equals( annotation );
        eco = newECO;
        annotation = newAnnotation;

        if(  changed  )
            JShredder.getMainWindow().getGameInfoPanel().refresh();
    }

    // --------------------------------------------------------------------------------------------
    // State used when saving the game
    // --------------------------------------------------------------------------------------------
    boolean modified = false;
    /**
     * Stored and returned as is; computeHash and clearGame reset it to 0.
     */
    private int currentMove;
    /**
     * Set to -1 on a reset and copied by copyFrom.
     */
    private long clockStamp;

    /**
     * modified is package-private. makeMove sets it from the move's isSorted value, and
     * stopEngines and clearGame clear it.
     */
    public synchronized boolean isModified()
    {
        return modified;
    }

    public synchronized void setCurrentMove( int var )
    {
        currentMove = var;
    }

    public synchronized int getCurrentMove()
    {
        return currentMove;
    }

    public synchronized void setClockStamp( long var )
    {
        clockStamp = var;
    }

    public synchronized long getClockStamp()
    {
        return clockStamp;
    }
}
