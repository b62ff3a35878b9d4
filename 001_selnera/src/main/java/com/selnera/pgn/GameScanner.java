/*
 * Validates PGN games by scanning a RandomAccessFile byte by byte, so the file pointer itself is
 * the state carried between calls. isValidGame runs three steps in order: seekHeaderStart moves to
 * the next '[', hasWhiteAndBlack reads the tag section, and skipMovetext consumes moves, comments,
 * NAGs and the result. Each step that reads one byte too far pushes it back with unreadByte, so
 * the next step starts exactly on its first byte. End of file surfaces as an exception from
 * readByte, which each scanner swallows to stop.
 */
package com.selnera.pgn;

import com.selnera.gui.Log;
import java.io.RandomAccessFile;

public class GameScanner {
	public static int maxGameLength = 10*1000*1000;

	private long offset = 0;
	
	protected static final String[] pieceLetters = new String[] {
		"", "K", "Q", "R", "B", "N",
		"", "K", "Q", "R", "B", "N",
		""
	};
	
	/**
	 * Only the tag check can make this false, because skipMovetext returns true on every path. If
	 * the tags fail, the pointer stays where the tag scan stopped.
	 */
	public boolean isValidGame(RandomAccessFile file) {
		try {
			seekHeaderStart(file);
			if (!hasWhiteAndBlack(file)) {
				return false;
			}
		
			return skipMovetext(file);
		}
		catch (Exception e) {
			Log.printError(e);
		}
		return false;
	}
	
	/**
	 * Outside a tag, '[' starts a tag name; whitespace inside the name is dropped, and the first
	 * '"' switches to the value. For [White "A"], "White" is collected, 'A' is skipped, and the
	 * closing '"' sets hasWhite. The ']' is then skipped outside the tag.
	 */
	protected boolean hasWhiteAndBlack(RandomAccessFile file) {
		StringBuilder sb = new StringBuilder();
		boolean inTag = false;
		boolean inLit = false;
		boolean go = true;
		boolean hasWhite = false;
		boolean hasBlack = false;
		try {
			while (go) {
				byte b = file.readByte();
				if (inTag) {
					switch (b) {
						case '\"':
							inTag = false;
							inLit = true;
							break;
							
						case '\r':
						case '\n':
						case '\t':
						case 0x20:
							break;
							
						default:
							sb.append((char) b);							
					}
				}
				else if (inLit) {
					switch (b) {
						case '\"':
							inTag = false;
							inLit = false;
							// Only the tag name is compared, ignoring case, so [white "x"] also
							// counts.
							if (sb.toString().equalsIgnoreCase("White")) {
								hasWhite = true;
							}
							else if (sb.toString().equalsIgnoreCase("Black")) {
								hasBlack = true;
							}
							sb.setLength(0);
							break;

						default:
							// tag values are skipped
							break;
					}
				}
				else {
					switch (b) {
						case '[':
							inTag = true;
							break;
							
						case '\r':
						case '\n':
						case '\t':
						case 0x20:
						case ']':
							break;
							
						default:
							// byte didn't match
							// walk back one and short-circuit.
							unreadByte(file);
							go = false;	
					}
				}
			}
		}
		catch (Exception e) {}
		return hasWhite && hasBlack;
	}
	
	/**
	 * Reads up to the first '[' byte and steps back onto it. Returns false if the end of file
	 * comes first.
	 */
	public boolean seekHeaderStart(RandomAccessFile file) {
		try {
			while (file.readByte() != 0x5B) {}
			unreadByte(file);
			return true;
		}
		catch (Exception e) {}
		return false;
	}
	
	/**
	 * Steps the file pointer back by one byte.
	 */
	private void unreadByte(RandomAccessFile file) {
		try {
			file.seek(file.getFilePointer()-1);
		}
		catch (Exception e) {}
	}
	
	/**
	 * In the base state, '$' starts a NAG, '{' starts a comment, '*', '0' or '1' start a result,
	 * and piece or file letters start a symbol. '[' marks the next game; any other byte is
	 * ignored. Each sub-state ends on the first byte outside its set and pushes it back for the
	 * base state.
	 */
	protected boolean skipMovetext(RandomAccessFile file) {
		// skip over moves comments nags and results.
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		boolean inSymbol = false;
		boolean inNag = false;
		boolean inCommentBlock = false;
		boolean inResult = false;
		boolean go = true;
		
		int parens = 0;
		char[] buf = new char[32];
		
		try {
			while (go) {
				byte b = file.readByte();
				if (inSymbol) {
					switch (b) {
						// read but not stored: '#', '+', '=', 'x'
						case 0x23, 0x2B, 0x3D, 0x78:
							break;

						case 0x2D, // -
						0x31, 0x32, 0x33, 0x34,
						0x35, 0x36, 0x37, 0x38,
						0x42, 0x4E, 0x4F, 0x51, 0x52,
						0x61, 0x62, 0x63, 0x64,
						0x65, 0x66, 0x67, 0x68:
							sb.append((char) b);
							break;

						// For "Nf3 ", the space ends the symbol and is re-read in the base state.
						default:
							unreadByte(file);
							sb.setLength(0);
							inSymbol = false;
					}
				}
				else if (inNag) {
					switch (b) {
						// digits
						case 0x30, 0x31,
						0x32, 0x33, 0x34, 0x35,
						0x36, 0x37, 0x38, 0x39:
							sb.append((char) b);
							break;

						default:
							unreadByte(file);
							sb.setLength(0);
							inNag = false;
					}
				}
				else if (inCommentBlock) {
					switch (b) {
						case 0x7D: // }
							sb.setLength(0);
							inCommentBlock = false;
							break;
						
						// read but not stored
						case 0x9, 0xA, 0xD:
							break;
							
						default:
							sb.append((char) b);
							break;
					}
				}
				else if (inResult) {
					switch (b) {
						// read but not stored
						case 0x9, 0xA, 0xD, 0x20:
							break;

						// Move numbers also enter here: "12." starts on '1', appends '2' and stops
						// at '.'. "12" matches no result and is discarded, while "1-0", "0-1",
						// "1/2-1/2", "*" or "1/2" end the scan.
						case 0x31, // 1
						0x30, // 0
						0x2D, // -
						0x2F, // /
						0x32: // 2
							sb.append((char) b);
							break;
						
						default:
							unreadByte(file);
							String result = sb.toString();
							inResult = false;
							if (result.equals("1/2-1/2") ||
							    result.equals("1-0") ||
							    result.equals("0-1")
							) {
								// valid result.
								go = false;
							}
							else if (result.equals("*")) {
								go = false;
							}
							else if (result.equals("1/2")) {
								go = false;
							}
							else if (result.equals("0-0")) {
								// Castling written with zeros enters the result state through '0';
								// it is cleared so scanning continues.
								sb.setLength(0);
							}
							else if (result.equals("0-0-0")) {
								sb.setLength(0);
							}
							
							sb.setLength(0);
					}
				}
				else {
					switch (b) {
						case 0x24: // $
							inNag = true;
							break;
						
						case 0x28: // (
							parens++;
							break;
							
						case 0x29: // )
							parens--;
							break;
						
						// begins a result		
						case 0x2A, // *
						0x31, // 1
						0x30: // 0
							sb.append((char) b);
							inResult = true;
							break;
						
						// begins a symbol
						case 0x4B, // K
						0x52,
						0x42,
						0x4E,
						0x51,
						0x4F, // castles
						0x62,
						0x63,
						0x64,
						0x65,
						0x66,
						0x67,
						0x68,
						0x61:
							sb.append((char) b);
							inSymbol = true;
							break;
							
						case 0x7B: // {
							inCommentBlock = true;
							break;
						
						// start of the next game's headers
						case 0x5B: // [
							// The pointer is left on '[' so the following seekHeaderStart finds it
							// at once.
							unreadByte(file);
							sb.setLength(0);
							go = false;
							break;
							
						default:
							break;
					}
				}
			}
		}
		catch (Exception e) {}
		
		// Reaching end of file inside movetext also returns true.
		return true;
	}
}
