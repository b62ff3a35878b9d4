package com.selnera.pgn;

import com.selnera.gui.Log;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Writes a game's header and move tree into a StyledDocument. It can fill a map from document
 * offsets to GameNodes and records the offset of the current node.
 */
public class PgnDocumentRenderer {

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
	 * Writes the moves in algebraic notation with the localized piece letters.
	 */
	private MoveNotation notation = new MoveNotation();
	private String drawResult = "\u00BD-\u00BD"; // change to -, if you don't like unicode
	
	public PgnDocumentRenderer() {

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
	protected GameNode currentNode;
	protected int highlightOffset;

	/**
	 * Call this method to produce a book move text without colors.
	 */
	public void usePlainStyles() {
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
	 * Writes the chain of main children from startNode, stepping pos along with each move. Depth
	 * 0 is the main line, depth 1 is gray, and deeper lines are light gray. printMoveNumber forces
	 * "N. ..." before a black move. The further siblings of startNode are not its variations; the
	 * caller writes them.
	 */
	protected void writeVariation(Game game, Board pos, GameNode startNode, int variationDepth, boolean printMoveNumber, StyledDocument document, Map map) {

		GameNode node = startNode;

		while (true) {
			
			if (node == null) {
				return;
			}

			Move move = node.getMove();
			
			// Nodes without a move are skipped without touching pos.
			if(move == null) {
				node = node.getMainChild();
				continue;
			}			
			
			int moveNumber = pos.getFullmoveNumber();
			boolean whiteMove = pos.isWhiteToMove();

			// The comment that goes before the move (the Game keeps it as the post comment).
			if (game.getPostComment(node) != null) {
				try {
					AttributeSet comment = StyleContext.getDefaultStyleContext()
							.addAttributes(variationDepth == 0 ? plainStyle : variationStyle, commentStyle);
					document.insertString(document.getLength(), game.getPostComment(node) + " ", comment);
				} catch (BadLocationException e) {
					Log.printError(e);
				}
			}

			// moves map
			if (map != null) {
				// The key is the offset where this move's text starts, ahead of any prefix
				// symbols.
				map.put(new Integer(document.getLength()), node);
			}
			
			String s = notation.toNotation(pos, move);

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
				
				ArrayList nags = game.getNags(node);
				// annotation symbols of kind 3 are written before the move
				for (Object i : nags) {
					if (((NagAnnotation) i).getValue() == 3) {
						document.insertString(document.getLength(),
								((NagAnnotation) i).getSymbol(), as);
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

				for (Object y : nags) {
					if (((NagAnnotation) y).getValue() != 3) {
						document.insertString(document.getLength(),
								((NagAnnotation) y).getSymbol(), as);
					}
				}
				document.insertString(document.getLength(), " ", as);
				// The comment that goes after the move (the Game keeps it as the pre comment).
				if (game.getPreComment(node) != null) {
					AttributeSet comment = StyleContext.getDefaultStyleContext()
							.addAttributes(as, commentStyle);
					document.insertString(document.getLength(), game.getPreComment(node) + " ", comment);
				}
			} catch (BadLocationException e) {
				Log.printError(e);
			}

			boolean lastMoveHadVariations = false;

			// Variations replace this node's move, so they are written while pos is still before
			// it. They are the further siblings of the node.
			if (node != startNode && node.getVariation() != null) {

				lastMoveHadVariations = true;

				GameNode variation = node.getVariation();
				boolean isFirst = true;

				while (variation != null) {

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

					writeVariation(game, pos, variation, variationDepth + 1, true, document, map);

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
								variationDepth == 0 ? "]" : variation.getVariation() != null ? "; " : ") ", as);
					} catch (BadLocationException e) {
					}					
					variation = variation.getVariation();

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
			pos = new Board(pos, move);
			node = node.getMainChild();
			// After variations, the next move repeats its move number so the reader can find the
			// way back into the line.
			printMoveNumber = lastMoveHadVariations;
		}

	}	
	
	
	
	/**
	 * Write game into document and maintain offset/GameNode map. The move of current is
	 * highlighted; current and map may be null.
	 */
	public void render(Game game, GameNode current, Map map, StyledDocument document) {

		// writeVariation plays the main line onto this position object, so the whole write is done
		// under the game lock.
		synchronized (game) {
			GameNode moves = game.getRootNode();
			currentNode = current;
			Board pos = game.getPosition(moves);
	
			if(map != null) { 
				// Keys are absolute document offsets, so stale entries are dropped before writing.
				map.clear();
			}
			try {
				// headers
				StringBuffer header = new StringBuffer(200);
				
				header.append(game.getHeader().getWhite());
				if (game.getHeader().getWhiteElo() >= 0) {
					header.append(" (").append(game.getHeader().getWhiteElo()).append(")");
				}
				header.append(" - ");
				header.append(game.getHeader().getBlack());
				if (game.getHeader().getBlackElo() >= 0) {
					header.append(" (").append(game.getHeader().getBlackElo()).append(")");
				}
				
				// A result of "*" is left out, and "1/2-1/2" is shown as drawResult.
				if(game.getHeader().getResult() != null && !game.getHeader().getResult().equals("*")) {
					header.append(" ").append(game.getHeader().getResult().equals("1/2-1/2") ? drawResult : game.getHeader().getResult());
				}
				header.append("\n");
	
				if (game.getHeader().getRound() != null && game.getHeader().getRound().length() > 0 && !game.getHeader().getRound().equals("?")) {
					header.append(game.getHeader().getRound());
					header.append("\n");
				}
	
				if (game.getHeader().getDate() != null && game.getHeader().getDate().length() > 0
						 && !game.getHeader().getDate().equals("?")) {
					header.append(game.getHeader().getDate()).append("\n");
				}
	
				String eco = (game.getHeader().getEco() != null) ? game.getHeader().getEco() : "";
				String opening = (game.getHeader().getOpeningName() != null) ? game.getHeader().getOpeningName() : "";
				// the code is only shown when it has exactly three characters
				String ecoPrefix = (eco.length() == 3) ? eco + " - " : "";
				header.append(ecoPrefix + opening);
				header.append("\n\n");
	
				document.insertString(document.getLength(), header.toString(), null);
			} catch (BadLocationException e) {
				Log.printError(e);
			}

			// The offset stays 0 if the current node is never written or colors are off.
			highlightOffset = 0;
			writeVariation(game, pos, moves, 0, true, document, map);
			
		}
	}
	
	public int getCurrentOffset() {
		return highlightOffset;
	}
	

	
}
