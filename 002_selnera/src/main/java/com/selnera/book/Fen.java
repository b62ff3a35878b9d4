/*
 * Converts chess positions between Forsyth-Edwards notation strings and Position objects. parseFen
 * fills a fresh Position's board rank by rank from the top. It then reads side to move, castling,
 * en passant square, halfmove clock and move number. It copies the result into the caller's
 * position only after every step succeeds and isLegalSetup(true) accepts it. toFen reads the same
 * board in the same order. Both methods use the same piece codes: 1 to 6 for white K, Q, R, B, N,
 * P and 7 to 12 for black, with 0 meaning empty.
 */
package com.selnera.book;

import com.selnera.gui.DebugLog;

/**
 * Provides access to FEN parser and formatter.
 */
public class Fen {

	private Fen() {};

	/**
	 * Parses a string in FEN notation and on success places the resulting position
	 * in the given output parameter.
	 * 
	 * @param fen
	 *            Position as a string in Forsyth-Edwards notation.
	 * @param outputPosition
	 *            The position is put here. Left unchanged if parsing fails.
	 * @return false if parsing failed for some reason or illegal chess position
	 *         appeared, true if FEN could be parsed.
	 */
	public static boolean parseFen(String fen, Position outputPosition) {
		
		if(fen == null) {
			return false;
		}
		
		fen = fen.trim();

		// Parsing into a scratch position means a failure partway through never leaves
		// outputPosition half written.
		Position pos = new Position();
		char[] board = pos.getBoard();

		int fenIdx = 0;

		try {
			char tmpCh;
			// Board index is 8 times the rank plus the file, so 56 is the first square of the top
			// rank, which FEN lists first.
			int field = 56;

			while (field >= 0) {

				tmpCh = fen.charAt(fenIdx);

				switch (tmpCh) {
				case 'K':
					board[field++] = 1;
					break;
				case 'Q':
					board[field++] = 2;
					break;
				case 'R':
					board[field++] = 3;
					break;
				case 'B':
					board[field++] = 4;
					break;
				case 'N':
					board[field++] = 5;
					break;
				case 'P':
					board[field++] = 6;
					break;
				case 'k':
					board[field++] = 7;
					break;
				case 'q':
					board[field++] = 8;
					break;
				case 'r':
					board[field++] = 9;
					break;
				case 'b':
					board[field++] = 10;
					break;
				case 'n':
					board[field++] = 11;
					break;
				case 'p':
					board[field++] = 12;
					break;
				// The digit cases fall through on purpose: '3' enters at case '3' and runs three
				// zero stores before the break, so each digit writes exactly that many empty
				// squares.
				case '8': // empty row
					board[field++] = 0;
				case '7':
					board[field++] = 0;
				case '6':
					board[field++] = 0;
				case '5':
					board[field++] = 0;
				case '4':
					board[field++] = 0;
				case '3':
					board[field++] = 0;
				case '2':
					board[field++] = 0;
				case '1':
					board[field++] = 0;
					break;
				default:
					return false;
				}

				fenIdx++;
				// A multiple of 8 means a rank was just finished. The separator after it, a '/' or
				// the space after the last rank, is skipped without being checked. Moving back 16
				// lands on the start of the rank below: after h8, field 64 becomes 48; after rank
				// 1, field 8 becomes -8 and the loop ends.
				if ((field & 7) == 0) {
					fenIdx++;
					field -= 16;
				}
			}
			
			// white/black to move
			if (fen.charAt(fenIdx) != 'w' && fen.charAt(fenIdx) != 'W') {
				if (fen.charAt(fenIdx) != 'b' && fen.charAt(fenIdx) != 'B') {
					throw new Exception("Side to move not recognized");
				} else {
					pos.setWhiteToMove(false);
				}
			} else {
				pos.setWhiteToMove(true);
			}
			// Steps past the side letter and the following space.
			fenIdx += 2;
	
			// castling rights
			pos.castling.clear();
			// The loop takes the letters in any order, and a repeated letter just sets the same
			// flag again. '-' is consumed but sets nothing, so "-" leaves all rights cleared.
			while ((fen.charAt(fenIdx) == 'K') || (fen.charAt(fenIdx) == 'Q') || (fen.charAt(fenIdx) == 'k')
					|| (fen.charAt(fenIdx) == 'q') || (fen.charAt(fenIdx) == '-')) {
				
				switch (fen.charAt(fenIdx++)) {
					case 'K':
						pos.castling.whiteKingside = true;
						break;
					case 'Q':
						pos.castling.whiteQueenside = true;
						break;
					case 'k':
						pos.castling.blackKingside = true;
						break;
					case 'q':
						pos.castling.blackQueenside = true;
						break;
					default:
						break;
				}
				
			}
			fenIdx++;
	
			// ep square, searched from a3 to h6
			int epPosition = -1;
			if (fen.charAt(fenIdx) != '-') {
				String epString = "" + fen.charAt(fenIdx) + fen.charAt(fenIdx + 1);
				for (int i = 16; i <= 47; i++) {
					if (SquareNames.names[i].equalsIgnoreCase(epString)) {
						epPosition = i;
						break;
					}
				}
				// A name not found in the searched range fails the whole parse through the outer
				// catch.
				if (epPosition < 0) {
					throw new Exception("ep not recognized");
				}
				pos.setEpSquare(epPosition);
				fenIdx += 2;
			} else {
				fenIdx++;
			}
			
			fenIdx++;
	
			// count since last pawn move
			try {
				String nrString = "";
				while (Character.isDigit(fen.charAt(fenIdx))) {
					nrString += fen.charAt(fenIdx);
					fenIdx++;
				}
				// An empty digit string throws, and so does running off the end of the string.
				// Either way the catch sets the clock to 0, the same as a value above 800.
				int n = (new Integer(nrString)).intValue();
				if (n < 0 || n > 800) {
					n = 0;
				}
				pos.setHalfmoveClock(n);
			} catch (Exception e) {
				pos.setHalfmoveClock(0);
			}
			
			fenIdx++;
	
			// count moves since beginning
			int moveNr = 1;
			try {
				String nrString = "";
				while (fenIdx < fen.length() && Character.isDigit(fen.charAt(fenIdx))) {
					nrString += fen.charAt(fenIdx);
					fenIdx++;
				}
				// The ply is derived from the move number and side: move 10 with black to move
				// gives (10 - 1) * 2 + 1 = 19. A missing or out-of-range number falls back to move
				// 1.
				moveNr = (new Integer(nrString)).intValue();
				if (moveNr <= 0 || moveNr > 800) {
					moveNr = 1;
				}
				if (pos.isWhiteToMove()) {
					pos.setPly((moveNr - 1) * 2);
				} else {
					pos.setPly((moveNr - 1) * 2 + 1);
				}
			} catch (Exception e) {
				if (pos.isWhiteToMove()) {
					pos.setPly((moveNr - 1) * 2);
				} else {
					pos.setPly((moveNr - 1) * 2 + 1);
				}
			}
	
		} catch (Exception exc) {
			// Any index overrun or unrecognised field ends up here. The method logs it and returns
			// false, leaving outputPosition unchanged.
			DebugLog.error(exc);
			return false;
		}
		
		if(pos.isLegalSetup(true) == false) {
			return false;
		}
		
		outputPosition.resetFrom(pos);
		return true;
	}	
	
	/**
	 * Builds the six-field FEN string while holding the position's lock, so code that locks the
	 * same object cannot change it mid-read. The move number is 1 + ply / 2, the inverse of
	 * parseFen: ply 19 gives 10.
	 */
	public static String toFen(Position pos) {
		
		synchronized(pos) {
		
			char[] board = pos.getBoard();
	
			StringBuffer fenBuffer = new StringBuffer();
			int freeSpaces;
	
			// Extract the board position as a FEN string
			for (int i = 7; i >= 0; i--) {
				// freeSpaces counts the current run of empty squares. The run is written as a
				// digit before the next piece and at the end of the rank: a rank holding only a
				// pawn on the e-file becomes "4P3".
				freeSpaces = 0;
				for (int j = 0; j <= 7; j++) {
					int idx = 8 * i + j;
					// A code outside 0 to 12 appends nothing and does not add to the empty run.
					switch (board[idx]) {
					case 6:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('P');
						freeSpaces = 0;
						break;
					case 3:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('R');
						freeSpaces = 0;
						break;
					case 5:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('N');
						freeSpaces = 0;
						break;
					case 4:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('B');
						freeSpaces = 0;
						break;
					case 2:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('Q');
						freeSpaces = 0;
						break;
					case 1:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('K');
						freeSpaces = 0;
						break;
					case 12:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('p');
						freeSpaces = 0;
						break;
					case 9:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('r');
						freeSpaces = 0;
						break;
					case 11:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('n');
						freeSpaces = 0;
						break;
					case 10:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('b');
						freeSpaces = 0;
						break;
					case 8:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('q');
						freeSpaces = 0;
						break;
					case 7:
						if (freeSpaces > 0) {
							fenBuffer.append(freeSpaces);
						}
						fenBuffer.append('k');
						freeSpaces = 0;
						break;
					case 0:
						freeSpaces++;
						break;
					}
				}
				if (freeSpaces > 0) {
					fenBuffer.append(freeSpaces);
				}
				if (i != 0) {
					fenBuffer.append('/');
				}
			}
	
			// add whose turn it is, castling status, en passant square.
			fenBuffer.append(' ').append(pos.isWhiteToMove() ? 'w' : 'b');
			fenBuffer.append(' ').append(pos.castling.toFenString());
			int epIndex = pos.getEpSquare();
			// A positive index is written as its square name; otherwise '-' is written.
			fenBuffer.append(' ').append(epIndex > 0 ? SquareNames.names[epIndex] : '-');
	
			// add 50 move counter
			fenBuffer.append(' ').append(pos.getHalfmoveClock());
	
			// add move counter
			fenBuffer.append(' ').append(1 + pos.getPly() / 2);
			
			return fenBuffer.toString();
		}
	}	
	
}
