package com.selnera.chess;

import com.selnera.book.PieceKeys;
import com.selnera.chess.engine.EngineConnector;
import javax.swing.event.EventListenerList;

/**
 * Squares run from 0 (a1) to 63 (h8) rank by rank, so e1 is 4 and e8 is 60. Codes: 0 empty, then 1
 * king, 2 queen, 3 rook, 4 bishop, 5 knight, 6 pawn for white; black adds 6 (7 king to 12 pawn).
 */
public class Position
{
	/* Board representation */
	private char[] squares;

	/* Additional data */
	private boolean whiteToMove;
	/**
	 * Square 0 can never be an en passant target, so 0 doubles as "none".
	 */
	private int enPassantSquare; // 0 if none
	private boolean whiteKingsideCastle;
	private boolean whiteQueensideCastle;
	private boolean blackKingsideCastle;
	private boolean blackQueensideCastle;
	protected int plyCount; // 0 at game start, then incremented after move
	protected int halfmoveClock;

	/* Listeners and move tree */
	private EventListenerList listeners;
	private MoveTree rootNode;
	private MoveTree currentNode;  // Current move (or null as initial position)
	protected boolean notifyEnabled;   // Fire best move?
	private Object lock = new Object();

	/* Node newly added to the move tree by the last move played, or null. */
	private MoveTree addedNode = null;

	/**
	 * Returns whether the listeners of the position are notified of changes.
	 */
	public synchronized boolean getNotifyEnabled()
	{
		return notifyEnabled;
	}

	/**
	 * Sets or unsets the notify enabled status of the position.
	 */
	public synchronized void setNotifyEnabled(boolean b)
	{
		notifyEnabled = b;
	}

	/**
	 * Returns the current node in the list of variations.
	 */
	public synchronized MoveTree getCurrentNode()
	{
		return currentNode;
	}

	/**
	 * Returns a copy of the position.
	 */
	public synchronized Position copy()
	{
		// The copy has notifications off, no listeners and a fresh empty tree with currentNode
		// null. Only the board and flags carry over.
		Position copy = new Position();
		copy.setNotifyEnabled(false);
		System.arraycopy(this.squares, 0, copy.squares, 0, 64);
		copy.whiteToMove = this.whiteToMove;
		copy.enPassantSquare = this.enPassantSquare;
		copy.blackKingsideCastle = this.blackKingsideCastle;
		copy.blackQueensideCastle = this.blackQueensideCastle;
		copy.whiteKingsideCastle = this.whiteKingsideCastle;
		copy.whiteQueensideCastle = this.whiteQueensideCastle;
		copy.plyCount = this.plyCount;
		copy.halfmoveClock = this.halfmoveClock;
		return copy;
	}

	/**
	 * Returns true if the current side to move has no legal moves (checkmated or stalemated).
	 */
	public synchronized boolean hasNoLegalMoves()
	{
		return MoveGenerator.generateLegalMoves(this).isEmpty();
	}

	/**
	 * Returns 0 if the position has any legal moves, 1 if not and the side to move is
	 * not in check, or 2 if not and the side to move is in check.
	 */
	public synchronized int getGameOutcome()
	{
		if (hasNoLegalMoves())
		{
			// Get location of the king and see if it's in check
			int target = whiteToMove ? 1 : 7; // white king : black king
			int kingSquare = 0;
			while (kingSquare < 64)
			{
				if (squares[kingSquare] == target)
				{
					break;
				}
				kingSquare++;
			}
			// A missing king for the side to move reports 0, the same as having legal moves.
			if (kingSquare == 64)
			{
				return 0; // no king of the side to move
			}

			// The attack test runs with sides swapped, so the opponent is the attacker, as in
			// isValidPosition.
			Position toggle = this.copy();
			toggle.toggleSide();
			boolean isChecked = MoveGenerator.isSquareAttacked(toggle, kingSquare);
			if (isChecked)
			{
				return 2;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Computes a hash of the position, used to detect repetitions.
	 */
	private synchronized int computeHash()
	{
		// Side to move, en passant square and castling rights are folded in after the piece keys. Equal hashes
		// count as a repetition, collisions included.
		int hash = PieceKeys.hashPieces(this);

		// Include side
		if (getWhiteToMove())
		{
			hash ^= 0xa673492c;
		}

		// Include en passant possibilities
		switch (this.getEnPassantSquare())
		{
			// Only squares 16-23 and 40-47 change the hash; any other value, including 0, adds
			// nothing.
			case 16: hash ^= 0xf7592b32; break;
			case 17: hash ^= 0x981ea5be; break;
			case 18: hash ^= 0xa73f34e3; break;
			case 19: hash ^= 0x274923ba; break;
			case 20: hash ^= 0xb234ed12; break;
			case 21: hash ^= 0xc3e52ea1; break;
			case 22: hash ^= 0x789aa234; break;
			case 23: hash ^= 0x98472c72; break;
			case 40: hash ^= 0x479b37cf; break;
			case 41: hash ^= 0xe48f4299; break;
			case 42: hash ^= 0x742c34e2; break;
			case 43: hash ^= 0xe8724f37; break;
			case 44: hash ^= 0x8987c4e6; break;
			case 45: hash ^= 0x7926fa55; break;
			case 46: hash ^= 0x474d6d78; break;
			case 47: hash ^= 0x8923d78b; break;
		}

		// Include castling rights
		int castling = 0;
		if (whiteKingsideCastle)  castling |= 0x0001;
		if (whiteQueensideCastle) castling |= 0x0002;
		if (blackKingsideCastle)  castling |= 0x0004;
		if (blackQueensideCastle) castling |= 0x0008;
		hash = 31 * hash + castling;
		return hash;
	}

	/**
	 * Determines the number of times the current position occurred in the current game's
	 * history, and returns true if it occurred three times (otherwise false).
	 */
	public synchronized boolean isThreefoldRepetition()
	{
		if (getCurrentNode() == null || getCurrentNode().getMove() == null)
		{
			return false;
		}

		int numMatches = 1;
		int currentHash = computeHash();

		// The copy shares the tree references but undoes only its own currentNode, so this
		// position is left as it is. The copy sends no events.
		Position repnCopy = copy();
		repnCopy.rootNode = this.rootNode;
		repnCopy.currentNode = this.currentNode;
		while (true)
		{
			// The start position is compared once, and the next pass then returns false.
			if (repnCopy.currentNode == null)
			{
				return false;
			}
			repnCopy.undoMove();
			int hash = repnCopy.computeHash();
			if (hash == currentHash)
			{
				numMatches++;
				if (numMatches == 3)
				{
					return true;
				}
			}
		}
	}

	/**
	 * Returns true if auto-draw should occur, due to insufficient
	 * material for either player to win the game.
	 */
	public synchronized boolean isInsufficientMaterial()
	{
		// Kings are ignored. Returns true only with no pawns, queens or rooks and at most one
		// bishop or knight across both sides, so K+B against K+N gives false.
		boolean seenBishopKnight = false;
		for (int x = 0; x < 64; x++)
		{
			switch (getSquare(x))
			{
				case 6:  // white pawn
				case 12: // black pawn
				case 2:  // white queen
				case 8:  // black queen
				case 3:  // white rook
				case 9:  // black rook
					return false;
				case 5:  // white knight
				case 11: // black knight
				case 4:  // white bishop
				case 10: // black bishop
					if (seenBishopKnight)
					{
						return false;
					}
					else
					{
						seenBishopKnight = true;
					}
					break;
			}
		}
		return true;
	}

	/**
	 * Returns the root node of the game tree.
	 */
	public synchronized MoveTree getRootNode()
	{
		return rootNode;
	}

	/**
	 * Returns true if the position is valid.
	 */
	public synchronized boolean isValidPosition(boolean checking)
	{
		// Confirm kings on the board
		int whiteKingSq = -1, blackKingSq = -1;
		for (int sq = 0; sq < 64; sq++)
		{
			if (squares[sq] == 1) // white king
			{
				if (whiteKingSq >= 0)
				{
					return false;
				}
				whiteKingSq = sq;
			}
			else if (squares[sq] == 7) // black king
			{
				if (blackKingSq >= 0)
				{
					return false;
				}
				blackKingSq = sq;
			}
		}
		if (whiteKingSq == -1 || blackKingSq == -1)
		{
			return false;
		}

		// Can't capture opposing king
		if (MoveGenerator.isSquareAttacked(this, whiteToMove ? blackKingSq : whiteKingSq))
		{
			// isSquareAttacked tests attacks by the side to move, so a side to move able to
			// capture the other king is rejected.
			return false;
		}

		// With checking false, only the king tests above apply.
		if (checking) // if editing, maybe skip the checks below
		{
			// Validate piece counts, make sure there are no pawns on first or last rank etc
			int[] pieceCount = new int[13];
			for (int x = 0; x < 64; x++)
			{
				// Every square must hold a code from 0 to 12, or this index is out of bounds.
				pieceCount[squares[x]]++;
			}
			// Each limit is the start count plus eight promotions: queen 1+8, rook, bishop and
			// knight 2+8, pawn 8.
			if (pieceCount[2] > 9 || pieceCount[3] > 10 || pieceCount[4] > 10 ||
				pieceCount[5] > 10 || pieceCount[6] > 8 || pieceCount[8] > 9 ||
				pieceCount[9] > 10 || pieceCount[10] > 10 || pieceCount[11] > 10 ||
				pieceCount[12] > 8)
			{
				return false;
			}

			// Are there too many black/white pieces, adjusting for promotions?
			int numPromotionsWhite = 0;
			// Each piece beyond its start count needs a promoted pawn. Three white queens with
			// seven pawns give 2 + 7 = 9 > 8, which is invalid.
			if (pieceCount[2] > 1)  numPromotionsWhite += (pieceCount[2] - 1);
			if (pieceCount[3] > 2)  numPromotionsWhite += (pieceCount[3] - 2);
			if (pieceCount[4] > 2)  numPromotionsWhite += (pieceCount[4] - 2);
			if (pieceCount[5] > 2)  numPromotionsWhite += (pieceCount[5] - 2);
			if ((pieceCount[6] + numPromotionsWhite) > 8)
			{
				return false;
			}
			int numPromotionsBlack = 0;
			if (pieceCount[8] > 1)   numPromotionsBlack += (pieceCount[8] - 1);
			if (pieceCount[9] > 2)   numPromotionsBlack += (pieceCount[9] - 2);
			if (pieceCount[10] > 2)  numPromotionsBlack += (pieceCount[10] - 2);
			if (pieceCount[11] > 2)  numPromotionsBlack += (pieceCount[11] - 2);
			if ((pieceCount[12] + numPromotionsBlack) > 8)
			{
				return false;
			}

			// Pawns on first or last rank
			for (int file = 0; file <= 7; file++)
			{
				// Squares 0-7 are rank 1 and 56-63 are rank 8.
				if (squares[0 + file] == 6 ||
					squares[0 + file] == 12 ||
					squares[56 + file] == 6 ||
					squares[56 + file] == 12)
				{
					return false;
				}
			}

			// Too many pieces for either side
			int whiteNonPawns = (pieceCount[1] + pieceCount[2] + pieceCount[3] +
					pieceCount[4] + pieceCount[5] + pieceCount[6]);
			// The sum covers codes 1-6, king and pawns included, against the 16 pieces a side
			// starts with.
			if (whiteNonPawns > 16)
			{
				return false;
			}
			int blackNonPawns = (pieceCount[7] + pieceCount[8] + pieceCount[9] +
					pieceCount[10] + pieceCount[11] + pieceCount[12]);
			if (blackNonPawns > 16)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Notifies the move listeners of the position in a new thread: first the
	 * listeners that are not engine connectors, then the engine connectors.
	 */
	public void fireBestMove(final ChessEvent bme)
	{
		// Listeners run on a new thread after the caller returns and without this object's
		// monitor, so they may see the position already changed by later calls.
		if (notifyEnabled)
		{
			// EventListenerList stores class/listener pairs, so a length above 1 means at least
			// one listener.
			if (listeners.getListenerList().length > 1)
			{
				Thread t = new Thread("UCI: fireBestMove")
				{
					public void run()
					{
						// Notify the listeners that are not engines
						Object eli[] = listeners.getListenerList();
						// Walked backwards in pairs, with the class at x and the listener at x+1.
						// Every non-engine listener is notified before any EngineConnector.
						for (int x = eli.length - 2; x >= 0; x -= 2)
						{
							if (!(eli[x + 1] instanceof EngineConnector))
							{
								Class cl = MoveListener.class;
								if (eli[x] == cl) ((MoveListener)(eli[x + 1])).movePlayed(bme);
							}
						}

						// Now notify the engine connectors
						for (int x = eli.length - 2; x >= 0; x -= 2)
						{
							if (eli[x + 1] instanceof EngineConnector)
							{
								Class cl = MoveListener.class;
								if (eli[x] == cl) ((MoveListener)(eli[x + 1])).movePlayed(bme);
							}
						}
					}
				};
				t.start();
			}
		}
	}

	/** Adds a move listener. */
	public synchronized void addListener(MoveListener ml)
	{
		Class cl = MoveListener.class;
		listeners.add(cl, ml);
	}

	/** Removes a move listener. */
	public synchronized void removeListener(MoveListener ml)
	{
		Class cl = MoveListener.class;
		listeners.remove(cl, ml);
	}

	/**
	 * Constructor: creates an empty board and an empty move tree.
	 */
	public Position()
	{
		notifyEnabled = true;
		squares = new char[64];
		listeners = new EventListenerList();
		rootNode = MoveTree.createRoot();
		currentNode = null;
		addedNode = null;
	}

	/**
	 * Sets up the default start position, ready for a new game.
	 */
	public synchronized void setStartPosition()
	{
		// set up piece positions first (white rook, knight, bishop, queen, king, ...)
		squares[0] = 3; squares[1] = 5; squares[2] = 4; squares[3] = 2;
		squares[4] = 1; squares[5] = 4; squares[6] = 5; squares[7] = 3;
		for (int x = 0; x < 8; x++)
		{
			squares[8 + x] = 6; squares[48 + x] = 12; // white and black pawns
		}
		for (int x = 0; x < 32; x++)
		{
			squares[16 + x] = 0;
		}
		// black rook, knight, bishop, queen, king, ...
		squares[56] = 9; squares[57] = 11; squares[58] = 10; squares[59] = 8;
		squares[60] = 7; squares[61] = 10; squares[62] = 11; squares[63] = 9;

		// Set up the other stuff
		whiteToMove = true;
		enPassantSquare = 0;
		whiteKingsideCastle = true;
		whiteQueensideCastle = true;
		blackKingsideCastle = true;
		blackQueensideCastle = true;
		plyCount = 0;
		halfmoveClock = 0;

		// Reset the tree structure of moves played
		rootNode = MoveTree.createRoot();
		currentNode = null;
		addedNode = null;

		// Notify listeners of the new position
		fireBestMove(new ChessEvent(this));
	}

	/**
	 * Makes a new move, updating the information stored and notifying listeners.
	 */
	public synchronized void makeMove(Move m)
	{
		if (m == null) return;

		// Save current flags as move score
		int flags = 0;
		// Flags are packed before any square or flag changes so undoMove can restore the pre-move
		// state. Bits 0-3 hold castling rights, bits 4-9 the en passant square (0-63) and bits 10
		// and up the halfmove clock. Example: both white rights, square 20 and clock 3 give 3 +
		// 320 + 3072 = 3395.
		if (whiteKingsideCastle)  flags |= 0x0001;
		if (whiteQueensideCastle) flags |= 0x0002;
		if (blackKingsideCastle)  flags |= 0x0004;
		if (blackQueensideCastle) flags |= 0x0008;
		flags |= (enPassantSquare << 4);
		flags |= (halfmoveClock << 10);

		// Cache some values
		int from = m.from, to = m.to;
		boolean enPassant = m.enPassant;
		boolean isPromotion = m.isPromotion();

		// Move the piece (or promote it)
		squares[from] = 0;
		if (isPromotion)
		{
			squares[to] = m.promotion;
		}
		else
		{
			squares[to] = m.piece;
		}

		// If performing en passant, remove captured pawn
		if (enPassant)
		{
			// The captured pawn sits behind the target from the mover's view: to-8 for white, to+8
			// for black.
			if (m.piece == 6) // white pawn
			{
				squares[to - 8] = 0;
			}
			else
			{
				squares[to + 8] = 0;
			}
		}

		// Move the rook if we've castled
		if (m.piece == 1 && m.from == 4 && m.to == 6) // white king e1-g1
		{
			squares[5] = 3;
			squares[7] = 0;
		}
		else if (m.piece == 1 && m.from == 4 && m.to == 2) // white king e1-c1
		{
			squares[3] = 3;
			squares[0] = 0;
		}
		else if (m.piece == 7 && m.from == 60 && m.to == 62) // black king e8-g8
		{
			squares[61] = 9;
			squares[63] = 0;
		}
		else if (m.piece == 7 && m.from == 60 && m.to == 58) // black king e8-c8
		{
			squares[59] = 9;
			squares[56] = 0;
		}

		// If any rook or king moves, or the board's rook is taken, remove its castling rights
		if (m.piece == 1 ||
			m.from == 7 || m.to == 7)
		{
			// Moving from or capturing on a corner square drops that side's right, so a rook
			// capture needs no check of the captured piece.
			whiteKingsideCastle = false;
		}
		if (m.piece == 1 ||
			m.from == 0 || m.to == 0)
		{
			whiteQueensideCastle = false;
		}
		if (m.piece == 7 ||
			m.from == 63 || m.to == 63)
		{
			blackKingsideCastle = false;
		}
		if (m.piece == 7 ||
			m.from == 56 || m.to == 56)
		{
			blackQueensideCastle = false;
		}

		// If we've moved a pawn two squares next to an enemy pawn, update en passant rights
		enPassantSquare = 0;
		// Set to the skipped square only when an enemy pawn stands beside the landing square, so
		// the hash changes only when such a capture can be tried.
		if (m.piece == 6 && (to - from) == 16)
		{
			// The file checks stop to-1 and to+1 from wrapping onto the neighbouring rank.
			if (!Squares.isOnFileA(to) && squares[to - 1] == 12)
			{
				enPassantSquare = from + 8;
			}
			if (!Squares.isOnFileH(to) && squares[to + 1] == 12)
			{
				enPassantSquare = from + 8;
			}
		}
		else if (m.piece == 12 && (from - to) == 16)
		{
			if (!Squares.isOnFileA(to) && squares[to - 1] == 6)
			{
				enPassantSquare = from - 8;
			}
			if (!Squares.isOnFileH(to) && squares[to + 1] == 6)
			{
				enPassantSquare = from - 8;
			}
		}

		// Store flags used to undo the move
		m.setScore(flags);

		// Toggle the 'white to move' boolean
		plyCount++;
		// Ply count and side change only after the flags are stored in the move's score. The clock
		// below uses m.isCapture, not the board.
		toggleSide();

		// Update the halfmove clock
		if (m.piece == 6 || m.piece == 12 ||
			m.isCapture())
		{
			halfmoveClock = 0;
		}
		else
		{
			halfmoveClock++;
		}

		/* Update move tree. If the move is already the next move or one of
		its variations, go to that node; otherwise add it as the next move
		or as a new variation. If currentNode is null, we're at start
		position, so look below the root. */
		addedNode = null;
		// A matching next move or variation is reused, so replaying a move never duplicates nodes.
		// addedNode is set only when a new node is created. With currentNode null, the first move
		// is looked up below the root.
		if (currentNode == null)
		{
			MoveTree root = rootNode.getLastMove();
			if (root == null)
			{
				currentNode = rootNode.addNextMove(m);
				addedNode = currentNode;
			}
			else
			{
				MoveTree differingMove = root;
				if (differingMove.equalsMove(m))
				{
					currentNode = differingMove;
				}
				else
				{
					MoveTree variant = differingMove.findVariant(m);
					if (variant != null)
					{
						currentNode = variant;
					}
					else
					{
						variant = new MoveTree(m);
						differingMove.addVariant(variant);
						currentNode = variant;
						addedNode = currentNode;
					}
				}
			}
		}
		else
		{
			MoveTree differingMove = currentNode.getNext();
			if (differingMove == null)
			{
				currentNode = currentNode.addNextMove(m);
				addedNode = currentNode;
			}
			else
			{
				if (differingMove.equalsMove(m))
				{
					currentNode = differingMove;
				}
				else
				{
					MoveTree variant = differingMove.findVariant(m);
					if (variant != null)
					{
						currentNode = variant;
					}
					else
					{
						variant = new MoveTree(m);
						differingMove.addVariant(variant);
						currentNode = variant;
						addedNode = currentNode;
					}
				}
			}
		}

		// Notify listeners of the new position
		if (notifyEnabled)
		{
			fireBestMove(new ChessEvent(this));
		}
	}

	/** Plays the next move in the variation, if available. */
	public synchronized void playNextMove()
	{
		if (currentNode == null)
		{
			MoveTree target = rootNode.getLastMove();
			if (target == null)
			{
				return;
			}
			Move m = target.getMove();
			if (m == null)
			{
				return;
			}
			makeMove(m);
		}
		else
		{
			// Only the main continuation is followed, never variations.
			if (currentNode.isLeaf()) return;
			makeMove((currentNode.getNext()).getMove());
		}
	}

	/** Plays the move of the specified node of the MoveTree. */
	public synchronized void goToNode(MoveTree node)
	{
		// Plays the node's move from the current position. makeMove then finds or adds it below
		// currentNode.
		makeMove(node.getMove());
	}

	/** Goes to the beginning of the moves. */
	public synchronized void goBackToStart()
	{
		// Undo until there's nothing to undo
		boolean origNotify = getNotifyEnabled();
		// Notifications stay off while stepping back, so listeners get one event instead of one
		// per undo.
		setNotifyEnabled(false);
		while (currentNode != null)
		{
			undoMove();
		}
		setNotifyEnabled(origNotify);
		fireBestMove(new ChessEvent(this));
	}

	/** Goes to the end of the moves. */
	public synchronized void goForwardToEnd()
	{
		boolean origNotify = getNotifyEnabled();
		setNotifyEnabled(false);

		// Play first move back in (if at start of board)
		if (currentNode == null)
		{
			// From the start, one move must be played before currentNode can be tested for a leaf.
			playNextMove();
		}

		// Play until there's no further move available
		if (currentNode != null)
		{
			while (!currentNode.isLeaf())
			{
				playNextMove();
			}
		}

		setNotifyEnabled(origNotify);
		fireBestMove(new ChessEvent(this));
	}

	/** Undoes the last move. */
	public synchronized void undoMove()
	{
		if (currentNode == null)
		{
			return;
		}
		if (currentNode.getMove() == null)
		{
			return;
		}

		// Reverse the move
		Move m = (currentNode.getMove());
		// Relies on the flags makeMove stored in this move's score, so that score must stay
		// untouched while the node is on the current line.
		int score = m.getScore();
		int from = m.from, to = m.to;
		boolean enPassant = m.enPassant;
		squares[from] = m.piece;
		squares[to] = m.captured;

		// Restore the captured pawn if en passant was performed
		if (enPassant)
		{
			// For en passant the pawn returns beside the target and the target square is emptied.
			if (m.piece == 6) // white pawn
			{
				squares[to - 8] = 12;
			}
			else
			{
				squares[to + 8] = 6;
			}
			squares[to] = 0;
		}

		// Move the rook back if we've castled
		if (m.piece == 1 && m.from == 4 && m.to == 6) // white king e1-g1
		{
			squares[7] = 3;
			squares[5] = 0;
		}
		else if (m.piece == 1 && m.from == 4 && m.to == 2) // white king e1-c1
		{
			// The rook returns to a1, and c1 and d1 are both emptied.
			squares[0] = 3;
			squares[2] = 0;
			squares[3] = 0;
		}
		else if (m.piece == 7 && m.from == 60 && m.to == 62) // black king e8-g8
		{
			squares[63] = 9;
			squares[61] = 0;
		}
		else if (m.piece == 7 && m.from == 60 && m.to == 58) // black king e8-c8
		{
			squares[56] = 9;
			squares[58] = 0;
			squares[59] = 0;
		}

		// Reconstruct additional flags from move score
		whiteKingsideCastle = ((score & 0x0001) != 0);
		whiteQueensideCastle = ((score & 0x0002) != 0);
		blackKingsideCastle = ((score & 0x0004) != 0);
		blackQueensideCastle = ((score & 0x0008) != 0);
		enPassantSquare = (score >> 4) & 63;
		halfmoveClock = (score >> 10);

		// Switch back the side to move
		plyCount--;
		toggleSide();

		// Step back to the previous node, or to null if we're back at the start
		MoveTree prev = currentNode.getPreviousMove();
		// The tree head or no previous node means the start position, stored as a null
		// currentNode.
		if (prev == null || prev.isHead())
		{
			currentNode = null;
		}
		else
		{
			currentNode = prev;
		}

		// Notify listeners of the new position
		fireBestMove(new ChessEvent(this));
	}

	/** Returns current square containing en passant rights. */
	public synchronized int getEnPassantSquare()
	{
		return enPassantSquare;
	}

	/** Returns ply count (0 at game start, then incremented after move). */
	public synchronized int getPlyCount()
	{
		return plyCount;
	}

	/** Returns contents of specified square. */
	public synchronized char getSquare(int squareNum)
	{
		return squares[squareNum];
	}

	/** Returns the current 'white to move' state. */
	public synchronized boolean getWhiteToMove()
	{
		return whiteToMove;
	}

	/** Gets the current castling rights for the specified side. */
	public synchronized boolean getCastlingRight(boolean white, boolean kingside)
	{
		if (white)
		{
			if (kingside)
			{
				return whiteKingsideCastle;
			}
			else
			{
				return whiteQueensideCastle;
			}
		}
		else
		{
			if (kingside)
			{
				return blackKingsideCastle;
			}
			else
			{
				return blackQueensideCastle;
			}
		}
	}

	/** Sets castling rights for specified side. */
	public synchronized void setCastlingRight(boolean white, boolean kingside, boolean value)
	{
		if (white)
		{
			if (kingside)
			{
				whiteKingsideCastle = value;
			}
			else
			{
				whiteQueensideCastle = value;
			}
		}
		else
		{
			if (kingside)
			{
				blackKingsideCastle = value;
			}
			else
			{
				blackQueensideCastle = value;
			}
		}
	}

	/** Sets en passant rights for the current position. */
	public synchronized void setEnPassantSquare(int sq)
	{
		enPassantSquare = sq;
	}

	/**
	 * Sets new ply count for board.
	 */
	public synchronized void setPlyCount(int newPlyCount)
	{
		plyCount = newPlyCount;
	}

	/** Changes the specified square in the board representation,
	 * and notifies listeners. */
	public synchronized void setSquare(int squareNum, char pieceType)
	{
		squares[squareNum] = pieceType;
		fireBestMove(new ChessEvent(this));
	}

	/** Clears the board of all pieces. */
	public synchronized void clearBoard()
	{
		for (int i = 0; i < 64; i++)
		{
			squares[i] = 0;
		}
		fireBestMove(new ChessEvent(this));
	}

	/** Sets 'white to move' state of the board. */
	public synchronized void setWhiteToMove(boolean b)
	{
		whiteToMove = b;
	}

	/**
	 * Changes side to move (used after a move is played or undone).
	 */
	public synchronized void toggleSide()
	{
		whiteToMove = !whiteToMove;
	}

	/**
	 * Returns the squares array itself (not a copy).
	 */
	public synchronized char[] getSquares()
	{
		// Writes through this array bypass setSquare and send no event.
		return squares;
	}

	/**
	 * Copies the board state of another position over, resetting the move tree,
	 * and notifies listeners.
	 */
	public synchronized void copyBoardFrom(Position board)
	{
		System.arraycopy(board.squares, 0, squares, 0, 64);
		whiteToMove = board.whiteToMove;
		enPassantSquare = board.enPassantSquare;
		whiteKingsideCastle = board.whiteKingsideCastle;
		whiteQueensideCastle = board.whiteQueensideCastle;
		blackKingsideCastle = board.blackKingsideCastle;
		blackQueensideCastle = board.blackQueensideCastle;
		plyCount = board.plyCount;
		halfmoveClock = board.halfmoveClock;

		// The board is copied but the history is not.
		rootNode = MoveTree.createRoot();
		currentNode = null;
		addedNode = null;

		fireBestMove(new ChessEvent(this));
	}

	/**
	 * Copies into this instance the state and move tree of another board.
	 * The move tree is shared by reference, not copied.
	 */
	public synchronized void copyStateFrom(Position board)
	{
		System.arraycopy(board.squares, 0, squares, 0, 64);
		whiteToMove = board.whiteToMove;
		enPassantSquare = board.enPassantSquare;
		whiteKingsideCastle = board.whiteKingsideCastle;
		whiteQueensideCastle = board.whiteQueensideCastle;
		blackKingsideCastle = board.blackKingsideCastle;
		blackQueensideCastle = board.blackQueensideCastle;
		plyCount = board.plyCount;
		halfmoveClock = board.halfmoveClock;

		// The tree is shared, so nodes added on either position show in both.
		rootNode = board.rootNode;
		currentNode = board.currentNode;
		addedNode = board.addedNode;

		fireBestMove(new ChessEvent(this));
	}

	/** Returns count of halfmoves since last capture or pawn move (for 50-move draw). */
	public synchronized int getHalfmoveClock()
	{
		return halfmoveClock;
	}

	/** Sets count of halfmoves since last capture or pawn move (for 50-move draw). */
	public synchronized void setHalfmoveClock(int newClock)
	{
		halfmoveClock = newClock;
	}

	/**
	 * Returns a boolean indicating whether the current side to move is in check.
	 */
	public synchronized boolean isCurrentSideInCheck()
	{
		// Find location of current side's king
		int kingPos = 0;
		// Requires a king of the side to move; without one the scan runs past index 63 and throws
		// ArrayIndexOutOfBoundsException.
		if (whiteToMove)
		{
			while (squares[kingPos] != 1) // white king
			{
				kingPos++;
			}
		}
		else
		{
			while (squares[kingPos] != 7) // black king
			{
				kingPos++;
			}
		}

		// See if it's under attack by the enemy
		Position toggle = this.copy();
		toggle.toggleSide();
		return MoveGenerator.isSquareAttacked(toggle, kingPos);
	}

	/**
	 * Returns an array of 64 ints, indicating which squares one may move to
	 * from the specified square: 0 if none, 1 for a legal move, 2 if the
	 * moved piece would be attacked there but defended, 3 if attacked and
	 * not defended. The moves are tried on a copy of the position.
	 */
	public synchronized int[] getMoveTargets(int square)
	{
		// This local array shadows the board field.
		int[] squares = new int[64];
		for (int x = 0; x < 64; x++) squares[x] = 0;
		Iterable<Move> legalMoves = MoveGenerator.generateLegalMoves(this);
		for (Move m : legalMoves)
		{
			if (m.from != square) continue;
			squares[m.to] = 1;
			// Each move is made on a copy, so this position and its tree are untouched, though
			// makeMove still stores flags into m's score.
			Position m2 = copy();
			m2.makeMove(m);
			// After the move the opponent is to move, so this tests whether the opponent attacks
			// the moved piece.
			boolean kingChecked = MoveGenerator.isSquareAttacked(m2, m.to);
			if (kingChecked)
			{
				// See if the moving side defends the target square
				m2.toggleSide();
				kingChecked = MoveGenerator.isSquareAttacked(m2, m.to);
				if (kingChecked) squares[m.to] = 2;
				else squares[m.to] = 3;
			}
		}
		return squares;
	}

	/**
	 * Returns true if the given node is the node newly added to the move
	 * tree by the last move played.
	 */
	public synchronized boolean isCurrentNode(MoveTree node)
	{
		// True only for the node makeMove just created; a replayed existing node gives false.
		if (addedNode == null || node == null) return false;
		if (node == addedNode) return true;
		else return false;
	}
}
