package com.selnera.pgn;

/**
 * This class represents the result of validating a position.
 */
public enum PositionValidationResult {
    /// The position is valid.
    OK,
    /// Something is wrong with the board description.
    BoardDescriptionError,
    /// Something is wrong with the side to move information.
    SideToMoveError,
    /// The e.p. field is present but illegal.
    InvalidEPFlag,
    /// White king missing.
    WhiteKingMissing,
    /// Black king missing.
    BlackKingMissing,
    /// A pawn is located on a square where it cannot be.
    PawnOnIllegalSquare,
    /// The side that is not moving is checked.
    SideNotMovingIsChecked,
    /// White has too many kings.
    TooManyWhiteKings,
    /// White has too many pawns.
    TooManyWhitePawns,
    /// White has too many knights.
    TooManyWhiteKnights,
    /// White has too many bishops.
    TooManyWhiteBishops,
    /// White has too many rooks.
    TooManyWhiteRooks,
    /// White has too many queens.
    TooManyWhiteQueens,
    /// Black has too many kings.
    TooManyBlackKings,
    /// Black has too many pawns.
    TooManyBlackPawns,
    /// Black has too many knights.
    TooManyBlackKnights,
    /// Black has too many bishops.
    TooManyBlackBishops,
    /// Black has too many rooks.
    TooManyBlackRooks,
    /// Black has too many queens.
    TooManyBlackQueens,
    /// White has too many pieces on board.
    TooManyWhitePieces,
    /// Black has too many pieces on board.
    TooManyBlackPieces,
    /// White has too many pawn promotions.
    TooManyWhitePromotions,
    /// Black has too many pawn promotions.
    TooManyBlackPromotions
}
