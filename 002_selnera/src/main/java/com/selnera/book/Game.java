/*
 * Game extends Position with game headers, a time control, a clock display and an optional
 * attached UCI engine, keeping all of them in step as moves are made and navigated. Moves pass
 * through makeMove, which turns listener notification off while the parent applies the move,
 * credits time to the side that just moved, and then fires a single GameEvent if notification was
 * on. Replay methods stop the engine, undo to the start, replay moves silently and fire one event
 * at the end. Most public methods are synchronized on the game, so the UI and engine callbacks
 * share one lock.
 */
package com.selnera.book;

import com.selnera.AppConfig;
import com.selnera.OpeningLookup;
import com.selnera.PlaySettings;
import com.selnera.engine.UciEngine;
import com.selnera.gui.JShredder;
import com.selnera.gui.actions.AnalysisModeAction;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.DateFormatter;

public class Game extends Position {
   /**
    * Time control that supplies the budgets; it is read whenever the clock display exists.
    */
   private TimeControl clock;
   private Clock boardView;
   /**
    * Attached engine, or null when none is attached; every engine call below is guarded by a null
    * check.
    */
   private UciEngine mode;
   public final Headers headers;

   /**
    * computeHash already resets the headers, ply2 and hash, so the assignments after it repeat the
    * same values.
    */
   public Game() {
      this.headers = new Headers();
      this.clock = null;
      this.boardView = null;
      this.mode = null;
      this.computeHash();
      this.ply2 = 0;
      this.hash = -1L;
   }

   /**
    * Creates the clock display only once, then resets it to mode 0 with zero base times; both
    * sides start from the budget for true, times ten.
    */
   public synchronized void attachClock(TimeControl timeControl) {
      this.clock = timeControl;
      if (this.boardView == null) {
         this.boardView = new Clock();
      }

      this.boardView.setMode(0);
      this.boardView.setBaseTimes(0, 0);
      this.boardView.setCurrentTimes(this.clock.getTimeBudget(true) * 10, this.clock.getTimeBudget(true) * 10);
   }

   /**
    * Clears all headers and returns ply2 and hash to their initial 0 and -1.
    */
   public synchronized void computeHash() {
      this.headers.reset();
      this.ply2 = 0;
      this.hash = -1L;
   }

   /**
    * The nested makeMove sees notification already off, so only this method fires the event;
    * newNode records the node reached, which isGameOver reads.
    */
   public synchronized void setMove(Move move) {
      boolean wasNotifying = this.isNotifying();
      this.setNotifying(false);
      this.makeMove(move);
      if (move != null) {
         this.newNode = this.getCurrent();
      }

      this.setNotifying(wasNotifying);
      if (wasNotifying) {
         this.fireBestMove(new GameEvent(this));
      }

   }

   @Override
   public synchronized void makeMove(Move move) {
      boolean wasNotifying = this.isNotifying();
      this.setNotifying(false);
      super.makeMove(move);
      // playing follows the move's highlighted flag, and the budget calls below receive its
      // negation.
      this.playing = move.isHighlighted();
      if (this.boardView != null) {
         long addedTime;
         if (this.isWhiteToMove()) {
            addedTime = this.clock.getMoveBudgetBonus(!this.playing, this.ply / 2);
         } else {
            addedTime = this.clock.getMoveBudget(!this.playing, this.ply / 2);
         }

         this.boardView.addTime(!this.isWhiteToMove(), addedTime);
         this.boardView.resetClock(this.isWhiteToMove());
         this.boardView.setMode(this.isWhiteToMove() ? 1 : 2);
      }

      this.setNotifying(wasNotifying);
      if (wasNotifying) {
         this.fireBestMove(new GameEvent(this));
      }

   }

   /**
    * Registering the engine as a listener lets it receive every GameEvent this game fires.
    */
   public synchronized void attachMode(UciEngine engine) {
      this.mode = engine;
      engine.setGame(this);
      this.addListener(engine);
   }

   /**
    * The steps run in reverse order: the engine is shut down before it stops listening and loses
    * its game reference.
    */
   public synchronized void detachMode(UciEngine engine) {
      engine.shutdown();
      this.removeListener(engine);
      engine.setGame((Game)null);
      this.mode = null;
   }

   public synchronized void findCandidateNode() {
      if (this.mode != null) {
         this.detachMode(this.mode);
      }

   }

   /**
    * Returns the same object as getBoardView.
    */
   public synchronized Clock getView() {
      return this.boardView;
   }

   /**
    * Stores the time control; a Bounds listener is added only when a clock display already exists,
    * with both sides given the budget for true, times ten.
    */
   public synchronized void setClock(TimeControl timeControl) {
      this.clock = timeControl;
      if (this.boardView != null) {
         this.boardView.addClockListener(new Bounds(this, 0, timeControl.getTimeBudget(true) * 10, 0, timeControl.getTimeBudget(true) * 10));
      }

   }

   public synchronized TimeControl getClock() {
      return this.clock;
   }

   public synchronized Clock getBoardView() {
      return this.boardView;
   }

   /**
    * Only halts the current search; stop also turns analysis mode off and clears playing.
    */
   public synchronized void stopMode() {
      if (this.mode != null) {
         this.mode.stopSearch();
      }

   }

   public synchronized void stop() {
      AnalysisModeAction.setAnalysisMode(false);
      this.playing = false;
      if (this.mode != null) {
         this.mode.stopEngine();
      }

   }

   /**
    * When names are not kept, the product name is swapped onto the side to move if it is not
    * already there, and the former name moves to the other side. The board is flipped whenever
    * Black is to move. The clock mode is then set for the side to move, and any engine restarts
    * analysis.
    */
   public synchronized void setBoardOrientation(boolean keepPlayerNames) {
      if (!keepPlayerNames) {
         // put the program's name on the side that is not to move
         String playerName;
         if (this.isWhiteToMove() & !this.headers.getWhite().equals(JShredder.getProductName())) {
            playerName = this.headers.getWhite();
            this.headers.setBlack(playerName);
            this.headers.setWhite(JShredder.getProductName());
            AppConfig.refreshPlayerNames();
         } else if (((this.isWhiteToMove() ? 0 : 1) & (this.headers.getBlack().equals(JShredder.getProductName()) ? 0 : 1)) != 0) {
            playerName = this.headers.getBlack();
            this.headers.setWhite(playerName);
            this.headers.setBlack(JShredder.getProductName());
            AppConfig.refreshPlayerNames();
         }

         AppConfig.getBoardPanel().setFlipped(!this.isWhiteToMove());
      }

      if (this.getCurrent() != null && this.playing) {
         PlaySettings.setPlaying(false);
      }

      // Clocks are swapped only when no move is current and the root has no continuation.
      if (this.getCurrent() == null && this.getRoot().isMainLineEnd()) {
         this.boardView.swapClocks();
      }

      if (this.isWhiteToMove()) {
         this.boardView.setMode(1);
      } else {
         this.boardView.setMode(2);
      }

      if (this.mode != null) {
         this.mode.startAnalysis();
      }

   }

   public synchronized UciEngine getMode() {
      return this.mode;
   }

   /**
    * Does nothing after stop when the variation or its move is null. Otherwise it collects the
    * variation's moves, undoes all moves and replays them silently. The event fires even if
    * notification was off beforehand.
    */
   public synchronized void setVariation(MoveTree variation) {
      this.stop();
      if (variation != null && variation.getMove() != null) {
         boolean wasNotifying = this.isNotifying();
         this.setNotifying(false);
         Vector moves = new Vector(20, 10);
         variation.collectMoves(moves);
         this.undoAll();
         Iterator iterator = moves.iterator();

         while(iterator.hasNext()) {
            Move move = (Move)iterator.next();
            this.makeMove(move);
         }

         this.setNotifying(wasNotifying);
         this.fireBestMove(new GameEvent(this));
      }
   }

   /**
    * Rebuilds the line from the start, playing up to count plies. At the root the first move comes
    * from getCurrentMove, after that from getNext. It stops early at the main-line end or a null
    * move, so a count of 5 on a 3-ply line plays 3 plies, and a count of 0 leaves the board at the
    * start.
    */
   public synchronized void goForward(int count) {
      this.stop();
      boolean wasNotifying = this.isNotifying();
      this.setNotifying(false);
      this.undoAll();

      for(int i = 0; i < count; ++i) {
         MoveTree node = this.getCurrent();
         if (node == null) {
            node = this.getRoot().getCurrentMove();
            if (node == null || node.getMove() == null) {
               break;
            }

            this.makeMove(node.getMove());
         } else {
            if (node.isMainLineEnd() || node.getNext().getMove() == null) {
               break;
            }

            this.makeMove(node.getNext().getMove());
         }
      }

      this.setNotifying(wasNotifying);
      this.fireBestMove(new GameEvent(this));
   }

   /**
    * One formatter is shared by every Game instance.
    */
   private static DateFormatter dateFormatter = new DateFormatter();

   /**
    * Degrades with the available date parts. No year gives "", a year alone gives just the year,
    * and a year plus a zero-based month of 2 without a day gives "3/" and the year. A full date is
    * formatted by the shared formatter, and any formatting failure gives "".
    */
   public synchronized String getDateString() {
      int year = this.getYear();
      if (year < 0) {
         return "";
      } else {
         int month = this.getMonth();
         if (month < 0) {
            return "" + year;
         } else {
            int day = this.getDay();
            if (day < 0) {
               return "" + (month + 1) + "/" + year;
            } else {
               Calendar calendar = Calendar.getInstance();
               // The Calendar field numbers 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
               calendar.set(1, year);
               calendar.set(2, month);
               calendar.set(5, day);

               try {
                  return (String)dateFormatter.valueToString(calendar.getTime());
               } catch (Exception e) {
                  return "";
               }
            }
         }
      }
   }

   /**
    * Any non-null result other than "*" sets winCached.
    */
   public synchronized void setResult(String result) {
      this.headers.setResult(result);
      if (result != null && !result.equals("*")) {
         this.winCached = true;
      }

   }

   public synchronized boolean hasFen() {
      return this.headers.getFen() != null ? true : false;
   }

   public synchronized String getFen() {
      // Without a FEN header, the standard start position is returned.
      return this.headers.getFen() == null ? "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1" : this.headers.getFen();
   }

   /**
    * Builds a fresh Position from the header FEN or the standard start; it is not the current
    * board.
    */
   public synchronized Position getPosition() {
      Position position = new Position();
      if (this.headers.getFen() != null) {
         Fen.parseFen(this.headers.getFen(), position);
         return position;
      } else {
         position.setStartPosition();
         return position;
      }
   }

   /**
    * Clears playing, hash, ply2 and headers first, so resetView and the engine's newGame see the
    * cleared state.
    */
   public synchronized void newGame() {
      this.setHash(-1L);
      this.setPly2(0);
      this.playing = false;
      this.computeHash();
      this.resetView();
      this.setStartPosition();
      this.refreshMode();
   }

   /**
    * Under play mode 1 the flags select per side: an unflipped board gives White the budget for
    * false and Black the budget for true, and a flipped board reverses this. In every other mode
    * both sides use the budget for true.
    */
   public synchronized void resetView() {
      if (this.boardView != null && this.clock != null) {
         boolean flipped = AppConfig.getBoardPanel().isFlipped();
         boolean whiteFlag = flipped || PlaySettings.getPlayMode() != 1;
         boolean blackFlag = !flipped || PlaySettings.getPlayMode() != 1;
         this.boardView.setMode(0);
         this.boardView.setBaseTimes(0, 0);
         this.boardView.setCurrentTimes(this.clock.getTimeBudget(whiteFlag) * 10, this.clock.getTimeBudget(blackFlag) * 10);
      }
   }

   /**
    * Resets this game's own board to the header FEN or the start position, firing one event only
    * if notification was on.
    */
   public synchronized void reloadFen() {
      boolean wasNotifying = this.isNotifying();
      this.setNotifying(false);
      if (this.headers.getFen() != null) {
         Fen.parseFen(this.headers.getFen(), this);
      } else {
         this.setStartPosition();
      }

      this.setNotifying(wasNotifying);
      if (wasNotifying) {
         this.fireBestMove(new GameEvent(this));
      }

   }

   /**
    * Corrects a running clock mode (1 or 2) to the side to move; mode 0 is left as it is.
    */
   public synchronized void updateOrientation() {
      if (this.boardView.getMode() == 2 && this.isWhiteToMove()) {
         this.boardView.setMode(1);
      } else if (this.boardView.getMode() == 1 && !this.isWhiteToMove()) {
         this.boardView.setMode(2);
      }

   }

   /**
    * The engine is stopped before the state is replaced and is told about a new game after the
    * copy.
    */
   public synchronized void copyFrom(Game other) {
      this.stop();
      this.headers.copyFrom(other.headers);
      this.ply2 = other.ply2;
      this.hash = other.hash;
      super.copyFrom(other);
      this.refreshMode();
   }

   /**
    * The FEN of the given position is stored in the headers so that getPosition and reloadFen
    * reproduce this board. With a Position argument, copyFrom resolves to the inherited method,
    * not copyFrom(Game). The cached evaluation flags are cleared after the copy.
    */
   public synchronized void copyBoardFrom(Position position) {
      this.stop();
      this.computeHash();
      JShredder.applyGameHeaders(this);
      this.headers.setFen(Fen.toFen(position));
      this.copyFrom(position);
      this.evalCached = false;
      this.drawCached = false;
      this.winCached = false;
      this.lossCached = false;
      this.refreshMode();
   }

   public boolean hasAnnotations() {
      return this.checkAnnotations(this.getRoot());
   }

   /**
    * Walks the main line recursively through getNext. It returns true at the first node with
    * variations, a move comment, or a nonzero first sorted index, and false at the end of the
    * line.
    */
   private boolean checkAnnotations(MoveTree node) {
      if (node == null) {
         return false;
      } else if (node.getVariationCount() > 0) {
         return true;
      } else {
         if (node.getMove() != null && (node.getMove().comment != null || node.getMove().getSortedIndexes()[0] != 0)) {
            return true;
         }

         return this.checkAnnotations(node.getNext());
      }
   }

   public synchronized boolean isModeActive() {
      return this.mode != null && this.mode.isRunningNormal();
   }

   /**
    * Does nothing when no move is current, for example at the root.
    */
   public synchronized void setNag(int nag) {
      if (this.getCurrent() != null) {
         this.getCurrent().getMove().addSortedIndex(nag);
      }
   }

   public synchronized void modeBack() {
      if (this.mode != null) {
         this.mode.requestHint(this);
      }
   }

   public synchronized void modeForward() {
      if (this.mode != null) {
         this.mode.requestThreat(this);
      }
   }

   public synchronized void moveBack() {
      MoveTree root = this.getRoot();
      if (root != null) {
         root.resetFromRoot();
      }
   }

   public synchronized void moveForward() {
      MoveTree root = this.getRoot();
      if (root != null) {
         root.clearVariantsFromRoot();
      }
   }

   /**
    * Reads the first four characters of the date header; a null header, a short string or
    * non-digits give -1.
    */
   public synchronized int getYear() {
      try {
         return Integer.parseInt(this.headers.getDate().substring(0, 4));
      } catch (Exception e) {
         return -1;
      }
   }

   // zero-based month, as Calendar expects
   public synchronized int getMonth() {
      if (this.getYear() < 0) {
         return -1;
      } else {
         String month;
         try {
            month = this.headers.getDate().substring(5, 7);
            if (month.charAt(0) == '0') {
               month = month.substring(1, 2);
            }

            return Integer.parseInt(month) - 1;
         } catch (Exception e) {
            return -1;
         }
      }
   }

   /**
    * Days stay one-based, so "09" gives 9; an unknown month or a field that fails to parse gives
    * -1.
    */
   public synchronized int getDay() {
      if (this.getMonth() < 0) {
         return -1;
      } else {
         String day;
         try {
            day = this.headers.getDate().substring(8, 10);
            if (day.charAt(0) == '0') {
               day = day.substring(1, 2);
            }

            return Integer.parseInt(day);
         } catch (Exception e) {
            return -1;
         }
      }
   }

   public synchronized void refreshMode() {
      if (this.mode != null) {
         this.mode.newGame();
      }

   }

   /**
    * Replays the main line from the standard start, overwriting any FEN position. It looks up ECO
    * and opening name after each move, and the last non-null values win, so the deepest known
    * opening is kept. The info panel is refreshed only when either value changed.
    */
   public synchronized void updateHeaders() {
      Position position = this.getPosition();
      position.setStartPosition();
      String eco = "";
      String openingName = "";
      if (this.getRoot() == null) {
         return;
      }

      MoveTree node = this.getRoot().getCurrentMove();

      String foundEco = OpeningLookup.getEco(position);
      String foundName = OpeningLookup.getOpeningName(position);
      if (foundEco != null) {
         eco = foundEco;
      }

      if (foundName != null) {
         openingName = foundName;
      }

      while(node != null) {
         position.makeMove(node.getMove());
         node = node.getNext();
         foundEco = OpeningLookup.getEco(position);
         foundName = OpeningLookup.getOpeningName(position);
         if (foundEco != null) {
            eco = foundEco;
         }

         if (foundName != null) {
            openingName = foundName;
         }
      }

      boolean unchanged = eco.equals(this.headers.getEco()) && this.headers.getOpeningName().equals(openingName);
      this.headers.setEco(eco);
      this.headers.setOpeningName(openingName);
      if (!unchanged) {
         AppConfig.getGameInfoPanel().refresh();
      }

   }

   /**
    * ply2 and hash are only stored, returned and reset to 0 and -1 here.
    */
   private boolean playing = false;
   private int ply2;
   private long hash;

   /**
    * True only when the node last reached through setMove has a highlighted or book move.
    */
   public synchronized boolean isGameOver() {
      if (this.newNode != null && this.newNode.getMove() != null && (this.newNode.getMove().isHighlighted() || this.newNode.getMove().isBook())) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * For a valid-piece move this is highlighted or book; for any other move, book but not
    * highlighted. A null node or move gives false.
    */
   public boolean isEndMove() {
      MoveTree node = this.getCurrent();
      if (node == null) {
         return false;
      } else {
         Move move = node.getMove();
         return move == null ? false : (move.isValidPiece() ? (move.isHighlighted() || move.isBook() ? true : false) : !move.isHighlighted() && move.isBook());
      }
   }

   public boolean hasMoreThanOneMove() {
      return this.getTotalMoves() > 1 ? true : false;
   }

   public synchronized void setPly2(int ply2) {
      this.ply2 = ply2;
   }

   public synchronized int getPly2() {
      return this.ply2;
   }

   public synchronized void setHash(long hash) {
      this.hash = hash;
   }

   public synchronized long getHash() {
      return this.hash;
   }

   /**
    * Uses the header start position's ply, not the current position, so a start ply of 3 gives 2.
    */
   public synchronized int getMoveNumber() {
      return this.getPosition().ply / 2 + 1;
   }

   /**
    * Counts steps from the root to the main-line end, added to the start ply. A start ply of 0
    * with 4 steps gives (3)/2+1 = 2; with no steps, Java's truncating division gives (-1)/2+1 = 1.
    */
   public synchronized int getTotalMoves() {
      MoveTree node = this.getRoot().getRoot();

      int ply;
      for(ply = this.getPosition().ply; !node.isMainLineEnd(); ++ply) {
         node = node.getNext();
      }

      return (ply - 1) / 2 + 1;
   }
}
