/*
 * Sets up boards from FEN, generates legal moves and plays chosen ones, comparing the resulting
 * FEN for castling, en passant, promotion and castling rights.
 */
package com.selnera.pgn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MoveGeneratorTest {
	/**
	 * Fails the test at once if the FEN does not parse, then builds the board from its internal
	 * form.
	 */
	private static Board board(String fen) {
		StringBuilder internal = new StringBuilder();
		assertEquals(PositionValidationResult.OK, FenCodec.parseFen(fen, internal));
		return new Board(internal.toString());
	}

	@Test
	void generatesAndMakesCastlingEnPassantAndPromotion() {
		// The black rook on f2 covers f1, so only the long castling is legal.
		Board castling = board("4k3/8/8/8/8/8/5r2/R3K2R w KQ - 0 1");
		MoveList moves = MoveGenerator.generateMoves(castling);
		// Squares count from a1 as 0, so 4 to 6 is e1 to g1, the short castling, and 4 to 2 the
		// long one.
		assertNull(moves.findMove(4, 6));
		assertEquals("4k3/8/8/8/8/8/5r2/2KR3R b - - 0 1",
				new Board(castling, moves.findMove(4, 2)).getFen());
		// A king that takes a rook on its corner ends that side's castling right.
		Board corner = board("4k2r/6K1/8/8/8/8/8/8 w k - 0 1");
		assertEquals("4k2K/8/8/8/8/8/8/8 b - - 0 1",
				new Board(corner, MoveGenerator.generateMoves(corner).findMove(54, 63)).getFen());

		Board enPassant = board("4k3/8/8/8/3pP3/8/8/4K3 b - e3 0 1");
		// 27 to 20 is d4 to e3, taking the pawn that has just passed.
		Move capture = MoveGenerator.generateMoves(enPassant).findMove(27, 20);
		assertTrue(capture.enPassant);
		assertEquals("4k3/8/8/8/8/4p3/8/4K3 w - - 0 2", new Board(enPassant, capture).getFen());

		Board promotion = board("4k3/8/8/8/8/8/p7/4K3 b - - 0 1");
		MoveList promotions = MoveGenerator.generateMoves(promotion);
		// Four promotions on a1 plus five king moves from e8 make nine.
		assertEquals(9, promotions.size());
		assertEquals("4k3/8/8/8/8/8/8/n3K3 w - - 0 2",
				new Board(promotion, promotions.findPromotionMove(8, 0, (char) 11)).getFen());
	}

	@Test
	void castlingRightsReportEachSide() {
		CastlingRights rights = board("r3k3/8/8/8/8/8/8/4K2R w Kq - 0 1").getCastlingRights();
		assertEquals("Kq", rights.toFen());
	}
}
