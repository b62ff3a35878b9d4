package com.selnera.pgn;

import com.selnera.AppConfig;
import com.selnera.gui.Coach;
import com.selnera.gui.Shredder;

public class GameResultChecker {
    /**
     * Test the following:
     *     50 moves
     *     Repetition
     *     Insufficiant material
     * 
     * @param node
     * @return 
     */
    public DrawReason getAutomaticDrawReason(PositionAtNode node) {
        Board pos = node.getPosition();
        if (pos.getHalfmoveClock() >= 100) return DrawReason.FiftyMoves;
        
        if (pos.hasInsufficientMaterial()) return DrawReason.InsufficiantMaterial;
        
        if (node.game.isRepetition(node.node)) return DrawReason.ThreeFoldRepetition;
        
        return DrawReason.None;
    }
    
    /**
     * Tests the following:
     *     50 moves
     *     Repetition
     *     Insufficiant material
     * Not possible if game has result.
     * Not possible against a running clock.
     * 
     * @param node
     * @return 
     */
    public DrawReason getClaimableDrawReason(PositionAtNode node, GameState clock) {
        if (clock.drawClaimsBlocked) return DrawReason.None;
        if (node.game.hasResult()) return DrawReason.None;
        if (!node.node.isMainLineEnd()) return DrawReason.None;
        
        Board pos = node.getPosition();
        if (pos.getHalfmoveClock() >= 100) return DrawReason.FiftyMoves;

        if (pos.hasInsufficientMaterial()) return DrawReason.InsufficiantMaterial;

        if (node.game.isRepetition(node.node)) return DrawReason.ThreeFoldRepetition;
        
        return DrawReason.None;
    }
    
    /**
     * Tests the following:
     *     Feature enabled in settings
     *     Eval within one of zero for three scored moves among the last seven half moves
     * Not possible if game has result.
     * Not possible if not at last move of main line.
     */
    public boolean canClaimDrawByEvaluation(PositionAtNode node, GameState clock) {
        if (clock.drawOffered) return false;
        if (node.game.hasResult()) return false;
        if (!AppConfig.options.isEngineDrawResign()) return false;
        if (!node.node.isMainLineEnd()) return false;
        
        int drawCount = 0;
        GameNode stepNode = node.node;
        
        // Steps back over up to seven half moves
        for (int i = 0; i < 7; i++) {
            if (stepNode == null) return false;
            if (stepNode.move == null) return false;
            Move move = stepNode.move;
            
            // Moves without a score are skipped
            if (move.hasScore()) {
                // Any scored move outside the draw limit makes us ineligible
                if (Math.abs(move.getScore()) > 1) return false;
                drawCount++;
                if (drawCount == 3) return true;
            }
            stepNode = stepNode.getParent();
        }
        return false;
    }
    
    /**
     * Tests the following:
     *     Feature enabled in settings
     *     Eval beyond 7:00 for three scored moves of the same side
     * Not possible if game has result.
     * Not possible if not at last move of main line.
     */
    public boolean canClaimWinByEvaluation(PositionAtNode node, GameState clock) {
        if (clock.resignationOffered) return false;
        if (node.game.hasResult()) return false;
        if (!AppConfig.options.isEngineDrawResign()) return false;
        if (!node.node.isMainLineEnd()) return false;
        
        int winCount = 0;
        GameNode stepNode = node.node;
        Side turnColor = stepNode.getSideThatMoved();
        
        // Steps back over up to four full moves
        for (int i = 0; i < 4; i++) {
            if (stepNode == null) return false;
            if (stepNode.move == null) return false;
            Move move = stepNode.move;
            
            // Moves without a score are skipped
            if (move.hasScore()) {
                int score = move.getScore();

                if (turnColor == Side.WHITE) {
                    if (score > -700) return false;
                }
                else {
                    if (score < 700) return false;
                }
                winCount++;
                if (winCount == 3) return true;
            }
            stepNode = stepNode.getParent();
            if (stepNode == null) return false;
            stepNode = stepNode.getParent();
        }
        return false;
    }
    
    /**
     * Tests the following:
     *     Eval within one of zero for three scored moves among the last seven half moves
     * Not possible if game has result.
     * Will also be true if canClaimDrawByEvaluation is true.
     * Not possible if not at last move of main line.
     */
    public boolean isDrawByEvaluation(PositionAtNode node, GameState clock) {
        if (node.game.hasResult()) return false;
        if (!node.node.isMainLineEnd()) return false;
        
        int drawCount = 0;
        GameNode stepNode = node.node;
        
        // Steps back over up to seven half moves
        for (int i = 0; i < 7; i++) {
            if (stepNode == null) return false;
            if (stepNode.move == null) return false;
            Move move = stepNode.move;
            
            // Moves without a score are skipped
            if (move.hasScore()) {
                // Any scored move outside the draw limit makes us ineligible
                if (Math.abs(move.getScore()) > 1) return false;
                drawCount++;
                if (drawCount == 3) return true;
            }
            stepNode = stepNode.getParent();
        }
        return false;
    }
    
    /**
     * Tests the following:
     *     Checkmate
     *     Stalemate
     * Not possible if game has result.
     * Not possible if not at last move of main line.
     */
    public GameOutcome getGameEnd(PositionAtNode node, GameState clock) {
        if (!clock.gameInProgress) return GameOutcome.None;
        if (node.game.hasResult()) return GameOutcome.None;
        if (!node.node.isMainLineEnd()) return GameOutcome.None;
        
        Board pos = node.getPosition();
        if (!pos.hasNoLegalMoves()) return GameOutcome.None;
        
        return pos.isInCheck() ? GameOutcome.Checkmate : GameOutcome.Stalemate;
    }
    
    /**
     * Returns true if the score change between the move two half moves back
     * and the current move exceeds the threshold.
     * 
     * @param node
     * @return true if the move has marked score, else false 
     */
    public boolean isTablebaseWin(PositionAtNode node, GameState clock) {
        // Tablebase disabled?
        if (!AppConfig.options.isUseCoach()) return false;
        
        GameNode gameNode = node.node;
        if (gameNode.getParent() != null && gameNode.getParent().getParent() != null) {
          if (Shredder.hintNodes.contains(gameNode.getParent().getParent())) {
              return false;
          }
        }
        
        // Gather data
        if (gameNode == null) return false;
        if (gameNode.getMove() == null) return false;
        if (!gameNode.getMove().hasScore()) return false;
        GameNode callerNode = gameNode.getParent();
        if (callerNode == null) return false;
        if (callerNode.getMove() == null) return false;
        if (callerNode.getMove().isEngineMove()) return false;
        GameNode opponentNode = callerNode.getParent();
        if (opponentNode == null) return false;
        if (opponentNode.getMove() == null) return false;
        if (!opponentNode.getMove().isEngineMove()) return false;
        
        // Finish all score data and test against threshold value
        if (!opponentNode.getMove().hasScore()) return false;
        int scoreBeforeMove = opponentNode.getMove().getScore();
        int scoreAfterMove = node.node.getMove().getScore();
        if (Coach.isRatingGapExceeded(PieceColors.isWhitePiece(node.node.getMove().piece), scoreBeforeMove, scoreAfterMove)) {
            return true;
        }
        return false;
    }
}
