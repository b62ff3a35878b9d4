package com.selnera.book;

import com.selnera.gui.DebugLog;
import com.selnera.gui.Strings;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Writes a game's header and move tree into a StyledDocument. It can fill a map from document
 * offsets to MoveTree nodes and records the offset of the current node.
 */
public class GameDocumentWriter {

	// attributes:
	protected Float indent = new Float(10);
	protected Color blackColor = Color.BLACK;
	protected Color grayColor = new Color(100, 100, 100);
	protected Color lightGrayColor = new Color(150, 150, 150);
	protected Color redColor = Color.RED;
	protected Color blueColor = new Color(0, 0, 170);

	protected AttributeSet plainStyle,
			commentStyle, variationStyle, nestedVariationStyle, highlightStyle,
			indentStyle, endIndentStyle;
	/**
	 * Index 0 is unused. Pawns map to an empty name, so a pawn move shows only squares.
	 */
	private String[] pieceNames = new String[13];
	private String drawResult = "\u00BD-\u00BD"; // change to -, if you don't like unicode
	
	// indexes are the piece codes: 1-6 white king..pawn, 7-12 black king..pawn
	private void initPieceNames() {
		pieceNames[1] = Strings.kingName;		
		pieceNames[2] = Strings.queenName;
		pieceNames[3] = Strings.rookName;
		pieceNames[4] = Strings.bishopName;
		pieceNames[5] = Strings.knightName;
		pieceNames[6] = "";
		pieceNames[7] = Strings.kingName;		
		pieceNames[8] = Strings.queenName;
		pieceNames[9] = Strings.rookName;
		pieceNames[10] = Strings.bishopName;
		pieceNames[11] = Strings.knightName;
		pieceNames[12] = "";
	}
	
	public GameDocumentWriter() {

		initPieceNames();
		plainStyle = StyleContext.getDefaultStyleContext()
				.addAttribute(SimpleAttributeSet.EMPTY,
						StyleConstants.Foreground, blackColor);
		variationStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
				grayColor);
		nestedVariationStyle = StyleContext.getDefaultStyleContext()
				.addAttribute(SimpleAttributeSet.EMPTY,
						StyleConstants.Foreground, lightGrayColor);
		indentStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.LeftIndent,
				indent);
		endIndentStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.LeftIndent,
				new Float(0));
		highlightStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
				redColor);
		commentStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
				blueColor);
	}	

	// produces a GameDocument from a game including indents, colors, and more
	
	private boolean monochrome = false;
	protected MoveTree currentNode;
	protected int highlightOffset;

	/**
	 * Call this method to produce a book move text without colors.
	 */
	public void setMonochrome() {
		monochrome = true;
		plainStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
				Color.black);
		variationStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
				Color.darkGray);
		nestedVariationStyle = StyleContext.getDefaultStyleContext()
				.addAttribute(SimpleAttributeSet.EMPTY,
						StyleConstants.Foreground, Color.lightGray);
		indentStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.LeftIndent,
				indent);
		endIndentStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.LeftIndent,
				new Float(0));
		commentStyle = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
				Color.gray);
	}
	
	

	/**
	 * Returns move in algebraic notation.
	 */
	public String formatMove(Position pos, Move move) {
		
		if(pos == null || move == null) {
			return "";
		}
		
		// The move is played and taken back below, so callers locking on the same position never
		// see the moved state.
		synchronized (pos) {
			
			char movingPiece = move.piece;
			int fromSquare = move.from;
			int fromRank = fromSquare / 8;
			int fromFile = fromSquare & 7;
			int toSquare = move.to;

			boolean isCapture = move.isCapture();
			boolean isPromotion = move.isPromotion();
	
			// look for other pieces of the same kind that can reach the target square
			MoveList2 moves = MoveGenerator.generateMoves(pos);
			// The move list is generated before the move is played, so it counts rivals in the
			// position before the move.
			int numOthers = 0, numSameRank = 0, numSameFile = 0;
			for (Move m : (Iterable<Move>) moves) {
				
				if (m.to == toSquare && m.piece == movingPiece && m.from != fromSquare) {

					numOthers++;
					int rank = m.from / 8;
					int file = m.from & 7;

					if (rank == fromRank) {
						numSameRank++;
					}
					if (file == fromFile) {
						numSameFile++;
					}
				}
			}
	
			// build move text
			StringBuffer buffer = new StringBuffer(10);
			boolean castling = false;
			// king moving two squares from e1 / e8
			if(movingPiece == 1 && fromSquare == 4 && toSquare == 6) {
				buffer.append("O-O");
				castling = true;
			} else if(movingPiece == 1 && fromSquare == 4 && toSquare == 2) {
				buffer.append("O-O-O");
				castling = true;
			} else if(movingPiece == 7 && fromSquare == 60 && toSquare == 62) {
				buffer.append("O-O");
				castling = true;
			} else if(movingPiece == 7 && fromSquare == 60 && toSquare == 58) {
				buffer.append("O-O-O");
				castling = true;
			}
			if (!castling) {
				
				buffer.append(pieceNames[movingPiece]);
				// Disambiguation: if no rival shares the file, add the file letter; else if none
				// shares the rank, add the rank digit; else add the full square. Rooks on a1 and
				// a5 that can both reach a3 share the file, so the rank digit 5 is added. Pawns
				// skip this and get their file only on captures.
				if (numOthers != 0 && movingPiece != 6 && movingPiece != 12) {
					if (numSameFile == 0) {
						buffer.append(SquareNames.names[fromSquare].charAt(0));						
					} else if (numSameRank == 0) {
						buffer.append(SquareNames.names[fromSquare].charAt(1));						
					} else {
						buffer.append(SquareNames.names[fromSquare]);						
					}
				}
				
				if (isCapture) {
					if (movingPiece == 6 || movingPiece == 12) {
						buffer.append(SquareNames.names[fromSquare].charAt(0));						
					}
					buffer.append("x");
				}
				buffer.append(SquareNames.names[toSquare]);
				// ep
				if (move.enPassant) {
					buffer.append(" e.p.");
				}
			}
	
			// promotion
			if (isPromotion) {
				// The promotion piece's name follows the target square in parentheses.
				buffer.append("(");
				buffer.append(pieceNames[move.promotion]);
				buffer.append(")");
			}
			
			// check and mate
			pos.makeMove(move);
			if(pos.isInCheck()) {
				if(pos.hasNoLegalMoves()) {
					buffer.append("#");
				} else {
					buffer.append("+");
				}
			}	
			pos.undoMove();
	
			return buffer.toString();
		}
	}
	
	/**
	 * Writes the chain of getNext nodes from startNode and plays each move onto pos, so pos ends
	 * at the chain's last position. Depth 0 is the main line, depth 1 is gray, and deeper lines
	 * are light gray. printMoveNumber forces "N. ..." before a black move.
	 */
	protected void writeVariation(Position pos, MoveTree startNode, int variationDepth, boolean printMoveNumber, StyledDocument document, Map map) {

		MoveTree node = startNode;

		while (true) {
			
			if (node == null) {
				return;
			}

			Move move = node.getMove();
			
			// Nodes without a move are skipped without touching pos.
			if(move == null) {
				node = node.getNext();
				continue;
			}			
			
			// Ply 0 and 1 are move 1, and ply 2 is move 2.
			int moveNumber = 1 + pos.getPly() / 2;
			boolean whiteMove = pos.isWhiteToMove();

			// moves map
			if (map != null) {
				// The key is the offset where this move's text starts, ahead of any prefix
				// symbols.
				map.put(new Integer(document.getLength()), node);
			}
			
			String s = formatMove(pos, move);

			try {
				AttributeSet as = plainStyle;
				if(variationDepth == 1) {
					as = StyleContext
							.getDefaultStyleContext().addAttributes(as,
									variationStyle);
				} else if(variationDepth > 1) {
					as = StyleContext
							.getDefaultStyleContext().addAttributes(as,
									nestedVariationStyle);
				}
				if (node == currentNode && !monochrome) {
					as = StyleContext.getDefaultStyleContext()
							.addAttributes(as, highlightStyle);
					// In monochrome mode this is never set, so the offset keeps the value
					// writeGame gave it.
					highlightOffset = document.getLength();
				}
				
				int[] nags = move.getSortedIndexes();
				int i, y;
				// annotation symbols of kind 3 are written before the move
				for (i = 0; nags[i] != 0; i++) {
					if (NagTables.nagKinds[nags[i]] == 3) {
						document.insertString(document.getLength(),
								NagTables.nagSymbols[nags[i]], as);
					}
				}
	
				// A white move is written as "12.e4". A black move is written as "12. ... e5" when
				// a number is forced, else just the move.
				if (whiteMove) {
					document.insertString(document.getLength(),
							moveNumber + "." + s, as);
				} else {
					if (printMoveNumber) {
						document.insertString(document.getLength(),
								moveNumber + ". " + "..."+ " " + s, as);
					} else {
						document.insertString(document.getLength(), s, as);
					}
				}

				for (y = 0; nags[y] != 0; y++) {
					if (NagTables.nagKinds[nags[y]] != 3) {
						document.insertString(document.getLength(),
								NagTables.nagSymbols[nags[y]], as);
					}
				}
				document.insertString(document.getLength(), " ", as);
				if (move.getComment() != null) {
					AttributeSet comment = StyleContext.getDefaultStyleContext()
							.addAttributes(as, commentStyle);
					document.insertString(document.getLength(), move.getComment() + " ", comment);
				}
			} catch (BadLocationException e) {
				DebugLog.error(e);
			}

			boolean lastMoveHadVariations = false;

			// Variations replace this node's move, so they are written while pos is still before
			// it. Each one gets its own copy of pos.
			if (node.getVariationCount() > 0) {

				lastMoveHadVariations = true;

				Iterator iter = node.getVariations();
				boolean isFirst = true;

				while (iter.hasNext()) {
					MoveTree variation = (MoveTree) iter.next();

					String openSign = "";
					// At depth 0 each variation starts a new line in brackets. Deeper variations
					// share one pair of parentheses and are separated by "; ".
					if (variationDepth == 0) {
						openSign = "\n[";
					} else if (isFirst) {
						openSign = "(";
					} else {
						openSign = " ";
					}
					isFirst = false;

					try {
						AttributeSet as = plainStyle;
						as = StyleContext
								.getDefaultStyleContext().addAttributes(as,
										variationDepth == 0 ? variationStyle : nestedVariationStyle);
						document.insertString(document.getLength(), openSign, as);
					} catch (BadLocationException e) {
					}

					// A zero length at the document end indents the paragraph being written.
					document.setParagraphAttributes(document.getLength(), 0,
							indentStyle, false);

					writeVariation(pos.copy(), variation, variationDepth + 1, true, document, map);

					// The closing sign should follow the last move directly, so the blank written
					// after it is dropped.
					try { // delete trailing blank
						if (document.getText(document.getLength() - 1, 1).equals(
							" ")) {
							document.remove(document.getLength() - 1, 1);
						}
					} catch (BadLocationException e) {
					}
					
					try {
						AttributeSet as = plainStyle;
						as = StyleContext
								.getDefaultStyleContext().addAttributes(as,
										variationDepth == 0 ? variationStyle : nestedVariationStyle);
						document.insertString(document.getLength(),
								variationDepth == 0 ? "]" : iter.hasNext() ? "; " : ") ", as);
					} catch (BadLocationException e) {
					}					

				}
				
				// After main-line variations, a new line starts and the indent goes back to 0, so
				// the main line continues flush left.
				if(variationDepth == 0) {
					try {
						AttributeSet as = plainStyle;
						as = StyleContext
								.getDefaultStyleContext().addAttributes(as,
										variationStyle);
						document.insertString(document.getLength(), "\n", as);
					} catch (BadLocationException e) {
					}
					document.setParagraphAttributes(document.getLength(), 0, endIndentStyle, false);
				}

			}

			// The move is played only after its variations, which needed the earlier position.
			pos.makeMove(move);
			node = node.getNext();
			// After variations, the next move repeats its move number so the reader can find the
			// way back into the line.
			printMoveNumber = lastMoveHadVariations;
		}

	}	
	
	
	
	/**
	 * Write game into document and maintain offset/MoveTreeNode map.
	 */
	public void writeGame(Game game, Map map, StyledDocument document) {

		// writeVariation plays the main line onto this position object, so the whole write is done
		// under the game lock.
		synchronized (game) {
			MoveTree moves = game.getMoveTree().getRoot();
			currentNode = game.getCurrentNode();
			Position pos = game.getPosition();
	
			if(map != null) { 
				// Keys are absolute document offsets, so stale entries are dropped before writing.
				map.clear();
			}
			try {
				// headers
				StringBuffer header = new StringBuffer(200);
				
				header.append(game.headers.getEvent());
				if (game.headers.getSite() != null && game.headers.getSite().length() > 0) {
					header.append(" (").append(game.headers.getSite()).append(")");
				}
				header.append(" - ");
				header.append(game.headers.getWhite());
				if (game.headers.getBlack() != null && game.headers.getBlack().length() > 0) {
					header.append(" (").append(game.headers.getBlack()).append(")");
				}
				
				// A result of "*" is left out, and "1/2-1/2" is shown as drawResult.
				if(game.headers.getResult() != null && !game.headers.getResult().equals("*")) {
					header.append(" ").append(game.headers.getResult().equals("1/2-1/2") ? drawResult : game.headers.getResult());
				}
				header.append("\n");
	
				if (game.headers.getRound() != null && game.headers.getRound().length() > 0 && !game.headers.getRound().equals("?")) {
					header.append(game.headers.getRound());
					if (game.headers.getSubRound() != null && game.headers.getSubRound().length() > 0 && !game.headers.getSubRound().equals("?")) {
						header.append(" (").append(game.headers.getSubRound()).append(")");
					}
					header.append("\n");
				}
	
				if (game.headers.getAnnotator() != null && game.headers.getAnnotator().length() > 0) {
					header.append(game.headers.getAnnotator()).append("\n");
				}
	
				if (game.headers.getDate() != null && game.headers.getDate().length() > 0
						 && !game.headers.getDate().equals("?")) {
					header.append(game.getDateString()).append("\n");
				}
	
				String eco = (game.headers.getEco() != null) ? game.headers.getEco() : "";
				String opening = (game.headers.getOpening() != null) ? game.headers.getOpening() : "";
				// the code is only shown when it has exactly three characters
				String ecoPrefix = (eco.length() == 3) ? eco + " - " : "";
				header.append(ecoPrefix + opening);
				header.append("\n\n");
	
				document.insertString(document.getLength(), header.toString(), null);
			} catch (BadLocationException e) {
				DebugLog.error(e);
			}

			// The offset stays 0 if the current node is never written or colors are off.
			highlightOffset = 0;
			writeVariation(pos, moves, 0, true, document, map);
			
		}
	}
	
	public int getHighlightOffset() {
		return highlightOffset;
	}
	

	
}
