package com.selnera.chess;

import com.selnera.gui.ErrorReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The PgnFile class is responsible for loading and saving games in PGN format.
*/
public class PgnFile {
	
    /** 
     * The maximum number of games to read.
     */
    static public int maxGames = 2000;
	
	//**************************************************************************
	// Saving a game in PGN format
	//**************************************************************************
	
    /** 
     * This array handles the piece letter to associate for a given piece.
     */
   static protected final String[] pieceLetters = {
      "", "K", "Q", "R", "B", "N", "", "K", "Q", "R", "B", "N", ""
   };
   
   /**
   This function converts a piece to a piece letter symbol.
   @param piece The piece code, used as an index into pieceLetters.
   @return      The letter symbol (K, Q, etc.)
   */
   protected static String pieceLetter(char piece) {
      // Codes outside 0..12 throw. Codes 0, 6 and 12 give an empty string.
      return pieceLetters[(int)piece];
   }
   
   /**
   This function constructs the SAN strings from a position
   and a move that brings a transition to another position.
   @param position A position in the game.
   @param move     A move that leads to another position.
   @return         The corresponding SAN string.
   */
   protected static String toSan(Position position, Move move) {
      // Check input
      if (position==null || move==null) return "";
      // Variables
      boolean capture, promotion;
      char piece;
      int fromRank, fromFile, fromSquare, toSquare;
      MoveList moves;
      int movesFound;
      int movesFoundSameFile, movesFoundSameRank;
      StringBuffer sanString;
      Move buff;
      int buffRank, buffFile;
      // Extract information
      piece      =  move.piece;
      fromSquare =  move.from;
      // Example: square 21 splits into rank 2 and file 5.
      fromRank   =  fromSquare/8;
      fromFile   =  fromSquare&7;
      toSquare   =  move.to;
      capture    =  move.isCapture();
      promotion  =  move.isPromotion();
      // Get the list of possible moves from this position
      moves           = MoveGenerator.generateMoves(position);
      movesFound      = 0;
      movesFoundSameFile = 0;
      movesFoundSameRank = 0;
      // Check possible moves
      Iterator it = moves.iterator();
      // Only other moves with the same piece code, the same target and a different start square
      // count as rivals.
      while (it.hasNext()) {
         buff = (Move)it.next();
         if (
              (buff.to==move.to) &&
              (buff.piece==move.piece) &&
              (buff.from!=move.from)
            )
         {
            movesFound++;
            buffRank = buff.from/8;
            buffFile = buff.from&7;
            if (buffRank==fromRank) movesFoundSameRank++;
            if (buffFile==fromFile) movesFoundSameFile++;
         }
      }
      // Start string buffer
      sanString = new StringBuffer(10);
      // Castleing (piece 1 is the white king, piece 7 the black king)
      boolean castleing = false;
      // Castling is recognised only by the king's code and its fixed start and target squares. Any
      // other king move is written as a normal move.
      if ((piece==1) && (move.from==4) && (move.to==6)) {
         sanString.append("O-O");
         castleing = true;
      }
      if ((piece==1) && (move.from==4) && (move.to==2)) {
         sanString.append("O-O-O");
         castleing = true;
      }
      if ((piece==7) && (move.from==60) && (move.to==62)) {
         sanString.append("O-O");
         castleing = true;
      }
      if ((piece==7) && (move.from==60) && (move.to==58)) {
         sanString.append("O-O-O");
         castleing = true;
      }
      // Create normal string
      if (!castleing) {
         // Piece letter
         sanString.append(pieceLetter(piece));
         // Ambiguities (pieces 6 and 12 are the pawns)
         if (
            (movesFound!=0) && (piece!=6) &&
            (piece!=12)
           )
         {
            // If no rival shares the file, the file letter is enough; otherwise the rank if no
            // rival shares it; otherwise the full square. Example: knights on 1 and 21 both reach
            // 11, files 1 and 5 differ, so the file letter is used.
            if (movesFoundSameFile==0) {
               sanString.append(Squares.squareNames[fromSquare].charAt(0));
            }
            else if (movesFoundSameRank==0) {
               sanString.append(Squares.squareNames[fromSquare].charAt(1));
            }
            else {
               sanString.append(Squares.squareNames[fromSquare]);
            }
         }
         // Capture symbol
         if (capture) {
            if ( (piece==6) || (piece==12) ) {
               sanString.append(Squares.squareNames[fromSquare].charAt(0));
            }
            sanString.append("x");
         }
         // Target square
         sanString.append(Squares.squareNames[toSquare]);
      }
      // Promotion
      if (promotion) {
         sanString.append("=");
         sanString.append(pieceLetter(move.promotion));
      }
      // Make move on board
      position.makeMove(move);
      // Check symbols
      if (position.isCurrentSideInCheck()) {
         if (position.isCheckmate()) {
            sanString.append("#");
         }
         else {
            sanString.append("+");
         }
      }
      // Undo move
      position.undoMove();
      // Return
      return sanString.toString();
   }
	
	/**
	 * Build a PGN string for a game.
	 * @param game The PgnGame to save in PGN format.
	 * @return The PGN string.
	 */
	public String toPgn(PgnGame game) {
	   // Locks the game so that threads synchronising on it cannot change it while the text is
	   // built.
	   synchronized(game) {
		   StringBuffer buffer = new StringBuffer(1000);
		   
		   // Tags
		   // Seven Tag Roster
		   buffer.append("[Event \"").append(game.getEvent()).append("\"]\n");
		   buffer.append("[Site \"").append(game.getSite()).append("\"]\n");
		   buffer.append("[Date \"").append(game.getDate()).append("\"]\n");
		   buffer.append("[Round \"").append(game.getRound()).append("\"]\n");
		   buffer.append("[White \"").append(game.getWhitePlayer()).append("\"]\n");
		   buffer.append("[Black \"").append(game.getBlackPlayer()).append("\"]\n");
		   
		   // Optional tags
		   if (!"".equals(game.getWhiteElo())) buffer.append("[WhiteElo \"").append(game.getWhiteElo()).append("\"]\n");
		   if (!"".equals(game.getBlackElo())) buffer.append("[BlackElo \"").append(game.getBlackElo()).append("\"]\n");
		   buffer.append("[ECO \"").append(game.getEco()).append("\"]\n");
		   buffer.append("[Result \"").append(game.getResult()).append("\"]\n");
		   // SetUp is written only together with FEN.
		   if (game.hasFen()) {
			   buffer.append("[SetUp \"1\"]\n");
			   buffer.append("[FEN \"").append(game.getFen()).append("\"]\n");
		   }
		   
		   // Movetext section
		   buffer.append("\n");
		   // The result follows the moves as the terminator that readMovetext uses to end a game.
		   buffer.append(buildMovetext(game));
		   buffer.append(game.getResult());	
		   buffer.append("\n");
		   return buffer.toString();
	   }
	}
	
	/**
	 * Instance state that buildMovetext resets, so one PgnFile must not build two movetexts at
	 * once.
	 */
	private int lineLength = 0;  // Number of characters on the current line, so far
	
    /**
     * Create a string for a variation tree and (recursively) all its variations.
     * @param position The Position at the point before the move to describe.
     * @param moveTree The tree (variation) to describe.
     * @param variationDepth The nesting depth of the variation.
     * @param writeNoBlackMovePrefix If true, a first move by black is written
     * with the prefix 'n. ... ' (e.g. '1. ... d5').
     * @param s The buffer the text is appended to.
     */
    protected void appendVariation(Position position, MoveTree moveTree, int variationDepth, boolean writeNoBlackMovePrefix, StringBuffer s) {
        if (moveTree == null) {
        	return;
        }
        
        Move move = moveTree.getMove();
        // The root holds no move. Text starts with its successor, and the prefix flag is passed
        // on.
        if (move == null) {  // Root node.
        	appendVariation(position, moveTree.getNext(), variationDepth, writeNoBlackMovePrefix, s);
            return;
        }
        
        // Example: plyCount 5 gives move 3 with Black to move.
        int fullMoveNumber = position.getPlyCount()/2 + 1;
        boolean whiteToMove = position.getWhiteToMove();
        
        String moveSAN = toSan(position, move);
        
        int numChars = s.length();  // The number of characters before beginning this move.

        // Move.
        if (whiteToMove) {
        	s.append(fullMoveNumber + "." + moveSAN + " ");
        } else if (writeNoBlackMovePrefix) {
        	// Black's first move in a line needs the number prefix because no white move number
        	// precedes it.
        	s.append(fullMoveNumber + ". ... " + moveSAN + " ");
        } else {
        	s.append(moveSAN + " ");
        }

        // Nag values.
        int[] sortedNags;
        sortedNags = move.getSortedIndices();
        // getSortedIndices must end with a 0 entry. The loop stops there and writes nothing for
        // it.
        for (int i=0; sortedNags[i] != 0; i++) {
        	{
        		s.append("$" + sortedNags[i] + " ");
        	}
        }
        
        // comment if any
        if (move.getComment() != null) {
            s.append("{" + move.getComment() + "} ");
        }
        
        // Only this move's text is added. The break comes only once 60 is passed, so a line can
        // run longer than 60.
        lineLength += s.length() - numChars; 
        
        if (lineLength > 60) {
        	// Bring this to a new line.
        	s.append("\n");
        	lineLength = 0;
        }
        
        // After any variation, the next main-line move carries its number, including for Black.
        boolean wasLastVariationBlack = false;
        // There is a variation?
        if (moveTree.getVariantCount() > 0) {
        	wasLastVariationBlack = true;
        	Iterator variations = moveTree.variantIterator();
        	while (variations.hasNext()) {
        		MoveTree variation = (MoveTree)variations.next();
                // Place variation within parentheses.
        		s.append("(");
        		lineLength++;
        		// Each variation is an alternative to this move and starts from a copy of the
        		// position before it, so the main line's position stays unchanged.
        		appendVariation(position.copy(), variation, variationDepth + 1, true, s);
        		// remove trailing space
        		if (s.charAt(s.length()-1) == ' ') {
        			s.deleteCharAt(s.length()-1);
        		}
        		s.append(") ");
        		lineLength += 2;
        	}
        }

        // Continue to the next move.        
        position.makeMove(move);
        // Recursion depth grows with the number of moves in each line.
        appendVariation(position, moveTree.getNext(), variationDepth, wasLastVariationBlack, s);
    }
    
    /**
     * Convert the moves and comments of the current game to PGN movetext format.
     */
    private String buildMovetext(PgnGame game) {
    	
    	MoveTree moveTree = game.getRootNode().getRoot();
    	
    	Position position = game.buildBoard();
    	
    	StringBuffer s = new StringBuffer();
    	
    	lineLength = 0;    // Number of characters on the current line, so far.
        appendVariation(position, moveTree, 0, true, s);
    	
	  	return s.toString(); 		
    }
	
	
	
	

	//**************************************************************************
	// Loading PGN files
	//**************************************************************************	

	/** Size of the read buffer. */
	protected final int bufferSize=256;
	
	/** Char buffer used to read from the file. */
	protected final char[] readBuffer = new char[bufferSize];
	
	/** Number of valid characters in the buffer. */
	private int bufferEnd=0;
	
	/** Current position in the buffer. */
	private int bufferPos=0;
	
	/**
	 * Shared by readTags and readMovetext and reused across games, so one PgnFile must not read
	 * two streams at once.
	 */
	StringBuffer tokenBuffer = new StringBuffer(bufferSize);
	
	StringBuffer valueBuffer = new StringBuffer(bufferSize);
	
	
	/**
	Default constructor.
	*/
	public PgnFile() {
	}
	
	/**
	Resets the file pointer.
	*/
	private void reset() {
		bufferPos=0;
		bufferEnd=0;
        offset = 0;
	}
	
	/**
	* Reads all the games from the buffered reader.
	* @param br A buffered reader pointing to some data.
	* @return A List of PgnGame objects (possibly with a length of 0).
	*/
	public List readGames(BufferedReader br) {
		// If an exception escapes, the games read so far are returned.
		List games = new Vector();
		int currentGameStamp = 1;
		reset();
		
		try {
			for (;;) {
				if (bufferEnd <= bufferPos && !fillBuffer(br, readBuffer)) {
					break;
				}
				PgnGame pgnGame = new PgnGame();
				// Taken before readGame skips to '[', so it can point at whitespace in front of
				// the game's first tag.
				long gamePos = offset;
				if (readGame(br, pgnGame)) {
					// Stamps start at 1 and count only accepted games.
					pgnGame.setCurrentMove(currentGameStamp++);
					pgnGame.setClockStamp(gamePos);
					games.add(pgnGame);
				}

				// Reading stops at maxGames even if more data is left.
				if (games.size() >= maxGames) {
					break;
				}
				
				if (bufferEnd <= bufferPos && !fillBuffer(br, readBuffer)) {
					break;
				}
			}
		}
		catch (Exception ioe) {
		}
		
		return games;
	}
	
	
	
    /**
     * Reads a single game from the buffered reader.
     * @param br A buffered reader pointing to some data.
     * @param pgnGame The PgnGame in which the game information will be read.
     * @return true, if the game was read correctly, false otherwise.
     */
    public boolean readGame(BufferedReader br, PgnGame pgnGame) {
		pgnGame.computeHash();
		
		boolean isOk;
		
		try {
			// Skip to [
			skipToTag(br);
			// Finding nothing after the skip means there is no further game, not an error.
			if (!br.ready() && bufferEnd <= bufferPos) {
				return false;
			}
			
			// Read all the tags
			isOk = readTags(br, pgnGame);
			if (!isOk) {
				return false;
			}
		
			// Read the movetext
			isOk = readMovetext(br, pgnGame);
			if (!isOk) {
				return false;
			}
			return true;
		}
		catch (Exception ie) {
			ErrorReporter.report(ie);
			return false;
		}
	}
	
	/**
	* Fills the buffer, keeping up to 8 characters before the current position.
	* @return false when the end of the stream is reached, true otherwise.
	*/
	protected boolean fillBuffer(BufferedReader reader, char[] buffer) {
		// Keeps up to 8 already-read characters so that a retreat() after a refill still points
		// into the buffer. Example: with bufferPos and bufferEnd both 256, characters 248 to 255
		// move to 0 to 7, both become 8, and up to 248 new characters are read. On the first call,
		// with both at 0, nothing is kept and up to 256 characters are read.
		int valid=0;
		
		bufferPos-=8;
		int newPos=8;
		while (bufferPos<0) {bufferPos++;newPos--;}
		int stillValid = bufferEnd-bufferPos;
		if (stillValid>0) {
			System.arraycopy(buffer, bufferPos, buffer, 0, stillValid);
		}
		bufferPos=newPos;
		bufferEnd=stillValid;
		try {
			valid=reader.read(buffer, bufferEnd, bufferSize-bufferEnd);
		}
		catch (IOException ioe) {
			valid=-1;
		}
		// read returns -1 only at end of stream. Zero new characters still counts as success.
		if (valid>=0) {
			bufferEnd+=valid;
			return true;
		}
		else {
			return false;
		}
	}
    
    private long offset = 0;
    
    /**
     * Sets the file offset of the next character in the PGN file
     * to read. readGames stores the offset at which each game begins
     * in the PgnGame.
     * @param offset File offset of next character to read.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }
    
    public long getOffset() {
        return offset;
    }
	
	/**
	* Reads all the tags, until no more tag is found.
	* @return true if the tags were read and contain White and Black,
	* false otherwise.
	*/
	protected boolean readTags(BufferedReader reader, PgnGame pgnGame) {
		
		char[] buffer = readBuffer;
		
		StringBuffer rulesBuffer = tokenBuffer;
		StringBuffer valueBuffer = this.valueBuffer;
		
		rulesBuffer.setLength(0);
		valueBuffer.setLength(0);

		boolean tag=false;
		boolean value=false;
		boolean go=true;
        boolean foundWhite=false;
        boolean foundBlack=false;
		
		while (go) {
		
			if (bufferEnd<=bufferPos) {
				go=fillBuffer(reader, buffer);
			}
			// Reaching end of stream inside the tag section fails the game.
			if (!go) {
				return false;
			}
			if (tag) {
				switch (buffer[bufferPos]) {
				case ' ':
					break;
				case '\n':
					break;
				case '\r':
					break;
				case '\t':
					break;
				case '"':
					tag=false;
					value=true;
					break;
				default:
					rulesBuffer.append(buffer[bufferPos]);
					break;
				}
			}
			else if (value) {
				switch (buffer[bufferPos]) {
				case '\n':
					break;
				case '\r':
					break;
				case '"':
					tag=false;
					value=false;
					pgnGame.setTag(rulesBuffer.toString(), valueBuffer.toString());
                    // White and Black are matched ignoring case. Without both, the game is
                    // rejected even though its tags were already stored.
                    if (rulesBuffer.toString().equalsIgnoreCase("White")) {
                        foundWhite=true;
                    }
                    else if (rulesBuffer.toString().equalsIgnoreCase("Black")) {
                        foundBlack=true;
                    }
					rulesBuffer.setLength(0);
					valueBuffer.setLength(0);
					break;
				default:
					valueBuffer.append(buffer[bufferPos]);
					break;
				}
			}
			else {
				switch (buffer[bufferPos]) {
				case '[':
					tag=true;
					break;
				case ']':
					break;
				case ' ':
					break;
				case '\n':
					break;
				case '\r':
					break;
				case '\t':
					break;
				default:
					// The first character that fits no case starts the movetext. retreat() cancels
					// the advance() below so readMovetext sees that character.
					go=false;
					retreat();
					break;
				}
			}
			advance();
		}
		// A game needs both a White and a Black tag
		if (!(foundWhite && foundBlack)) return false;
		return true;
	}
	
	/**
	 * Leaves bufferPos on the '[' without consuming it, and returns early at end of stream.
	 */
	private void skipToTag(BufferedReader reader) {
		char[] buffer = readBuffer;
		boolean go = true;
		while (go) {
			if (bufferEnd<=bufferPos) {
				go=fillBuffer(reader, buffer);
			}
			if (!go) {
				return;
			}
			if (buffer[bufferPos]=='[') {
				return;
			}
			advance();
		}
	}
	
	/**
	 * offset moves in step with bufferPos, so it counts characters, not bytes, since the last
	 * reset or setOffset.
	 */
	private void advance() {
		bufferPos++;
        ++offset;
	}

	private void retreat() {
		bufferPos--;
        --offset;
	}
	
	
	/**
	* Reads the moves, comments and NAGs up to the game result.
	*/
	protected boolean readMovetext(BufferedReader reader, PgnGame pgnGame) {
		char[] buffer = readBuffer;
		StringBuffer token = tokenBuffer;
		token.setLength(0);
		boolean move=false;
		boolean nag=false;
		boolean comment=false;
		boolean gameResult=false;
		boolean go=true;
		char[] ca = new char[32];
		// depth[i] counts the moves made at nesting level i, so ')', ',' and ';' undo exactly
		// those. branches[i] keeps the node that was current when level i+1 opened. Nesting is
		// capped at 255 levels.
		int[] depth = new int[256];
        MoveTree[] branches = new MoveTree[depth.length];
		int depthPos=0;
		depth[0]=0;
		pgnGame.resetPosition();
		
		// Loop through buffer
		while (go) {
			
			// Update buffer
			if (bufferEnd<=bufferPos) {
				go=fillBuffer(reader, buffer);
				if (!go) {
					// End of stream: a neutral character ends any pending token.
					buffer[bufferPos]='\0';
				}
			}
			// Letters, digits, 'O' and '-' are kept. '=', 'x', '+' and '#' are dropped, so
			// "exd8=Q+" reaches parseMove as "ed8Q".
			if (move) {
				switch (buffer[bufferPos]) {
				case 'O':
					token.append(buffer[bufferPos]); break;
				case '-':
					token.append(buffer[bufferPos]); break;
				case 'Q':
					token.append(buffer[bufferPos]); break;
				case 'R':
					token.append(buffer[bufferPos]); break;
				case 'B':
					token.append(buffer[bufferPos]); break;
				case 'N':
					token.append(buffer[bufferPos]); break;
				case 'a':
					token.append(buffer[bufferPos]); break;
				case 'b':
					token.append(buffer[bufferPos]); break;
				case 'c':
					token.append(buffer[bufferPos]); break;
				case 'd':
					token.append(buffer[bufferPos]); break;
				case 'e':
					token.append(buffer[bufferPos]); break;
				case 'f':
					token.append(buffer[bufferPos]); break;
				case 'g':
					token.append(buffer[bufferPos]); break;
				case 'h':
					token.append(buffer[bufferPos]); break;
				case '1':
					token.append(buffer[bufferPos]); break;
				case '2':
					token.append(buffer[bufferPos]); break;
				case '3':
					token.append(buffer[bufferPos]); break;
				case '4':
					token.append(buffer[bufferPos]); break;
				case '5':
					token.append(buffer[bufferPos]); break;
				case '6':
					token.append(buffer[bufferPos]); break;
				case '7':
					token.append(buffer[bufferPos]); break;
				case '8':
					token.append(buffer[bufferPos]); break;
				case '=':
					break;  // Ignored.
				case 'x':
					break;  // Ignored.
				case '+':
					break;  // Ignored.
				case '#':
					break;  // Ignored.
				default:
					// Any other character ends the move. retreat() makes the advance() at the loop
					// end land on that character again, so the neutral state handles it.
					retreat();
					int len = token.length();
					// The token must fit in ca, which holds 32 characters. A longer token fails
					// the game.
					if (len > ca.length) {
						return false;
					}
					token.getChars(0, len, ca, 0);
					Move madeMove = null;
					try {
						madeMove = MoveGenerator.parseMove(ca, len, pgnGame);
					}
					catch (Exception e) { } // illegal move
					if (madeMove == null) {
						return false;
					} else {
						pgnGame.makeMove(madeMove);
						depth[depthPos]++;
						token.setLength(0);
						move=false;
					}
					break;
				}
			}
			else if (nag) {
				switch (buffer[bufferPos]) {
				case '0':
					token.append(buffer[bufferPos]); break;
				case '1':
					token.append(buffer[bufferPos]); break;
				case '2':
					token.append(buffer[bufferPos]); break;
				case '3':
					token.append(buffer[bufferPos]); break;
				case '4':
					token.append(buffer[bufferPos]); break;
				case '5':
					token.append(buffer[bufferPos]); break;
				case '6':
					token.append(buffer[bufferPos]); break;
				case '7':
					token.append(buffer[bufferPos]); break;
				case '8':
					token.append(buffer[bufferPos]); break;
				case '9':
					token.append(buffer[bufferPos]); break;
				default:
					retreat();
					// A "$" followed by no digit makes parseInt throw. readGame catches this and
					// fails the game.
					pgnGame.goToMove(Integer.parseInt(token.toString()));
					token.setLength(0);
					nag=false;
					break;
				}
			}
			else if (comment) {
				switch (buffer[bufferPos]) {
				// Line breaks and tabs are dropped from comments; spaces are kept.
				case '\n':
					break;
				case '\r':
					break;
				case '\t':
					break;
				case '}':
					comment=false;
                    // A comment before the first move has no move to attach to and is dropped.
                    if ((pgnGame.getCurrentNode() != null) && (pgnGame.getCurrentNode().getMove() != null)) {
                        pgnGame.getCurrentNode().getMove().setComment(token.toString());
                    }
					token.setLength(0);
					break;
				default:
					token.append(buffer[bufferPos]);
					break;
				}
			}
			else if (gameResult) {
				switch (buffer[bufferPos]) {
				case '\t':
					break;
				case '\n':
					break;
				case '\r':
					break;
				case ' ':
					break;
				case '0':
					token.append(buffer[bufferPos]); break;
				case '1':
					token.append(buffer[bufferPos]); break;
				case '2':
					token.append(buffer[bufferPos]); break;
				case '/':
					token.append(buffer[bufferPos]); break;
				case '-':
					token.append(buffer[bufferPos]); break;
				default:
					retreat();
					String result = token.toString();
					gameResult=false;
					if (
						result.equals("1/2-1/2") || result.equals("1-0") ||
						result.equals("0-1")     || result.equals("*")
					   )
					{
						pgnGame.setResult(result);
						go=false;
					}
					else if (result.equals("1/2")) {
						pgnGame.setResult("1/2-1/2");
						go=false;
					}
					else if (result.equals("0-0")) {  // Invalid game recovery.
						token.setLength(0);
						token.append("O-O");
						int len = token.length();
						token.getChars(0, len, ca, 0);
						pgnGame.makeMove(MoveGenerator.parseMove(ca, len, pgnGame));
						depth[depthPos]++;
						token.setLength(0);
					}
					else if (result.equals("0-0-0")) {  // Invalid game recovery.
						token.setLength(0);
						token.append("O-O-O");
						int len = token.length();
						token.getChars(0, len, ca, 0);
						pgnGame.makeMove(MoveGenerator.parseMove(ca, len, pgnGame));
						depth[depthPos]++;
						token.setLength(0);
					}
					token.setLength(0);
					break;
				}
			}
			else {
				switch (buffer[bufferPos]) {
                case 'a': token.append(buffer[bufferPos]); move=true; break;
                case 'b': token.append(buffer[bufferPos]); move=true; break;
                case 'c': token.append(buffer[bufferPos]); move=true; break;
                case 'd': token.append(buffer[bufferPos]); move=true; break;
                case 'e': token.append(buffer[bufferPos]); move=true; break;
                case 'f': token.append(buffer[bufferPos]); move=true; break;
                case 'g': token.append(buffer[bufferPos]); move=true; break;
                case 'h': token.append(buffer[bufferPos]); move=true; break;
                case 'K': token.append(buffer[bufferPos]); move=true; break;
                case 'Q': token.append(buffer[bufferPos]); move=true; break;
                case 'R': token.append(buffer[bufferPos]); move=true; break;
                case 'B': token.append(buffer[bufferPos]); move=true; break;
                case 'N': token.append(buffer[bufferPos]); move=true; break;
				case 'O':
					token.append(buffer[bufferPos]); move=true; break;
				// Move numbers also pass through the result state. "10." yields the token "10",
				// which matches no result and is dropped. Digits 3 to 9 and '.' have no case here
				// and are skipped.
				case '0':
					token.append(buffer[bufferPos]); gameResult=true; break;
				case '1':
					token.append(buffer[bufferPos]); gameResult=true; break;
				case '*':
					token.append(buffer[bufferPos]); gameResult=true; break;
				case ' ':
					break;
				case '\n':
					break;
				case '\r':
					break;
				case '\t':
					break;
				case ',':  // Takes back the moves of the current line.
					while (depth[depthPos]-- > 0) {
						pgnGame.undoMove();
					}                        
					depth[depthPos]=0;
                    break;
				case ';':  // Takes back the moves of the current line.
					while (depth[depthPos]-- > 0) {
						pgnGame.undoMove();
					}                        
					depth[depthPos]=0;
					break;
				case '(':
					if (depthPos + 1 >= depth.length) {
						return false;
					}
                    // A variation replaces the last move played, so that move's node is saved and
                    // the move undone before the variation's moves are made.
                    branches[depthPos] = pgnGame.getCurrentNode();
					pgnGame.undoMove();                        
					depth[++depthPos]=0;
					break;
				case ')':
					if (depthPos <= 0) {
						return false;
					}
					// Undo the variation's moves, then replay the saved move so the main line
					// resumes after it.
					while (depth[depthPos]-- > 0) {
						pgnGame.undoMove();
					}                        
					depthPos--;
                    pgnGame.makeMove(branches[depthPos].getMove());
					break;
				case '{':
					comment=true;
					break;
				case '$':
					nag=true;
					break;
				// retreat() leaves the '[' for the next readGame, which begins by skipping to it.
				case '[':  // No game-result
					retreat();
					pgnGame.setResult("*");
					go=false;
					token.setLength(0);
					break;
				}
			}
			advance();
		}
		return true;
	}
	

}
