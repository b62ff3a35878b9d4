package com.selnera.book;

import com.selnera.hash.Hasher;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Chess position.
 */

public class Position
{
    /**
     * Return whether listeners are notified of changes.
     */
    public synchronized boolean isNotifying()
    {
	return notifying;
    }

    /**
     * Set whether listeners are notified of changes.
     */
    public synchronized void setNotifying(boolean arg)
    {
	notifying = arg;
    }

    /**
     * Get current position in game tree.
     */
    public synchronized MoveTree getCurrent()
    {
	return current;
    }

    /**
     * Duplicate position.
     */
    public synchronized Position copy()
    {
	Position position = new Position();
	// The copy never notifies and starts with its own empty tree. Cached flags are not copied and
	// start as false.
	position.notifying = false;
	System.arraycopy(board, 0, position.board, 0, 64);
	position.whiteToMove = whiteToMove;
	position.epSquare = epSquare;
	position.castling.copyFrom(castling);
	position.ply = ply;
	position.halfmoveClock = halfmoveClock;
	return position;
    }

    /**
     * Test if current position has any legal moves.
     */
    public synchronized boolean hasNoLegalMoves()
    {
	MoveList3 moves = MoveGenerator.generateMoves(this);
	return moves.isEmpty();
    }

    /**
     * Test if current position is checkmate or stalemate.
     * Returns 0 if neither (or no king of the side to move is found),
     * 1 for stalemate and 2 for checkmate.
     */
    public synchronized int getTerminalState()
    {
	if (!hasNoLegalMoves())
	  {
	      return 0;
	  }

	int king;
	if (whiteToMove)
	  {
	      king = 1;
	  }
	else
	  {
	      king = 7;
	  }
	
	int i = 0;
	while ((i < 64) && (board[i] != king))
	  {
	      i++;
	  }
	if (i == 64)
	  {
	      return 0;
	  }
	
	// isSquareAttacked tests attacks by the side to move, so the side is toggled first. This asks
	// whether the opponent attacks the king: if it does, the position is checkmate, and if not,
	// stalemate.
	Position p = copy();
	p.toggleSide();
	if (MoveGenerator.isSquareAttacked(p, i))
	  {
	      /* Checkmate. */
	      return 2;
	  }

	else
	  {
	      return 1;
	  }
    }


    /**
     * Compute position hash.
     */
    private synchronized int computeHash()
    {
	int h = Hasher.hash(this);
	if (isWhiteToMove())
	  h ^= 0xa673492c;

	// Only en passant squares on ranks 3 and 6 change the hash. makeMove sets epSquare only when
	// an enemy pawn can capture, so positions differ only when that capture is really possible.
	switch (epSquare)
	  {
	  case 16:
	      h ^= 0xf7592b32;
	      break;
	  case 17:
	      h ^= 0x981ea5be;
	      break;
	  case 18:
	      h ^= 0xa73f34e3;
	      break;
	  case 19:
	      h ^= 0x274923ba;
	      break;
	  case 20:
	      h ^= 0xb234ed12;
	      break;
	  case 21:
	      h ^= 0xc3e52ea1;
	      break;
	  case 22:
	      h ^= 0x789aa234;
	      break;
	  case 23:
	      h ^= 0x98472c72;
	      break;
	  case 40:
	      h ^= 0x479b37cf;
	      break;
	  case 41:
	      h ^= 0xe48f4299;
	      break;
	  case 42:
	      h ^= 0x742c34e2;
	      break;
	  case 43:
	      h ^= 0xe8724f37;
	      break;
	  case 44:
	      h ^= 0x8987c4e6;
	      break;
	  case 45:
	      h ^= 0x7926fa55;
	      break;
	  case 46:
	      h ^= 0x474d6d78;
	      break;
	  case 47:
	      h ^= 0x8923d78b;
	      break;
	  }

	return h;
    }



    /**
     * Return the current node or its parent, whichever carries a
     * highlighted move, or null.
     */
    private synchronized MoveTree findCandidateNode()
    {
	MoveTree node = getCurrent();
	if (node == null)
	    return null;

	// The current node is preferred. The parent is tried only when the current move is missing or
	// not highlighted.
	if (node.getMove() != null
	    && node.getMove().isHighlighted())
	    return node;

	node = node.getParentMove();
	if (node == null)
	    return null;

	if (node.getMove() != null
	    && node.getMove().isHighlighted())
	    return node;

	return null;
    }

    /**
     * Tests the last 3 moves of one side for evaluations
     * beyond 7 pawns.
     */
    public synchronized boolean isWinningSequence()
    {
       // Once lossCached is set this always returns false.
       if (lossCached)
	       return false;

	Integer eval;

	// last1, last3 and last5 are every second ply, so all three are moves by the same side. For a
	// White move (piece 1..6) each eval must be at most -700, and for a Black move at least 700. A
	// missing node or eval gives false.
	MoveTree last1 = findCandidateNode();
	if(last1 == null || last1.getMove() == null)
	    return false;
	boolean whiteToMove = (last1.getMove().piece <= 6);
	int winning = -7 * 100;
	if(!whiteToMove)  //if the player is to move we have to reverse the tests
	    winning *= -1;
    
	eval = Move.parseEval(last1.getMove().getComment());
	if(eval == null)
	    return false;
	else{
	    if(whiteToMove){
		if(eval.intValue() > winning)
		    return false;
	    }
	    else{
		if(eval.intValue() < winning)
		    return false;
	    }
	}
	MoveTree last2 = last1.getParentMove();
	if(last2 == null)
	    return false;
	MoveTree last3 = last2.getParentMove();
	if(last3 == null || last3.getMove() == null)
	    return false;

	eval = Move.parseEval(last3.getMove().getComment());
	if(eval == null)
	    return false;
	else{
	    if(whiteToMove){
		if(eval.intValue() > winning)
		    return false;
	    }
	    else{
		if(eval.intValue() < winning)
		    return false;
	    }
	}
	MoveTree last4 = last3.getParentMove();
	if(last4 == null)
	    return false;
	MoveTree last5 = last4.getParentMove();
	if(last5 == null || last5.getMove() == null)
	    return false;

	eval = Move.parseEval(last5.getMove().getComment());
	if(eval == null)
	    return false;
	else{
	    if(whiteToMove){
		if(eval.intValue() > winning)
		    return false;
	    }
	    else{
		if(eval.intValue() < winning)
		    return false;
	    }
	}

	return isOnPath(getCurrent());
	
    }    

    /**
     * Tests the last 3 moves of one side to see if they are evaluated
     * as drawn.
     */
    public synchronized boolean isDrawSequence()
    {
       if (drawCached)
	       return false;

	Integer eval;

	MoveTree last1 = findCandidateNode();
	if(last1 == null || last1.getMove() == null)
	    return false;
	boolean whiteToMove = (last1.getMove().piece <= 6);
    
	eval = Move.parseEval(last1.getMove().getComment());
	if(eval == null)
	    return false;
	else{
	    // Only an eval of exactly 0 counts as drawn.
	    if(Math.abs(eval.intValue()) >= 1)
		    return false;
        }
	MoveTree last2 = last1.getParentMove();
	if(last2 == null)
	    return false;
	MoveTree last3 = last2.getParentMove();
	if(last3 == null || last3.getMove() == null)
	    return false;

	eval = Move.parseEval(last3.getMove().getComment());
	if(eval == null)
	    return false;
	else{
	    if(Math.abs(eval.intValue()) >= 1)
		    return false;	
        }
	MoveTree last4 = last3.getParentMove();
	if(last4 == null)
	    return false;
	MoveTree last5 = last4.getParentMove();
	if(last5 == null || last5.getMove() == null)
	    return false;

	eval = Move.parseEval(last5.getMove().getComment());
	if(eval == null)
	    return false;
	else{
	    if(Math.abs(eval.intValue()) >= 1)
	    	return false;	
        }

	return isOnPath(getCurrent());
	
    }    

    /**
     * Tests if the given node is on the main line
     */
    public boolean isOnPath(MoveTree position)
    {
	
        // A null node stands for the root, which always lies on the main line.
        if(position == null)
            return true;

        MoveTree root = getRoot();
        while(root != null)
        {
            if(root == position)
                return true;

            // Only getNext links are followed, so nodes inside variations are never found.
            root = root.getNext();
        }
	    return false;
    }


    /**
     * Test if the result of a game is already clear to both players.
     */
    public synchronized boolean isForcedResult()
    {
	// Threshold of 250 against the move's stored eval, not its comment. A draw sequence counts as
	// forced at once.
	final int limit = 250;
	Integer eval;

	MoveTree last1 = findCandidateNode();
	if(last1 == null || last1.getMove() == null)
	    return false;
        
        if(isDrawSequence())
            return true;
        
	boolean whiteMoved = (last1.getMove().piece <= 6);
	int winning = -limit;
        
	if(!whiteMoved)  //if the player is to move we have to reverse the tests
	    winning *= -1;
    
	eval = last1.getMove().getEval();
	if(eval == null)
	    return false;
	else{
	    if(whiteMoved){
		if(eval.intValue() > winning)
		    return false;
	    }
	    else{
		if(eval.intValue() < winning)
		    return false;
	    }
	}

	// A forced result also needs the move to have a parent node.
	MoveTree last2 = last1.getParentMove();
	if(last2 == null)
	    return false;

	return true;
	
    }    

    /**
     * Test for threefold repetition.
     */
    public synchronized boolean isThreefoldRepetition()
    {
	if (getCurrent()==null || getCurrent().getMove()==null)
	    return false;

	int hash = computeHash();

	/* Backtrack through game tree. */
	int r = 1; /* repetitions of current position */
	// The copy shares this game's tree but has notifying off, so undoing moves on it leaves this
	// position and its current node where they are.
	Position p = copy();
	p.root = root;
	p.current = current;

	while (true)
	  {
	      if (p.current == null)
		  break;
	      p.undoMove();

	      // Every position in the backtrack is compared with the current one, which already counts
	      // as the first repetition; the walk stops at the root, when p.current becomes null.
	      if (p.computeHash() == hash)
	      {
		  r++;
		  if (r == 3)
		  {
		      return true;
		  }
	      }
	  }

	return false;
    }

    /**
     * Test for insufficient material to mate.
     */
    public synchronized boolean isInsufficientMaterial()
    {
	boolean found_minor = false;
	for (int i = 0; i < 64; i++)
	  {
	      switch (getPiece(i))
		{
		/* Queens, rooks and pawns. */
		case 2:
		case 3:
		case 6:
		case 8:
		case 9:
		case 12:
		    return false;

		/* Bishops and knights. */
		case 4:
		case 5:
		case 10:
		case 11:
		    if (found_minor)
		      {
			  return false;
		      }
		    else
		      {
			  found_minor = true;
			  break;
		      }

		default:
		    break;
		}
	  }

	return true;
    }

    /**
     * Get root of game tree.
     */
    public synchronized MoveTree getRoot()
    {
	return root;
    }

    protected boolean notifying;

    public volatile boolean evalCached;
    public volatile boolean drawCached;
    public volatile boolean winCached;
    public volatile boolean lossCached;

    /** Board layout, indexed according to Squares. */
    private char[] board;

    /** Side to move; true for White. */
    private boolean whiteToMove;

    /** En passant target square, or 0. */
    private int epSquare;

    public final CastlingRights castling = new CastlingRights();

    /** Number of plies from start position. */
    protected int ply;

    /** Number of plies since last capture or pawn move. */
    protected int halfmoveClock;

    /** Listeners. */
    EventListenerList listeners;

    /** Root of game tree. */
    private MoveTree root;

    /** 
     * Current position in game tree (i.e. point of insertion for 
     * added moves), or null if we are at the root. 
     */
    private MoveTree current;

    /**
     * Is the current position a legal chess position?
     */
    public synchronized boolean isLegalSetup(boolean full)
    {
	/* Search for kings. */
	int white_king = -1;
	int black_king = -1;
	for (int i=0; i<64; i++)
	    if (board[i] == 1)
	    {
		if (white_king >= 0) return false;
		white_king = i;
	    }
	    else if (board[i] == 7)
	    {
		if (black_king >= 0) return false;
		black_king = i;
	    }
	
	if (white_king == -1 || black_king == -1)
	    return false;
	
	/* The side not to move must not be in check. */
	int opposite_king;
	if (whiteToMove)
	    opposite_king = black_king;
	else
	    opposite_king = white_king;
	// No toggle here: the side to move must not already attack the other king.
	if (MoveGenerator.isSquareAttacked(this, opposite_king))
	    return false;
	
	/* Count pieces. */
	if (full)
	  {
	      int[] cnt = new int[13];
	      for (int i=0; i<64; i++)
		  cnt[board[i]]++;
	      
	      /* Sane number of pieces? Indices: 2-6 White Q, R, B, N, P; 8-12 Black. */
	      if (cnt[2] > 9
		  || cnt[3] > 10
		  || cnt[4] > 10
		  || cnt[5] > 10
		  || cnt[6] > 8
		  || cnt[8] > 9
		  || cnt[9] > 10
		  || cnt[10] > 10
		  || cnt[11] > 10
		  || cnt[12] > 8)
	      {
		  /* Too many pieces. */
		  return false;
	      }
	      
	      /* Pieces can be promoted. */
	      int extra_w = 0;
	      // Every piece beyond the starting count must have come from a pawn. Example: 2 queens
	      // and 8 pawns is 1 + 8 = 9, which is rejected.
	      if (cnt[2] > 1) extra_w += cnt[2] - 1;
	      if (cnt[3] > 2) extra_w += cnt[3] - 2;
	      if (cnt[4] > 2) extra_w += cnt[4] - 2;
	      if (cnt[5] > 2) extra_w += cnt[5] - 2;
	      if (cnt[6] + extra_w > 8)
	      {
		  /* Too many pawn-piece equivalents. */
		  return false;
	      }
	      
	      int extra_b = 0;
	      if (cnt[8] > 1) extra_b += cnt[8] - 1;
	      if (cnt[9] > 2) extra_b += cnt[9] - 2;
	      if (cnt[10] > 2) extra_b += cnt[10] - 2;
	      if (cnt[11] > 2) extra_b += cnt[11] - 2;
	      if (cnt[12] + extra_b > 8)
	      {
		  /* Too many pawn-piece equivalents. */
		  return false;
	      }
	      
	      /* No pawns on rank 1 or 8. */
	      for (int i=0; i<=7; i++)
		  if (board[i] == 6
		      || board[i] == 12
		      || board[i+56] == 6
		      || board[i+56] == 12)
		  {
		      return false;
		  }
	      
	      /* Not too many White pieces. */
	      if (cnt[1]
		  + cnt[2]
		  + cnt[3]
		  + cnt[4]
		  + cnt[5]
		  + cnt[6]
		  > 8*2)
	      {
		  return false;
	      }
	      
	      /* Not too many Black pieces. */
	      if (cnt[7]
		  + cnt[8]
		  + cnt[9]
		  + cnt[10]
		  + cnt[11]
		  + cnt[12]
		  > 8*2)
	      {
		  return false;
	      }
	  }
	
	return true;
    }




    /**
     * Constructor.
     * Create empty position. 
     */
    public Position()
    {
	notifying = true;
	board = new char[64];
	listeners = new EventListenerList();
	root = MoveTree.newRoot();
	current = null;
	newNode = null;
    }

    /**
     * Set up the regular start position for chess.
     */
    public synchronized void setStartPosition()
    {
	/* Board. Rank 1: R N B Q K B N R. */
	board[0] = 3;
	board[1] = 5;
	board[2] = 4;
	board[3] = 2;
	board[4] = 1;
	board[5] = 4;
	board[6] = 5;
	board[7] = 3;

	/* Ranks 2 and 7. */
	for (int i=0; i<8; i++)
	  {
	      board[8+i] = 6;
	      board[48+i] = 12;
	  }

	/* Ranks 3 to 6. */
	for (int i=0; i<32; i++)
	  {
	      board[16+i] = 0;
	  }

	/* Rank 8. */
	board[56] = 9;
	board[57] = 11;
	board[58] = 10;
	board[59] = 8;
	board[60] = 7;
	board[61] = 10;
	board[62] = 11;
	board[63] = 9;

	/* Other attributes. */
	whiteToMove = true;
	epSquare = 0;
	castling.whiteKingside = true;
	castling.whiteQueenside = true;
	castling.blackKingside = true;
	castling.blackQueenside = true;
	ply = 0;
	halfmoveClock = 0;

	/* Game tree. */
	root = MoveTree.newRoot();
	current = null;
	newNode = null;

	/* Invalidate cached values. */
 	evalCached = false;
 	drawCached = false;
 	winCached = false;
 	lossCached = false;

	/* Notify listeners. */
	fireBestMove (new GameEvent (this));
    }

    /**
     * Make given move.
     */
    public synchronized void makeMove(Move move)
    {
	/* Set up info word. */
	int info = 0;
	if (castling.whiteKingside)
	    info |= 1;
	if (castling.whiteQueenside)
	    info |= 2;
	if (castling.blackKingside)
	    info |= 4;
	if (castling.blackQueenside)
	    info |= 8;
	info |= (epSquare << 4);
	// Bits 0-3 hold the four castling rights, bits 4-9 the en passant square (0 or 16..47, so six
	// bits suffice) and bits 10 and up the halfmove clock. With all rights, ep square 20 and clock
	// 3 the word is 15 + 320 + 3072 = 3407. undoMove restores all of this from the word, so the
	// layout must match both places.
	info |= (halfmoveClock << 10);

	int from = move.from;
	int to = move.to;
	boolean ep = move.enPassant;
	boolean promotion = move.isPromotion();

	/* Do it. */
	board[from] = 0;
	if (promotion)
	    board[to] = move.promotion;
	else
	    board[to] = move.piece;
	if (ep)  /* en passant capture */
	{
	    if (move.piece == 6)
		board[to - 8] = 0;
	    else
		board[to + 8] = 0;
	}
	if (move.piece == 1
	    && move.from == 4
	    && move.to == 6)
	{
	    /* White castle kingside. */
	    board[5] = 3;
	    board[7] = 0;
	}
	else if (move.piece == 1
	    && move.from == 4
	    && move.to == 2)
	{
	    /* White castle queenside. */
	    board[3] = 3;
	    board[0] = 0;
	}
	else if (move.piece == 7
	    && move.from == 60
	    && move.to == 62)
	{
	    /* Black castle kingside. */
	    board[61] = 9;
	    board[63] = 0;
	}
	else if (move.piece == 7
	    && move.from == 60
	    && move.to == 58)
	{
	    /* Black castle queenside. */
	    board[59] = 9;
	    board[56] = 0;
	}

	// Rights are lost when the king moves, or when anything moves from or to the rook's home
	// square, which includes capturing the rook there.
	if (move.piece == 1
	    || from == 7
	    || to == 7)
	{
	    castling.whiteKingside = false;
	}

	if (move.piece == 1
	    || from == 0
	    || to == 0)
	{
	    castling.whiteQueenside = false;
	}

	if (move.piece == 7
	    || from == 63
	    || to == 63)
	{
	    castling.blackKingside = false;
	}

	if (move.piece == 7
	    || from == 56
	    || to == 56)
	{
	    castling.blackQueenside = false;
	}

	/* En passant target only if an enemy pawn stands beside the destination. */
	epSquare = 0;
	if (move.piece == 6
	    && to - from == 16)
	{
	    if (!SquareNames.isOnFileA(to) && board[to-1] == 12)
	    {
		epSquare = from + 8;
	    }
	    if (!SquareNames.isOnFileH(to) && board[to+1] == 12)
	    {
		epSquare = from + 8;
	    }
	}
	else if (move.piece == 12
	    && from - to == 16)
	{
	    if (!SquareNames.isOnFileA(to) && board[to-1] == 6)
	    {
		epSquare = from - 8;
	    }
	    if (!SquareNames.isOnFileH(to) && board[to+1] == 6)
	    {
		epSquare = from - 8;
	    }
	}

	// The pre-move state has to be saved on the move here, before the move is added to the tree,
	// because undoMove can only rebuild it from this word.
	move.setDepth (info);

	ply += 1;
	toggleSide();
	// Any pawn move or capture resets the fifty-move counter.
	if (move.piece == 6
	    || move.piece == 12
	    || move.isCapture())
	{
	    halfmoveClock = 0;
	}
	else
	{
	    halfmoveClock += 1;
	}

	/* Update move tree. */
	newNode = null;
	// A null current means we are at the root, so the next move is looked up under root. In both
	// branches an existing main move is followed first, then an existing variation. Only a truly
	// new move creates a node, and only then is newNode set.
	if (current == null)
	  {
	      MoveTree root2 = root.getCurrentMove();
	      if (root2 == null)
		{
		      /* Create first move. */
		      current = root.appendMove (move);
		      newNode = current;
		}
	      else if (root2.matches (move))
		{
		     /* Follow existing variation. */
		      current = root2;
		}
	      else
		{
		      MoveTree new_current = root2.findVariation (move);
		      if (new_current != null)
		      {
			  current = new_current;
		      }
		      else
		      {
			  /* Create new variation. */
			  MoveTree new_move = new MoveTree (move);
			  root2.addVariation (new_move);
			  current = new_move;
			  newNode = current;
		      }
		  }
	  }
	else
	  {
		MoveTree current2 = current.getNext();
	      if (current2 == null)
		  {
		      /* Append move. */
		      current = current.appendMove (move);
		      newNode = current;
		}
	      else if (current2.matches(move))
		{
		   /* Follow existing variation. */
		      current = current2;
		}
	      else
		{
		      MoveTree new_current = current2.findVariation (move);
		      if(new_current != null)
		      {
			  current = new_current;
		      }
		      else
		      {
			  /* Add new variation. */
			  MoveTree new_move = new MoveTree(move);
			  current2.addVariation (new_move);
			  current = new_move;
			  newNode = current;
		      }
		  }
	  }

	/* Notify listeners. */
	if (notifying)
	  fireBestMove (new GameEvent (this));
    }

    /* Re-do next move. */
    public synchronized void redoMove()
    {
	if (current == null)
	  {
	      MoveTree root2 = root.getCurrentMove();
	      if (root2 == null)
		{
		      /* No next move. */
		      return;
		}

	      Move move = root2.getMove();
	      if (move != null)
		{
		      makeMove (move);
		}
	  }
	else
	  {
	      if (current.isMainLineEnd())
		{
		      /* No next move. */
		      return;
		}

	      makeMove (current.getNext().getMove());
	  }
    }

    /* Make the move of the given node. */
    public synchronized void copyMoveFrom (MoveTree current2)
    {
	Move move = current2.getMove();
	makeMove (move);
    }

    /* Go to the move list end. */
    public synchronized void redoAll()
    {
	boolean not = isNotifying();
	setNotifying(false);
	if (current == null)
	  {
	      redoMove();
	  }

	if (current != null)
	  {
	      while (! current.isMainLineEnd())
		{
		  redoMove();
		}
	  }
	// Events were suppressed while stepping; exactly one event is sent for the final position.
	setNotifying(not);
	fireBestMove (new GameEvent (this));
    }

    /* Go to the move list start. */
    public synchronized void undoAll()
    {
	boolean not = isNotifying();
	setNotifying(false);
	while (current != null)
	  {
	      undoMove();
	  }
	setNotifying(not);
	fireBestMove (new GameEvent (this));
    }

    /**
     * Undo move. Makes previous move current.
     */
    public synchronized void undoMove()
    {
	if (current == null)
	  {
	      /* No previous move. */
	      return;
	  }
	Move move = current.getMove();
	if (move == null)
	  {
	      /* No previous move. */
	      return;
	  }

 	int info = move.getDepth();
	int from = move.from;
	int to = move.to;
	boolean ep = move.enPassant;

	/* Undo. */
	board[from] = move.piece;
	// This restores the captured piece, or an empty square. A promoting pawn is undone by the line
	// above, which puts the original piece back on from.
	board[to] = move.captured;
	if (ep)
	{
	    if (move.piece == 6)
		board[to - 8] = 12;
	    else
		board[to + 8] = 6;
	    // An en passant capture lands on an empty square; the captured pawn sits one rank behind
	    // it and has just been put back.
	    board[to] = 0;
	}
	if (move.piece == 1
	    && move.from == 4
	    && move.to == 6)
	{
	    /* White castle kingside. */
	    board[7] = 3;
	    board[5] = 0;
	}
	else if (move.piece == 1
	    && move.from == 4
	    && move.to == 2)
	{
	    /* White castle queenside. */
	    board[0] = 3;
	    board[2] = 0;
	    board[3] = 0;
	}
	else if (move.piece == 7
	    && move.from == 60
	    && move.to == 62)
	{
	    /* Black castle kingside. */
	    board[63] = 9;
	    board[61] = 0;
	}
	else if (move.piece == 7
	    && move.from == 60
	    && move.to == 58)
	{
	    /* Black castle queenside. */
	    board[56] = 9;
	    board[58] = 0;
	    board[59] = 0;
	}

	castling.whiteKingside = (info & 1) != 0;
	castling.whiteQueenside = (info & 2) != 0;
	castling.blackKingside = (info & 4) != 0;
	castling.blackQueenside = (info & 8) != 0;
	// The mask 63 takes exactly the six bits written at bits 4-9 by makeMove; the clock is
	// everything from bit 10 up.
	epSquare = (info >> 4) & 63;
	halfmoveClock = (info >> 10);
	ply -= 1;
	toggleSide();

	MoveTree predecessor = current.getParentMove();
	// Moving back onto the root node keeps the rule that current is null at the root.
	if (predecessor == null
	    || predecessor.isRoot())
	  {
	      current = null;
	  }
	else
	  {
	      current = predecessor;
	  }

	/* Notify listeners. */
	fireBestMove (new GameEvent (this));
     }

    public int getEpSquare()
    {
	return epSquare;
    }

    public int getPly()
    {
	return ply;
    }

    public char getPiece(int square)
    {
	return board[square];
    }

    public boolean isWhiteToMove()
    {
	return whiteToMove;
    }

    /**
     * Set the position's en passant target.
     */
    public void setEpSquare(int square)
    {
	epSquare = square;
    }

    /**
     * Set the number of plies from the start position.
     */
    public void setPly(int ply)
    {
	this.ply = ply;
    }

    /**
     * Set the given square to contain the given piece.
     * @param square 0..63
     */
    public synchronized void setPiece(int square, char piece)
    {
	board[square] = piece;
	fireBestMove (new GameEvent (this));
    }

    public synchronized void clear()
    {
	for (int i=0; i<64; i++)
	    board[i] = 0;
	castling.clear();
	fireBestMove (new GameEvent (this));
    }

    public synchronized void setWhiteToMove(boolean value)
    {
	whiteToMove = value;
    }

    public synchronized void toggleSide()
    {
	whiteToMove = !whiteToMove;
    }

    public synchronized char[] getBoard()
    {
	return board;
    }

    /**
     * Copy position. Any game moves are deleted.
     */
    public synchronized void resetFrom(Position from)
    {
	copyBoardFrom (from);
	root = MoveTree.newRoot();
	current = null;
	newNode = null;
	fireBestMove (new GameEvent (this));
    }

    /**
     * Copy complete state.
     */
    public synchronized void copyFrom(Position from)
    {
	copyBoardFrom (from);
	// The tree is shared, not copied. Moves made on either position change the same tree.
	root = from.root;
	current = from.current;
	newNode = from.newNode;
	fireBestMove (new GameEvent (this));
    }

    /**
     * Copy position. 
     */
    private void copyBoardFrom (Position from)
    {
        System.arraycopy (from.board, 0, board, 0, 64);
	whiteToMove = from.whiteToMove;
	epSquare = from.epSquare;
	castling.copyFrom (from.castling);
	ply = from.ply;
	halfmoveClock = from.halfmoveClock;
        evalCached = false;
        drawCached = false;
        winCached = false;
        lossCached = false;
    }

    public synchronized int getHalfmoveClock()
    {
	return halfmoveClock;
    }
    
    public synchronized void setHalfmoveClock (int halfmoveClock)
    {
	this.halfmoveClock = halfmoveClock;
    }

    /**
     * Test if the side to move is in check.
     */
    public synchronized boolean isInCheck()
    {
	int king;
	if (whiteToMove)
	  {
	      king = 0;
	      // The side to move must have a king on the board. Otherwise the scan runs past square 63
	      // and throws.
	      while (board[king] != 1)
		  king++;
	  }
	else
	  {
	      king = 0;
	      while (board[king] != 7)
		  king++;
	  }
	Position p = copy();
	p.toggleSide();
	return MoveGenerator.isSquareAttacked(p, king);
    }


    /**
     * Get move marks for each square for a given piece.
     */
    public synchronized int[] getMoveMarks(int piece)
    {
	int[] marks = new int[64];

	for (int sq=0; sq<64; sq++)
	    marks[sq] = 0;

	for (Move move : (Iterable<Move>) MoveGenerator.generateMoves(this))
	{
	    // Only moves whose from-square equals the argument are marked.
	    if (move.from != piece)
		continue;

	    /* Destination position is reachable. */
	    marks[move.to] = 1;

	    /* Test whether the destination square is attacked after the move. */
	    Position p = copy();
	    // The copy has its own fresh tree and does not notify, so this game's tree gets no new
	    // nodes.
	    p.makeMove(move);
	    // After the move the opponent is to move, so this tests whether the opponent attacks the
	    // destination. Toggling then tests whether the moving side defends it. The marks are 1 for
	    // not attacked, 2 for attacked and defended, and 3 for attacked and undefended.
	    if (MoveGenerator.isSquareAttacked(p, move.to))
	    {
		p.toggleSide();
		if (MoveGenerator.isSquareAttacked(p, move.to))
		    marks[move.to] = 2;
		else
		    marks[move.to] = 3;
	    }
	}

	return marks;
    }

    /* Node created by the last move, or null. */
    protected MoveTree newNode = null;

    /**
     * Test whether the given node was created by the last move.
     */
    public synchronized boolean isCurrentNode(MoveTree node)
    {
	if (newNode == null || node == null) return false;
	if (node == newNode) return true;
	return false;
    }

    /**
     * Tests whether a pawn's square and the promotion rank
     * require the choice of a promoted piece.
     */
    public boolean isPromotionPending(int square)
    {
	// A White pawn on 48..63 or a Black pawn on 0..15 is on its last rank before promoting.
	if ((board[square] == 6 && square >= 48
	     || board[square] == 12 && square <= 15))
	    return true;
	else
	    return false;
    }

    /**
     * Parse a move string against the legal moves.
     */
    public Move parseMove(String p)
    {
	int from = Move.parseFromSquare(p);
	int to = Move.parseToSquare(p);
	char promotedPiece = Move.parsePromotion(p);

	MoveList3 moves = MoveGenerator.generateMoves(this);

	/* Find move from (from, to). */
	Move candidate = moves.findMove(from, to);
	if (candidate == null)
	{
	    return null;
	}

	/* Promotion moves need a promotion piece. */
	if (isPromotionPending(from))
	{
	    if (promotedPiece == 0)
	    {
		return null;
	    }
	    candidate = moves.findMoveWithPiece(from, to, promotedPiece);
	    if (candidate == null)
	    {
		return null;
	    }
	}

	return candidate;
    }

    /**
     * Create move list from vector of UCI moves.
     * Also insert moves into game tree.
     * Each list entry refers to the *new* position.
     * An unparsable move gives a "--" entry with the FEN of the unchanged position.
     */
    public MoveList formatMoveList(Vector moves)
    {
	MoveList list = new MoveList();

	/*
	 * Prepare move number.
	 */
	StringBuilder builder = new StringBuilder();
	int ply0 = getPly();
	// An odd ply means Black is to move, so the first entry gets a prefix like "3..." for ply 5.
	if (ply0%2 == 1)
	{
	    builder.append((ply0 / 2) + 1).append("...");
	}

	/* Parse moves. */
	for (int i=0; i<moves.size(); i++)
	{
	    Move move = parseMove((String) moves.elementAt(i));
	    if (move == null)
	    {
		builder.append("--");
		String key = Fen.toFen(this);
		list.add(new NamedRange(builder.toString(), key));
		builder.setLength(0);
		continue;
	    }

	    int ply = getPly();
	    String pm = new GameDocumentWriter().formatMove (this, move);
	    makeMove(move);
	    // The ply is taken before the move. Even plies (White moves) get a number, e.g. ply 4
	    // gives "3.".
	    builder.append(ply%2 == 0 ? ((ply/2)+1) + "." : "").append(pm);
	    String key = Fen.toFen(this);
	    
	    list.add(new NamedRange(builder.toString(), key));
	    builder.setLength(0);
	}

	// Entries are numbered only after all moves have been added.
	list.numberMoves();
	return list;
    }

    /**
     * Notify listeners on a separate thread.
     */
    public void fireBestMove (GameEvent e)
    {
        // EventListenerList stores class and listener pairs, so a length above 1 means at least
        // one listener.
        if (notifying && (listeners.getListenerList().length>1))
        {
                // Listeners run on another thread, so they may see later changes to this position.
                new ListenerNotifier (this, "UCI: fireBestMove", e).start();
        }
    }

    public synchronized void addListener(BookListener l)
    {
	listeners.add(BookListener.class, l);
    }

    public synchronized void removeListener(BookListener l)
    {
	listeners.remove(BookListener.class, l);
    }
}
