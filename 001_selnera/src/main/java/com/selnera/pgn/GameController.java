/*
 * Owns the current game and node, and routes every move through them. accept takes moves made on
 * the board or info panel, and playMove takes engine moves; both build a new node, switch to it
 * with setState, adjust the clock, schedule a move sound and check for a game end. setState in
 * turn updates the clock state and pushes the position to whichever views were attached through
 * the setters. Tree edits go through addMove, insertMove and deleteMoves, which fire
 * DidChangeMoves to listeners. setTimeControl must be called before any move or node change, since
 * the clock methods dereference the GameState without a check.
 */
package com.selnera.pgn;

import com.selnera.AppConfig;
import com.selnera.engine.uci.search.PonderSearch;
import com.selnera.engine.uci.search.SearchCommand;
import com.selnera.gui.GameEventType;
import com.selnera.gui.Messages;
import com.selnera.gui.Coach;
import com.selnera.gui.Shredder;
import com.selnera.gui.actions.EngineEngineAction;
import com.selnera.gui.board.BoardWithNavigationPanel;
import com.selnera.gui.board.CapturedPiecesView;
import com.selnera.gui.dialogs.GameEndMessages;
import com.selnera.gui.dialogs.InsertMoveDialog;
import com.selnera.gui.evalgraph.Chart;
import com.selnera.gui.info.InfoTabbedPane;
import com.selnera.gui.movelist.MoveViewTabs;
import com.selnera.timecontrol.TimeControl;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Timer;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

public class GameController implements MoveFilter {
    /**
     * Passed to boardPanel.setGame on every refresh. accept() clears it while switching to the
     * node it just created.
     */
    boolean delayAnimation = true;
    /**
     * Current game and node; only the constructor and setState replace it, so every switch goes
     * through the clock update and view refresh there.
     */
    private PositionAtNode state;
    private GameResultChecker ruleChecker;
    /**
     * Raw list; fireChanged casts each entry to GameChangeListener, so any other object added here
     * throws ClassCastException on the next tree edit.
     */
    private ArrayList listeners;
    private MoveViewTabs moveView;
    private InfoTabbedPane infoPanel;
    private CapturedPiecesView capturedPiecesView;
    private Chart chart;
    private BoardWithNavigationPanel boardPanel;
    /**
     * Clock and time control for the game; null until setTimeControl, and updateClockState, both
     * clock updates, checkGameEnd, claimDraw and stopClocks read it unguarded.
     */
    private GameState time;
    /**
     * Daemon timer, so pending sounds never keep the JVM running; the sound tasks run one after
     * another on its single background thread.
     */
    private final Timer notifyTimer = new Timer(true);

    /**
     * Starts on the root of an empty game with no time control attached.
     */
    public GameController() {
        this.ruleChecker = new GameResultChecker();
        this.listeners = new ArrayList();
        Game game = new Game();
        this.state = new PositionAtNode(game, game.root);
    }

    public Game getGame() {
        return this.state.game;
    }

    public GameNode getCurrentMove() {
        return this.state.node;
    }

    /**
     * The clock update and view refresh run only when the game object or the node differs, while
     * the tab and engine-info steps run on every call. Example: passing a new PositionAtNode for
     * the current node of the same game changes nothing, except that off the main line the first
     * move tab is selected.
     */
    public void setState(PositionAtNode newState) {
        int newGame = this.state == null || this.state.game != newState.game ? 1 : 0;
        if (this.state.game != newState.game || this.state.node != newState.node) {
            this.state = newState;
            this.updateClockState();
            this.refresh();
        }

        if (this.moveView != null && !newState.node.isMainLine()) {
            this.moveView.selectFirstTab();
        }

        // newGame is 1 only when the Game object itself changes, so engine output is cleared on
        // loading a game but kept while moving within one.
        if (newGame != 0 && this.getInfoTabbedPane() != null) {
            this.getInfoTabbedPane().resetEngineInfo();
        }

    }

    /**
     * Returns false without touching the game when the submitted position is not the current one,
     * so a move made on a stale board is dropped.
     */
    @Override
    public boolean accept(Move move, Board position) {
        assert move != null;
        assert position != null;
        if (!this.state.getPosition().equals(position)) {
            return false;
        } else {
            GameNode newMove = null;
            boolean ponder = false;
            // cmd stays null when there is no engine, and the instanceof test below then fails, so
            // ponder stays false.
            SearchCommand cmd = Shredder.engine != null ? Shredder.engine.getAnalysis() : null;
            // the engine is still pondering on exactly this move
            if (cmd instanceof PonderSearch && !((PonderSearch)cmd).isPonderHit() && ((PonderSearch)cmd).getPonderMove().matches(move)) {
                ponder = true;
            }

            // A correct ponder guess leaves the engine running so onMoveMade can use its search;
            // any other move stops the engine before the tree changes.
            if (!ponder) {
                Shredder.stopEngine();
            }

            // Three cases: at the end of the line the move simply becomes the next move; with a
            // take back pending the old continuation is discarded without asking; otherwise the
            // user decides through the dialog.
            if (!this.state.node.hasMainChild()) {
                newMove = this.insertMove(this.state.node, move);
            } else if (Shredder.isTakeBackPending()) {
                this.deleteMoves(this.state.node);
                newMove = this.insertMove(this.state.node, move);
            } else {
                // 1: add as a variation, 3: replace the following moves
                InsertMoveDialog dlg = new InsertMoveDialog();
                dlg.setVisible(true);
                // Case 1 falls into default and breaks, so it never reaches case 3; any other
                // result leaves newMove null, and accept then returns false with the game
                // unchanged.
                switch(dlg.getResult()) {
                    case 1:
                        newMove = this.addMove(this.state.node, move);
                    default:
                        break;
                    case 3:
                        this.deleteMoves(this.state.node);
                        newMove = this.insertMove(this.state.node, move);
                }
            }

            if (newMove != null) {
                // A move played ends a take back (UndoAction).
                Shredder.setTakeBackPending(false);
                // Cleared only around this setState, so the board receives false for the node just
                // played; it is restored at once for later navigation.
                this.delayAnimation = false;
                this.setState(new PositionAtNode(this.state.game, newMove));
                this.delayAnimation = true;
                // Runs after setState, so the current node is the new one and its side that moved
                // gets the increment.
                this.updateClocksAfterMove();
                this.scheduleNotify(true, this.state);
                // Only when the game goes on: mode 3 starts a hint, and mode 1 lets the engine
                // answer, either through the running ponder search or with a fresh computer move.
                if (!this.checkGameEnd(true, this.ruleChecker, this.time)) {
                    int autoPlay = AppConfig.options.getMode();
                    if (autoPlay == 3) {
                        Shredder.startHint();
                    } else if (autoPlay == 1) {
                        if (ponder) {
                            Shredder.onMoveMade(move);
                        } else {
                            Shredder.playComputerMove();
                        }
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The sound waits for the piece animation: delay is (6 - tempo) * 80 ms, so tempo 1 gives 400
     * ms and tempo 5 gives 80 ms. A tempo above 6 gives a negative delay, which Timer.schedule
     * rejects with IllegalArgumentException.
     */
    public void scheduleNotify(boolean inGUIThread, PositionAtNode position) {
        // a faster animation setting gives a shorter delay before the sound
        int speedValue = 6 - AppConfig.options.getPieceTempo();
        int delay = speedValue * 80;
        // Moves from the GUI thread only ever get the plain sound; other moves prefer speech and
        // fall back to the sound, and with both options off nothing is scheduled.
        if (inGUIThread) {
            if (AppConfig.options.isPlayMovesound()) {
                this.notifyTimer.schedule(new MoveSoundTask(this, position), (long)delay);
            }
        } else if (AppConfig.options.isPlayMovespeech()) {
            this.notifyTimer.schedule(new SpokenMoveTask(this, position), (long)delay);
        } else if (AppConfig.options.isPlayMovesound()) {
            this.notifyTimer.schedule(new EngineMoveSoundTask(this, position), (long)delay);
        }

    }

    /**
     * Applies an engine move. The move is always added with addVariation and no dialog, and unlike
     * addMove no GameChangeEvent is fired here; the move's comment becomes the new node's
     * pre-comment.
     */
    public void playMove(Move move, Move nextMove) {
        Shredder.setTakeBackPending(false);
        GameNode newMove = this.getGame().addVariation(this.getCurrentMove(), move);
        if (move.getComment() != null) {
            this.getGame().setPreComment(newMove, move.getComment());
        }

        this.setState(new PositionAtNode(this.state.game, newMove));
        // Passing false asks the time control for the increment for a move not made on the board,
        // for the new node's side that moved.
        this.updateClocksBeforeMove();
        this.scheduleNotify(false, this.state);
        boolean gameEnd = this.checkGameEnd(false, this.ruleChecker, this.time);
        // In engine-versus-engine play the next engine move starts unless the game ended;
        // otherwise, with permanent brain on, nextMove is handed on together with the new state.
        if (EngineEngineAction.active && !gameEnd) {
            Shredder.playComputerMove();
        } else if (AppConfig.options.isPermanentBrain() && nextMove != null) {
            Shredder.playUserMove(this.state, nextMove);
        }

    }

    /**
     * Stops the engine before switching, so no search continues on the old position; the move view
     * and the chart call this as their move listener.
     */
    public void goTo(PositionAtNode position) {
        Shredder.stopEngine();
        this.setState(position);
        if (AppConfig.options.getMode() == 3) {
            Shredder.startHint();
        }

    }

    /**
     * Each case leaves target null when there is nowhere to go: NEXTMOVE at a line end,
     * PREVIOUSMOVE at the root, VARIATIONEND and GAMEEND when already there. A null target skips
     * goTo, so the engine keeps running; GAMESTART always calls goTo, even on the root.
     */
    public void navigate(GameEventType action) {
        GameNode target = null;
        Game g = this.state.game;
        switch(action) {
            case GAMESTART:
                target = g.root;
                break;
            case VARIATIONEND:
                // Follows main children from the current node, so inside a variation it stops at
                // that variation's end, unlike GAMEEND, which asks the game for its last node.
                for(target = this.state.node; target.hasMainChild(); target = target.getMainChild()) {
                }

                if (target == this.state.node) {
                    target = null;
                }
                break;
            case GAMEEND:
                target = g.getLastNode();
                if (target == this.state.node) {
                    target = null;
                }
                break;
            case NEXTMOVE:
                target = this.state.node.getMainChild();
                break;
            case PREVIOUSMOVE:
                target = this.state.node.getParent();
        }

        if (target != null) {
            this.goTo(new PositionAtNode(g, target));
        }

    }

    private void fireChanged(GameChangeEvent evt) {
        for (Object listener : this.listeners) {
            ((GameChangeListener)listener).onGameChanged(evt);
        }

    }

    /**
     * Adds the move beside any existing continuation, whereas insertMove calls replaceNextMove and
     * deleteMoves cuts everything after node. None of the three moves the current node, and each
     * fires one DidChangeMoves event.
     */
    public GameNode addMove(GameNode node, Move move) {
        Game g = this.state.game;
        node = g.addVariation(node, move);
        GameChangeEvent evt = new GameChangeEvent(g, EnumSet.of(GameChangeKind.DidChangeMoves));
        this.fireChanged(evt);
        return node;
    }

    public GameNode insertMove(GameNode node, Move move) {
        Game g = this.state.game;
        node = g.replaceNextMove(node, move);
        GameChangeEvent evt = new GameChangeEvent(g, EnumSet.of(GameChangeKind.DidChangeMoves));
        this.fireChanged(evt);
        return node;
    }

    public void deleteMoves(GameNode node) {
        Game g = this.state.game;
        g.removeMovesAfter(node);
        GameChangeEvent evt = new GameChangeEvent(g, EnumSet.of(GameChangeKind.DidChangeMoves));
        this.fireChanged(evt);
    }

    /**
     * Each view is optional and is skipped while unset; the menu update and the trophy run every
     * time.
     */
    private void refreshViews() {
        if (this.moveView != null) {
            this.moveView.showPosition(this.state);
        }

        if (this.boardPanel != null) {
            this.boardPanel.setGame(this.state, this.delayAnimation);
        }

        if (this.infoPanel != null) {
            this.infoPanel.updateFrom(this.state);
        }

        if (this.capturedPiecesView != null) {
            this.capturedPiecesView.setPosition(this.state.getPosition());
        }

        if (this.chart != null) {
            this.chart.setPosition(this.state);
        }

        Shredder.updateMenuItems(this.state);
        this.updateTrophy();
    }

    /**
     * The old chart's listener is cleared before the new one is set, so a detached chart can no
     * longer navigate; setMoveView and setInfoTabbedPane follow the same pattern, and passing null
     * only detaches.
     */
    public void setChart(Chart listener) {
        if (this.chart != null) {
            this.chart.setMoveListener((Consumer)null);
        }

        this.chart = listener;
        if (this.chart != null) {
            this.chart.setMoveListener((Consumer<PositionAtNode>) this::goTo);
        }

    }

    public void setCapturedPiecesView(CapturedPiecesView view) {
        this.capturedPiecesView = view;
    }

    public MoveViewTabs getMoveView() {
        return this.moveView;
    }

    public void setMoveView(MoveViewTabs view) {
        if (this.moveView != null) {
            this.moveView.setMoveListener((Consumer)null);
        }

        this.moveView = view;
        if (this.moveView != null) {
            this.moveView.setMoveListener((Consumer<PositionAtNode>) this::goTo);
        }

    }

    public InfoTabbedPane getInfoTabbedPane() {
        return this.infoPanel;
    }

    public void setInfoTabbedPane(InfoTabbedPane panel) {
        if (this.infoPanel != null) {
            this.infoPanel.setListener((MoveFilter)null);
        }

        this.infoPanel = panel;
        if (this.infoPanel != null) {
            this.infoPanel.setListener(this);
        }

    }

    public BoardWithNavigationPanel getBoardPanel() {
        return this.boardPanel;
    }

    /**
     * There is no null check, so panel must be non-null; the board then reports its moves to
     * accept.
     */
    public void setBoardPanel(BoardWithNavigationPanel panel) {
        this.boardPanel = panel;
        this.boardPanel.setMoveListener(this);
    }

    /**
     * Lighter than refresh: it updates only the move list and the trophy, and is used after the
     * result or the headers change.
     */
    public void refreshBoard() {
        if (this.moveView != null) {
            this.moveView.showPosition(this.state);
        }

        this.updateTrophy();
    }

    public void refresh() {
        this.updateOpeningHeaders();
        this.refreshViews();
    }

    /**
     * Refreshes only when updateHeaders reports a change.
     */
    public void updateOpeningHeaders() {
        if (this.getGame().updateHeaders()) {
            this.refreshBoard();
        }

    }

    public PositionAtNode getState() {
        return this.state;
    }

    /**
     * Returns true when the game ended or moves were taken back. Decisive outcomes are checked
     * first, then draws: after a user move or outside engine-versus-engine play only claimable
     * draws count, and inside it only automatic ones. Every rule-based ending sets the result,
     * ends the clock, shows the rating update, refreshes and stops engine-versus-engine play.
     */
    private boolean checkGameEnd(boolean userMove, GameResultChecker manager, GameState time) {
        BoardWithNavigationPanel view = this.boardPanel;

        GameOutcome end = manager.getGameEnd(this.state, time);
        switch(end) {
            case Checkmate:
                GameEndMessages.showMessage(1, view);
                // sideToMove is the mated side, so White to move gives 0-1.
                this.getGame().getHeader().setResult(this.getCurrentMove().sideToMove == Side.WHITE ? "0-1" : "1-0");
                time.endGame();
                Shredder.showRatingUpdate();
                this.refreshBoard();
                EngineEngineAction.setActive(false);
                return true;
            case Stalemate:
                GameEndMessages.showMessage(2, view);
                this.getGame().getHeader().setResult("1/2-1/2");
                time.endGame();
                Shredder.showRatingUpdate();
                this.refreshBoard();
                EngineEngineAction.setActive(false);
                return true;
            default:
                DrawReason drawReason = userMove || !EngineEngineAction.active ? manager.getClaimableDrawReason(this.state, time) : manager.getAutomaticDrawReason(this.state);
                switch(drawReason) {
                    case FiftyMoves:
                        GameEndMessages.showMessage(4, view);
                        this.getGame().getHeader().setResult("1/2-1/2");
                        time.endGame();
                        Shredder.showRatingUpdate();
                        this.refreshBoard();
                        EngineEngineAction.setActive(false);
                        return true;
                    case ThreeFoldRepetition:
                        GameEndMessages.showMessage(3, view);
                        this.getGame().getHeader().setResult("1/2-1/2");
                        time.endGame();
                        Shredder.showRatingUpdate();
                        this.refreshBoard();
                        EngineEngineAction.setActive(false);
                        return true;
                    case InsufficiantMaterial:
                        GameEndMessages.showMessage(5, view);
                        this.getGame().getHeader().setResult("1/2-1/2");
                        time.endGame();
                        Shredder.showRatingUpdate();
                        this.refreshBoard();
                        EngineEngineAction.setActive(false);
                        return true;
                    default:
                        // No offers are made during engine-versus-engine play; the prompts below
                        // come only after an engine move.
                        if (EngineEngineAction.active) {
                            return false;
                        } else {
                            String msg;
                            int i;
                            if (!userMove && manager.canClaimDrawByEvaluation(this.state, time)) {
                                Object[] options = new Object[]{Messages.okDraw, Messages.no};
                                msg = Messages.offerDrawPrompt;
                                // Option 0 is the first button, and closing the dialog returns -1,
                                // which counts as a refusal; drawOffered is set whatever the
                                // answer.
                                i = JOptionPane.showOptionDialog(view, msg, "", -1, 1, null, options, options[0]);
                                time.drawOffered = true;
                                if (i == 0) {
                                    this.getGame().getHeader().setResult("1/2-1/2");
                                    time.endGame();
                                    Shredder.showRatingUpdate();
                                    this.refreshBoard();
                                    return true;
                                }

                                return false;
                            }

                            if (!userMove && manager.canClaimWinByEvaluation(this.state, time)) {
                                Object[] options = new Object[]{Messages.acceptResignation, Messages.declineResignation};
                                msg = Messages.iResign;
                                i = JOptionPane.showOptionDialog(view, msg, "", -1, 1, null, options, options[0]);
                                time.resignationOffered = true;
                                if (i == 0) {
                                    // The side to move is given the win: White to move gives 1-0.
                                    this.getGame().getHeader().setResult(this.getCurrentMove().sideToMove == Side.WHITE ? "1-0" : "0-1");
                                    Shredder.showRatingUpdate();
                                    this.refreshBoard();
                                    return true;
                                }

                                return false;
                            }

                            if (!userMove && manager.isTablebaseWin(this.state, time)) {
                                BoardWithNavigationPanel pane = this.getBoardPanel();
                                Move move = this.state.node.getMove();
                                // The last move's squares are marked; choice 2 removes the last
                                // two plies by going back to the grandparent node, which must
                                // exist.
                                pane.markSquare(move.fromSquare, move.toSquare);
                                // on choice 2 the last two moves are taken back
                                int res = Coach.askUserChoice(this.getMoveView());
                                if (res == 2) {
                                    GameNode node = this.state.node.getParent().getParent();
                                    this.getGame().removeMovesAfter(node);
                                    this.goTo(new PositionAtNode(this.getGame(), node));
                                    return true;
                                }

                                return false;
                            }

                            return false;
                        }
                }
        }
    }

    public void updateClockState() {
        Board position = this.state.getPosition();
        // Stops the clock when the position has no legal moves, or at a root node with no main
        // child; otherwise it runs for the side to move.
        if (position.hasNoLegalMoves() || !this.state.node.hasMainChild() && this.state.node.getParent() == null) {
            this.time.timer.setState(ClockState.Stopped);
        } else {
            this.time.timer.setState(position.isWhiteToMove() ? ClockState.White : ClockState.Black);
        }

    }

    /**
     * Gives the side that moved its increment for the full-move number of the position after the
     * move; updateClocksBeforeMove differs only in passing false.
     */
    public void updateClocksAfterMove() {
        TimeControl tc = this.time.timeControl;
        ChessClock cc = this.time.timer;
        Board position = this.state.getPosition();
        Side color = this.state.node.getSideThatMoved();
        // White's increment comes from getWhiteIncrement and Black's from getBlackIncrement.
        // The flag is true because this runs after a board move.
        if (color == Side.WHITE) {
            cc.addTime(color, tc.getWhiteIncrement(true, position.getFullmoveNumber()));
        } else {
            cc.addTime(color, tc.getBlackIncrement(true, position.getFullmoveNumber()));
        }

    }

    public void updateClocksBeforeMove() {
        TimeControl tc = this.time.timeControl;
        ChessClock cc = this.time.timer;
        Board position = this.state.getPosition();
        Side color = this.state.node.getSideThatMoved();
        if (color == Side.WHITE) {
            cc.addTime(color, tc.getWhiteIncrement(false, position.getFullmoveNumber()));
        } else {
            cc.addTime(color, tc.getBlackIncrement(false, position.getFullmoveNumber()));
        }

    }

    public GameState getGameState() {
        return this.time;
    }

    public void setTimeControl(GameState time) {
        this.time = time;
    }

    /**
     * The game ends only when isDrawByEvaluation accepts. The clock is stopped directly here
     * rather than through endGame, and a message is shown in both cases.
     */
    public void claimDraw() {
        if (this.ruleChecker.isDrawByEvaluation(this.state, this.time)) {
            Shredder.stopEngine();
            this.time.timer.setState(ClockState.Stopped);
            this.state.game.getHeader().setResult("1/2-1/2");
            Shredder.showRatingUpdate();
            this.refreshBoard();
            JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), Messages.okDraw);
        } else {
            JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), Messages.noDraw);
        }

    }

    public void stopClocks() {
        this.time.timer.setState(ClockState.Stopped);
    }

    /**
     * Trophy visibility follows the rating flag option on each call; without a board panel nothing
     * happens.
     */
    public void updateTrophy() {
        if (this.getBoardPanel() != null) {
            this.getBoardPanel().setTrophyVisible(AppConfig.options.isEloRatingFlagSet());
        }

    }
}
