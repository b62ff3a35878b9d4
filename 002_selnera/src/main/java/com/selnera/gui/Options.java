/*
 * Holds the program's user settings in memory and stores them in a plain text file in the options
 * directory under the working directory, one `Key, "value"` entry per line. The constructor first
 * gives every field a value through setDefaults. load then overwrites only the fields whose keys
 * appear in the file with a non-empty quoted value, and save writes every setting back, replacing
 * the whole file. Each setting pairs a final key string with a value field, and load and save
 * convert ints, booleans, colors, rectangles and a TimeControl to and from that text. Between a
 * load and a save, the rest of the program reads and changes the settings through the getters and
 * setters, and a few helpers derive values such as the joined Nalimov path list.
 */
package com.selnera.gui;

import com.selnera.book.TimeControl;
import com.selnera.engine.EngineNames;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Stores the states of some options. This is by example
 * {@link #isPlayMovesound() whether or not a sound is played when a move is performed},
 * {@link #getLanguage() the language} and so forth.
 * The settings are {@link #save() saved into the options file}
 * and {@link #load() loaded back} from it. Only the entries whose names
 * are known are retrieved, the others are ignored.
 */
public class Options {
  /** Path to the settings file */
  private final String filePath;

  /** Create the options object for usage */
  public Options() {
    // The path is relative, so it is resolved against the working directory. FileWriter does not
    // create directories, so save can only succeed if the options directory already exists there.
    filePath = "options" + File.separator + "options";
    // Field initializers, including the key strings and the nalimovPaths array, run before this
    // body, so setDefaults can fill the array. Every default set here survives a later load that
    // finds no usable entry for its key.
    setDefaults();
  }

  /**
   * Load the configuration file into the values of the
   * described options. Any unknown configuration file
   * entries and lines without a quoted value will be ignored silently.
   */
  public void load() {

    // Maps raw key text to raw value text. If a key appears on two lines, put keeps the value from
    // the later line.
    Hashtable  optionsMap = new Hashtable();
    BufferedReader r = null;
    try {
      r = new BufferedReader(new FileReader(filePath));
      // Reading ends at the first exception of any kind, such as a missing file. The entries
      // collected up to that point are still applied below, so a missing file simply leaves all
      // defaults in place.
      while (r.ready()) {
        // Trimming lets indented comment lines be recognised by their leading '#'. Lines shorter
        // than two characters after trimming are skipped as empty.
        String line = r.readLine().trim();
        // Empty lines, comments
        if (line.length() < 2 || (line.startsWith("#"))) {
          continue;
         }
        // Look for the key <-> values seperator
        int sep_1 = line.indexOf(",");
        // Only the first comma separates key from value, so commas inside the quoted value, as in
        // the rectangle entries, stay part of the value. A result of -1 (no comma) or 0 (empty
        // key) skips the line.
        if (sep_1 <= 0)
          continue;
        // The key is not trimmed at its end, so `Board ,"4"` gives the key "Board " with a
        // trailing space, which matches no known key and is ignored.
        String key = line.substring(0, sep_1);

        // Look for quotation marks
        int q_1 = line.indexOf("\"", sep_1);
        // The search starts at the comma, and sep_1 is positive here, so q_1 can only be -1 when
        // the line has no quote after the comma.
        if (q_1 <= 0)
          continue;
        line = line.substring(q_1 + 1);
        // q_2 is measured from just after the opening quote. A value of 0 means the quotes enclose
        // nothing, so an entry like `Language, ""` is skipped just like one with no closing quote,
        // and the field keeps its default.
        int q_2 = line.indexOf("\"");
        if (q_2 <= 0)
          continue;
        // Worked example for `Board, "4"`: sep_1 is 5 and the key is "Board", q_1 is 7, the rest
        // of the line is `4"`, q_2 is 1, and the stored value is "4".
        line = line.substring(0, q_2);

        // At last, add the line
        optionsMap.put(key, line);
      }
      // The reader is closed here on success and again in finally. The second close has no further
      // effect on success and covers the path where an exception skipped this line.
      r.close();
    } catch (Exception ex) {
      // Do Nothing
    } finally {
      try {
        if (r != null) {
          r.close();
        }
      } catch (Exception ex) {
        // Do Nothing
      }
    }
    // The values are applied in the order below. Conversion errors are not caught: a
    // NumberFormatException or IllegalArgumentException leaves load, the fields applied before it
    // keep their file values, and the later fields keep what they had before load was called.
    String val;

    val = (String) optionsMap.get(boardKey);
    if (val != null) {
      // Assigned directly with no range check, unlike pieceTempo below.
      board = Integer.parseInt(val);
    }
    val = (String) optionsMap.get(shownPiecesKey);
    if (val != null) {
      setShownPieces(Integer.parseInt(val));
    }

    val = (String) optionsMap.get(pieceTempoKey);
    if (val != null) {
      // The setter accepts only 1 to 6, so an out-of-range PieceTempo in the file throws
      // IllegalArgumentException out of load.
      setPieceTempo(Integer.parseInt(val));
    }

    val = (String) optionsMap.get(languageKey);
    if (val != null) {
      language = val;
    }
    val = (String) optionsMap.get(piecesetKey);
    if (val != null) {
      pieceset = Integer.parseInt(val);
    }
    val = (String) optionsMap.get(hashSizeKey);
    if (val != null) {
      hashSize = Integer.parseInt(val);
    }
    val = (String) optionsMap.get(whiteClockOnQuitKey);
    if (val != null) {
      whiteClockOnQuit = Integer.parseInt(val);
    }
    val = (String) optionsMap.get(blackClockOnQuitKey);
    if (val != null) {
      blackClockOnQuit = Integer.parseInt(val);
    }
    val = (String) optionsMap.get(playerNameKey);
    if (val != null) {
      playerName = val;
    }

    val = (String) optionsMap.get(playMovesoundKey);
    if (val != null) {
      // Boolean.valueOf returns true only for "true" in any letter case. Any other text yields
      // false rather than keeping the default.
      playMovesound = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(showVollePulleMessageKey);
    if (val != null) {
      showVollePulleMessage = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(playMovespeechKey);
    if (val != null) {
      playMovespeech = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(showArrowsKey);
    if (val != null) {
      showArrows = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(useCoachKey);
    if (val != null) {
      useCoach = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(lowPriorityEngineKey);
    if (val != null) {
      lowPriorityEngine = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(showCoordinatesKey);
    if (val != null) {
      showCoordinates = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(saveEngineEvalKey);
    if (val != null) {
      saveEngineEval = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(timeControlKey);
    if (val != null) {
      // Parses into whichever TimeControl instance is currently held: the one created by
      // setDefaults, or one passed to setTimeControl.
      timeControl.parse(val);
    }
    val = (String) optionsMap.get(showLegalMovesKey);
    if (val != null) {
      showLegalMoves = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(engineDrawResignKey);
    if (val != null) {
      engineDrawResign = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(permanentBrainKey);
    if (val != null) {
      permanentBrain = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(oneClickKey);
    if (val != null) {
      oneClick = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(demoRestrictedShownKey);
    if (val != null) {
      demoRestrictedShown = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(whiteOnBottomKey);
    if (val != null) {
      whiteOnBottom = Boolean.valueOf(val).booleanValue();
    }
    val = (String) optionsMap.get(engineNameKey);
    // A stored engine name is accepted only if EngineNames.isValid approves it. Otherwise the name
    // chosen in setDefaults remains.
    if (val != null && EngineNames.isValid(val)) {
      engineName = val;
    }

    val = (String) optionsMap.get(boardBoundsKey);
    if (val != null) {
      // Expects four comma-separated integers as written by rectangleToString. A malformed value
      // throws out of load.
      boardBounds = parseRectangle(val);
    }
    val = (String) optionsMap.get(clockBoundsKey);
    if (val != null) {
      clockBounds = parseRectangle(val);
    }
    val = (String) optionsMap.get(histogramBoundsKey);
    if (val != null) {
      histogramBounds = parseRectangle(val);
    }
    val = (String) optionsMap.get(notationBoundsKey);
    if (val != null) {
      notationBounds = parseRectangle(val);
    }

    val = (String) optionsMap.get(engineBoundsKey);
    if (val != null) {
      engineBounds = parseRectangle(val);
    }

    val = (String) optionsMap.get(solidBlackKey);
    if (val != null) {
      // Color(int) uses only the low 24 bits as RGB and makes the color opaque. The negative
      // numbers written by getRGB in save therefore read back correctly, e.g. -3355393 gives (204,
      // 204, 255).
      solidBlack = new  java.awt.Color(Integer.parseInt(val));
    }
    val = (String) optionsMap.get(solidWhiteKey);
    if (val != null) {
      solidWhite = new  java.awt.Color(Integer.parseInt(val));
    }

    val = (String) optionsMap.get(modeKey);
    if (val != null) {
      // Assigned directly, not through setMode, so modeBeforeAnalysis is not touched here and is
      // restored from its own key below.
      mode = Integer.parseInt(val);
    }

    val = (String) optionsMap.get(bookModeKey);
    if (val != null) {
      bookMode = Integer.parseInt(val);
    }

    val = (String) optionsMap.get(gameAnalyzeTimeKey);
    if (val != null) {
      gameAnalyzeTime = Integer.parseInt(val);
    }

    val = (String) optionsMap.get(gameAnalyzeDeltaKey);
    if (val != null) {
      gameAnalyzeDelta = Integer.parseInt(val);
    }

    val = (String) optionsMap.get(bookPathKey);
    if (val != null) {
      bookPath = val;
    }
    val = (String) optionsMap.get(limitedEloKey);
    if (val != null) {
      limitedElo = Integer.parseInt(val);
    }

    val = (String) optionsMap.get(ratingFlagsKey);
    if (val != null) {
      ratingFlags = Integer.parseInt(val);
    }

    val = (String) optionsMap.get(useLimitedStrengthKey);
    if (val != null) {
      useLimitedStrength = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(eloAutoAdjustKey);
    if (val != null) {
      eloAutoAdjust = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(databasePathKey);
    if (val != null) {
      databasePath = val;
    }
    val = (String) optionsMap.get(modeBeforeAnalysisKey);
    if (val != null) {
      modeBeforeAnalysis = Integer.parseInt(val);
    }
    val = (String) optionsMap.get(multiPVNumberKey);
    if (val != null) {
      multiPVNumber = Integer.parseInt(val);
    }


    val = (String) optionsMap.get(showClockWindowKey);
    if (val != null) {
      showClockWindow = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(showHistogramWindowKey);
    if (val != null) {
      showHistogramWindow = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(showNotationWindowKey);
    if (val != null) {
      showNotationWindow = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(showEngineWindowKey);
    if (val != null) {
      showEngineWindow = Boolean.valueOf(val).booleanValue();
    }


    val = (String) optionsMap.get(shredderBasesPathKey);
    if (val != null) {
      shredderBasesPath = val;
    }


    // The keys NalimovPath1 to NalimovPath5 fill slots 0 to 4 of nalimovPaths. Slots without a
    // non-empty entry keep their default.
    for (int i = 0; i < 5; i++) {
      val = (String) optionsMap.get(nalimovPathKeys[i]);
      if (val != null) {
        nalimovPaths[i] = val;
      }
    }

    val = (String) optionsMap.get(usesNalimovKey);
    if (val != null) {
      // A bit mask in which bit i enables path slot i, as read by isNalimovPathUsed.
      usesNalimov = Integer.parseInt(val);
    }


    val = (String) optionsMap.get(usesShredderBasesKey);
    if (val != null) {
      usesShredderBases = Boolean.valueOf(val).booleanValue();
    }

    val = (String) optionsMap.get(analogueClockKey);
    if (val != null) {
      analogueClock = Boolean.valueOf(val).booleanValue();
    }
  }

  /**
   * Save the current configuration to the configuration file.
   * Old values in the file will be overwritten.
   */
  public void save() {
    BufferedWriter w = null;
    try {
      // FileWriter creates or truncates the file before anything is written. If it cannot be
      // opened, for example because the options directory is missing, control goes straight to
      // showSaveFailure.
      w = new BufferedWriter(new FileWriter(filePath));
      // Each entry uses the `Key, "value"` form that load parses. A value containing a double
      // quote is cut at that quote when loaded again, and a value containing a line break splits
      // the entry across lines.
      w.write(boardKey + ", \"" + board + "\"\n");
      w.write(shownPiecesKey + ", \"" + shownPieces + "\"\n");
      w.write(pieceTempoKey + ", \"" + pieceTempo + "\"\n");
      w.write(languageKey + ", \"" + language + "\"\n");
      w.write(piecesetKey + ", \"" + pieceset + "\"\n");
      w.write(playerNameKey + ", \"" + playerName + "\"\n");
      // Booleans are written as "true" or "false", which Boolean.valueOf in load reads back
      // unchanged.
      w.write(playMovesoundKey + ", \"" + java.lang.Boolean.toString(playMovesound) + "\"\n");
      w.write(playMovespeechKey + ", \"" + java.lang.Boolean.toString(playMovespeech) + "\"\n");
      w.write(showArrowsKey + ", \"" + java.lang.Boolean.toString(showArrows) + "\"\n");
      w.write(useCoachKey + ", \"" + java.lang.Boolean.toString(useCoach) + "\"\n");
      w.write(showCoordinatesKey + ", \"" + java.lang.Boolean.toString(showCoordinates) + "\"\n");
      w.write(saveEngineEvalKey + ", \"" + java.lang.Boolean.toString(saveEngineEval) + "\"\n");
      w.write(oneClickKey + ", \"" + java.lang.Boolean.toString(oneClick) + "\"\n");
      w.write(demoRestrictedShownKey + ", \"" + java.lang.Boolean.toString(demoRestrictedShown) + "\"\n");
      w.write(showLegalMovesKey + ", \"" + java.lang.Boolean.toString(showLegalMoves) + "\"\n");
      w.write(engineDrawResignKey + ", \"" + java.lang.Boolean.toString(engineDrawResign) + "\"\n");
      w.write(permanentBrainKey + ", \"" + java.lang.Boolean.toString(permanentBrain) + "\"\n");
      w.write(hashSizeKey + ", \"" + hashSize + "\"\n");
      // Whatever TimeControl.toString produces is exactly the text that load later hands to
      // TimeControl.parse.
      w.write(timeControlKey + ", \"" + timeControl.toString() + "\"\n");
      w.write(engineNameKey + ", \"" + engineName + "\"\n");
      // Bounds are written as x,y,width,height. Their commas sit inside the quotes, so load's
      // first-comma key split is not affected.
      w.write(boardBoundsKey + ", \"" + rectangleToString(boardBounds) + "\"\n");
      w.write(clockBoundsKey + ", \"" + rectangleToString(clockBounds) + "\"\n");
      w.write(histogramBoundsKey + ", \"" + rectangleToString(histogramBounds) + "\"\n");
      w.write(notationBoundsKey + ", \"" + rectangleToString(notationBounds) + "\"\n");
      w.write(engineBoundsKey + ", \"" + rectangleToString(engineBounds) + "\"\n");
      // getRGB includes the alpha byte in the top bits, so opaque colors are written as negative
      // numbers. The default (204, 204, 255) becomes 0xFFCCCCFF, written as -3355393.
      w.write(solidBlackKey + ", \"" + solidBlack.getRGB() + "\"\n");
      w.write(solidWhiteKey + ", \"" + solidWhite.getRGB() + "\"\n");
      w.write(whiteOnBottomKey + ", \"" + java.lang.Boolean.toString(whiteOnBottom) + "\"\n");
      w.write(showVollePulleMessageKey + ", \"" + java.lang.Boolean.toString(showVollePulleMessage) + "\"\n");
      w.write(whiteClockOnQuitKey + ", \"" + whiteClockOnQuit + "\"\n");
      w.write(blackClockOnQuitKey + ", \"" + blackClockOnQuit + "\"\n");

      w.write(modeKey + ", \"" + mode + "\"\n");
      w.write(modeBeforeAnalysisKey + ", \"" + modeBeforeAnalysis + "\"\n");
      w.write(gameAnalyzeTimeKey + ", \"" + gameAnalyzeTime + "\"\n");
      w.write(gameAnalyzeDeltaKey + ", \"" + gameAnalyzeDelta + "\"\n");
      w.write(bookModeKey + ", \"" + bookMode + "\"\n");
      w.write(bookPathKey + ", \"" + bookPath + "\"\n");
      w.write(eloAutoAdjustKey + ", \"" + java.lang.Boolean.toString(eloAutoAdjust) + "\"\n");
      w.write(useLimitedStrengthKey + ", \"" + java.lang.Boolean.toString(useLimitedStrength) + "\"\n");
      w.write(lowPriorityEngineKey + ", \"" + java.lang.Boolean.toString(lowPriorityEngine) + "\"\n");
      w.write(limitedEloKey + ", \"" + limitedElo + "\"\n");
      w.write(ratingFlagsKey + ", \"" + ratingFlags + "\"\n");
      // An empty path is written as "". load skips empty values, so after a reload this field
      // keeps its default, which is also "".
      w.write(databasePathKey + ", \"" + databasePath + "\"\n");
      w.write(multiPVNumberKey + ", \"" + multiPVNumber + "\"\n");

      w.write(showClockWindowKey + ", \"" + java.lang.Boolean.toString(showClockWindow) + "\"\n");
      w.write(showHistogramWindowKey + ", \"" + java.lang.Boolean.toString(showHistogramWindow) + "\"\n");
      w.write(showNotationWindowKey + ", \"" + java.lang.Boolean.toString(showNotationWindow) + "\"\n");
      w.write(showEngineWindowKey + ", \"" + java.lang.Boolean.toString(showEngineWindow) + "\"\n");

      w.write(shredderBasesPathKey + ", \"" + shredderBasesPath + "\"\n");
      for (int i = 0; i < 5; i++) {
        w.write(nalimovPathKeys[i] + ", \"" + nalimovPaths[i] + "\"\n");
      }
      w.write(usesNalimovKey + ", \"" + usesNalimov + "\"\n");
      w.write(usesShredderBasesKey + ", \"" + java.lang.Boolean.toString(usesShredderBases) + "\"\n");

      w.write(analogueClockKey + ", \"" + java.lang.Boolean.toString(analogueClock) + "\"\n");

      // Closing flushes the buffered text, so lines still in the buffer reach the file only once
      // this runs.
      w.close();
    } catch (Exception ex) {
      // Every exception while opening or writing reports a failure. This includes a
      // NullPointerException from a null color, TimeControl or bounds value. Lines already written
      // before the failure replace the old file content, since the file was truncated on opening.
      showSaveFailure();
    } finally {
      try {
        if (w != null) {
          w.close();
        }
      } catch (Exception ex) {
        // Nothing more to do
      }
    }
  }

  /**
   * Shared by all instances. It is set to true by showSaveFailure and never cleared in this class,
   * so it records whether any save has failed since startup.
   */
  public static boolean saveFailed = false;
  private static void showSaveFailure() {
    saveFailed = true;
    // With a null parent the dialog is not attached to any window. The call blocks until the user
    // dismisses it.
    JOptionPane.showMessageDialog(null, "Cannot save options. Please copy Shredder to a write enabled directory. Thank you.\n\nKann Optionen nicht speichern. Bitte kopieren Sie Shredder in ein Verzeichnis mit Schreibrechten. Danke sehr.");
  }


  /**
   * @return a string representation comma seperated of the
   * passed rectangle
   */
  private static String rectangleToString(Rectangle r) {
    // Example: Rectangle(10, 20, 300, 400) becomes "10,20,300,400", the format parseRectangle
    // reads.
    return r.x + "," + r.y + "," + r.width + "," + r.height;
  }

  /**
   * @return a new rectangle created from its comma seperated
   * string representation
   */
  private static Rectangle parseRectangle(String s) {
    // The inverse of rectangleToString. Fewer than four parts throws
    // ArrayIndexOutOfBoundsException, and a part with spaces or non-digits throws
    // NumberFormatException; both escape from load. Parts beyond the fourth are ignored.
    String[] numbers = s.split(",");
    return new Rectangle(Integer.parseInt(numbers[0]),
                         Integer.parseInt(numbers[1]),
                         Integer.parseInt(numbers[2]),
                         Integer.parseInt(numbers[3]));

  }

  /**
   * Resets every setting in memory but does not touch the file. The constructor calls it before
   * any load, so each field has a value even when the file lacks its key.
   */
  public void setDefaults() {
      // A fresh TimeControl is created on each call, so an instance obtained earlier through
      // getTimeControl is not changed by a reset.
      timeControl = new TimeControl();
      timeControl.setBlackTime(1);

      // Lies inside the 1 to 6 range that setPieceTempo enforces.
      pieceTempo = 4;
      showArrows = true;
      useCoach = true;
      playMovesound = true;
      playMovespeech = false;
      showCoordinates = true;
      saveEngineEval = true;
      board = 4;
      pieceset = 1;
      playerName = "Player N.N.";
      language = "";
      showLegalMoves = true;
      engineDrawResign = true;
      permanentBrain = false;
      oneClick = false;
      demoRestrictedShown = false;
      hashSize = 64;
      // load replaces this default only with a name that EngineNames.isValid accepts.
      engineName = JShredder.getPlatformName();
      shownPieces = 3;
      // Zero-sized bounds stand until the windows report their real positions through the bounds
      // setters.
      boardBounds = new Rectangle(0, 0, 0, 0);
      clockBounds = new Rectangle(0, 0, 0, 0);
      histogramBounds = new Rectangle(0, 0, 0, 0);
      notationBounds = new Rectangle(0, 0, 0, 0);
      engineBounds = new Rectangle(0, 0, 0, 0);
      solidWhite = new java.awt.Color(204, 204, 255);
      solidBlack = new java.awt.Color(102, 102, 255);
      whiteOnBottom = true;
      whiteClockOnQuit = 3000;
      blackClockOnQuit = 3000;
      mode = 1;
      modeBeforeAnalysis = 1;
      gameAnalyzeTime = 5;
      gameAnalyzeDelta = 50;
      bookMode = 3;
      // The chosen book path depends on which book file exists at the moment of this call.
      chooseBookPath();
      eloAutoAdjust = true;
      useLimitedStrength = true;
      limitedElo = 1600;
      ratingFlags = 1;
      lowPriorityEngine = true;
      databasePath = "";
      multiPVNumber = 1;
      showClockWindow = true;
      showHistogramWindow = true;
      showEngineWindow = true;
      showNotationWindow = true;
      showVollePulleMessage = true;
      analogueClock = true;
      shredderBasesPath = "shredderbases/all34.tbe";
      // Fills the array created by the field initializer rather than allocating a new one.
      for (int i = 0; i < 5; i++) {
        nalimovPaths[i] = "";
      }
      usesShredderBases = true;
      // No bit is set, so isNalimovPathUsed is false for every slot and getNalimovPathList returns
      // "".
      usesNalimov = 0;
  }

  private void chooseBookPath() {
    String bookPath12 = "books/Shredder12.bkt";
    String bookPathClassic = "books/ShredderClassic.bkt";

    // The path is resolved against the working directory. The Shredder12 book is preferred when
    // present; the classic path is used without checking that it exists.
    File book12File = new File(bookPath12);
    if (book12File.exists()) {
      bookPath = bookPath12;
    } else {
      bookPath = bookPathClassic;
    }
  }

  /**
   * Check if the engine should run with low priority and the
   * nice command can be started.
   * @return true if both hold.
   */
  public boolean isNiceAvailable() {
    // When low priority is off, the method returns false without starting a process.
    if(!isLowPriorityEngine()){
      return false;
    }

    try {
      String[] sa = new String[]{"nice"};
      // A null environment makes the child inherit this process's environment. If the command
      // cannot be started, exec throws and the method returns false.
      Process p = Runtime.getRuntime().exec(sa, null);
      if(p == null){
        throw new Exception("nice process null");
      }
      // Only whether the process could be started matters. Its output and exit code are not
      // examined, and the pipes are closed and the process destroyed so nothing is left running.
      p.getOutputStream().close();
      p.getInputStream().close();
      p.getErrorStream().close();
      p.destroy();
    } catch (Exception ex) {
      return false;
    }
    return true;
  }

  /*****************************************************************/
  /** Attributes                                                  **/
  /*****************************************************************/



  private final String timeControlKey = "TimeControl";
  /**
   * Serialised with toString in save and rebuilt in place with parse in load.
   */
  private TimeControl  timeControl;

  private final String pieceTempoKey = "PieceTempo";
  private int   pieceTempo;
  private final String showArrowsKey = "ShowArrows";
  private boolean   showArrows;
  private final String useCoachKey = "UseCoach";
  private boolean   useCoach;
  private final String playMovesoundKey = "PlayMovesound";
  private boolean   playMovesound;
  private final String playMovespeechKey = "PlayMovespeech";
  private boolean   playMovespeech;
  private final String showCoordinatesKey = "ShowCoordinates";
  private boolean   showCoordinates;
  private final String saveEngineEvalKey = "SaveEngineEval";
  private boolean   saveEngineEval;

  private final String lowPriorityEngineKey = "LowPriorityEngine";
  private boolean   lowPriorityEngine;


  private final String shownPiecesKey = "ShownPieces";
  private int shownPieces;
  private final String boardKey = "Board";
  private int   board;
  private final String piecesetKey = "Pieceset";
  private int   pieceset;
  private final String playerNameKey = "PlayerName";
  private String  playerName;
  private final String languageKey = "Language";
  private String  language;
  private final String demoRestrictedShownKey = "DemoRestrictedShown";
  private boolean demoRestrictedShown;
  private final String oneClickKey = "OneClick";
  private boolean oneClick;
  private final String showLegalMovesKey = "ShowLegalMoves";
  private boolean showLegalMoves;
  private final String engineDrawResignKey = "EngineDrawResign";
  private boolean engineDrawResign;
  private final String hashSizeKey = "HashSize";
  private int hashSize;
  private final String permanentBrainKey = "PermanentBrain";
  private boolean permanentBrain;
  private final String engineNameKey = "EngineName";
  private String engineName;
  private final String bookPathKey = "BookPath";
  private String bookPath;
  /**
   * Both arrays hold five entries, and the loops in load, save and setDefaults use a literal 5, so
   * all of them must change together.
   */
  private final String[] nalimovPathKeys = {
      "NalimovPath1", "NalimovPath2", "NalimovPath3", "NalimovPath4", "NalimovPath5" };
  private String[] nalimovPaths = new String[5];
  private final String usesNalimovKey = "UsesNalimov";
  /**
   * A bit mask over the five Nalimov path slots: bit i set means slot i is used.
   */
  private int usesNalimov;
  private final String shredderBasesPathKey = "ShredderBasesPath";
  private String shredderBasesPath;
  private final String usesShredderBasesKey = "UsesShredderBases";
  private boolean usesShredderBases;
  private final String boardBoundsKey = "BoardBounds";
  private Rectangle boardBounds;
  private final String clockBoundsKey = "ClockBounds";
  private Rectangle clockBounds;
  private final String histogramBoundsKey = "HistogramBounds";
  private Rectangle histogramBounds;
  private final String notationBoundsKey = "NotationBounds";
  private Rectangle notationBounds;
  private final String engineBoundsKey = "EngineBounds";
  private Rectangle engineBounds;
  private final String solidBlackKey = "SolidBlack";
  private java.awt.Color solidBlack;
  private final String solidWhiteKey = "SolidWhite";
  private java.awt.Color solidWhite;
  private final String whiteOnBottomKey = "WhiteOnBottom";
  private boolean whiteOnBottom;
  private final String showVollePulleMessageKey = "ShowVollePulleMessage";
  private boolean showVollePulleMessage;

  private final String whiteClockOnQuitKey = "WhiteClockOnQuit";
  private int whiteClockOnQuit;
  private final String blackClockOnQuitKey = "BlackClockOnQuit";
  private int blackClockOnQuit;

  private final String modeKey = "Mode";

  /**
   * Declared volatile, so a new mode written by one thread is seen by other threads that read it
   * through getMode.
   */
  private volatile  int mode;

  private final String gameAnalyzeTimeKey = "GameAnalyzeTime";
  private int gameAnalyzeTime;

  private final String gameAnalyzeDeltaKey = "GameAnalyzeDelta";
  private int gameAnalyzeDelta;

  private final String bookModeKey = "BookMode";
  private int bookMode;

  private final String ratingFlagsKey = "RatingFlags";
  private int ratingFlags;
  private final String eloAutoAdjustKey = "EloAutoAdjust";
  private boolean eloAutoAdjust;
  private final String limitedEloKey = "LimitedElo";
  private int limitedElo;
  private final String useLimitedStrengthKey = "UseLimitedStrength";
  private boolean useLimitedStrength;

  private final String databasePathKey = "DatabasePath";
  private String databasePath;

  private final String modeBeforeAnalysisKey = "ModeBeforeAnalysis";
  /**
   * Holds the last mode other than 3 passed to setMode, and is also persisted.
   */
  private int  modeBeforeAnalysis;

  private final String multiPVNumberKey = "MultiPVNumber";
  private int  multiPVNumber;

  private final String showClockWindowKey = "ShowClockWindow";
  private boolean  showClockWindow;
  private final String showHistogramWindowKey = "ShowHistogramWindow";
  private boolean  showHistogramWindow;
  private final String showNotationWindowKey = "ShowNotationWindow";
  private boolean  showNotationWindow;
  private final String showEngineWindowKey = "ShowEngineWindow";
  private boolean  showEngineWindow;

  private final String analogueClockKey = "AnalogueClock";
  private boolean  analogueClock;

  /*****************************************************************/
  /** Getter/setter functions                                     **/
  /*****************************************************************/


  public int getShownPieces() {
    return shownPieces;
  }

  public void setShownPieces(int aShownPieces) {
    shownPieces = aShownPieces;
  }

  public Rectangle getBoardBounds() {
    // Returns the stored instance itself, so a caller that changes it changes the saved bounds.
    // The setters, by contrast, store copies.
    return boardBounds;
  }

  public void setBoardBounds(Rectangle boundsRectangle) {
    // Copies the argument so later changes to the caller's rectangle are not stored. A null
    // argument throws NullPointerException from the Rectangle constructor.
    boardBounds = new Rectangle(boundsRectangle);
  }


  public Rectangle getClockBounds() {
    return clockBounds;
  }

  public void setClockBounds(Rectangle clockRectangle) {
    clockBounds = new Rectangle(clockRectangle);
  }

  public Rectangle getHistogramBounds() {
    return histogramBounds;
  }

  public void setHistogramBounds(Rectangle aHistogramBounds) {
    histogramBounds =  new Rectangle(aHistogramBounds);
  }



  public void setAnalogueClock(boolean aAnalogueClock) {
    analogueClock = aAnalogueClock;
  }
  public boolean isAnalogueClock() {
    return analogueClock;
  }

  public Rectangle getNotationBounds() {
    return notationBounds;
  }

  public void setNotationBounds(Rectangle aNotationBounds) {
    notationBounds =  new Rectangle(aNotationBounds);
  }

  public Rectangle getEngineBounds() {
    return engineBounds;
  }

  public void setEngineBounds(Rectangle aEngineBounds) {
    engineBounds =  new Rectangle(aEngineBounds);
  }

  public int getBoard() {
    return  board;
  }

  public void setBoard(int aBoard) {
    board = aBoard;
  }

  public int getMode() {
    return  mode;
  }

  public void setMode(int aMode) {
    mode = aMode;
    // mode 3 is the analysis mode, which is not remembered as the previous mode
    if(aMode != 3){
      // Example: setMode(2) followed by setMode(3) leaves mode at 3 and modeBeforeAnalysis at 2.
      modeBeforeAnalysis = aMode;
    }
  }

  public int getModeBeforeAnalysis() {
    return  modeBeforeAnalysis;
  }

  public int getPieceTempo() {
    return  pieceTempo;
  }

  public void setPieceTempo(int aTempo) {
    // load also goes through this check, so the 1 to 6 range holds both for values from the file
    // and for values set in code.
    if(aTempo < 1 || aTempo > 6){
      throw new IllegalArgumentException();
    }

    pieceTempo = aTempo;
  }

  public String getLanguage() {
    return  language;
  }

  public void setLanguage(String aLanguage) {
    language = aLanguage;
  }

  public int getPieceset() {
    return  pieceset;
  }

  public void setPieceset(int aPieceset) {
    pieceset = aPieceset;
  }

  public String getPlayerName() {
    return  playerName;
  }

  public void setPlayerName(String aPlayerName) {
    // Example: the name `Jo "X"` is saved as `PlayerName, "Jo "X""` and reloaded as `Jo ` with its
    // trailing space, because load stops at the first quote after the opening one.
    playerName = aPlayerName;
  }

  public boolean isPlayMovesound() {
      return playMovesound;
  }

  public void setPlayMovesound(boolean aPlayMovesound) {
    playMovesound = aPlayMovesound;
  }

  public boolean isPlayMovespeech() {
      return playMovespeech;
  }

  public void setPlayMovespeech(boolean aPlayMovespeech) {
    playMovespeech = aPlayMovespeech;
  }


  public boolean isShowArrows() {
    return showArrows;
  }
  public void setShowArrows(boolean aShowArrows) {
    showArrows = aShowArrows;
  }

  public boolean isUseCoach() {
    return useCoach;
  }

  public void setUseCoach(boolean aUseCoach) {
    useCoach = aUseCoach;
  }


  public boolean isShowCoordinates() {
    return showCoordinates;
  }

  public void setShowCoordinates(boolean aShowCoordinates) {
    showCoordinates = aShowCoordinates;
  }

  public boolean isSaveEngineEval() {
    return saveEngineEval;
  }

  public void setSaveEngineEval(boolean aSaveEngineEval) {
    saveEngineEval = aSaveEngineEval;
  }



  public TimeControl getTimeControl() {
    return  timeControl;
  }

  public void setTimeControl(TimeControl aTimeControl) {
    // Replaces the held instance, and later loads parse into it. A null here makes the next save
    // fail through showSaveFailure.
    timeControl = aTimeControl;
  }

  public void setOneClick(boolean aO) {
    oneClick = aO;
 }
  public boolean isOneClick() {
    return oneClick;
 }

  public void setDemoRestrictedShown(boolean aRestrictedShown) {
    demoRestrictedShown = aRestrictedShown;
 }

  public boolean isDemoRestrictedShown() {
    return demoRestrictedShown;
 }

  public void setLowPriorityEngine(boolean aLowPriorityEngine) {
    lowPriorityEngine = aLowPriorityEngine;
  }
  public boolean isLowPriorityEngine() {
    return lowPriorityEngine;
  }

  public void setWhiteOnBottom(boolean aWhiteOnBottom) {
    whiteOnBottom = aWhiteOnBottom;
  }
  public boolean isWhiteOnBottom() {
    return whiteOnBottom;
  }

  public void setShowLegalMoves(boolean aShowLegalMoves) {
    showLegalMoves = aShowLegalMoves;
  }
  public boolean isShowLegalMoves() {
    return showLegalMoves;
  }

  public void setEngineDrawResign(boolean aEngineResign) {
    engineDrawResign = aEngineResign;
  }
  public boolean isEngineDrawResign() {
    return engineDrawResign;
  }

  public boolean isRatingFlagsTypeOne() {
    // True only when limited strength is on, bit 0 is set and bit 1 is clear. ratingFlags 1 gives
    // true, while 3 or 2 gives false.
    if(useLimitedStrength && (ratingFlags & 1) == 1 && (ratingFlags & 2) == 0){
      return true;
    }else {
      return false;
    }
  }

  public boolean isRatingFlagsTypeOneActive() {
    // Checks exactly the same condition as isRatingFlagsTypeOne.
    if(useLimitedStrength && (ratingFlags & 1) == 1 && (ratingFlags & 2) == 0){
      return true;
    }
    else{
      return false;
    }
  }
 
  public void setRatingFlagTwo(boolean aRatingFlags) {
    if(aRatingFlags){
      // Example: ratingFlags 1 with true becomes 3. With false and ratingFlags 3, the else branch
      // clears the bit and leaves 1.
      ratingFlags |= 2;
    }else if((ratingFlags & 2) == 2){
      // The XOR runs only when bit 1 is set, so it always clears the bit and never sets it.
      ratingFlags ^= 2;
    }

    // The view is refreshed after every change, including when the flag already had the requested
    // value.
    JShredder.refreshView();
  }

  public void setRatingFlagOne(boolean aRatingFlags) {
    if(aRatingFlags){
      ratingFlags |= 1;
    }else if((ratingFlags & 1) == 1){
      // As with bit 1, the XOR only clears bit 0 because it runs only when that bit is set.
      ratingFlags ^= 1;
    }
    JShredder.refreshView();
  }


  public void setHashSize(int aHashSize) {
    hashSize = aHashSize;
  }
  public int getHashSize() {
    return hashSize;
  }


  public void setWhiteClockOnQuit(int aClock) {
    whiteClockOnQuit = aClock;
  }
  public int getWhiteClockOnQuit() {
    return whiteClockOnQuit;
 }
  public void setBlackClockOnQuit(int aClock) {
    blackClockOnQuit = aClock;
  }
  public int getBlackClockOnQuit() {
    return blackClockOnQuit;
 }

  public void setPermanentBrain(boolean aPermanentBrain) {
    permanentBrain = aPermanentBrain;
 }

  public boolean isPermanentBrain() {
    return permanentBrain;
 }

  public void setEngineName(String aName) {
    engineName = aName;
 }

  public String getEngineName() {
    return  engineName;
  }


  public void setSolidBlack(java.awt.Color aSolidBlack) {
     solidBlack = aSolidBlack;
  }

  public java.awt.Color getSolidBlack() {
    return  solidBlack;
 }

  public void setSolidWhite(java.awt.Color aSolidWhite) {
    solidWhite = aSolidWhite;
  }

  public java.awt.Color getSolidWhite() {
    return  solidWhite;
 }

  public void setGameAnalyzeTime(int aGameAnalyzeTime) {
    gameAnalyzeTime = aGameAnalyzeTime;
  }

  public int getGameAnalyzeTime() {
    return  gameAnalyzeTime;
 }
  public void setGameAnalyzeDelta(int aGameAnalyzeDelta) {
    gameAnalyzeDelta = aGameAnalyzeDelta;
  }

  public int getGameAnalyzeDelta() {
    return  gameAnalyzeDelta;
 }

  public void setBookMode(int aBookMode) {
    bookMode = aBookMode;
  }

  public int  getBookMode() {
    return  bookMode;
 }

  public void  setBookPath(String aBookPath) {
    bookPath = aBookPath;
 }

  public String  getBookPath() {
    return  bookPath;
 }

  public void  setNalimovPath(String aNalimovPath, int index) {
    // index must lie in 0 to 4, the size of nalimovPaths. Any other index throws
    // ArrayIndexOutOfBoundsException.
    nalimovPaths[index] = aNalimovPath;
}

  public String  getNalimovPath(int index) {
    return  nalimovPaths[index];
}

  public boolean  isNalimovPathUsed(int index) {
    // Example: usesNalimov 5 (binary 101) marks slots 0 and 2 as used.
    if((usesNalimov & (1 << index)) != 0){
      return true;
    }else {
      return false;
    }
}

  public void  setNalimovPathUsed(int index, boolean value) {
    if(value){
      // Example: with usesNalimov 0, setNalimovPathUsed(2, true) gives 4, and then
      // setNalimovPathUsed(2, false) gives 0 again.
      usesNalimov |= (1 << index);
    }else {
      usesNalimov &= ~(1 << index);
    }
}

  public String  getNalimovPathList() {
    // 5 * 16 is only the initial capacity; the buffer grows for longer paths.
    StringBuffer buffer= new StringBuffer(5*16);
    for(int i= 0; i < 5; i++){
      if(isNalimovPathUsed(i)){
        String path = getNalimovPath(i);

        // Used slots with null or blank paths are left out. With slot 0 " /a ", slot 2 "/c" and
        // usesNalimov 5, the result is "/a;/c".
        if(path != null && path.trim().length() > 0){
          if(buffer.length() > 0){
            buffer.append(";");
          }
          buffer.append(path.trim());
        }
      }
    }
    return buffer.toString();
  }

  public void  setShredderBasesPath(String aShredderBasesPath) {
    shredderBasesPath = aShredderBasesPath;
  }

  public String  getShredderBasesPath() {
    return  shredderBasesPath;
  }

  public boolean isUsesShredderBases() {
    return usesShredderBases;
  }
  public void setUsesShredderBases(boolean aValue) {
    usesShredderBases =  aValue;
  }

  public String getTrimmedShredderBasesPath() {
    // Returns "" both when Shredder bases are disabled and when the path is null, so callers
    // cannot tell those two cases apart.
    if(isUsesShredderBases() &&
       getShredderBasesPath() != null){
      return getShredderBasesPath().trim();
    }else{
      return "";
    }
  }

  public boolean isEloAutoAdjust() {
    return eloAutoAdjust;
 }

  public void setEloAutoAdjust(boolean aValue) {
    eloAutoAdjust = aValue;
 }

  public void setLimitedElo(int aElo) {
    limitedElo = aElo;
 }
  public int getLimitedElo() {
    return limitedElo;
 }

  public void setUseLimitedStrength(boolean aLimitedStrength) {
    // Also gates isRatingFlagsTypeOne and isRatingFlagsTypeOneActive: while this is false, both
    // return false whatever ratingFlags holds.
    useLimitedStrength = aLimitedStrength;
 }
  public int getMultiPVNumber() {
    return multiPVNumber;
  }

  public void setMultiPVNumber(int aMultiPVNumber) {
     multiPVNumber = aMultiPVNumber;
  }

  public boolean isUseLimitedStrength() {
    return useLimitedStrength;
  }

  public void setDatabasePath(String aDatabasePath) {
    // An empty path is saved as "" and skipped on reload, which leaves the default "".
    databasePath = aDatabasePath;
  }
  public String getDatabasePath() {
    return databasePath;
 }


  public void setShowClockWindow(boolean aShowClockWindow) {
    showClockWindow = aShowClockWindow;
 }
  public boolean isShowClockWindow() {
    return showClockWindow;
 }

  public void setShowHistogramWindow(boolean aShowHistogramWindow) {
    showHistogramWindow = aShowHistogramWindow;
 }
  public boolean isShowHistogramWindow() {
    return showHistogramWindow;
 }

  public void setShowNotationWindow(boolean aShowNotationWindow) {
    showNotationWindow = aShowNotationWindow;
 }
  public boolean isShowNotationWindow() {
    return showNotationWindow;
 }

  public void setShowEngineWindow(boolean aShowEngineWindow) {
    showEngineWindow = aShowEngineWindow;
 }
  public boolean isShowEngineWindow() {
    return showEngineWindow;
 }

  public boolean isShowVollePulleMessage() {
    return showVollePulleMessage;
  }

  public void setShowVollePulleMessage(boolean aShowVollePulleMessage) {
    // Persisted under ShowVollePulleMessage like the other booleans, with a default of true from
    // setDefaults.
    showVollePulleMessage = aShowVollePulleMessage;
  }

 }
