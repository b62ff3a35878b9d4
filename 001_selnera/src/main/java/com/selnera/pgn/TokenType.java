package com.selnera.pgn;

/**
 * Token.canFollow must handle every constant in its exhaustive switch.
 */
public enum TokenType {
	None,
	
	/**
	 * (e.g. 'g4', 'O-O', etc.)
	 */
	Movetext,
	Movenumber, // (e.g. '2.', '12...', etc.)
	VariantStart,
	VariantEnd,
	MoveComment, // in braces {}
	Result,
	NAG,     // (e.g. '$4')
	Header,

	/**
	 * comment running to the end of the line, started by ';'
	 */
	MoveCommentLine
}
