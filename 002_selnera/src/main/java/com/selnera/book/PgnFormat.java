package com.selnera.book;

import com.selnera.gui.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Writes games in Portable Game Notation (PGN) format and reads them back.
 */
public class PgnFormat
{
  //**************************************************************************
  // Public Constants
  //**************************************************************************

  /** The maximum number of games to read at one time. */
  public static int maxGames = 2000;


  //**************************************************************************
  // Protected Constants
  //**************************************************************************

  /** The symbols to use when generating algebraic moves. */
  protected static final String[] pieceSymbols =
    {"", "K", "Q", "R", "B", "N", "", "K", "Q", "R", "B", "N", ""};


  /** Returns the letter representing the specified piece type.
   * @param piece The piece type.
   * @return A string representing the piece type.
   */
  protected static String pieceLetter (char piece)
  {
    // The index is the piece code. 1 to 5 are K, Q, R, B, N for one side and 7 to 11 the same for
    // the other; 0, 6 and 12 give no letter, and toSan treats 6 and 12 as pawns.
    return pieceSymbols[piece];
  }


  //**************************************************************************
  /** Converts a move to standard algebraic notation (SAN). This must be
   * called before the move is actually made in the position.
   *
   * @param position The position before the move is made.
   * @param move     The move to convert.
   * @return The move in standard algebraic notation.
   */
  //**************************************************************************

  protected static String toSan (Position position, Move move)
  {
    if (position == null || move == null)
    {
      return "";
    }

    // Determine whether extra information is needed to disambiguate the move.
    char piece     = move.piece;
    int  from      = move.from;
    // Squares run 0 to 63, eight per rank; square 12 gives rank 1, file 4.
    int  fromRank  = from / 8;
    int  fromFile  = from & 7;
    int  to        = move.to;
    boolean x       = move.isCapture( );
    boolean promote = move.isPromotion( );

    MoveList2 moves = MoveGenerator.generateMoves (position);

    int moveCount = 0;
    int sameRank  = 0;
    int sameFile  = 0;

    for (Move m : (Iterable<Move>) moves)
    {
      // Counts other moves of the same piece type to the same square, but not this move's own
      // from-square.
      if (m.to == to && m.piece == piece && m.from != from)
      {
        moveCount++;

        int r = m.from / 8;
        int f = m.from & 7;

        if (r == fromRank)
          sameRank ++;
        if (f == fromFile)
          sameFile ++;
      }
    }

    // Write the move to a string buffer.
    StringBuffer buffer = new StringBuffer (10);

    boolean castle = false;

    // Codes 1 and 7 move the kings. Moves from 4 to 6 or 2, and from 60 to 62 or 58, are
    // two-square king moves and are written as castling.
    if (piece == 1 && from == 4 && to == 6)
    {
      buffer.append ("O-O");
      castle = true;
    }
    else if (piece == 1 && from == 4 && to == 2)
    {
      buffer.append ("O-O-O");
      castle = true;
    }
    else if (piece == 7 && from == 60 && to == 62)
    {
      buffer.append ("O-O");
      castle = true;
    }
    else if (piece == 7 && from == 60 && to == 58)
    {
      buffer.append ("O-O-O");
      castle = true;
    }

    if (! castle)
    {
      buffer.append (pieceLetter (piece));

      // Pawns get no from-square prefix here; a pawn capture gets its file letter below.
      if (moveCount != 0 && piece != 6 && piece != 12)
      {
        // The file is used if it alone tells the pieces apart, else the rank, else the full
        // square.
        if (sameFile == 0)
        {
          buffer.append (Squares.names[from].charAt (0));
        }
        else if (sameRank == 0)
        {
          buffer.append (Squares.names[from].charAt (1));
        }
        else
        {
          buffer.append (Squares.names[from]);
        }
      }

      if (x)
      {
        if (piece == 6 || piece == 12)
          buffer.append (Squares.names[from].charAt (0));
        buffer.append ("x");
      }

      buffer.append (Squares.names[to]);
    }

    if (promote)
    {
      buffer.append ("=");
      buffer.append (pieceLetter (move.promotion));
    }

    // Made only to test check and mate for the side now to move, then undone below so the caller's
    // position is unchanged; appendTree relies on this.
    position.makeMove (move);

    if (position.isInCheck ())
    {
      if (position.hasNoLegalMoves())
        buffer.append ("#");
      else
        buffer.append ("+");
    }

    position.undoMove( );

    return buffer.toString( );
  }


  //**************************************************************************
  /** Returns a string containing the specified game converted to PGN.
   *
   * @param game The game to convert.
   * @return A string containing a PGN representation of the game.
   */
  //**************************************************************************

  public String toPgn (Game game)
  {
    // Holds the game's lock while headers and move tree are read. lineLength is an instance field,
    // so one instance must not build two games at once.
    synchronized (game)
    {
      StringBuffer buffer = new StringBuffer (1000);

      buffer.append ("[Event \"").append (game.headers.getEvent( )).append
        ("\"]\n");
      buffer.append ("[Site \"").append (game.headers.getSite( )).append
        ("\"]\n");
      buffer.append ("[Date \"").append (game.headers.getDate( )).append
        ("\"]\n");
      buffer.append ("[Round \"").append (game.headers.getRound( )).append
        ("\"]\n");
      buffer.append ("[White \"").append (game.headers.getWhite( )).append
        ("\"]\n");
      buffer.append ("[Black \"").append (game.headers.getBlack( )).append
        ("\"]\n");

      // Elo tags are written only when non-empty; the other tags are always written, even when
      // empty.
      if (! game.headers.getWhiteElo().equals(""))
      {
        buffer.append ("[WhiteElo \"").append (game.headers.getWhiteElo( )).append
          ("\"]\n");
      }

      if (! game.headers.getBlackElo().equals(""))
      {
        buffer.append ("[BlackElo \"").append (game.headers.getBlackElo( )).append
          ("\"]\n");
      }

      buffer.append ("[ECO \"").append (game.headers.getEco( )).append
        ("\"]\n");
      buffer.append ("[Result \"").append (game.headers.getResult( )).append
        ("\"]\n");

      if (game.hasFen( ))
      {
        // SetUp "1" marks that the following FEN tag gives the start position.
        buffer.append ("[SetUp \"1\"]\n");
        buffer.append ("[FEN \"").append (game.getFen( )).append
          ("\"]\n");
      }

      buffer.append ("\n");

      // Build the move text.
      buffer.append (buildMoveText (game));

      // Append the result.
      buffer.append (game.headers.getResult( ));
      // Move text ends with the result, repeating the Result tag.
      buffer.append ("\n");

      return buffer.toString( );
    }
  }


  //**************************************************************************
  //**************************************************************************
  // PRIVATE AND PROTECTED METHODS FOLLOW...
  //**************************************************************************
  //**************************************************************************

  //**************************************************************************
  //**************************************************************************
  // BUILDING PGN WRITER
  //**************************************************************************
  //**************************************************************************

  /** Keeps track of the number of characters on the current line. */
  private int lineLength = 0;


  /** Recursive subroutine called by buildMoveText to build the string.
   */
  protected void appendTree (Position position, MoveTree tree,
                             int depth, boolean newLine, StringBuffer buffer)
  {
    // A node without a move is skipped.
    if (tree == null)
      return;
    Move move = tree.getMove( );
    if (move == null)
    {
      appendTree (position, tree.getNext(), depth, newLine, buffer);
      return;
    }

    // Ply 0 gives move 1 and ply 5 gives move 3.
    int moveNum = position.getPly() / 2 + 1;
    boolean white = position.isWhiteToMove( );

    String san = toSan (position, move);

    int oldLength = buffer.length( );

    // A white move always gets its number. A black move gets "N. ..." only when newLine marks it
    // as first after a break, such as a variation or the start of the text.
    if (white)
    {
      buffer.append (moveNum).append (".").append (san).append (" ");
    }
    else if (newLine)
      buffer.append (moveNum).append (". ... ").append (san).append (" ");
    else
    {
      buffer.append (san).append (" ");
    }

    int[] nags = move.getNags( );
    // The NAG array is read up to its first 0, so it must contain one; 0 is never written.
    for (int i = 0; nags[i] != 0; i++)
    {
      buffer.append ("$").append (nags[i]).append (" ");
    }

    String comment = move.getComment( );
    if (comment != null)
      buffer.append ("{").append (comment).append ("} ");

    // Counts characters since the last inserted break across recursive calls. The break comes only
    // after 60 is passed, so lines can run longer.
    lineLength += buffer.length( )-oldLength;

    if (lineLength > 60)
    {
      buffer.append ("\n");
      lineLength = 0;
    }

    // Append all the variations.
    boolean newLine2 = false;
    if (tree.getVariationCount( ) > 0)
    {
      // After variations, the next main-line move needs its number again.
      newLine2 = true;
      
      Iterator subtrees = tree.getVariations( );
      while (subtrees.hasNext( ))
      {
        MoveTree subTree = (MoveTree)subtrees.next( );
        buffer.append ("(");
        lineLength ++ ;
        // The variation replaces this move, so it starts from a copy of the position before it,
        // leaving the main line's position untouched.
        appendTree (position.copy( ), subTree, depth+1,
          true, buffer);
        // Removing the trailing blank gives "(... Nf6)" rather than "(... Nf6 )".
        if (buffer.charAt (buffer.length( )-1) == ' ')
          buffer.deleteCharAt (buffer.length( )-1);
        buffer.append (") ");
        lineLength += 2;
      }
    }

    // Append the child node.
    Position newPosition = position;
    // newPosition is the same object, so the caller's position advances in place. Recursion goes
    // one level deeper per move.
    position.makeMove (move);

    appendTree (newPosition, tree.getNext( ), depth,
      newLine2, buffer);
  }


  /** Recursively builds the move text of a PGN entry.
   *
   */
  private String buildMoveText (Game game)
  {
    // Get the starting node of the move tree.
    MoveTree tree = game.getMoveTree( ).getRoot( );

    // Get the starting position of the game.
    Position position = game.getStartPosition( );

    // Write the game to a string buffer.
    StringBuffer buffer = new StringBuffer( );
    lineLength = 0;
    // Starting with newLine true makes a game that opens with a black move show its number.
    appendTree (position, tree, 0, true, buffer);

    return buffer.toString( );
  }


  //**************************************************************************
  //**************************************************************************
  // PARSING PGN READER
  //**************************************************************************
  //**************************************************************************

  // READING PGN

  // Most of the parsing work is done using a loop containing switch statements
  // which govern the behavior of the algorithm. When the changes in behavior
  // are described below, statements like "enter state X" and "exit state X"
  // are used to denote the actual entering and exiting of a case.

  // STATES:

  // UNSET: Outside a game, outside a tag/token, outside of a comment, etc.
  // TAG: Inside the property token.
  // QUOTE: Inside the PGN tag's value.
  // MOVE: Inside a move token.
  // NAG: Inside a NAG token.
  // COMMENT: Inside a comment.
  // RESULT: Inside a result token.


  // OTHER CONSTANTS:

  /** The size of the I/O buffer. */
  protected final int bufferSize = 256;


  /** The I/O buffer. */
  protected final char[] charBuffer = new char[bufferSize];


  //**************************************************************************
  //**************************************************************************
  // METHODS FOR READING PGN
  //**************************************************************************
  //**************************************************************************


  // PGN READER FIELDS

  /** The number of valid characters in the I/O buffer. */
  private int bufferLength = 0;

  /** The position in the buffer. */
  private int bufferPos = 0;

  /** The token buffer used by this format. */
  StringBuffer token = new StringBuffer (bufferSize);

  /** The value buffer used by this format. */
  StringBuffer value = new StringBuffer (bufferSize);


  //**************************************************************************
  /** Reset the state variables which track the progress of the reading
   * algorithm.
   */
  //**************************************************************************

  private void clearState( )
  {
    // Parse state lives in fields, so one instance cannot read two streams at once.
    bufferPos      = 0;
    bufferLength   = 0;
    position       = 0;
  }


  //**************************************************************************
  /** Reads up to maxGames games from the specified reader.
   *
   * @param  in The reader to read from.
   * @return The list of games read. If an exception is thrown, the games
   * read so far are returned.
   */
  //**************************************************************************

  public List readGames (BufferedReader in)
  {
    Vector games = new Vector( );

    int number = 1;

    clearState( );

    try
    {
      while (true)
      {
        // Read one game.
        if (! in.ready( ) && bufferLength <= bufferPos)
          break;
        Game game = new Game( );
        // Taken before skipToTag runs, so it includes any text between the previous game and this
        // game's first tag.
        long startPos = position;
        if (readGame (in, game))
        {
          // Only successfully read games are numbered, starting at 1.
          game.setNumber (number++);
          game.setFilePosition (startPos);
          games.add (game);
        }
        // maxGames is static, so changing it affects every instance.
        if (games.size( ) >= maxGames)
          break;
        if (! in.ready( ) && bufferLength <= bufferPos)
          break;
        if (bufferLength <= bufferPos)
          break;
      }
    }
    catch (Exception e)
    {
    }

    return games;
  }


  //**************************************************************************
  /** Read one game into the specified game object.
   *
   * @param  game    Store the game here.
   * @param  in      The input stream to read.
   * @return True if successful, or false if no game was found or the data
   * could not be read.
   */
  //**************************************************************************

  public boolean readGame (BufferedReader in, Game game)
  {
    game.reset( );

    try
    {
      skipToTag (in);

      // Data may remain in the buffer after the reader is drained, so either source counts.
      if (in.ready( ) || (bufferLength > bufferPos))
      {
        if (! readTags (in, game))
          return false;
        if (! readMoves (in, game))
          return false;
        return true;
      }
    }
    catch (Exception e)
    {
      DebugLog.error (e);
      return false;
    }
    return false;
  }


  //**************************************************************************
  /** Fill the buffer with characters read from the specified file. This
   * method will move backwards 8 characters from the current position before
   * reading, so that the last 8 characters can be reinterpreted.
   *
   * @param  in       The file to read from.
   * @param  buffer   The I/O buffer to fill.
   * @return False if the end of the stream has been reached.
   */
  //**************************************************************************

  protected boolean fillBuffer (BufferedReader in, char[] buffer)
  {
    // Keeps up to 8 consumed characters in front of the new data. With bufferLength and bufferPos
    // both 256, characters 248 to 255 move to 0 to 7, bufferPos becomes 8, and up to 248 new
    // characters are read after them. With bufferPos 3, only 3 are kept.
    int backUp = 8;

    // Rewind 8 characters to reinterpet the last part of the last read.
    bufferPos -= backUp;
    while (bufferPos < 0)
    {
      bufferPos ++;
      backUp --;
    }

    // This is the count of characters kept. When bufferPos equals bufferLength it equals backUp,
    // so reading resumes at the first fresh character.
    int offset = bufferLength - bufferPos;
    if (offset > 0)
      System.arraycopy (buffer, bufferPos, buffer, 0, offset);

    bufferPos = backUp;
    bufferLength = offset;

    int read = 0;
    try
    {
      read = in.read (buffer, bufferLength, bufferSize - bufferLength);
    }
    catch (IOException e)
    {
      return false;
    }

    if (read < 0)
      return false;
    bufferLength += read;
    return true;
  }


  /** The number of characters consumed from the stream. */
  private long position = 0;


  //**************************************************************************
  /** Set the current position within the stream, in characters.
   *
   * @param  position The position to set.
   */
  //**************************************************************************

  public void setPosition (long position)
  {
    // A caller that opened the stream at a known offset can make recorded file positions absolute.
    this.position = position;
  }


  //**************************************************************************
  /** The number of characters that this format has read from the stream.
   * This is not necessarily an absolute position within the stream, because
   * it can be set at any time during reading.
   *
   * @return The number of characters read from this stream.
   */
  //**************************************************************************

  public long getPosition( )
  {
    return position;
  }


  //**************************************************************************
  /** The main loop of the algorithm for reading PGN tags. The tags must
   * already be cleared from the game because they are automatically added.
   *
   * @param  game   The game object to read into.
   * @return True if the "White" and "Black" headers were both found, or
   * false if either is missing or the end of the stream was reached.
   */
  //**************************************************************************

  protected boolean readTags (BufferedReader in, Game game)
  {
    boolean more = true;   // used to identify the end of the tags

    char[] buffer = charBuffer;

    // The token and value buffers are reused and may contain garbage from a
    // previous game, so clear them.
    StringBuffer token = this.token;
    StringBuffer value = this.value;
    token.setLength (0);
    value.setLength (0);

    // Initialize flags used to control the behavior of the loop.
    boolean tag   = false;  // Are we inside a property token?
    boolean quote = false;  // Are we inside the value token?

    // Tags are required.
    boolean foundWhite = false, foundBlack = false;

    // This loop will update the game with the tag values.
    while (more)
    {
      // If we reach the I/O buffer's limit, refill the buffer. Give up at
      // the end of the stream.
      boolean buffered = true;
      if (this.bufferLength <= this.bufferPos)
      {
        buffered = fillBuffer (in, buffer);
        // Reaching the end of the stream inside the tags fails the game even if White and Black
        // were read.
        if (! buffered)
          return false;
      }

      if (tag)
      {
        // We found a left bracket, so read the property token.
        switch (buffer[this.bufferPos])
        {
          // Remain in the TAG state.
          case '\t':
          case '\n':
          case '\r':
          // Blanks are dropped from the name, so "[ White ..." gives the name White.
          case ' ':
            break;

          // Read the tag's value between two double quotes.
          case '"':
            tag = false;
            quote = true;
            break;

          // Read the tag's name.
          default:
            token.append (buffer[this.bufferPos]);
            break;
        }
      }
      else if (quote)
      {
        // The beginning of the double quote has been read, so read the prop-
        // erty string until it is closed.
        switch (buffer[this.bufferPos])
        {
          // Remain in the QUOTE state.
          case '\n':
          case '\r':
            break;

          // Found the closing double quote.
          case '"':
            // A value ends at the first double quote; a backslash before it does not keep it open.
            tag = false;
            quote = false;

            // Set the tag's value.
            game.headers.setTag (
              token.toString(), value.toString());

            // Every tag is stored, but only White and Black, in any letter case, decide whether
            // the read succeeds.
            if (token.toString().equalsIgnoreCase("White"))
              foundWhite = true;
            else if (token.toString().equalsIgnoreCase("Black"))
              foundBlack = true;

            token.setLength (0);
            value.setLength (0);
            break;

          // Read the value's characters.
          default:
            value.append (buffer[this.bufferPos]);
            break;
        }
      }
      else
      {
        // We are in the UNSET state, but have not found a tag yet.
        switch (buffer[this.bufferPos])
        {
          // Remain in the UNSET state.
          case '\n':
          case '\r':
          case ' ':
          case '\t':
          case ']':
            break;

          // Enter the TAG state.
          case '[':
            tag = true;
            break;

          // Exit the PGN tag's UNSET state, and exit the PGN tags.
          default:
            // The first character that is neither blank nor bracket starts the move text. Stepping
            // back leaves it for readMoves, which must run next with no read in between.
            retreat( );
            more = false;
            break;
        }
      }

      advance( );
    }

    if (foundWhite && foundBlack)
      return true;
    else
    {
      // Say that no game could be found.
      return false;
    }
  }


  /** Read in the input stream until a left bracket is found, or the end of
   * the stream has been reached.
   */
  private void skipToTag (BufferedReader in)
  {
    char[] buffer = charBuffer;

    while (true)
    {
      boolean buffered = true;
      if (bufferLength <= bufferPos)
      {
        buffered = fillBuffer (in, buffer);
        if (! buffered)
          return;
      }
      // The '[' is not consumed, so readTags starts in the UNSET state and enters the TAG state on
      // it.
      if (buffer[bufferPos] == '[')
        return;
      advance( );
    }
  }

  /**
   * Keeps bufferPos and the stream count in step; every consumed character passes through here.
   */
  private void advance( )
  {
    this.bufferPos  ++;
    this.position ++;
  }

  /**
   * Always follows a character read in the same loop pass. The loop's advance cancels it, so that
   * character is handled again in the new state.
   */
  private void retreat( )
  {
    this.bufferPos  -- ;
    this.position -- ;
  }

  /** Returns true if a blank follows castling written with zeros, which ends that token. */
  private static boolean endsZeroCastle (StringBuffer token, char c)
  {
    String s = token.toString( );
    return (c == ' ' || c == '\t' || c == '\n' || c == '\r')
      && (s.equals ("0-0") || s.equals ("0-0-0"));
  }


  //**************************************************************************
  /** The main loop of the algorithm for reading PGN moves. This method is
   * intended to be called directly after readTags( ), taking over the
   * reading without skipping or changing any characters.
   *
   * @param  game   The game object to read into.
   * @return True if the move text was read, or false if a move could not be
   * parsed.
   */
  //**************************************************************************

  protected boolean readMoves (BufferedReader in, Game game)
  {
    // The I/O buffer.
    char[] buffer = charBuffer;

    // The token buffer is reused and may contain garbage from a previous
    // game, so clear it.
    StringBuffer token = this.token;
    token.setLength (0);

    // Initialize flags used to control the behavior of the loop. If any of
    // the flags are false, then we are in the UNSET state.
    boolean move      = false;  // are we in a MOVE token?
    boolean nag       = false;  // are we in a NAG token?
    boolean comment   = false;  // are we in a COMMENT token?
    boolean result    = false;  // are we in a RESULT token?

    boolean more = true;  // False once the move text has ended.

    // Holds the characters of the move token being parsed.
    char[] moveBuffer = new char[32];

    // The number of moves made at each variation level is stored so that a
    // variation can be undone all at once.
    int[] variationExitStack = new int[256];
    // Entry d holds the node whose move was taken back when level d+1 was opened; ')' replays that
    // move.
    MoveTree[] variationRootStack = new MoveTree[variationExitStack.length];
    int variationDepth = 0;
    variationExitStack[variationDepth] = 0;

    // Clear the move tree.
    game.clearMoves( );

    // This loop will update the game with the move list.
    while (more)
    {
      // If we reach the I/O buffer's limit, refill the buffer. The loop ends
      // after this character if the end of the stream has been reached.
      if (bufferLength <= bufferPos)
      {
        more = fillBuffer (in, buffer);
        // At the end of the stream a null character ends any open token.
        if (! more)
          buffer[bufferPos] = '\0';
      }

      if (move)
      {
        // The beginning of the move token has been read already. This loop
        // should read in characters sequentially until the token ends. When
        // the token ends, the new move should be added to the game.
        switch (buffer[bufferPos])
        {
          // Check, mate, capture and promotion signs are skipped.
          case '+':
          case '#':
          // Dropping these turns "exd5" into "ed5", "e8=Q" into "e8Q" and "Nxf3+" into "Nf3";
          // parseMove receives these reduced forms.
          case 'x':
          case '=':
            break;

          // These characters are parts of moves.
          case 'Q':
          case 'R':
          case 'B':
          case 'N':
          case '1':
          case '2':
          case '3':
          case '4':
          case '5':
          case '6':
          case '7':
          case '8':
          case 'O':
          case 'a':
          case 'b':
          case 'c':
          case 'd':
          case 'e':
          case 'f':
          case 'g':
          case 'h':
          case '-':
            // 'K' is not listed here, so it is accepted only as the first character of a token.
            token.append (buffer[bufferPos]);
            break;

          // Read any other character and exit the MOVE token state.
          default:
            // Move backwards and interpret the character again.
            retreat( );

            // Read the move and add it to the game.
            int length = token.length( );
            // A token longer than the 32-character moveBuffer fails the read rather than being cut
            // short.
            if (length > moveBuffer.length)
              return false;
            token.getChars (0, length, moveBuffer, 0);
            Move theMove = null;
            try
            {
              theMove = MoveGenerator.parseMove (
                moveBuffer, length, game);
            }
            catch (Exception e)
            {
            }
            // A parse that throws and a parse that returns null both fail the whole game.
            if (theMove == null)
              return false;

            // Add the move to the move list.
            game.makeMove (theMove);
            // Counts the moves made at the current level so ')', ';' or ',' can take them all
            // back.
            variationExitStack[variationDepth] ++ ;

            // Clear the token buffer.
            token.setLength (0);

            // Exit the MOVE state.
            move = false;
            break;
        }
      }
      else if (nag)
      {
        switch (buffer[bufferPos])
        {
          case '0': case '1': case '2': case '3': case '4':
          case '5': case '6': case '7': case '8': case '9':
            token.append (buffer[bufferPos]);
            break;
          // A '$' followed by no digit leaves the token empty, and Integer.parseInt then throws;
          // readGame catches this and reports the game as not read.
          default:
            // Move backwards and interpret the character again.
            retreat( );

            // Add the NAG to the current move.
            game.setNag (
              Integer.parseInt (token.toString( )));

            // Clear the token buffer.
            token.setLength (0);

            // Exit the NAG state.
            nag = false;
            break;
        }
      }
      else if (comment)
      {
        // Otherwise, we should be reading the comment token; check the
        // character read.
        switch (buffer[bufferPos])
        {
          // Remain in the COMMENT state.
          case '\n':
          // Line breaks and tabs are dropped, not turned into spaces, so words on adjacent lines
          // join with no gap.
          case '\r':
          case '\t':
            break;

          // Exit the COMMENT state.
          case '}':
            // Set the move's comment, as long as a move has been added.
            if (game.getCurrentNode( ) != null
              && game.getCurrentNode( ).getMove( ) != null)
            {
              game.getCurrentNode( ).getMove( )
                .setComment (token.toString( ));
            }

            // Clear the token buffer.
            token.setLength (0);

            // Exit the COMMENT state.
            comment = false;
            break;

          // Read the characters being commented.
          default:
            token.append (buffer[bufferPos]);
            break;
        }
      }
      else if (result)
      {
        // Check the character read in the RESULT state.
        switch (endsZeroCastle (token, buffer[bufferPos]) ? '\0' : buffer[bufferPos])
        {
          // Remain in the RESULT state.
          case ' ':
          // Blanks inside the result are skipped, so "1/2 - 1/2" still forms "1/2-1/2".
          case '\t':
          case '\n':
          case '\r':
            break;

          // The result/game-over state.
          case '1':
          // '*' is not accepted here, so "*" is always a one-character token ended by whatever
          // follows.
          case '-':
          case '0':
          case '/':
          case '2':
            // Add the character to the token buffer.
            token.append (buffer[bufferPos]);
            break;

          default:
            // Move backwards.
            retreat( );

            // Set the result.
            String string = token.toString( );
            result = false;
            if (string.equals ("1/2-1/2") || string.equals ("1-0")
              || string.equals ("0-1") || string.equals ("*"))
            {
              game.setResult (string);
              // The retreat above leaves the character after the result unread for the next game.
              more = false;
            }
            else if (string.equals ("1/2"))
            {
              game.setResult ("1/2-1/2");
              more = false;
            }
            else if (string.equals ("0-0"))
            {
              // Castling written with zeros.
              token.setLength (0);
              // "0-0" and "0-0-0" start with '0' and so arrive in the RESULT state. They are
              // rewritten with letter O and made as moves, and reading continues.
              token.append ("O-O");
              int len = token.length( );
              token.getChars (0, len, moveBuffer, 0);
              game.makeMove (
                MoveGenerator.parseMove (moveBuffer, len, game));
              variationExitStack[variationDepth] ++ ;
              token.setLength (0);
            }
            else if (string.equals ("0-0-0"))
            {
              token.setLength (0);
              token.append ("O-O-O");
              int len = token.length( );
              token.getChars (0, len, moveBuffer, 0);
              game.makeMove (
                MoveGenerator.parseMove (moveBuffer, len, game));
              variationExitStack[variationDepth] ++ ;
              token.setLength (0);
            }

            // Clear the token buffer.
            token.setLength (0);
            break;
        }
      }
      else
      {
        // We have read no tokens yet. Switch on the character.
        switch (buffer[bufferPos])
        {

          case 'K':
          case 'Q':
          case 'R':
          case 'B':
          case 'N':
          case 'O':
          case 'a':
          case 'b':
          case 'c':
          case 'd':
          case 'e':
          case 'f':
          case 'g':
          case 'h':
            move = true;
            token.append (buffer[bufferPos]);
            break;

          case '$':
            nag = true;
            break;

          case '{':
            comment = true;
            break;

          // Move numbers also start here. "12." collects "12", the dot ends the token, and because
          // "12" matches no result it is dropped, so move numbers never reach the move parser.
          case '1':
          case '0':
          case '*':
            // No moves can start with these characters, so we have the
            // ending tokens.
            result = true;
            token.append (buffer[bufferPos]);
            break;

          case '(':
            // Keeps variationDepth+1 inside both stacks, so nesting deeper than 255 levels fails
            // the read.
            if (variationDepth + 1 >= variationExitStack.length)
              return false;

            // Remember the previous move.
            variationRootStack[variationDepth] =
              game.getCurrentNode( );
            // A variation is an alternative to the last move, so that move is taken back and the
            // variation starts from the position before it. The parent level's count is not
            // lowered because ')' makes the same move again.
            game.undoMove( );
            variationDepth ++ ;
            variationExitStack[variationDepth] = 0;
            break;

          case ')':
            if (variationDepth == 0)
              return false;

            // Move out of all the sub-variations at once.
            while (variationExitStack[variationDepth] -- > 0)
              game.undoMove( );
            // The post-decrement loop above ends with the count at -1; three moves means three
            // undos, then -1. The next '(' sets this slot to 0 before it is used again.
            variationDepth -- ;

            // Add back the previous move of the parent variation.
            game.makeMove (variationRootStack[variationDepth]
              .getMove( ));

            break;

          case ';':
          case ',':
            // Go back after all the moves in the variation (given by the
            // top of the stack) have been undone.
            while (variationExitStack[variationDepth] -- > 0)
              game.undoMove( );
            // The undo loop leaves -1 behind, and this level stays open and keeps counting moves,
            // so it is reset here.
            variationExitStack[variationDepth] = 0;
            break;

          // The tags of the next game begin, so the result is unknown.
          case '[':
            // Stepped back so skipToTag sees this '[' when the next game is read.
            retreat( );
            game.setResult ("*");
            token.setLength (0);
            more = false;
            break;


          default:
            // The default action is to ignore this character.
            break;
        }
      }

      advance( );
    }

    return true;
  }


}
