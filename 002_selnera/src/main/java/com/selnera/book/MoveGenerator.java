/*
 * Generates chess moves for a Position whose board is a 64-entry char array indexed rank*8+file,
 * with file a at file 0, rank 1 at rank 0, and white pawns moving toward higher indices. Full
 * generation scans every square and sends each piece of the side to move to ray sweepers, knight
 * jumps or pawn helpers, which append Move objects to a MoveList2. A make-and-check pass on a
 * copied position then removes the moves that fail. Notation parsing runs the other way: parseMove
 * decodes a string into piece, target square, optional origin hints and promotion.
 * findMatchingMove then resolves it with the destination-restricted "To" variants of the same
 * helpers. The public entry points hold the given Position's lock for the whole call.
 */
package com.selnera.book;

import java.util.Vector;

// Piece codes on the board: 0 empty, 1-6 white king, queen, rook, bishop, knight, pawn,
// 7-12 black pieces in the same order.
public class MoveGenerator {
	/**
	 * Appends every pawn move for the pawn on from: single and double pushes, diagonal captures,
	 * en passant, and one move per promotion piece when the pawn reaches the last rank. Each Move
	 * records the moving piece and board[to] as the captured code, so a push records 0. The caller
	 * must pass a square that holds a pawn of the side given by toMoveWhite.
	 */
	private static void addPawnMoves(int from, char[] board, boolean toMoveWhite, int epIdx, MoveList2 moves) {
		// Rank 0 to 7 from the index. Rank 6 for white, or rank 1 for black, is the last rank
		// before promotion.
		int rank = from / 8;
		if (toMoveWhite) {
			// Every push, including the double step, needs the square directly ahead to be empty.
			if (board[from + 8] == 0) {
				// Below rank 6 a push is ordinary. A pawn on rank 6 lands on rank 7 and must
				// promote: from 52 (e7) the push to 60 is emitted four times, with codes 2 to 5
				// (queen, rook, bishop, knight).
				if (rank < 6) {
					moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 0));
					// The double step starts only from rank 1 and also needs the second square
					// ahead empty. For example, 12 to 28 (e2 to e4) needs both 20 and 28 empty.
					if ((rank == 1) && (board[from + 16] == 0)) {
						moves.add(new Move(from, from + 16, board[from], board[from + 16], false, (char) 0));
					}
				} else {
					// promotion
					moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 2));
					moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 3));
					moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 4));
					moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 5));
				}
			}
			// +7 is one rank up and one file left. It is skipped on file a, where +7 would wrap to
			// file h of the same rank, and only a black piece there can be captured.
			if ((!SquareNames.isOnFileA(from)) && (PieceCodes.isBlackPiece(board[from + 7]))) {
				if (rank < 6) {
					moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 0));
				} else {
					moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 2));
					moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 3));
					moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 4));
					moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 5));
				}
			}
			// +9 is one rank up and one file right, so it is skipped on file h for the same
			// wrapping reason.
			if ((!SquareNames.isOnFileH(from)) && (PieceCodes.isBlackPiece(board[from + 9]))) {
				if (rank < 6) {
					moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 0));
				} else {
					moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 2));
					moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 3));
					moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 4));
					moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 5));
				}
			}
			// An en passant index of 0 means no target. The target square itself is empty, so the
			// captured code is written as the opposing pawn (12 here) and the en passant flag is
			// set.
			if (epIdx > 0) {
				if ((!SquareNames.isOnFileA(from)) && (from + 7 == epIdx)) {
					moves.add(new Move(from, from + 7, board[from], (char) 12, true, (char) 0));
				}
				if ((!SquareNames.isOnFileH(from)) && (from + 9 == epIdx)) {
					moves.add(new Move(from, from + 9, board[from], (char) 12, true, (char) 0));
				}
			}
		} else {
			// Black mirrors white with negative offsets. Pushes go -8, the double step starts from
			// rank 6, and promotion happens from rank 1 with codes 8 to 11 in the same order.
			if (board[from - 8] == 0) {
				if (rank > 1) {
					moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 0));
					if ((rank == 6) && (board[from - 16] == 0)) {
						moves.add(new Move(from, from - 16, board[from], board[from - 16], false, (char) 0));
					}
				} else {
					moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 8));
					moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 9));
					moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 10));
					moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 11));
				}
			}
			// -9 is one rank down and one file left, so it is skipped on file a. The -7 capture
			// below goes one file right and is skipped on file h.
			if ((!SquareNames.isOnFileA(from)) && (PieceCodes.isWhitePiece(board[from - 9]))) {
				if (rank > 1) {
					moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 0));
				} else {
					moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 8));
					moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 9));
					moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 10));
					moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 11));
				}
			}
			if ((!SquareNames.isOnFileH(from)) && (PieceCodes.isWhitePiece(board[from - 7]))) {
				if (rank > 1) {
					moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 0));
				} else {
					moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 8));
					moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 9));
					moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 10));
					moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 11));
				}
			}
			// Same en passant rule as for white, but a white pawn (6) is recorded as captured.
			if (epIdx > 0) {
				if ((!SquareNames.isOnFileA(from)) && (from - 9 == epIdx)) {
					moves.add(new Move(from, from - 9, board[from], (char) 6, true, (char) 0));
				}
				if ((!SquareNames.isOnFileH(from)) && (from - 7 == epIdx)) {
					moves.add(new Move(from, from - 7, board[from], (char) 6, true, (char) 0));
				}
			}
		}
	}

	/**
	 * Applies the same pawn rules as addPawnMoves, but appends a move only when its destination
	 * equals to. The result holds only the moves of this pawn that land on that one square, still
	 * four of them when the pawn promotes. Notation resolution uses it because the target square
	 * is already known.
	 */
	private static void addPawnMovesTo(int from, char[] board, boolean toMoveWhite, int epIdx, MoveList2 moves, int to) {
		int rank = from / 8;
		if (toMoveWhite) {
			if (board[from + 8] == 0) {
				if (rank < 6) {
					if (to == from + 8) {
						moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 0));
					}
					// The double step still depends on the enclosing check that the square in
					// between is empty.
					if ((rank == 1) && (board[from + 16] == 0) && (to == from + 16)) {
						moves.add(new Move(from, from + 16, board[from], board[from + 16], false, (char) 0));
					}
				} else {
					// promotion
					if (to == from + 8) {
						moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 2));
						moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 3));
						moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 4));
						moves.add(new Move(from, from + 8, board[from], board[from + 8], false, (char) 5));
					}
				}
			}
			if ((!SquareNames.isOnFileA(from)) && (PieceCodes.isBlackPiece(board[from + 7]))) {
				if (rank < 6) {
					if (to == from + 7) {
						moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 0));
					}
				} else {
					if (to == from + 7) {
						moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 2));
						moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 3));
						moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 4));
						moves.add(new Move(from, from + 7, board[from], board[from + 7], false, (char) 5));
					}
				}
			}
			if ((!SquareNames.isOnFileH(from)) && (PieceCodes.isBlackPiece(board[from + 9]))) {
				if (rank < 6) {
					if (to == from + 9) {
						moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 0));
					}
				} else {
					if (to == from + 9) {
						moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 2));
						moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 3));
						moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 4));
						moves.add(new Move(from, from + 9, board[from], board[from + 9], false, (char) 5));
					}
				}
			}
			if (epIdx > 0) {
				if ((!SquareNames.isOnFileA(from)) && (from + 7 == epIdx) && (to == from + 7)) {
					moves.add(new Move(from, from + 7, board[from], (char) 12, true, (char) 0));
				}
				if ((!SquareNames.isOnFileH(from)) && (from + 9 == epIdx) && (to == from + 9)) {
					moves.add(new Move(from, from + 9, board[from], (char) 12, true, (char) 0));
				}
			}
		} else {
			if (board[from - 8] == 0) {
				if (rank > 1) {
					if (to == from - 8) {
						moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 0));
					}
					if ((rank == 6) && (board[from - 16] == 0) && (to == from - 16)) {
						moves.add(new Move(from, from - 16, board[from], board[from - 16], false, (char) 0));
					}
				} else {
					if (to == from - 8) {
						moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 8));
						moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 9));
						moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 10));
						moves.add(new Move(from, from - 8, board[from], board[from - 8], false, (char) 11));
					}
				}
			}
			if ((!SquareNames.isOnFileA(from)) && (PieceCodes.isWhitePiece(board[from - 9]))) {
				if (rank > 1) {
					if (to == from - 9) {
						moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 0));
					}
				} else {
					if (to == from - 9) {
						moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 8));
						moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 9));
						moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 10));
						moves.add(new Move(from, from - 9, board[from], board[from - 9], false, (char) 11));
					}
				}
			}
			if ((!SquareNames.isOnFileH(from)) && (PieceCodes.isWhitePiece(board[from - 7]))) {
				if (rank > 1) {
					if (to == from - 7) {
						moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 0));
					}
				} else {
					if (to == from - 7) {
						moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 8));
						moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 9));
						moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 10));
						moves.add(new Move(from, from - 7, board[from], board[from - 7], false, (char) 11));
					}
				}
			}
			if (epIdx > 0) {
				if ((!SquareNames.isOnFileA(from)) && (from - 9 == epIdx) && (to == from - 9)) {
					moves.add(new Move(from, from - 9, board[from], (char) 6, true, (char) 0));
				}
				if ((!SquareNames.isOnFileH(from)) && (from - 7 == epIdx) && (to == from - 7)) {
					moves.add(new Move(from, from - 7, board[from], (char) 6, true, (char) 0));
				}
			}
		}
	}

	/**
	 * Adds a single leap of (fileOffs, rankOffs) from from, as used for the eight knight jumps.
	 * File and rank are computed separately, so a leap off the board edge is rejected instead of
	 * wrapping: from 7 (h1) with offsets (1, 2) gives file 8 and returns without a move.
	 */
	private static void addJumpMoves(int from, int fileOffs, int rankOffs, char[] board, boolean toMoveWhite, MoveList2 moves) {
		int f = (from & 7) + fileOffs;
		int r = (from / 8) + rankOffs;
		if ((f < 0) || (f > 7) || (r < 0) || (r > 7)) {
			return;
		}
		// The target is added when it is empty or holds an opposing piece; a friendly piece
		// produces no move.
		int to = r * 8 + f;
		if (board[to] == 0) {
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		} else if (toMoveWhite && (PieceCodes.isBlackPiece(board[to]))) {
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		} else if ((!toMoveWhite) && (PieceCodes.isWhitePiece(board[to]))) {
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		}
	}

	/**
	 * Knight leap restricted to one destination. The leap is computed and bounds-checked as in
	 * addJumpMoves, and a move is added only if it lands exactly on to and that square is empty or
	 * holds an opposing piece.
	 */
	private static void addJumpMovesTo(int from, int fileOffs, int rankOffs, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		int f = (from & 7) + fileOffs;
		int r = (from / 8) + rankOffs;
		if ((f < 0) || (f > 7) || (r < 0) || (r > 7)) {
			return;
		}
		int lto = r * 8 + f;
		if (to != lto) {
			return;
		}
		if (board[to] == 0) {
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		} else if (toMoveWhite && (PieceCodes.isBlackPiece(board[to]))) {
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		} else if ((!toMoveWhite) && (PieceCodes.isWhitePiece(board[to]))) {
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		}
	}

	/**
	 * Adds the move to to when that square is empty or holds an opposing piece, and reports
	 * whether a sliding piece may continue past it. Only an empty square returns true; a capture
	 * or a friendly blocker returns false, which ends the caller's sweep loop.
	 */
	private static boolean stepRay(int from, int to, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (board[to] == 0) {
			// free square
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
			return true;
		} else if (toMoveWhite && (PieceCodes.isBlackPiece(board[to]))) {
			// capture
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		} else if ((!toMoveWhite) && (PieceCodes.isWhitePiece(board[to]))) {
			// capture
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		}
		return false;
	}

	/**
	 * Destination-restricted form of stepRay. The ray is still walked through empty squares, but a
	 * move is added only on the square equal to lto.
	 */
	private static boolean stepRayTo(int from, int to, char[] board, boolean toMoveWhite, MoveList2 moves, int lto) {
		if (board[to] == 0) {
			// free square
			if (to == lto) {
				moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
			}
			// An empty square lets the ray continue whether or not it is the destination, so a
			// target further along is still reached.
			return true;
		}
		// An occupied square ends the ray either way. A capture of an opposing piece is added only
		// when that square is the destination.
		if (to != lto) {
			return false;
		}
		if (toMoveWhite && (PieceCodes.isBlackPiece(board[to]))) {
			// capture
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		} else if ((!toMoveWhite) && (PieceCodes.isWhitePiece(board[to]))) {
			// capture
			moves.add(new Move(from, to, board[from], board[to], false, (char) 0));
		}
		return false;
	}

	/**
	 * Each sweep helper handles one step of a ray. steps counts the squares already passed, and
	 * the square at that distance is checked against the edge before stepping one further.
	 * Example: from 5 (f1) going east, steps 0 reaches 6, steps 1 reaches 7, and steps 2 finds 7
	 * on file h and returns false. The return value is stepRay's, so a loop over steps stops at
	 * the edge, at the first capture or at a blocker.
	 */
	private static boolean sweepWest(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnFileA(from - steps))
			return false;
		// from - steps - 1 is the next square west; the file-a check above keeps it on the same
		// rank.
		return stepRay(from, from - steps - 1, board, toMoveWhite, moves);
	}

	private static boolean sweepEast(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnFileH(from + steps))
			return false;
		return stepRay(from, from + steps + 1, board, toMoveWhite, moves);
	}

	/**
	 * South and north move by whole ranks of 8, and the rank-1 or rank-8 check stops the ray
	 * before the index leaves 0 to 63.
	 */
	private static boolean sweepSouth(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnRank1(from - steps * 8))
			return false;
		return stepRay(from, from - 8 - steps * 8, board, toMoveWhite, moves);
	}

	private static boolean sweepNorth(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnRank8(from + steps * 8))
			return false;
		return stepRay(from, from + 8 + steps * 8, board, toMoveWhite, moves);
	}

	/**
	 * Diagonals must guard both rank and file; north-west is +7, up one and left one. Example:
	 * from 10 (c2), steps 0 reaches 17 (b3), steps 1 reaches 24 (a4), and steps 2 stops because 24
	 * is on file a.
	 */
	private static boolean sweepNorthWest(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnRank8(from + steps * 7))
			return false;
		if (SquareNames.isOnFileA(from + steps * 7))
			return false;
		return stepRay(from, from + 7 + steps * 7, board, toMoveWhite, moves);
	}

	/**
	 * North-east is +9, so this ray stops at rank 8 or file h.
	 */
	private static boolean sweepNorthEast(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnRank8(from + steps * 9))
			return false;
		if (SquareNames.isOnFileH(from + steps * 9))
			return false;
		return stepRay(from, from + 9 + steps * 9, board, toMoveWhite, moves);
	}

	/**
	 * South-west is -9, guarded by rank 1 and file a.
	 */
	private static boolean sweepSouthWest(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnRank1(from - steps * 9))
			return false;
		if (SquareNames.isOnFileA(from - steps * 9))
			return false;
		return stepRay(from, from - 9 - steps * 9, board, toMoveWhite, moves);
	}

	/**
	 * South-east is -7, guarded by rank 1 and file h.
	 */
	private static boolean sweepSouthEast(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves) {
		if (SquareNames.isOnRank1(from - steps * 7))
			return false;
		if (SquareNames.isOnFileH(from - steps * 7))
			return false;
		return stepRay(from, from - 7 - steps * 7, board, toMoveWhite, moves);
	}

	/**
	 * The To sweepers apply the same edge checks as the plain ones but pass the wanted destination
	 * to stepRayTo. A loop over them walks the whole ray yet adds at most the one move that ends
	 * on to.
	 */
	private static boolean sweepWestTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnFileA(from - steps))
			return false;
		return stepRayTo(from, from - steps - 1, board, toMoveWhite, moves, to);
	}

	private static boolean sweepEastTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnFileH(from + steps))
			return false;
		return stepRayTo(from, from + steps + 1, board, toMoveWhite, moves, to);
	}

	private static boolean sweepSouthTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnRank1(from - steps * 8))
			return false;
		return stepRayTo(from, from - 8 - steps * 8, board, toMoveWhite, moves, to);
	}

	private static boolean sweepNorthTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnRank8(from + steps * 8))
			return false;
		return stepRayTo(from, from + 8 + steps * 8, board, toMoveWhite, moves, to);
	}

	private static boolean sweepNorthWestTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnRank8(from + steps * 7))
			return false;
		if (SquareNames.isOnFileA(from + steps * 7))
			return false;
		return stepRayTo(from, from + 7 + steps * 7, board, toMoveWhite, moves, to);
	}

	private static boolean sweepNorthEastTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnRank8(from + steps * 9))
			return false;
		if (SquareNames.isOnFileH(from + steps * 9))
			return false;
		return stepRayTo(from, from + 9 + steps * 9, board, toMoveWhite, moves, to);
	}

	private static boolean sweepSouthWestTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnRank1(from - steps * 9))
			return false;
		if (SquareNames.isOnFileA(from - steps * 9))
			return false;
		return stepRayTo(from, from - 9 - steps * 9, board, toMoveWhite, moves, to);
	}

	private static boolean sweepSouthEastTo(int from, int steps, char[] board, boolean toMoveWhite, MoveList2 moves, int to) {
		if (SquareNames.isOnRank1(from - steps * 7))
			return false;
		if (SquareNames.isOnFileH(from - steps * 7))
			return false;
		return stepRayTo(from, from - 7 - steps * 7, board, toMoveWhite, moves, to);
	}

	/**
	 * Returns the moves of the side to move that survive the legality filter: pseudo-legal
	 * generation first, then removal of the moves that fail the check on a copy.
	 */
	public static MoveList2 generateMoves(Position pos) {
		// Other code that synchronizes on the same Position waits until generation and filtering
		// are finished.
		synchronized (pos) {
			MoveList2 moves = generateAllMoves(pos);
			// The filter removes entries from this same list in place, so the list built above is
			// the one returned.
			removeIllegalMoves(moves, pos);
			return moves;
		}
	}

	/**
	 * Builds the pseudo-legal move list by scanning every square and giving each piece of the side
	 * to move its own move pattern. Moves that leave the own king attacked, and castling across
	 * attacked squares, are still included here and are filtered out later.
	 */
	private static MoveList2 generateAllMoves(Position pos) {
		MoveList2 moves = new MoveList2();
		char[] board = pos.getBoard();
		if (pos.isWhiteToMove()) {
			for (int sq = 0; sq < 64; sq++) {
				switch (board[sq]) {
				case 1: // white king
					// A king uses each sweeper with steps 0 only, which yields just the adjacent
					// square in each of the eight directions.
					sweepWest(sq, 0, board, true, moves);
					sweepEast(sq, 0, board, true, moves);
					sweepNorth(sq, 0, board, true, moves);
					sweepSouth(sq, 0, board, true, moves);
					sweepNorthWest(sq, 0, board, true, moves);
					sweepNorthEast(sq, 0, board, true, moves);
					sweepSouthWest(sq, 0, board, true, moves);
					sweepSouthEast(sq, 0, board, true, moves);
					// Castling is offered when the flag allows it, the king stands on 4, the
					// squares between king and rook are empty and a white rook (3) is on the
					// corner. Attacks on the squares the king crosses are checked later, in
					// removeIllegalMoves.
					if (pos.castling.whiteKingSide) {
						if ((board[5] == 0) && (board[6] == 0) && (sq == 4) && (board[7] == 3)) {
							moves.add(new Move(sq, 6, board[sq], board[6], false, (char) 0));
						}
					}
					// Queen-side castling needs 1, 2 and 3 empty, because the rook passes over 1
					// even though the king stops on 2.
					if (pos.castling.whiteQueenSide) {
						if ((board[3] == 0) && (board[2] == 0) && (board[1] == 0) && (sq == 4)
								&& (board[0] == 3)) {
							moves.add(new Move(sq, 2, board[sq], board[2], false, (char) 0));
						}
					}
					break;
				case 2: // white queen
					// Each loop runs until the sweeper returns false, and its empty body is
					// deliberate because the sweeper appends the moves itself. A queen combines
					// the four straight and the four diagonal directions.
					for (int ctr = 0; sweepWest(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepEast(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepNorth(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepSouth(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepNorthWest(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepNorthEast(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthWest(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthEast(sq, ctr, board, true, moves); ctr++)
						;
					break;
				case 3: // white rook
					for (int ctr = 0; sweepWest(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepEast(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepNorth(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepSouth(sq, ctr, board, true, moves); ctr++)
						;
					break;
				case 4: // white bishop
					for (int ctr = 0; sweepNorthWest(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepNorthEast(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthWest(sq, ctr, board, true, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthEast(sq, ctr, board, true, moves); ctr++)
						;
					break;
				case 5: // white knight
					// The eight (file, rank) offset pairs cover every knight leap; addJumpMoves
					// drops the ones that leave the board.
					addJumpMoves(sq, 1, 2, board, true, moves);
					addJumpMoves(sq, 2, 1, board, true, moves);
					addJumpMoves(sq, 2, -1, board, true, moves);
					addJumpMoves(sq, 1, -2, board, true, moves);
					addJumpMoves(sq, -1, -2, board, true, moves);
					addJumpMoves(sq, -2, -1, board, true, moves);
					addJumpMoves(sq, -2, 1, board, true, moves);
					addJumpMoves(sq, -1, 2, board, true, moves);
					break;
				case 6: // white pawn
					// getEpSquare supplies the en passant target, and addPawnMoves treats 0 as
					// none.
					addPawnMoves(sq, board, true, pos.getEpSquare(), moves);
					break;
				}
			}
		} else { // black to move
			// Black uses codes 7 to 12 and the same helpers with toMoveWhite false, which switches
			// the capture test to white pieces.
			for (int sq = 0; sq < 64; sq++) {
				switch (board[sq]) {
				case 7: // black king
					sweepWest(sq, 0, board, false, moves);
					sweepEast(sq, 0, board, false, moves);
					sweepNorth(sq, 0, board, false, moves);
					sweepSouth(sq, 0, board, false, moves);
					sweepNorthWest(sq, 0, board, false, moves);
					sweepNorthEast(sq, 0, board, false, moves);
					sweepSouthWest(sq, 0, board, false, moves);
					sweepSouthEast(sq, 0, board, false, moves);
					// Black castling mirrors white on the eighth rank: king on 60, rook code 9 on
					// 63 or 56, and the empty squares between them.
					if (pos.castling.blackKingSide) {
						if ((board[61] == 0) && (board[62] == 0) && (sq == 60) && (board[63] == 9)) {
							moves.add(new Move(sq, 62, board[sq], board[62], false, (char) 0));
						}
					}
					if (pos.castling.blackQueenSide) {
						if ((board[59] == 0) && (board[58] == 0) && (board[57] == 0) && (sq == 60)
								&& (board[56] == 9)) {
							moves.add(new Move(sq, 58, board[sq], board[58], false, (char) 0));
						}
					}
					break;
				case 8: // black queen
					for (int ctr = 0; sweepWest(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepEast(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepNorth(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepSouth(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepNorthWest(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepNorthEast(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthWest(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthEast(sq, ctr, board, false, moves); ctr++)
						;
					break;
				case 9: // black rook
					for (int ctr = 0; sweepWest(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepEast(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepNorth(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepSouth(sq, ctr, board, false, moves); ctr++)
						;
					break;
				case 10: // black bishop
					for (int ctr = 0; sweepNorthWest(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepNorthEast(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthWest(sq, ctr, board, false, moves); ctr++)
						;
					for (int ctr = 0; sweepSouthEast(sq, ctr, board, false, moves); ctr++)
						;
					break;
				case 11: // black knight
					addJumpMoves(sq, 1, 2, board, false, moves);
					addJumpMoves(sq, 2, 1, board, false, moves);
					addJumpMoves(sq, 2, -1, board, false, moves);
					addJumpMoves(sq, 1, -2, board, false, moves);
					addJumpMoves(sq, -1, -2, board, false, moves);
					addJumpMoves(sq, -2, -1, board, false, moves);
					addJumpMoves(sq, -2, 1, board, false, moves);
					addJumpMoves(sq, -1, 2, board, false, moves);
					break;
				case 12: // black pawn
					addPawnMoves(sq, board, false, pos.getEpSquare(), moves);
					break;
				}
			}
		}
		return moves;
	}

	/**
	 * Drops every move after which the copied position fails isLegalSetup(false). It also drops
	 * castling moves whose king starts on, or crosses, a square the opponent attacks. All work is
	 * done on a copy, so pos itself is not changed. Rejected moves are gathered first and removed
	 * after the loop, so the list is not altered while it is being iterated.
	 */
	private static void removeIllegalMoves(MoveList2 moves, Position pos) {
		Position workPos = pos.copy();
		// Collects the rejected moves; it starts with capacity 20 and grows by 10.
		Vector englobe = new Vector(20,10);
		for (Move m : (Iterable<Move>) moves) {
			// A white king move from 4 to 6 or to 2 is treated as castling. The start square and
			// the square crossed (5 or 3) are tested here, and the landing square is left to the
			// make-and-check below.
			if ((m.piece == 1) && (m.from == 4)) {
				if ((m.to == 6)) {
					// isSquareAttacked looks at the pieces of the side to move, so the side is
					// toggled to ask whether the opponent attacks these squares. It is toggled
					// back on both paths so workPos keeps the original side for the next move.
					workPos.toggleSide();
					if (isSquareAttacked(workPos, 4) || isSquareAttacked(workPos, 5)) {
						englobe.add(m);
						workPos.toggleSide();
						continue;
					}
					workPos.toggleSide();
				} else if ((m.to == 2)) {
					workPos.toggleSide();
					if (isSquareAttacked(workPos, 4) || isSquareAttacked(workPos, 3)) {
						englobe.add(m);
						workPos.toggleSide();
						continue;
					}
					workPos.toggleSide();
				}
			} else if ((m.piece == 7) && (m.from == 60)) {
				if ((m.to == 62)) {
					workPos.toggleSide();
					if (isSquareAttacked(workPos, 60) || isSquareAttacked(workPos, 61)) {
						englobe.add(m);
						workPos.toggleSide();
						continue;
					}
					workPos.toggleSide();
				} else if ((m.to == 58)) {
					workPos.toggleSide();
					if (isSquareAttacked(workPos, 60) || isSquareAttacked(workPos, 59)) {
						englobe.add(m);
						workPos.toggleSide();
						continue;
					}
					workPos.toggleSide();
				}
			}
			// Every other move, and any castling that passed the square test, is played on the
			// copy, checked and undone. Each move is therefore tested from the same starting
			// position.
			workPos.makeMove(m);
			if (!workPos.isLegalSetup(false))
				englobe.add(m);
			workPos.undoMove();
		}
		// Removes all rejected moves in one call after iteration has finished.
		moves.removeAll(englobe);
   }

	// Tells whether a piece of the side to move attacks the given square.
	public static boolean isSquareAttacked(Position pos, int idx) {
		// Scans outward from idx in the eight directions, then checks the pawn and knight squares,
		// and returns true at the first attacker found.
		synchronized (pos) {
			char[] board = pos.getBoard();
			// Attacking piece codes are chosen once, so the same scans serve both colours.
			boolean white = pos.isWhiteToMove() ? true : false;

			int queen = white ? 2 : 8;
			int rook = white ? 3 : 9;
			int bishop = white ? 4 : 10;
			int knight = white ? 5 : 11;
			int king = white ? 1 : 7;

			// Each ray steps one square at a time up to the board edge, skipping empty squares.
			// The first piece met ends the ray, and it counts as an attacker only if it is a rook
			// or queen on a straight ray, or a bishop or queen on a diagonal.
			int ctr = idx;
			while (!SquareNames.isOnFileA(ctr)) {
				ctr--;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == rook) || (board[ctr] == queen))
					return true;
				break;
			}
			// The ray accepts only sliding pieces, so a king on the adjacent square is tested
			// separately for each direction.
			if (!SquareNames.isOnFileA(idx))
				if (board[idx - 1] == king)
					return true;

			ctr = idx;
			while (!SquareNames.isOnFileH(ctr)) {
				ctr++;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == rook) || (board[ctr] == queen))
					return true;
				break;
			}
			if (!SquareNames.isOnFileH(idx))
				if (board[idx + 1] == king)
					return true;

			ctr = idx;
			while (!SquareNames.isOnRank8(ctr)) {
				ctr += 8;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == rook) || (board[ctr] == queen))
					return true;
				break;
			}
			if (!SquareNames.isOnRank8(idx))
				if (board[idx + 8] == king)
					return true;

			ctr = idx;
			while (!SquareNames.isOnRank1(ctr)) {
				ctr -= 8;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == rook) || (board[ctr] == queen))
					return true;
				break;
			}
			if (!SquareNames.isOnRank1(idx))
				if (board[idx - 8] == king)
					return true;

			// Diagonal rays need both a file-edge and a rank-edge stop; +7 goes up and to the
			// left.
			ctr = idx;
			while (!SquareNames.isOnFileA(ctr) && !SquareNames.isOnRank8(ctr)) {
				ctr += 7;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == bishop) || (board[ctr] == queen))
					return true;
				break;
			}
			if (!SquareNames.isOnFileA(idx) && !SquareNames.isOnRank8(idx))
				if (board[idx + 7] == king)
					return true;

			ctr = idx;
			while (!SquareNames.isOnFileH(ctr) && !SquareNames.isOnRank8(ctr)) {
				ctr += 9;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == bishop) || (board[ctr] == queen))
					return true;
				break;
			}
			if (!SquareNames.isOnFileH(idx) && !SquareNames.isOnRank8(idx))
				if (board[idx + 9] == king)
					return true;

			ctr = idx;
			while (!SquareNames.isOnFileA(ctr) && !SquareNames.isOnRank1(ctr)) {
				ctr -= 9;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == bishop) || (board[ctr] == queen))
					return true;
				break;
			}
			if (!SquareNames.isOnFileA(idx) && !SquareNames.isOnRank1(idx))
				if (board[idx - 9] == king)
					return true;

			ctr = idx;
			while (!SquareNames.isOnFileH(ctr) && !SquareNames.isOnRank1(ctr)) {
				ctr -= 7;
				if (board[ctr] == 0)
					continue;
				if ((board[ctr] == bishop) || (board[ctr] == queen))
					return true;
				break;
			}
			if (!SquareNames.isOnFileH(idx) && !SquareNames.isOnRank1(idx))
				if (board[idx - 7] == king)
					return true;

			// Pawns attack diagonally forward. A white attacker must therefore stand one rank
			// below idx (idx-9 or idx-7), and a black attacker one rank above (idx+7 or idx+9).
			// The file checks prevent wrapping around the board.
			if (pos.isWhiteToMove()) {
				if (!SquareNames.isOnRank1(idx)) {
					if (!SquareNames.isOnFileA(idx)) 
						if (board[idx - 9] == 6)
							return true;
					if (!SquareNames.isOnFileH(idx)) 
						if (board[idx - 7] == 6)
							return true;
				}
			} else {
				if (!SquareNames.isOnRank8(idx)) {
					if (!SquareNames.isOnFileA(idx)) 
						if (board[idx + 7] == 12)
							return true;
					if (!SquareNames.isOnFileH(idx)) 
						if (board[idx + 9] == 12)
							return true;
				}
			}

			// x and y are idx's file and rank, and each knight square is read only when these
			// bounds keep it on the board. Example: idx+15 is two ranks up and one file left, so
			// it needs x >= 1 and y <= 5.
			int x = idx & 7;
			int y = idx / 8;
			if ((x >= 1) && (y <= 5))
				if (board[idx + 15] == knight)
					return true;
			if ((x <= 6) && (y <= 5))
				if (board[idx + 17] == knight)
					return true;
			// +10 and +6 are one rank up and two files across, so they need y <= 6 and two files
			// of room. The negative offsets below mirror these squares beneath idx.
			if ((x <= 5) && (y <= 6))
				if (board[idx + 10] == knight)
					return true;
			if ((x >= 2) && (y <= 6))
				if (board[idx + 6] == knight)
					return true;
			if ((x <= 6) && (y >= 2))
				if (board[idx - 15] == knight)
					return true;
			if ((x >= 1) && (y >= 2))
				if (board[idx - 17] == knight)
					return true;
			if ((x >= 2) && (y >= 1))
				if (board[idx - 10] == knight)
					return true;
			if ((x <= 5) && (y >= 1))
				if (board[idx - 6] == knight)
					return true;

			return false;
		}
	}

	/**
	 * Collects the candidate moves of piece onto to, honouring the row and col filters. The
	 * legality filter runs only when more than one candidate remains; zero or one candidate is
	 * returned as collected.
	 */
	private static MoveList2 generateMatchingMoves(Position pos, char piece, int row, int col, int to, char promoPiece) {
		MoveList2 moves = collectMatchingMoves(pos, piece, row, col, to, promoPiece);
		// With several candidates, illegal ones must be removed before the caller picks the first
		// match.
		if (moves.size() > 1)
			removeIllegalMoves(moves, pos);
		return moves;
	}

	/**
	 * Works like generateAllMoves, restricted to one piece code, an origin rank (row), an origin
	 * file (col) and a destination to; a negative row or col means any. The switch has no king
	 * case, so a king code yields an empty list.
	 */
	static MoveList2 collectMatchingMoves(Position pos, char piece, int row, int col, int to, char promoPiece) {
		MoveList2 moves = new MoveList2();
		char[] board = pos.getBoard();
		if (pos.isWhiteToMove()) {
			for (int sq = 0; sq < 64; sq++) {
				// Squares outside the requested rank or file are skipped: row -1 with col 1 visits
				// only the file-b squares 1, 9, 17 and so on.
				if (((row >= 0) && (row != (sq / 8))) || ((col >= 0) && (col != (sq & 7))))
					continue;
				// Only squares holding exactly the requested code are expanded, so a code for the
				// side not to move finds nothing.
				if (board[sq] != piece)
					continue;
				switch (board[sq]) {
				case 2: // white queen
					for (int ctr = 0; sweepWestTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepEastTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthWestTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthEastTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthWestTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthEastTo(sq, ctr, board, true, moves, to); ctr++)
						;
					break;
				case 3: // white rook
					for (int ctr = 0; sweepWestTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepEastTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthTo(sq, ctr, board, true, moves, to); ctr++)
						;
					break;
				case 4: // white bishop
					for (int ctr = 0; sweepNorthWestTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthEastTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthWestTo(sq, ctr, board, true, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthEastTo(sq, ctr, board, true, moves, to); ctr++)
						;
					break;
				case 5: // white knight
					addJumpMovesTo(sq, 1, 2, board, true, moves, to);
					addJumpMovesTo(sq, 2, 1, board, true, moves, to);
					addJumpMovesTo(sq, 2, -1, board, true, moves, to);
					addJumpMovesTo(sq, 1, -2, board, true, moves, to);
					addJumpMovesTo(sq, -1, -2, board, true, moves, to);
					addJumpMovesTo(sq, -2, -1, board, true, moves, to);
					addJumpMovesTo(sq, -2, 1, board, true, moves, to);
					addJumpMovesTo(sq, -1, 2, board, true, moves, to);
					break;
				case 6: // white pawn
					addPawnMovesTo(sq, board, true, pos.getEpSquare(), moves, to);
					break;
				}
			}
		} else { // black to move
			for (int sq = 0; sq < 64; sq++) {
				if (((row >= 0) && (row != (sq / 8))) || ((col >= 0) && (col != (sq & 7))))
					continue;
				if (board[sq] != piece)
					continue;
				switch (board[sq]) {
				case 8: // black queen
					for (int ctr = 0; sweepWestTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepEastTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthWestTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthEastTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthWestTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthEastTo(sq, ctr, board, false, moves, to); ctr++)
						;
					break;
				case 9: // black rook
					for (int ctr = 0; sweepWestTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepEastTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthTo(sq, ctr, board, false, moves, to); ctr++)
						;
					break;
				case 10: // black bishop
					for (int ctr = 0; sweepNorthWestTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepNorthEastTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthWestTo(sq, ctr, board, false, moves, to); ctr++)
						;
					for (int ctr = 0; sweepSouthEastTo(sq, ctr, board, false, moves, to); ctr++)
						;
					break;
				case 11: // black knight
					addJumpMovesTo(sq, 1, 2, board, false, moves, to);
					addJumpMovesTo(sq, 2, 1, board, false, moves, to);
					addJumpMovesTo(sq, 2, -1, board, false, moves, to);
					addJumpMovesTo(sq, 1, -2, board, false, moves, to);
					addJumpMovesTo(sq, -1, -2, board, false, moves, to);
					addJumpMovesTo(sq, -2, -1, board, false, moves, to);
					addJumpMovesTo(sq, -2, 1, board, false, moves, to);
					addJumpMovesTo(sq, -1, 2, board, false, moves, to);
					break;
				case 12: // black pawn
					addPawnMovesTo(sq, board, false, pos.getEpSquare(), moves, to);
					break;
				}
			}
		}
		return moves;
	}

	// Parses a move in algebraic notation of the given length.
	public static Move parseMove(char[] san, int len, Position theBoard) {
		// The lock is held for the whole parse, so code synchronizing on the same Position cannot
		// change the side to move or the board between these reads and findMatchingMove.
		synchronized (theBoard) {
			int piece = 0;
			int to = 0;
			int promoPiece = 0;
			boolean toMoveWhite = theBoard.isWhiteToMove();
			int startIndex = 0;

			// The first character selects the piece. A piece letter sets startIndex to 1 so origin
			// hints are read after it; any other character means a pawn, with hints starting at
			// index 0.
			switch (san[0]) {
			case 'O':
				if (toMoveWhite) {
					// Castling is decided by length alone: length 3 gives the king-side target 6
					// or 62, and any other length gives the queen-side 2 or 58. The move is built
					// directly, without looking at the board.
					return new Move(4, len == 3 ? 6 : 2, (char) 1, (char) 0, false, (char) 0);
				} else {
					return new Move(60, len == 3 ? 62 : 58, (char) 7, (char) 0, false, (char) 0);
				}
			case 'K':
				piece = toMoveWhite ? 1 : 7;
				startIndex = 1;
				break;
			case 'Q':
				piece = toMoveWhite ? 2 : 8;
				startIndex = 1;
				break;
			case 'R':
				piece = toMoveWhite ? 3 : 9;
				startIndex = 1;
				break;
			case 'B':
				piece = toMoveWhite ? 4 : 10;
				startIndex = 1;
				break;
			case 'N':
				piece = toMoveWhite ? 5 : 11;
				startIndex = 1;
				break;
			default: piece = toMoveWhite ? 6 : 12;
			}
			// -1 marks an origin file or rank that the string does not give.
			int fileFrom = -1;
			int rankFrom = -1;
			int ctr = len - 1;
			// A trailing letter is read as a promotion piece. Q, R, N and B map to the side's
			// codes; any other letter leaves promoPiece at 0 but is still skipped.
			if (Character.isLetter(san[ctr])) {
				switch(san[ctr]) {
				case 'Q':
					promoPiece = toMoveWhite ? 2 : 8;
					break;
				case 'R':
					promoPiece = toMoveWhite ? 3 : 9;
					break;
				case 'N':
					promoPiece = toMoveWhite ? 5 : 11;
					break;
				case 'B':
					promoPiece = toMoveWhite ? 4 : 10;
					break;
				}
				ctr--;
			}
			// At least two characters must remain for the destination square; otherwise null is
			// returned.
			if (ctr < 1)
				return null;
			// The destination is taken from the last two remaining characters, file letter first
			// and then rank digit.
			to = SquareNames.parseSquare(san[ctr - 1], san[ctr]);
			ctr -= 2;
			// Characters between the piece letter and the destination are origin hints, read right
			// to left: a letter sets the file ('a' is 0) and anything else sets the rank ('1' is
			// 0). Example: "Nbd2" gives a knight, destination d2, fileFrom 1 and rankFrom -1.
			while (ctr >= startIndex) {
				if (Character.isLetter(san[ctr]))
					fileFrom = san[ctr] - 'a';
				else
					rankFrom = san[ctr] - '1';
				ctr--;
			}
			return findMatchingMove((char) piece, fileFrom, rankFrom, to, (char) promoPiece, theBoard); 
		}
	}

	/**
	 * Resolves a decoded move against the board. A king's origin is found by checking the eight
	 * squares around to; the first one holding the king becomes the origin, with no legality
	 * check, and if none does an IllegalArgumentException is thrown. Every other piece is matched
	 * through generateMatchingMoves.
	 */
	private static Move findMatchingMove(char piece, int file, int rank, int to, char promoPiece, Position theBoard) {
		char[] board = theBoard.getBoard();

		switch (piece) {
		case 1: // white king
			int from = 0;
			// Neighbours are tried in a fixed order, and each test is guarded so the index stays
			// within 0 to 63.
			if ((to > 0) && (board[to - 1] == piece)) from = to - 1;
			else if ((to >= 7) && (board[to - 7] == piece)) from = to - 7;
			else if ((to >= 8) && (board[to - 8] == piece)) from = to - 8;
			else if ((to >= 9) && (board[to - 9] == piece)) from = to - 9;
			else if ((to <= 62) && (board[to + 1] == piece)) from = to + 1;
			else if ((to <= 56) && (board[to + 7] == piece)) from = to + 7;
			else if ((to <= 55) && (board[to + 8] == piece)) from = to + 8;
			else if ((to <= 54) && (board[to + 9] == piece)) from = to + 9;
			else throw new IllegalArgumentException();
			// The captured code is whatever board[to] holds, 0 when the square is empty.
			return new Move(from, to, piece, board[to], false, (char) 0);
		case 7: // black king
			from = 0;
			if ((to > 0) && (board[to - 1] == piece)) from = to - 1;
			else if ((to >= 7) && (board[to - 7] == piece)) from = to - 7;
			else if ((to >= 8) && (board[to - 8] == piece)) from = to - 8;
			else if ((to >= 9) && (board[to - 9] == piece)) from = to - 9;
			else if ((to <= 62) && (board[to + 1] == piece)) from = to + 1;
			else if ((to <= 56) && (board[to + 7] == piece)) from = to + 7;
			else if ((to <= 55) && (board[to + 8] == piece)) from = to + 8;
			else if ((to <= 54) && (board[to + 9] == piece)) from = to + 9;
			else throw new IllegalArgumentException();
			return new Move(from, to, piece, board[to], false, (char) 0);
		case 8:
		case 2:
		case 10:
		case 4:
		case 9:
		case 3:
		case 11:
		case 5:
		case 6:
		case 12:
			// Candidates are filtered again on piece, destination, promotion code and the file and
			// rank hints, and the first one left is returned. A non-promoting move has promotion
			// 0, so it matches only when no promotion letter was parsed.
			for (Move m : (Iterable<Move>) generateMatchingMoves(theBoard, piece, rank, file, to, promoPiece)) {
				if ((m.piece != piece) || (m.to != to) || (m.promotion != promoPiece))
					continue;
				if ((file >= 0) && ((m.from & 7) != file))
					continue;
				if ((rank >= 0) && ((m.from / 8) != rank))
					continue;
				return m;
			}
			// No matching candidate gives null rather than an exception, unlike the king branches.
			return null;
		// Codes outside 1 to 12, such as 0, are rejected with an exception.
		default:
			throw new IllegalArgumentException();
		}
	}
}
