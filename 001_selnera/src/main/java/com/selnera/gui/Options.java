/*
 * Keeps the user's settings in memory and stores them in a text file where each line has the form
 * Key, "value". The constructor fills every field with a default. loadOptions then reads the file
 * into a Hashtable and overwrites only the fields whose key appears there. saveOptions writes the
 * fields back in the same line format, and loadOptions reads that format. A few setters enforce
 * extra rules: setMode keeps track of the mode before analysis, the rating-flag setters change
 * single bits and refresh the rated icon, and five Nalimov enable flags are packed into one int.
 * The expected order of calls is to construct the object, then call loadOptions, then call
 * saveOptions whenever the settings should be written out.
 */
package com.selnera.gui;

import com.selnera.timecontrol.PerMoveTimeControl;
import com.selnera.timecontrol.TimeControl;
import com.selnera.engine.EngineRegistry;
import com.selnera.AppConfig;
import com.selnera.gui.engine.builtin.ShredderClassic4ct;
import com.selnera.gui.engine.mac.ShredderClassic4CtProfile;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/** Stores Shredder options. */
public class Options {

  /**
   * The path is relative, "options" + separator + "options", so it resolves against the process
   * working directory and not against the application's install location.
   */
  private final String optionsPath;

  // Time control
  private final String timeControlKey = "TimeControl";
  /**
   * Saved with toString and read back with TimeControl.parse. If parse returns null for a stored
   * string, the default PerMoveTimeControl(1) from setDefaults stays in place.
   */
  private TimeControl timeControl;

  // piece tempo
  private final String pieceTempoKey = "PieceTempo";
  /**
   * The range 1 to 6 is checked only inside setPieceTempo. loadOptions goes through that setter,
   * so an out-of-range stored value throws IllegalArgumentException out of loadOptions.
   */
  private int pieceTempo;

  // show arrows
  private final String showArrowsKey = "ShowArrows";
  private boolean showArrows;

  // use coach
  private final String useCoachKey = "UseCoach";
  private boolean useCoach;

  // play movesound
  private final String playMovesoundKey = "PlayMovesound";
  private boolean playMovesound;

  // play movespeech
  private final String playMovespeechKey = "PlayMovespeech";
  private boolean playMovespeech;

  // show coordinates in the board
  private final String showCoordinatesKey = "ShowCoordinates";
  private boolean showCoordinates;

  // save engine eval
  private final String saveEngineEvalKey = "SaveEngineEval";
  private boolean saveEngineEval;

  // low priority engine
  private final String lowPriorityEngineKey = "LowPriorityEngine";
  private boolean lowPriorityEngine;

  // shown pieces
  private final String shownPiecesKey = "ShownPieces";
  private int shownPieces;

  // board number
  private final String boardKey = "Board";
  private int board;

  // piece set number
  private final String pieceSetKey = "Pieceset";
  private int pieceset;

  // player name
  private final String playerNameKey = "PlayerName";
  private String playerName;

  // language
  private final String languageKey = "Language";
  private String language;

  // demo restrictions shown once
  private final String demoRestrictedShownKey = "DemoRestrictedShown";
  private boolean demoRestrictedShown;

  // one click movement
  private final String oneClickKey = "OneClick";
  private boolean oneClick;

  // show legal moves
  private final String showLegalMovesKey = "ShowLegalMoves";
  private boolean showLegalMoves;

  // automatically draw or resign
  private final String engineDrawResignKey = "EngineDrawResign";
  private boolean engineDrawResign;

  // hash size
  private final String hashSizeKey = "HashSize";
  private int hashSize;

  // thinking time ponder mode
  private final String permanentBrainKey = "PermanentBrain";
  private boolean permanentBrain;

  // save selected engine
  private final String engineNameKey = "EngineName";
  private String engineName;

  // save selected book
  private final String bookPathKey = "BookPath";
  private String bookPath;

  // Nalimov tablebase paths
  private final String[] nalimovPathKeys = {
    "NalimovPath1", "NalimovPath2", "NalimovPath3", "NalimovPath4", "NalimovPath5"
  };
  /**
   * Holds five slots, indexed 0 to 4, that line up with nalimovPathKeys. Slot i counts for
   * getNalimovPathList only while bit i of nalimovFlags is set.
   */
  private String[] nalimovPaths = new String[5];
  private final String usesNalimovKey = "UsesNalimov";
  /**
   * Bit i enables slot i of nalimovPaths. For example, a value of 5 (binary 101) enables slots 0
   * and 2.
   */
  private int nalimovFlags;

  // shredder bases path
  private final String shredderBasesPathKey = "ShredderBasesPath";
  private String shredderBasesPath;
  private final String usesShredderBasesKey = "UsesShredderBases";
  private boolean usesShredderBases;

  // colors of board
  private final String solidBlackKey = "SolidBlack";
  /**
   * Both board colors are stored in the file as the int from Color.getRGB(), which includes the
   * alpha byte, so opaque colors appear as negative numbers. For example, the default (102, 102,
   * 255) is written as -10066177 and rebuilt with new Color(int).
   */
  private Color solidBlack;
  private final String solidWhiteKey = "SolidWhite";
  private Color solidWhite;

  // white on bottom
  private final String whiteOnBottomKey = "WhiteOnBottom";
  private boolean whiteOnBottom;

  // show Volle Pulle message?
  private final String showVollePulleMessageKey = "ShowVollePulleMessage";
  private boolean showVollePulleMessage;

  // White time left on clock on quit
  private final String whiteClockOnQuitKey = "WhiteClockOnQuit";
  /**
   * The default is 3000 for both clocks. These values are only stored and restored here; nothing
   * in this class reads them to run a clock.
   */
  private int whiteClockOnQuit;

  // Black time left on clock on quit
  private final String blackClockOnQuitKey = "BlackClockOnQuit";

  private int blackClockOnQuit;

  // game mode: playing, analyzing etc.
  private final String modeKey = "Mode";
  /**
   * Declared volatile so that a write on one thread is visible to reads on other threads. Only
   * assignment and reading are done here, with no compound updates.
   */
  private volatile int mode;

  private final String gameAnalyzeTimeKey = "GameAnalyzeTime";
  private int gameAnalyzeTime;
  private final String gameAnalyzeDeltaKey = "GameAnalyzeDelta";
  private int gameAnalyzeDelta;

  // book mode
  private final String bookModeKey = "BookMode";
  private int bookMode;

  // rating flags
  private final String ratingFlagsKey = "RatingFlags";
  /**
   * Only bit 1 and bit 2 are read and written here. The default value 1 means bit 1 is set and bit
   * 2 is clear.
   */
  private int ratingFlags;
  private final String eloAutoAdjustKey = "EloAutoAdjust";
  private boolean eloAutoAdjust;
  private final String limitedEloKey = "LimitedElo";
  private int limitedElo;
  private final String useLimitedStrengthKey = "UseLimitedStrength";
  private boolean useLimitedStrength;

  // database
  private final String databasePathKey = "DatabasePath";
  private String databasePath;
  private final String modeBeforeAnalysisKey = "ModeBeforeAnalysis";
  /**
   * Changed by setMode for every mode except 3. loadOptions assigns it directly from its own key.
   */
  private int modeBeforeAnalysis;

  // MultiPV
  private final String multiPVNumberKey = "MultiPVNumber";
  private int multiPVNumber;

  // windows
  private final String showClockWindowKey = "ShowClockWindow";
  private boolean showClockWindow;
  private final String showHistogramWindowKey = "ShowHistogramWindow";
  private boolean showHistogramWindow;
  private final String showNotationWindowKey = "ShowNotationWindow";
  private boolean showNotationWindow;
  private final String showEngineWindowKey = "ShowEngineWindow";
  private boolean showEngineWindow;
  private final String analogueClockKey = "AnalogueClock";
  private boolean analogueClock;

  /** Window layout. */
  private final String boardDividerLocationKey = "BoardDividerLocation";

  private int boardDividerLocation;
  private final String infoDividerLocationKey = "InfoDividerLocation";
  private int infoDividerLocation;
  private final String notationDividerLocationKey = "NotationDividerLocation";
  private int notationDividerLocation;
  private final String mainFrameRectKey = "MainFrameRect";
  /**
   * Written as "x,y,width,height", for example "0,0,1000,700" for the default, and read back with
   * parseRectangle.
   */
  private Rectangle mainFrameRect;

  /**
   * Static, so it is shared by all instances. showSaveError sets it to true, and this class never
   * sets it back to false.
   */
  public static boolean saveFailed = false;

  public int getShownPieces() {
    return shownPieces;
  }

  public void setShownPieces(int shownPieces) {
    this.shownPieces = shownPieces;
  }

  public Rectangle getMainFrameRect() {
    // Returns the stored instance and not a copy, so a caller that changes the returned Rectangle
    // also changes what saveOptions will write.
    return mainFrameRect;
  }

  public void setMainFrameRect(Rectangle rectangle) {
    // Copies the argument, so later changes to the caller's Rectangle do not reach the stored
    // value. A null argument throws NullPointerException.
    mainFrameRect = new Rectangle(rectangle);
  }

  public int getBoardDividerLocation() {
    return boardDividerLocation;
  }

  public void setBoardDividerLocation(int boardDividerLocation) {
    this.boardDividerLocation = boardDividerLocation;
  }

  public int getInfoDividerLocation() {
    return infoDividerLocation;
  }

  public void setInfoDividerLocation(int infoDividerLocation) {
    this.infoDividerLocation = infoDividerLocation;
  }

  public int getNotationDividerLocation() {
    return notationDividerLocation;
  }

  public void setNotationDividerLocation(int notationDividerLocation) {
    this.notationDividerLocation = notationDividerLocation;
  }

  public void setAnalogueClock(boolean analogueClock) {
    this.analogueClock = analogueClock;
  }

  public boolean isAnalogueClock() {
    return analogueClock;
  }

  public int getBoard() {
    return board;
  }

  public void setBoard(int board) {
    this.board = board;
  }

  public int getMode() {
    return mode;
  }

  /**
   * Example: starting from mode 1, setMode(3) changes only mode and leaves modeBeforeAnalysis at
   * 1. A following setMode(2) sets both fields to 2.
   */
  public void setMode(int mode) {
    this.mode = mode;
    // mode 3 is not remembered as the mode before analysis
    if (mode != 3) {
      modeBeforeAnalysis = mode;
    }
  }

  public int getModeBeforeAnalysis() {
    return modeBeforeAnalysis;
  }

  /**
   * Returns piece tempo.
   *
   * @return piece tempo, from 1 to 6
   */
  public int getPieceTempo() {
    return pieceTempo;
  }

  /**
   * Sets piece tempo.
   *
   * @param pieceTempo piece tempo, from 1 to 6
   */
  public void setPieceTempo(int pieceTempo) {
    // The check runs before the assignment, so a rejected value leaves the previous tempo
    // unchanged.
    if ((pieceTempo < 1) || (pieceTempo > 6)) throw new IllegalArgumentException();
    this.pieceTempo = pieceTempo;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public int getPieceset() {
    return pieceset;
  }

  public void setPieceset(int pieceset) {
    this.pieceset = pieceset;
  }

  public String getPlayerName() {
    return playerName;
  }

  public void setPlayerName(String playerName) {
    this.playerName = playerName;
  }

  public boolean isPlayMovesound() {
    return playMovesound;
  }

  public void setPlayMovesound(boolean playMovesound) {
    this.playMovesound = playMovesound;
  }

  public boolean isPlayMovespeech() {
    return playMovespeech;
  }

  public void setPlayMovespeech(boolean playMovespeech) {
    this.playMovespeech = playMovespeech;
  }

  public boolean isShowArrows() {
    return showArrows;
  }

  public void setShowArrows(boolean showArrows) {
    this.showArrows = showArrows;
  }

  public boolean isUseCoach() {
    return useCoach;
  }

  public void setUseCoach(boolean useCoach) {
    this.useCoach = useCoach;
  }

  public boolean isShowCoordinates() {
    return showCoordinates;
  }

  public void setShowCoordinates(boolean showCoordinates) {
    this.showCoordinates = showCoordinates;
  }

  public boolean isSaveEngineEval() {
    return saveEngineEval;
  }

  public void setSaveEngineEval(boolean saveEngineEval) {
    this.saveEngineEval = saveEngineEval;
  }

  /**
   * Returns time control.
   *
   * @return time control
   */
  public TimeControl getTimeControl() {
    return timeControl;
  }

  /**
   * Sets time control.
   *
   * @param timeControl time control to set
   */
  public void setTimeControl(TimeControl timeControl) {
    this.timeControl = timeControl;
  }

  /**
   * Sets one click flag.
   *
   * @param b one click
   */
  public void setOneClick(boolean b) {
    oneClick = b;
  }

  /**
   * Returns one click flag.
   *
   * @return one click flag
   */
  public boolean isOneClick() {
    return oneClick;
  }

  /**
   * Sets demo restrictions shown once flag.
   *
   * @param b demo restrictions shown once flag
   */
  public void setDemoRestrictedShown(boolean b) {
    demoRestrictedShown = b;
  }

  /**
   * Returns demo restrictions shown once flag.
   *
   * @return demo restrictions shown once flag.
   */
  public boolean isDemoRestrictedShown() {
    return demoRestrictedShown;
  }

  /**
   * Whether engine runs with low priority (using "nice").
   *
   * @param lowPriorityEngine flag
   */
  public void setLowPriorityEngine(boolean lowPriorityEngine) {
    this.lowPriorityEngine = lowPriorityEngine;
  }

  /**
   * Whether engine runs with low priority (using "nice").
   *
   * @return lowPriorityEngine flag
   */
  public boolean isLowPriorityEngine() {
    return lowPriorityEngine;
  }

  /**
   * Sets white on bottom.
   *
   * @param whiteOnBottom whiteOnBottom flag
   */
  public void setWhiteOnBottom(boolean whiteOnBottom) {
    this.whiteOnBottom = whiteOnBottom;
  }

  /**
   * Returns white on bottom.
   *
   * @return whiteOnBottom flag
   */
  public boolean isWhiteOnBottom() {
    return whiteOnBottom;
  }

  /**
   * Sets show legal moves.
   *
   * @param b show legal moves
   */
  public void setShowLegalMoves(boolean b) {
    showLegalMoves = b;
  }

  /**
   * Returns show legal moves.
   *
   * @return show legal moves
   */
  public boolean isShowLegalMoves() {
    return showLegalMoves;
  }

  /**
   * Sets engine draws and resigns automatically.
   *
   * @param b engine draws and resigns automatically
   */
  public void setEngineDrawResign(boolean b) {
    engineDrawResign = b;
  }

  /**
   * Returns whether engine draws and resigns automatically.
   *
   * @return whether engine draws and resigns automatically
   */
  public boolean isEngineDrawResign() {
    return engineDrawResign;
  }

  /**
   * Whether Elo rating flag is set.
   *
   * @return result
   */
  public boolean isEloRatingFlagSet() {
    // True only when limited strength is on, bit 1 is set and bit 2 is clear. For example,
    // ratingFlags 1 gives true, while 3 and 2 both give false.
    return useLimitedStrength
        && ((ratingFlags & 1) == 1)
        && ((ratingFlags & 2) == 0);
  }

  /**
   * Whether first Elo rating flag is set and Elo is limited.
   *
   * @return result.
   */
  public boolean isEloRatingFlagSetForLimitedStrength() {
    // Applies the same three conditions as isEloRatingFlagSet.
    return useLimitedStrength && ((ratingFlags & 1) == 1) && ((ratingFlags & 2) == 0);
  }

  /**
   * Sets second rating flag.
   *
   * @param b set or not
   */
  public void setRatingFlagSecond(boolean b) {
    // Setting the bit uses OR. Clearing uses XOR only when the bit is already set, because an
    // unguarded XOR would turn a clear bit on. For example, 3 becomes 1, while 1 stays 1.
    if (b) {
      ratingFlags |= 2;
    } else if ((ratingFlags & 2) == 2) {
      ratingFlags ^= 2;
    }
    // The icon refresh runs on every call, including calls where the bit did not change.
    Shredder.updateRatedIcon();
  }

  /**
   * Sets first rating flag.
   *
   * @param b set or not
   */
  public void setRatingFlagFirst(boolean b) {
    // Uses the same pattern as setRatingFlagSecond, applied to bit 1. For example, false on 3
    // gives 2, and true on 2 gives 3.
    if (b) {
      ratingFlags |= 1;
    } else if ((ratingFlags & 1) == 1) {
      ratingFlags ^= 1;
    }
    Shredder.updateRatedIcon();
  }

  /**
   * Sets hash size.
   *
   * @param i hash size
   */
  public void setHashSize(int i) {
    hashSize = i;
  }

  /**
   * Returns hash size.
   *
   * @return hash size
   */
  public int getHashSize() {
    return hashSize;
  }

  /**
   * Sets White time left on clock on quit.
   *
   * @param whiteClockOnQuit time left on clock on quit
   */
  public void setWhiteClockOnQuit(int whiteClockOnQuit) {
    this.whiteClockOnQuit = whiteClockOnQuit;
  }

  /**
   * Gets White time left on clock on quit.
   *
   * @return time left on clock on quit
   */
  public int getWhiteClockOnQuit() {
    return whiteClockOnQuit;
  }

  /**
   * Sets Black time left on clock on quit.
   *
   * @param blackClockOnQuit time left on clock on quit
   */
  public void setBlackClockOnQuit(int blackClockOnQuit) {
    this.blackClockOnQuit = blackClockOnQuit;
  }

  /**
   * Gets Black time left on clock on quit.
   *
   * @return time left on clock on quit
   */
  public int getBlackClockOnQuit() {
    return blackClockOnQuit;
  }

  public void setPermanentBrain(boolean b) {
    permanentBrain = b;
  }

  public boolean isPermanentBrain() {
    return permanentBrain;
  }

  /**
   * Sets engine name.
   *
   * @param s engine name
   */
  public void setEngineName(String s) {
    engineName = s;
  }

  /**
   * Returns engine name.
   *
   * @return engine name
   */
  public String getEngineName() {
    return engineName;
  }

  public void setSolidBlack(Color solidBlack) {
    this.solidBlack = solidBlack;
  }

  /**
   * Returns black.
   *
   * @return black
   */
  public Color getSolidBlack() {
    return solidBlack;
  }

  public void setSolidWhite(Color solidWhite) {
    this.solidWhite = solidWhite;
  }

  /**
   * Returns white.
   *
   * @return white
   */
  public Color getSolidWhite() {
    return solidWhite;
  }

  /**
   * Sets game analyze time.
   *
   * @param gameAnalyzeTime game analyze time
   */
  public void setGameAnalyzeTime(int gameAnalyzeTime) {
    this.gameAnalyzeTime = gameAnalyzeTime;
  }

  /**
   * Gets game analyze time.
   *
   * @return game analyze time
   */
  public int getGameAnalyzeTime() {
    return gameAnalyzeTime;
  }

  /**
   * Sets game analyze delta.
   *
   * @param gameAnalyzeDelta game analyze delta
   */
  public void setGameAnalyzeDelta(int gameAnalyzeDelta) {
    this.gameAnalyzeDelta = gameAnalyzeDelta;
  }

  /**
   * Gets game analyze delta.
   *
   * @return game analyze delta
   */
  public int getGameAnalyzeDelta() {
    return gameAnalyzeDelta;
  }

  /**
   * Sets book mode.
   *
   * @param bookMode bookMode
   */
  public void setBookMode(int bookMode) {
    this.bookMode = bookMode;
  }

  /**
   * Gets book mode.
   *
   * @return bookMode flag
   */
  public int getBookMode() {
    return bookMode;
  }

  /**
   * Sets book path.
   *
   * @param s bookPath
   */
  public void setBookPath(String s) {
    bookPath = s;
  }

  /**
   * Gets book path.
   *
   * @return bookPath
   */
  public String getBookPath() {
    return bookPath;
  }

  public void setNalimovPath(String path, int index) {
    // The index must be 0 to 4, or the array access throws ArrayIndexOutOfBoundsException.
    nalimovPaths[index] = path;
  }

  public String getNalimovPath(int index) {
    return nalimovPaths[index];
  }

  public boolean isNalimovFlagSet(int index) {
    // Tests bit index of nalimovFlags. For example, with flags 4, index 2 returns true and index 0
    // returns false.
    return (nalimovFlags & (1 << index)) != 0;
  }

  public void setNalimovFlag(int index, boolean b) {
    // OR with the shifted bit enables a slot, and AND with its complement disables it. For
    // example, with flags 0, setNalimovFlag(2, true) gives 4 and a later setNalimovFlag(2, false)
    // gives 0 again.
    if (b) nalimovFlags |= (1 << index);
    else nalimovFlags &= ~(1 << index);
  }

  /**
   * Joins the trimmed paths of the enabled, non-blank slots with ";" in slot order. Example: flags
   * 5, slot 0 " /tb/a " and slot 2 "/tb/b" give "/tb/a;/tb/b". When no enabled slot holds a
   * non-blank path, the result is the empty string.
   */
  public String getNalimovPathList() {
    StringBuffer buf = new StringBuffer(80);
    for (int i = 0; i < 5; i++) {
      if (isNalimovFlagSet(i)) {
        String str = getNalimovPath(i);
        if (str != null && str.trim().length() > 0) {
          // A separator is added only once something is already in the buffer, so the result never
          // starts or ends with ";".
          if (buf.length() > 0) buf.append(";");
          buf.append(str.trim());
        }
      }
    }
    return buf.toString();
  }

  public void setShredderBasesPath(String shredderBasesPath) {
    this.shredderBasesPath = shredderBasesPath;
  }

  public String getShredderBasesPath() {
    return shredderBasesPath;
  }

  public boolean isUsesShredderBases() {
    return usesShredderBases;
  }

  public void setUsesShredderBases(boolean usesShredderBases) {
    this.usesShredderBases = usesShredderBases;
  }

  public String getActiveShredderBasesPath() {
    // Returns the trimmed path only when the feature is on and the path is non-null. Otherwise it
    // returns "", so callers always get a non-null String.
    return isUsesShredderBases() && getShredderBasesPath() != null
        ? getShredderBasesPath().trim()
        : "";
  }

  public boolean isEloAutoAdjust() {
    return eloAutoAdjust;
  }

  public void setEloAutoAdjust(boolean eloAutoAdjust) {
    this.eloAutoAdjust = eloAutoAdjust;
  }

  public void setLimitedElo(int limitedElo) {
    this.limitedElo = limitedElo;
  }

  public int getLimitedElo() {
    return limitedElo;
  }

  public void setUseLimitedStrength(boolean useLimitedStrength) {
    this.useLimitedStrength = useLimitedStrength;
  }

  public int getMultiPVNumber() {
    return multiPVNumber;
  }

  public void setMultiPVNumber(int multiPVNumber) {
    this.multiPVNumber = multiPVNumber;
  }

  public boolean isUseLimitedStrength() {
    return useLimitedStrength;
  }

  public void setDatabasePath(String databasePath) {
    this.databasePath = databasePath;
  }

  public String getDatabasePath() {
    return databasePath;
  }

  public void setShowClockWindow(boolean showClockWindow) {
    this.showClockWindow = showClockWindow;
  }

  public boolean isShowClockWindow() {
    return showClockWindow;
  }

  public Options() {
    // The defaults are set right after the path, so every field has a value before loadOptions
    // runs. Loading from the file is a separate call and is not done here.
    optionsPath = "options" + File.separator + "options";
    setDefaults();
  }

  /**
   * Parsing example: for the line Board, "6", the key is the text before the first comma
   * ("Board"). The value is the text after the first double quote following that comma, up to the
   * next double quote ("6"). A later line with the same key replaces the earlier entry.
   */
  public void loadOptions() {
    Hashtable<String, String> hashtable = new Hashtable<String, String>();
    try (BufferedReader bufferedReader = new BufferedReader(new FileReader(optionsPath))) {
      while (bufferedReader.ready()) {
        String str = bufferedReader.readLine().trim();
        // Lines shorter than two characters and lines starting with # are skipped as blank lines
        // or comments.
        if (str.length() < 2 || str.startsWith("#")) continue;
        int i = str.indexOf(",");
        // Skips lines with no comma and lines whose comma is at position 0, since either would
        // give no key or an empty key.
        if (i <= 0) continue;
        String str2 = str.substring(0, i);
        int j = str.indexOf("\"", i);
        // The search starts at the comma's position, so any quote it finds is past index 0. The
        // check therefore only filters out lines with no quote after the comma.
        if (j <= 0) continue;
        String str3 = str.substring(j + 1);
        int k = str3.indexOf("\"");
        // An empty value ("") gives k of 0 and is skipped. A field saved as an empty string, such
        // as the default language "", therefore keeps its current value on load.
        if (k <= 0) continue;
        hashtable.put(str2, str3.substring(0, k));
      }
    } catch (Exception exception) {
    }

    // Reading errors, including a missing file, are swallowed by the catch above. Whatever entries
    // were collected before the error are still applied below, and keys that are absent leave
    // their fields unchanged. The numeric parses below are not inside that try, so a non-numeric
    // value throws NumberFormatException out of this method, and keys handled after it keep their
    // current values.
    String str = hashtable.get(boardKey);
    if (str != null) {
      board = Integer.parseInt(str);
    }
    str = hashtable.get(shownPiecesKey);
    if (str != null) {
      // This goes through the setter, which has no range check.
      setShownPieces(Integer.parseInt(str));
    }
    str = hashtable.get(pieceTempoKey);
    if (str != null) {
      // Goes through setPieceTempo, so a stored value outside 1 to 6 throws here.
      setPieceTempo(Integer.parseInt(str));
    }
    str = hashtable.get(languageKey);
    if (str != null) {
      language = str;
    }
    str = hashtable.get(pieceSetKey);
    if (str != null) {
      pieceset = Integer.parseInt(str);
    }
    str = hashtable.get(hashSizeKey);
    if (str != null) {
      hashSize = Integer.parseInt(str);
    }

    str = hashtable.get(whiteClockOnQuitKey);
    if (str != null) {
      whiteClockOnQuit = Integer.parseInt(str);
    }

    str = hashtable.get(blackClockOnQuitKey);
    if (str != null) {
      blackClockOnQuit = Integer.parseInt(str);
    }

    str = hashtable.get(playerNameKey);
    if (str != null) {
      playerName = str;
    }
    str = hashtable.get(playMovesoundKey);
    if (str != null) {
      // Boolean.valueOf returns true only for "true", ignoring case. Any other text stored under a
      // flag's key turns that flag off.
      playMovesound = Boolean.valueOf(str);
    }
    str = hashtable.get(showVollePulleMessageKey);
    if (str != null) {
      showVollePulleMessage = Boolean.valueOf(str);
    }
    str = hashtable.get(playMovespeechKey);
    if (str != null) {
      playMovespeech = Boolean.valueOf(str);
    }
    str = hashtable.get(showArrowsKey);
    if (str != null) {
      showArrows = Boolean.valueOf(str);
    }
    str = hashtable.get(useCoachKey);
    if (str != null) {
      useCoach = Boolean.valueOf(str);
    }
    str = hashtable.get(lowPriorityEngineKey);
    if (str != null) {
      lowPriorityEngine = Boolean.valueOf(str);
    }
    str = hashtable.get(showCoordinatesKey);
    if (str != null) {
      showCoordinates = Boolean.valueOf(str);
    }
    str = hashtable.get(saveEngineEvalKey);
    if (str != null) {
      saveEngineEval = Boolean.valueOf(str);
    }
    str = hashtable.get(timeControlKey);
    if (str != null) {
      // The parsed control is accepted only when parse returns non-null; otherwise the current
      // time control is kept.
      TimeControl tc = TimeControl.parse(str);
      if (tc != null) {
        timeControl = tc;
      }
    }
    str = hashtable.get(showLegalMovesKey);
    if (str != null) {
      showLegalMoves = Boolean.valueOf(str);
    }
    str = hashtable.get(engineDrawResignKey);
    if (str != null) {
      engineDrawResign = Boolean.valueOf(str);
    }
    str = hashtable.get(permanentBrainKey);
    if (str != null) {
      permanentBrain = Boolean.valueOf(str);
    }
    str = hashtable.get(oneClickKey);
    if (str != null) {
      oneClick = Boolean.valueOf(str);
    }
    str = hashtable.get(demoRestrictedShownKey);
    if (str != null) {
      demoRestrictedShown = Boolean.valueOf(str);
    }
    str = hashtable.get(whiteOnBottomKey);
    if (str != null) {
      whiteOnBottom = Boolean.valueOf(str);
    }
    str = hashtable.get(engineNameKey);
    // The stored engine name is accepted only if EngineRegistry.isInstalled confirms it. Otherwise
    // the default from Shredder.getAppTitle() stays.
    if (str != null && EngineRegistry.isInstalled(str)) {
      engineName = str;
    }
    str = hashtable.get(mainFrameRectKey);
    if (str != null) {
      // parseRectangle expects four comma-separated integers and does no trimming of spaces.
      mainFrameRect = parseRectangle(str);
    }
    str = hashtable.get(boardDividerLocationKey);
    if (str != null) {
      boardDividerLocation = Integer.parseInt(str);
    }
    str = hashtable.get(infoDividerLocationKey);
    if (str != null) {
      infoDividerLocation = Integer.parseInt(str);
    }
    str = hashtable.get(notationDividerLocationKey);
    if (str != null) {
      notationDividerLocation = Integer.parseInt(str);
    }

    str = hashtable.get(solidBlackKey);
    if (str != null) {
      solidBlack = new Color(Integer.parseInt(str));
    }
    str = hashtable.get(solidWhiteKey);
    if (str != null) {
      solidWhite = new Color(Integer.parseInt(str));
    }
    str = hashtable.get(modeKey);
    if (str != null) {
      // Assigned directly instead of through setMode, so loading does not change
      // modeBeforeAnalysis here. That field comes from its own key further down.
      mode = Integer.parseInt(str);
    }
    str = hashtable.get(bookModeKey);
    if (str != null) {
      bookMode = Integer.parseInt(str);
    }
    str = hashtable.get(gameAnalyzeTimeKey);
    if (str != null) {
      gameAnalyzeTime = Integer.parseInt(str);
    }
    str = hashtable.get(gameAnalyzeDeltaKey);
    if (str != null) {
      gameAnalyzeDelta = Integer.parseInt(str);
    }
    str = hashtable.get(bookPathKey);
    if (str != null) {
      bookPath = str;
    }
    str = hashtable.get(limitedEloKey);
    if (str != null) {
      limitedElo = Integer.parseInt(str);
    }
    str = hashtable.get(ratingFlagsKey);
    if (str != null) {
      // Assigned directly, so unlike setRatingFlagFirst and setRatingFlagSecond, loading does not
      // call Shredder.updateRatedIcon.
      ratingFlags = Integer.parseInt(str);
    }
    str = hashtable.get(useLimitedStrengthKey);
    if (str != null) {
      useLimitedStrength = Boolean.valueOf(str);
    }
    str = hashtable.get(eloAutoAdjustKey);
    if (str != null) {
      eloAutoAdjust = Boolean.valueOf(str);
    }
    str = hashtable.get(databasePathKey);
    if (str != null) {
      databasePath = str;
    }
    str = hashtable.get(modeBeforeAnalysisKey);
    if (str != null) {
      modeBeforeAnalysis = Integer.parseInt(str);
    }
    str = hashtable.get(multiPVNumberKey);
    if (str != null) {
      multiPVNumber = Integer.parseInt(str);
    }
    str = hashtable.get(showClockWindowKey);
    if (str != null) {
      showClockWindow = Boolean.valueOf(str);
    }
    str = hashtable.get(showHistogramWindowKey);
    if (str != null) {
      showHistogramWindow = Boolean.valueOf(str);
    }
    str = hashtable.get(showNotationWindowKey);
    if (str != null) {
      showNotationWindow = Boolean.valueOf(str);
    }
    str = hashtable.get(showEngineWindowKey);
    if (str != null) {
      showEngineWindow = Boolean.valueOf(str);
    }
    str = hashtable.get(shredderBasesPathKey);
    if (str != null) {
      shredderBasesPath = str;
    }
    // Each of the five slots is filled only if its own key is present. Slots without a key keep
    // their current path.
    for (int i = 0; i < 5; i++) {
      str = hashtable.get(nalimovPathKeys[i]);
      if (str != null) {
        nalimovPaths[i] = str;
      }
    }
    str = hashtable.get(usesNalimovKey);
    if (str != null) {
      // Restores the packed enable bits for the Nalimov slots, as described for nalimovFlags.
      nalimovFlags = Integer.parseInt(str);
    }
    str = hashtable.get(usesShredderBasesKey);
    if (str != null) {
      usesShredderBases = Boolean.valueOf(str);
    }
    str = hashtable.get(analogueClockKey);
    if (str != null) {
      analogueClock = Boolean.valueOf(str);
    }
  }

  /**
   * FileWriter truncates the file when it opens, and then one line per field is written in the
   * format loadOptions parses. A null String field is written as the text "null", which reads back
   * as the string "null". A value containing a double quote is cut off at that quote when read
   * back. A null timeControl, color or rectangle throws NullPointerException, which leads to the
   * error dialog.
   */
  public void saveOptions() {
    BufferedWriter bufferedWriter = null;
    try {
      bufferedWriter = new BufferedWriter(new FileWriter(optionsPath));
      bufferedWriter.write(boardKey + ", \"" + board + "\"\n");
      bufferedWriter.write(shownPiecesKey + ", \"" + shownPieces + "\"\n");
      bufferedWriter.write(pieceTempoKey + ", \"" + pieceTempo + "\"\n");
      bufferedWriter.write(languageKey + ", \"" + language + "\"\n");
      bufferedWriter.write(pieceSetKey + ", \"" + pieceset + "\"\n");
      bufferedWriter.write(playerNameKey + ", \"" + playerName + "\"\n");
      bufferedWriter.write(playMovesoundKey + ", \"" + Boolean.toString(playMovesound) + "\"\n");
      bufferedWriter.write(
          playMovespeechKey + ", \"" + Boolean.toString(playMovespeech) + "\"\n");
      bufferedWriter.write(showArrowsKey + ", \"" + Boolean.toString(showArrows) + "\"\n");
      bufferedWriter.write(useCoachKey + ", \"" + Boolean.toString(useCoach) + "\"\n");
      bufferedWriter.write(
          showCoordinatesKey + ", \"" + Boolean.toString(showCoordinates) + "\"\n");
      bufferedWriter.write(saveEngineEvalKey + ", \"" + Boolean.toString(saveEngineEval) + "\"\n");
      bufferedWriter.write(oneClickKey + ", \"" + Boolean.toString(oneClick) + "\"\n");
      bufferedWriter.write(
          demoRestrictedShownKey + ", \"" + Boolean.toString(demoRestrictedShown) + "\"\n");
      bufferedWriter.write(
          showLegalMovesKey + ", \"" + Boolean.toString(showLegalMoves) + "\"\n");
      bufferedWriter.write(
          engineDrawResignKey + ", \"" + Boolean.toString(engineDrawResign) + "\"\n");
      bufferedWriter.write(
          permanentBrainKey + ", \"" + Boolean.toString(permanentBrain) + "\"\n");
      bufferedWriter.write(hashSizeKey + ", \"" + hashSize + "\"\n");
      // The text from toString is stored as is, so restoring it depends on TimeControl.parse
      // accepting that same text.
      bufferedWriter.write(timeControlKey + ", \"" + timeControl.toString() + "\"\n");

      bufferedWriter.write(engineNameKey + ", \"" + engineName + "\"\n");
      bufferedWriter.write(
          mainFrameRectKey + ", \"" + formatRectangle(mainFrameRect) + "\"\n");
      bufferedWriter.write(
          boardDividerLocationKey + ", \"" + boardDividerLocation + "\"\n");
      bufferedWriter.write(
          infoDividerLocationKey + ", \"" + infoDividerLocation + "\"\n");
      bufferedWriter.write(
          notationDividerLocationKey + ", \"" + notationDividerLocation + "\"\n");

      // getRGB includes the alpha byte, and new Color(int) in loadOptions rebuilds the color as
      // fully opaque.
      bufferedWriter.write(solidBlackKey + ", \"" + solidBlack.getRGB() + "\"\n");
      bufferedWriter.write(solidWhiteKey + ", \"" + solidWhite.getRGB() + "\"\n");
      bufferedWriter.write(
          whiteOnBottomKey + ", \"" + Boolean.toString(whiteOnBottom) + "\"\n");
      bufferedWriter.write(showVollePulleMessageKey + ", \""
  + Boolean.toString(showVollePulleMessage) + "\"\n");
      bufferedWriter.write(whiteClockOnQuitKey + ", \"" + whiteClockOnQuit + "\"\n");
      bufferedWriter.write(blackClockOnQuitKey + ", \"" + blackClockOnQuit + "\"\n");
      bufferedWriter.write(modeKey + ", \"" + mode + "\"\n");
      bufferedWriter.write(modeBeforeAnalysisKey + ", \"" + modeBeforeAnalysis + "\"\n");
      bufferedWriter.write(gameAnalyzeTimeKey + ", \"" + gameAnalyzeTime + "\"\n");

      bufferedWriter.write(gameAnalyzeDeltaKey + ", \"" + gameAnalyzeDelta + "\"\n");
      bufferedWriter.write(bookModeKey + ", \"" + bookMode + "\"\n");
      bufferedWriter.write(bookPathKey + ", \"" + bookPath + "\"\n");

      // Elo rating
      bufferedWriter.write(
          eloAutoAdjustKey + ", \"" + Boolean.toString(eloAutoAdjust) + "\"\n");
      bufferedWriter.write(
          useLimitedStrengthKey + ", \"" + Boolean.toString(useLimitedStrength) + "\"\n");
      bufferedWriter.write(
          lowPriorityEngineKey + ", \"" + Boolean.toString(lowPriorityEngine) + "\"\n");
      bufferedWriter.write(limitedEloKey + ", \"" + limitedElo + "\"\n");
      bufferedWriter.write(ratingFlagsKey + ", \"" + ratingFlags + "\"\n");
      bufferedWriter.write(databasePathKey + ", \"" + databasePath + "\"\n");
      bufferedWriter.write(multiPVNumberKey + ", \"" + multiPVNumber + "\"\n");
      bufferedWriter.write(
          showClockWindowKey + ", \"" + Boolean.toString(showClockWindow) + "\"\n");
      bufferedWriter.write(
          showHistogramWindowKey + ", \"" + Boolean.toString(showHistogramWindow) + "\"\n");
      bufferedWriter.write(
          showNotationWindowKey + ", \"" + Boolean.toString(showNotationWindow) + "\"\n");
      bufferedWriter.write(
          showEngineWindowKey + ", \"" + Boolean.toString(showEngineWindow) + "\"\n");
      bufferedWriter.write(shredderBasesPathKey + ", \"" + shredderBasesPath + "\"\n");
      for (int i = 0; i < 5; i++) {
        // All five slots are written whether or not their flag is set, so disabled paths are kept
        // across a save.
        bufferedWriter.write(nalimovPathKeys[i] + ", \"" + nalimovPaths[i] + "\"\n");
      }
      bufferedWriter.write(usesNalimovKey + ", \"" + nalimovFlags + "\"\n");
      bufferedWriter.write(usesShredderBasesKey + ", \"" + Boolean.toString(usesShredderBases) + "\"\n");
      bufferedWriter.write(
          analogueClockKey + ", \"" + Boolean.toString(analogueClock) + "\"\n");

      // This close flushes the buffer inside the try, so a flush failure reaches the catch and
      // shows the dialog. The close in finally covers paths where writing failed partway, and
      // closing an already closed BufferedWriter has no effect.
      bufferedWriter.close();
    } catch (Exception exception) {
      // Any failure, including failure to open the file, goes to the dialog. Since opening
      // truncates the file, a failure during writing can leave the file partly written.
      showSaveError();
    } finally {
      if (bufferedWriter != null) {
        try {
          bufferedWriter.close();
        } catch (Exception e) {
        }
      }
    }
  }

  private static void showSaveError() {
    // The static flag is set before the dialog opens, so it is already true while the modal dialog
    // is still showing.
    saveFailed = true;
    // The message is given in English and then in German in the same dialog.
    JOptionPane.showMessageDialog(
        null,
        "Cannot save options. Please"
        + " copy Shredder to a write enabled directory. Thank you.\n\nKann Optionen nicht "
        + "speichern. Bitte kopieren Sie Shredder in ein Verzeichnis mit Schreibrechten. Danke"
        + " sehr.");
  }

  private static String formatRectangle(Rectangle r) {
    // Produces the "x,y,width,height" form that parseRectangle reads. For example, the default
    // rectangle gives "0,0,1000,700".
    return "" + r.x + "," + r.y + "," + r.width + "," + r.height;
  }

  private static Rectangle parseRectangle(String str) {
    // A string with fewer than four parts throws ArrayIndexOutOfBoundsException. A part with
    // spaces, such as " 0", makes Integer.parseInt throw NumberFormatException.
    String[] parts = str.split(",");
    return new Rectangle(
        Integer.parseInt(parts[0]),
        Integer.parseInt(parts[1]),
        Integer.parseInt(parts[2]),
        Integer.parseInt(parts[3]));
  }

  /**
   * Public, and it overwrites every field it touches. Calling it after loadOptions discards the
   * loaded values, including the book path, which is picked again by checking for files on disk.
   */
  public void setDefaults() {
    timeControl = new PerMoveTimeControl(1);
    pieceTempo = 4;

    showArrows = true;
    useCoach = true;
    playMovesound = true;
    playMovespeech = false;
    showCoordinates = true;
    saveEngineEval = true;
    board = 6;
    pieceset = 1;
    playerName = "Player N.N.";

    // The default language depends on the type of AppConfig.engineInfo at the time the defaults are
    // set.
    if (AppConfig.engineInfo instanceof ShredderClassic4CtProfile
        || AppConfig.engineInfo instanceof ShredderClassic4ct) language = "Deutsch";
    else language = "";

    showLegalMoves = true;
    engineDrawResign = true;
    permanentBrain = false;
    oneClick = false;
    demoRestrictedShown = false;
    hashSize = 64;
    // The default engine name is whatever Shredder.getAppTitle() returns when the defaults are
    // set.
    engineName = Shredder.getAppTitle();
    shownPieces = 3;
    mainFrameRect =
        new Rectangle(0, 0, 1000, 700);
    boardDividerLocation = 0;
    infoDividerLocation = 0;
    notationDividerLocation = 0;

    solidWhite = new Color(204, 204, 255);
    solidBlack = new Color(102, 102, 255);
    whiteOnBottom = true;
    whiteClockOnQuit = 3000;
    blackClockOnQuit = 3000;
    // mode and modeBeforeAnalysis start equal, matching what setMode(1) would produce.
    mode = 1;
    modeBeforeAnalysis = 1;
    gameAnalyzeTime = 1;
    gameAnalyzeDelta = 50;
    bookMode = 3;
    // bookPath has no fixed default; it depends on which book file exists in the working directory
    // at this moment.
    chooseDefaultBooks();

    // rating
    eloAutoAdjust = true;
    useLimitedStrength = true;
    limitedElo = 1600;
    // Together with useLimitedStrength being true, this default makes isEloRatingFlagSet return
    // true until bit 2 is set or bit 1 is cleared.
    ratingFlags = 1;
    lowPriorityEngine = true;

    // database
    databasePath = "";
    multiPVNumber = 1;
    showClockWindow = true;
    showHistogramWindow = true;
    showEngineWindow = true;
    showNotationWindow = true;
    showVollePulleMessage = true;
    analogueClock = true;
    shredderBasesPath = "shredderbases/all34.tbe";
    for (int i = 0; i < 5; i++) {
      nalimovPaths[i] = "";
    }
    usesShredderBases = true;
    // With no bits set, getNalimovPathList returns "" by default, even though the paths are empty
    // strings and not null.
    nalimovFlags = 0;
  }

  private void chooseDefaultBooks() {
    String bookPath13 = "books/Shredder13.bkt";
    String bookPathClassic = "books/ShredderClassic.bkt";
    // The first book file is preferred whenever it exists relative to the working directory.
    // Otherwise the second path is used without checking that it exists.
    if (new File(bookPath13).exists()) {
      bookPath = bookPath13;
    } else {
      bookPath = bookPathClassic;
    }
  }

  /** Whether low priority is wanted and the "nice" command can be started. */
  public boolean isNiceAvailable() {
    // When low priority is turned off, no process is started and the result is false.
    if (!isLowPriorityEngine()) return false;
    try {
      String[] command = {"nice"};
      // Starting the command is the test. Any exception, for example when the command cannot be
      // found, counts as not available. The started process is waited on and its streams closed.
      Process process = Runtime.getRuntime().exec(command, null);
      if (process == null) throw new Exception("nice process null");
      // The child's input is closed before waitFor, so waitFor does not block on a child that is
      // waiting for input.
      process.getOutputStream().close();
      process.waitFor();
      process.getInputStream().close();
      process.getErrorStream().close();
      // The exit status is not checked. The result is true whenever the process starts and waitFor
      // returns without an exception.
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean isShowVollePulleMessage() {
    // The default is true. loadOptions restores this flag and saveOptions writes it, like the
    // other flags.
    return showVollePulleMessage;
  }

  public void setShowVollePulleMessage(boolean b) {
    showVollePulleMessage = b;
  }
}
