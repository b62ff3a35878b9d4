package com.selnera.pgn;

import java.util.EnumSet;

public class Token {
	public final TokenType type;
	public final String text;

	/**
	 * Instances come only from the factories below, so the text always matches the type.
	 */
	private Token(TokenType t, String text) {
		this.type = t;
		this.text = text;
	}

	/** Creates a variant-start token {@code "("} */
	public static Token variantStart() {
		return new Token(TokenType.VariantStart, "(");
	}

	/** Creates a variant-end token {@code ")"} */
	public static Token variantEnd() {
		return new Token(TokenType.VariantEnd, ")");
	}

	/**
	 * Creates a move number token.
	 *
	 * @param number the full-move number (1, 2, ...)
	 * @param whiteToMove true for {@code "1."},  false for {@code "1..."}
	 */
	public static Token moveNumber(int number, boolean whiteToMove) {
		// Example: moveNumber(12, false) gives "12...".
		var suffix = whiteToMove ? "." : "...";
		return new Token(TokenType.Movenumber, number + suffix);
	}

	/** Creates a movetext token carrying the algebraic move (e.g. {@code "e4"}, {@code "Nf3+"}) */
	public static Token moveText(String algebraic) {
		return new Token(TokenType.Movetext, algebraic);
	}

	/**
	 * Creates an inline comment token.
	 * If the comment contains {@code '}'} it is emitted as a PGN EOL comment ({@code ;text});
	 * otherwise as a brace comment ({@code {text}}).
	 */
	public static Token comment(String text) {
		// PGN brace comments cannot contain '}', so fall back to EOL-comment form ';...'
		if (!text.contains("}"))
			return new Token(TokenType.MoveComment, "{" + text + "}");
		else
			return new Token(TokenType.MoveCommentLine, ";" + text);
	}

	/** Creates a game-result token (e.g. {@code "1-0"}, {@code "0-1"}, {@code "1/2-1/2"}, {@code "*"}) */
	public static Token result(String text) {
		return new Token(TokenType.Result, text);
	}

	/**
	 * Creates a NAG token.
	 * @param number the numeric NAG code (e.g. 1 for !, 2 for ?, etc.)
	 **/
	public static Token nag(int number) {
		// Example: nag(14) gives "$14".
		return new Token(TokenType.NAG, "$" + number);
	}

	// ---------------------------------------------------------------------
	// Successor-state tables for canFollow
	// ---------------------------------------------------------------------
	private static final EnumSet<TokenType> movetextSuccessors = EnumSet.of(
		TokenType.Movetext,
		TokenType.Movenumber,
		TokenType.MoveComment,
		TokenType.MoveCommentLine,
		TokenType.Result,
		TokenType.VariantStart,
		TokenType.NAG
	);

	private static final EnumSet<TokenType> variantEndSuccessors = EnumSet.of(
		TokenType.Movetext,
		TokenType.Movenumber,
		TokenType.MoveComment,
		TokenType.MoveCommentLine,
		TokenType.Result,
		TokenType.VariantStart,
		TokenType.NAG
	);

	private static final EnumSet<TokenType> commentSuccessors = EnumSet.of(
		TokenType.Movetext,
		TokenType.Movenumber,
		TokenType.MoveComment,
		TokenType.MoveCommentLine,
		TokenType.Result,
		TokenType.VariantStart,
		TokenType.NAG
	);

	private static final EnumSet<TokenType> nagSuccessors = EnumSet.of(
		TokenType.Movetext,
		TokenType.Movenumber,
		TokenType.MoveComment,
		TokenType.MoveCommentLine,
		TokenType.Result,
		TokenType.VariantStart,
		TokenType.NAG
	);

	/**
	 * Returns true if a token of type {@code next} can follow
	 * a token of type {@code prev}.
	 */
	public static boolean canFollow(TokenType prev, TokenType next) {
		// This switch has no default, so a new TokenType constant will not compile until it is
		// handled here. Result accepts any successor, while None, Movenumber, VariantStart, Header
		// and MoveCommentLine accept none.
		return switch (prev) {
			case None         -> false;
			case Movetext     -> movetextSuccessors.contains(next);
			case Movenumber   -> false;
			case Result       -> true;
			case VariantStart -> false;
			case VariantEnd   -> variantEndSuccessors.contains(next);
			case MoveComment  -> commentSuccessors.contains(next);
			case NAG          -> nagSuccessors.contains(next);
			case Header        -> false;
			case MoveCommentLine -> false;
		};
	}
}
