package com.selnera.pgn;

import com.selnera.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

public class Game {
	
	// Keep the root
	GameNode       root;
	
	// Serialized as headers in PGN format text
	PgnHeaders     header    = new PgnHeaders();
	
	// Identifies a game as either normal chess or chess960 variant.
	boolean        isChess960;

	// At start of game, if isChess960 is true, then these identify
	// the castling squares of the rooks before any moves (64 if none).
	CastlingFiles  startCastling;
	
	// Comments and NAGs per node
	HashMap        preComments   = new HashMap();
	HashMap        postComments  = new HashMap();
	HashMap        nags          = new HashMap();
	
	public Game() {
		root          = new GameNode(null, Side.WHITE, null);
		isChess960    = false;
		startCastling = CastlingFiles.NONE;
	}	

	public void loadFen(String fen) {
		header.setFen(fen);
		root          = new GameNode(null, FenCodec.getSide(fen), null);
		isChess960    = FenCodec.hasChess960CastlingFiles(fen);
		if (isChess960) {
			char ksr = fen.charAt(65);
			char qsr = fen.charAt(66);
			char ksk = fen.charAt(67);
			char qsk = fen.charAt(68);
			startCastling = new CastlingFiles(
				(ksr >= 'A' && ksr <= 'H') ? 0 + ksr - 'A' : 64, 
				(qsr >= 'A' && qsr <= 'H') ? 0 + qsr - 'A' : 64,
				(ksk >= 'a' && ksk <= 'h') ? 56 + ksk - 'a' : 64,
				(qsk >= 'a' && qsk <= 'h') ? 56 + qsk - 'a' : 64
			);
		}
		else {
			startCastling = CastlingFiles.NONE;
		}
	}
	
	/**
	 * <p>Adds a variation to this Game, keeping any existing
	 * moves or variations after the given node.</p>
	 * 
	 * @param node
	 * @param move
	 * @return 
	 */
	public GameNode addVariation(GameNode node, Move move) {
		GameNode variation = new GameNode(node, node.sideToMove.opponent(), move);
		if (node.mainChild == null) {
			node.mainChild = variation;
		}
		else {
			GameNode lastVariation = node.mainChild;
			while (lastVariation.variation != null) {
				lastVariation = lastVariation.variation;
			}
			lastVariation.variation = variation;
		}
		return variation;
	}
	
	/// <summary>
	/// Removes any existing move from a node and adds the new move at the 
	/// beginning of the variation list.
	/// </summary>
	public GameNode replaceNextMove(GameNode node, Move move) {
		GameNode variation = new GameNode(node, node.sideToMove.opponent(), move);
		node.mainChild = variation;
		return variation;
	}
	
	public void removeMovesAfter(GameNode node) {
		node.mainChild = null;
	}
	
	/**
	 * <p>Returns the first full move number in this game. 
	 * This is normally 1 unless the FEN field says something different, 
	 * which happens if a game starts from a mid point.</p>
	 * 
	 * @return First full move number.
	 */
	public int getFullMoveNumber() {
		return header.getFullMoveNumber();
	}
	
	public int getCurrentMoveNumber() {		
		int startMoveNumber = getFullMoveNumber();
		int nodeCount = countMoves();
		int moveOffset = nodeCount / 2 + (((root.getSideToMove() == Side.BLACK) && (nodeCount % 2 == 1)) ? 1 : 0);
		return startMoveNumber + moveOffset;
	}
	
	/**
	 * Number of moves (nodes) in this game.
	 * 
	 * @return Number of moves (nodes) in this game.
	 */
	public int countMoves() {
		int count = 0;
		GameNode curNode = root.getMainChild();
		while (curNode != null) {
			count++; 
			curNode = curNode.getMainChild();
		}
		return count;
	}
	
	/**
	 * Finds and returns the last main line node in this game.
	 * 
	 * @return 
	 */
	public GameNode getLastNode() {
		GameNode curNode = root;
		while (true) {
			GameNode childNode = curNode.getMainChild();
			if (childNode == null) return curNode;
			curNode = childNode;
		}
	}
	
	/**
	 * Returns true if this game instance has a result other than "*" in its
	 * PGN header set.
	 * 
	 * @return 
	 */
	public boolean hasResult() {
		if (header.result.equals("*")) return false;
		return true;
	}
	
	/**
	 * Returns the start FEN from the PGN header, or, if no such header
	 * exists, the standard starting position.
	 * 
	 * @return FEN of start position as specified in the PGN header, or the
	 *     standard chess start position if no PGN header exists. 
	 */
	public String getStartFen() {
		String fen;
		fen = header.getFen();
		if (fen == null || fen.isEmpty())
			fen = "RNBQKBNRPPPPPPPP________________________________pppppppprnbqkbnr<KQkq;00000001";
		return fen;
	}
	
	/**
	 * Returns true if the start FEN is the conventional FEN.
	 * 
	 * @return 
	 */
	public boolean isStandardStart() {
		String fen = header.getFen();
		if (fen == null || fen.isEmpty()) return true;
		return false;
	}
	
	/**
	 * Returns the top node of this game.
	 * 
	 * @return 
	 */
	public GameNode getRootNode() {
		return root;
	}
	
	/**
	 * Returns the PGN headers of this game.
	 * 
	 * @return PGN headers of this game.
	 */
	public PgnHeaders getHeader() {
		return header;
	}
	
	/**
	 * Returns the post comment of the given node. This is the comment 
	 * that goes after the move of this node.
	 * 
	 * @return The post comment of the given node.
	 */
	public String getPostComment(GameNode node) {
		return (String) postComments.get(node);
	}
	
	/**
   * Sets the game comment that goes before the specified game move. This is 
	 * usually used when the comment goes with a variation. If the comment is
	 * null or empty then any existing comment is deleted.
   */
  public void setPreComment(GameNode node, String comment) {
		if (comment == null || comment.length() == 0) {
			preComments.remove(node);
		}
		else {
			preComments.put(node, comment);
		}
  }
	
  /**
   * Set the game comment that goes after the specified game move and before the 
	 * next move. If the comment is null or empty then any existing comment is deleted.
   */
  public void setPostComment(GameNode node, String comment) {
		if (comment == null || comment.length() == 0) {
			postComments.remove(node);
		}
		else {
			postComments.put(node, comment);
		}
  }
	
	/**
   * Returns the game comment that goes before the specified game move, or
   * null. This is usually used when the comment goes with a variation.
   */
	public String getPreComment(GameNode node) {
		return (String) preComments.get(node);
	}
	
	/**
   * Add a NAG to the game move.
   */
  public void addNag(GameNode node, NagAnnotation nag) {
		ArrayList nagsForNode = (ArrayList) nags.get(node);
		if (nagsForNode == null) {
			nagsForNode = new ArrayList();
			nags.put(node, nagsForNode);
		}
		nagsForNode.add(nag);
  }
	
	/**
   * Get the NAGs of the game move.
   */
	public ArrayList getNags(GameNode node) {
		ArrayList nagsCopy = new ArrayList();
		ArrayList nagsForNode = (ArrayList) nags.get(node);
		if (nagsForNode != null) {
			nagsCopy.addAll(nagsForNode);
		}
		return nagsCopy;
	}

  /**
   * Removes an NAG from the game move.
   */
  public void removeNag(GameNode node, NagAnnotation nag) {
		ArrayList nagsForNode = (ArrayList) nags.get(node);
		if (nagsForNode == null) return;
		nagsForNode.remove(nag);
		if (nagsForNode.isEmpty()) {
			nags.remove(node);
		}
  }
	
  /**
   * Returns the position reached at the specified node.
   */
  public Board getPosition(GameNode node) {
		ArrayList moveList = node.getMoves();
		StringBuilder buildFen = new StringBuilder(getStartFen());
		ListIterator it = moveList.listIterator(moveList.size());
		while (it.hasPrevious()) FenCodec.makeMove(buildFen, (Move) it.previous());
		return new Board(buildFen.toString());
  }
	
	/**
	 * Auto-update the ECO and Opening headers.
	 * 
	 * @return 
	 */
	public boolean updateHeaders() {
		GameNode node;
		Board pos;
		String eco = "";
		String opening		= "";
		node = getRootNode();

		while (node != null) {
			pos = getPosition(node);
			String ecoPart = AppConfig.ecoTable.getEcoCode(pos);
			String openingPart = AppConfig.ecoTable.getOpeningName(pos);
			if (ecoPart != null) eco = ecoPart;
			if (openingPart != null) opening = openingPart;
			if (ecoPart == null && openingPart == null && node != root) 
				break;
			node = node.getMainChild();
		}

		boolean changes = !eco.equals(getHeader().getEco()) 
			|| !opening.equals(getHeader().getOpeningName());

		if (changes) {
			header.setEco(eco);
			header.setOpeningName(opening);
		}

		return changes;
	}
	
  /**
   * Clears the game comments, NAGs etc, leaving the game moves as part of 
	 * this game.
   */
  public void clearAnnotations() {
		preComments.clear();
		postComments.clear();
		nags.clear();
	}
	
  /**
   * Deletes the variations along the main line. Not undoable.
   */
  public void removeMainLineVariations() {
		GameNode curNode = getRootNode();
		while (curNode != null) {
			curNode.variation = null;
			curNode = curNode.getMainChild();
		}
	}

	/**
	 * Iterates the pre comments (comments located in front of a node) and 
	 * returns the comment node that contains the given search string.
	 * 
	 * @return The node that contains the search string in its pre comment.
	 */
	public GameNode findNodeByPreComment(String commentString) {
		Iterator it = preComments.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<GameNode, String> e = (Map.Entry) it.next();
			String comment = e.getValue();
			GameNode node = e.getKey();
			if (comment != null && comment.contains(commentString)) return node;
		}
		return null;
	}
	
	/**
	 * Iterates the post comments (comments located after a node) and 
	 * returns the comment node that contains the given search string.
	 * 
	 * @return The node that contains the search string in its post comment.
	 */
	public GameNode findNodeByPostComment(String commentString) {
		Iterator it = postComments.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<GameNode, String> e = (Map.Entry) it.next();
			String comment = e.getValue();
			GameNode node = e.getKey();
			if (comment != null && comment.contains(commentString)) return node;
		}
		return null;
	}

	/**
	 * Returns true if this game contains any NAGs, pre comments
	 * or post comments (annotations).
	 * 
	 * @return True if game has annotations.
	 */
  public boolean hasAnnotations() {
		if (preComments.size() > 0) return true;
		if (postComments.size() > 0) return true;
		if (nags.size() > 0) return true;
		return false;
  }
	
	/**
	 * Returns the number of half moves in the main line of this game.
	 * 
	 * @return 
	 */
	public int countNodes() {
		GameNode node;
		int halfmoves = 0;
		node = root.getMainChild();
		while (node != null) {
			node = node.getMainChild();
			halfmoves++;
		}		
		return halfmoves;
	}
	
	private boolean matchesPosition(String fen1, String fen2) {
		return fen1.startsWith(fen2.substring(0, 66));
	}	

	/**
	 * Returns true if the position at the specified node has occurred three
	 * times, stepping back over reversible moves only.
	 * 
	 * @param endnode
	 */
	public boolean isRepetition(GameNode endnode) {
		GameNode currentnode;
		GameNode node;
		Board pos;
		String posfen;
		int count;

		if (endnode == null) return false;
		if (endnode.move == null) return false;
		count = 1;
		currentnode = endnode;
		pos = getPosition(endnode);
		if (pos.getHalfmoveClock() < 12) return false;
		posfen = pos.fen;

		do {
			// Previous node holds a reversible move
			node = currentnode.getParent();
			if (node == null) return false;
			if (node.move == null) return false;
			if (node.move.isIrreversible()) return false;
			currentnode = node.getParent();
			
			// Compare the node before that, then continue only past a reversible move
			if (currentnode == null) return false;
			
			pos = getPosition(currentnode);
			if (pos.hasEnPassantCapture()) return false;
			if (matchesPosition(posfen, pos.fen) && ++count == 3) return true;
		} while (currentnode.move != null && !currentnode.move.isIrreversible());

		return false;
	}

	/**
	 * Swaps the current node with the preceding variation.
	 * 
	 * @param node 
	 */
	public void promoteVariation(GameNode node) {
		if (node.parent == null) return;
		if (node.isMainChild()) return;

		if (node.parent.mainChild.variation == node) {
			// Swap with the main child
			node.parent.mainChild.variation = node.variation;
			node.variation = node.parent.mainChild;
			node.parent.mainChild = node;
		}
		else {
			// Find the entry two places before this node
			GameNode compareNode = node.parent.mainChild;
			while (compareNode.variation.variation != node) {
				compareNode = compareNode.variation;
			}
			// Swap with preceding variation
			GameNode save = compareNode.variation;
			save.variation = node.variation;
			node.variation = save;
			compareNode.variation = node;
		}
	}
	
	/**
	 * If the given node is not on the main line, unlinks the variation
	 * containing it and returns the node where that variation branches off.
	 * 
	 * @param curNode 
	 */
	public GameNode deleteVariation(GameNode curNode) {
		GameNode subNode, parent, node;
		GameNode mainChildNode;
		
		// In case the node given is already the main.
		if (curNode.isMainLine()) return curNode;
		
		subNode = curNode;
		node    = curNode.getParent();
		
		// Walk up to the node that starts the variation.
		while (subNode.isMainChild()) {
			subNode = subNode.getParent();
			node = node.getParent();
		}
		
		// Find the sibling preceding that variation.
		mainChildNode = node.getMainChild();
		while (mainChildNode.getVariation() != subNode) {
			mainChildNode = mainChildNode.getVariation();
		}
		// Link past it.
		mainChildNode.variation = subNode.variation;
		return node;
	}

	/**
	 * Returns the GameNode for the given move number. If node is not found,
	 * null is returned.
	 * 
	 * @param moveNumber 1st move is 1
	 * @return 
	 */
	public GameNode getNodeAtMove(int moveNumber) {
		GameNode node = root;
		int curMoveNumber = getFullMoveNumber();
		while (node != null) {
			if (curMoveNumber == moveNumber) return node;
			node = node.mainChild;
			if (node != null && node.getSideToMove() == Side.WHITE) curMoveNumber++;
		}
		return null;
	}
}
