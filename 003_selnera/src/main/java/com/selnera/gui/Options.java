/*
 * Keeps the user's settings in memory and stores them in a plain text file named options inside an
 * options folder, resolved against the working directory. The constructor fills every field
 * through resetDefaults, load overlays whatever keys it finds in the file, and save writes all of
 * them back. Each file line has the form Key, "value"; load first collects the lines into a table
 * and only then converts and applies each known key. Bounds rectangles are written as four
 * comma-separated integers, and colours as their packed RGB integer.
 */
package com.selnera.gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Hashtable;

import com.selnera.chess.engine.EngineRegistry;

public class Options {
    /**
     * Relative path, so the file that is read and written depends on the process's current
     * directory, not on where the class was loaded from.
     */
    private final String filePath = new StringBuffer("options").append(java.io.File.separator).append("options").toString();

    /**
     * Returns the stored rectangle itself, so a caller that changes its fields changes the saved
     * bounds as well.
     */
    public java.awt.Rectangle getBoardBounds() {
        return boardBounds;
    }

    /**
     * Stores a copy, so later changes to the caller's rectangle do not reach the value that save
     * writes.
     */
    public void setBoardBounds(java.awt.Rectangle r) {
        boardBounds = new java.awt.Rectangle(r);
    }

    public java.awt.Rectangle getClockBounds() {
        return clockBounds;
    }

    public void setClockBounds(java.awt.Rectangle r) {
        clockBounds = new java.awt.Rectangle(r);
    }

    public java.awt.Rectangle getNotationBounds() {
        return notationBounds;
    }

    public void setNotationBounds(java.awt.Rectangle r) {
        notationBounds = new java.awt.Rectangle(r);
    }

    public java.awt.Rectangle getEngineBounds() {
        return engineBounds;
    }

    public void setEngineBounds(java.awt.Rectangle r) {
        engineBounds = new java.awt.Rectangle(r);
    }
    public int getBoard()
    {
        return board;
    }
    public void setBoard(int i)
    {
        board = i;
    }
    public int getMode()
    {
        return mode;
    }
    /**
     * Keeps modeBeforeAnalysis one step behind only for modes other than 3. For example,
     * setMode(2) followed by setMode(3) leaves mode at 3 and modeBeforeAnalysis at 2. A later
     * setMode(1) sets both fields to 1.
     */
    public void setMode(int m)
    {
        mode = m;
        // mode 3 is never recorded as the mode before analysis
        if (mode != 3)
            modeBeforeAnalysis = mode;
    }
    public int getModeBeforeAnalysis()
    {
        return modeBeforeAnalysis;
    }
    public int getPieceTempo()
    {
        return pieceTempo;
    }
    /**
     * Accepts only 1 to 6 inclusive and throws IllegalArgumentException otherwise. The field is
     * left unchanged on rejection.
     */
    public void setPieceTempo(int i)
    {
        if ((i < 1) || (i > 6))
            throw new IllegalArgumentException();
        pieceTempo = i;
    }
    public String getLanguage()
    {
        return language;
    }
    public void setLanguage(String str)
    {
        language = str;
    }
    public int getPieceset()
    {
        return pieceset;
    }
    public void setPieceset(int i)
    {
        pieceset = i;
    }
    public String getPlayerName()
    {
        return playerName;
    }
    public void setPlayerName(String name)
    {
        playerName = name;
    }
    public boolean isPlayMovesound()
    {
        return playMovesound;
    }
    public void setPlayMovesound(boolean b)
    {
        playMovesound = b;
    }
    public boolean isShowArrows()
    {
        return showArrows;
    }
    public void setShowArrows(boolean b)
    {
        showArrows = b;
    }
    public boolean isShowCoordinates()
    {
        return showCoordinates;
    }
    public void setShowCoordinates(boolean b)
    {
        showCoordinates = b;
    }
    public com.selnera.chess.TimeControl getTimeControl()
    {
        return timeControl;
    }
    public void setTimeControl(com.selnera.chess.TimeControl tc)
    {
        timeControl = tc;
    }
    public void setOneClick(boolean b)
    {
        oneClick = b;
    }
    public boolean isOneClick()
    {
        return oneClick;
    }
    public void setLowPriorityEngine(boolean b)
    {
        lowPriorityEngine = b;
    }
    public boolean isLowPriorityEngine()
    {
        return lowPriorityEngine;
    }
    public void setWhiteOnBottom(boolean b)
    {
        whiteOnBottom = b;
    }
    public boolean isWhiteOnBottom()
    {
        return whiteOnBottom;
    }
    public void setShowLegalMoves(boolean b)
    {
        showLegalMoves = b;
    }
    public boolean isShowLegalMoves()
    {
        return showLegalMoves;
    }
    public void setHashSize(int i)
    {
        hashSize = i;
    }
    public int getHashSize()
    {
        return hashSize;
    }
    public void setWhiteClockOnQuit(int t)
    {
        whiteClockOnQuit = t;
    }
    public int getWhiteClockOnQuit()
    {
        return whiteClockOnQuit;
    }
    public void setBlackClockOnQuit(int t)
    {
        blackClockOnQuit = t;
    }
    public int getBlackClockOnQuit()
    {
        return blackClockOnQuit;
    }
    public void setPermanentBrain(boolean b)
    {
        permanentBrain = b;
    }
    public boolean isPermanentBrain()
    {
        return permanentBrain;
    }
    public void setEngineName(String str)
    {
        engineName = str;
    }
    public String getEngineName()
    {
        return engineName;
    }
    public void setSolidBlack(java.awt.Color c)
    {
        solidBlack = c;
    }
    public java.awt.Color getSolidBlack()
    {
        return solidBlack;
    }
    public void setSolidWhite(java.awt.Color c)
    {
        solidWhite = c;
    }
    public java.awt.Color getSolidWhite()
    {
        return solidWhite;
    }
    public void setBookMode(int mode)
    {
        bookMode = mode;
    }
    public int getBookMode()
    {
        return bookMode;
    }
    public void setBookPath(String path)
    {
        bookPath = path;
    }
    public String getBookPath()
    {
        return bookPath;
    }
    public void setLimitedElo(int elo)
    {
        limitedElo = elo;
    }
    public int getLimitedElo()
    {
        return limitedElo;
    }
    public void setUseLimitedStrength(boolean b)
    {
        useLimitedStrength = b;
    }
    public int getMultiPvNumber()
    {
        return multiPvNumber;
    }
    public void setMultiPvNumber(int n)
    {
        multiPvNumber = n;
    }
    public boolean isUseLimitedStrength()
    {
        return useLimitedStrength;
    }
    public void setDatabasePath(String path)
    {
        databasePath = path;
    }
    public String getDatabasePath()
    {
        return databasePath;
    }
    public void setShowClockWindow(boolean b)
    {
        showClockWindow = b;
    }
    public boolean isShowClockWindow()
    {
        return showClockWindow;
    }
    public void setShowNotationWindow(boolean b)
    {
        showNotationWindow = b;
    }
    public boolean isShowNotationWindow()
    {
        return showNotationWindow;
    }
    public void setShowEngineWindow(boolean b)
    {
        showEngineWindow = b;
    }
    public boolean isShowEngineWindow()
    {
        return showEngineWindow;
    }

    /**
     * Each setting is paired with a constant holding its key in the file; load and save must use
     * the same constant for a value to survive a round trip.
     */
    private final String timeControlKey = "TimeControl";
    private com.selnera.chess.TimeControl timeControl;

    private final String pieceTempoKey = "PieceTempo";
    private int pieceTempo;

    private final String showArrowsKey = "ShowArrows";
    private boolean showArrows;

    private final String playMovesoundKey = "PlayMovesound";
    private boolean playMovesound;

    private final String showCoordinatesKey = "ShowCoordinates";
    private boolean showCoordinates;

    private final String lowPriorityEngineKey = "LowPriorityEngine";
    private boolean lowPriorityEngine;

    private final String boardKey = "Board";
    private int board;

    private final String piecesetKey = "Pieceset";
    private int pieceset;

    private final String playerNameKey = "PlayerName";
    private String playerName;

    private final String languageKey = "Language";
    private String language;

    private final String oneClickKey = "OneClick";
    private boolean oneClick;

    private final String showLegalMovesKey = "ShowLegalMoves";
    private boolean showLegalMoves;

    private final String hashSizeKey = "HashSize";
    private int hashSize;

    private final String permanentBrainKey = "PermanentBrain";
    private boolean permanentBrain;

    private final String engineNameKey = "EngineName";
    private String engineName;

    private final String bookPathKey = "BookPath";
    private String bookPath;

    private final String boardBoundsKey = "BoardBounds";
    private java.awt.Rectangle boardBounds;

    private final String clockBoundsKey = "ClockBounds";
    private java.awt.Rectangle clockBounds;

    private final String notationBoundsKey = "NotationBounds";
    private java.awt.Rectangle notationBounds;

    private final String engineBoundsKey = "EngineBounds";
    private java.awt.Rectangle engineBounds;

    private final String solidBlackKey = "SolidBlack";
    private java.awt.Color solidBlack;

    private final String solidWhiteKey = "SolidWhite";
    private java.awt.Color solidWhite;

    private final String whiteOnBottomKey = "WhiteOnBottom";
    private boolean whiteOnBottom;

    private final String whiteClockOnQuitKey = "WhiteClockOnQuit";
    private int whiteClockOnQuit;

    private final String blackClockOnQuitKey = "BlackClockOnQuit";
    private int blackClockOnQuit;

    private final String modeKey = "Mode";
    private int mode;

    private final String bookModeKey = "BookMode";
    private int bookMode;

    private final String limitedEloKey = "LimitedElo";
    private int limitedElo;

    private final String useLimitedStrengthKey = "UseLimitedStrength";
    private boolean useLimitedStrength;

    private final String databasePathKey = "DatabasePath";
    private String databasePath;

    /**
     * Read from and written to the file separately from mode, because load assigns mode directly
     * and does not go through setMode.
     */
    private final String modeBeforeAnalysisKey = "ModeBeforeAnalysis";
    private int modeBeforeAnalysis;

    private final String multiPvNumberKey = "MultiPVNumber";
    private int multiPvNumber;

    private final String showClockWindowKey = "ShowClockWindow";
    private boolean showClockWindow;

    private final String showNotationWindowKey = "ShowNotationWindow";
    private boolean showNotationWindow;

    private final String showEngineWindowKey = "ShowEngineWindow";
    private boolean showEngineWindow;

    /**
     * Fields start with no values, so resetDefaults must run here before any getter, load or save
     * touches timeControl, the colours or the bounds.
     */
    public Options()
    {
        resetDefaults();
    }

    /**
     * Works in two phases: it first reads the file into a key-to-value table, then parses each
     * known key and overwrites the matching field. Keys that are absent keep their current values.
     * If the file is missing or cannot be read, the exception is swallowed, the table stays empty
     * and nothing changes.
     */
    public void load() {
        Hashtable ht = new Hashtable();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(filePath));
            // Reading stops when ready reports no buffered input, rather than when readLine
            // returns null.
            while (br.ready()) {
                String zeile = br.readLine();
                zeile.trim();
                // Lines shorter than two characters and lines starting with # are treated as blank
                // or comment lines.
                if ((zeile.length() < 2) || (zeile.startsWith("#")))
                    continue;
                // The key is everything before the first comma. A line that starts with a comma or
                // has no comma is skipped.
                int pos = zeile.indexOf(",");
                if (pos <= 0)
                    continue;
                String key = zeile.substring(0, pos);
                // The value lies between the first double quote after the comma and the next
                // double quote. For example, Board, "5" gives the key Board and the value 5. An
                // empty value such as Language, "" is skipped, so such a key keeps its current
                // value. A value cannot itself contain a double quote.
                pos = zeile.indexOf("\"", pos);
                if (pos <= 0)
                    continue;
                zeile = zeile.substring(pos+1);
                pos = zeile.indexOf("\"");
                if (pos <= 0)
                    continue;
                zeile = zeile.substring(0, pos);
                // If a key appears more than once, put overwrites the earlier entry, so the last
                // occurrence in the file wins.
                ht.put(key, zeile);
            }
            br.close();
        } catch (Exception e) {
        } finally {
            if (br != null)
                try { br.close(); } catch (Exception e) { }
        }
        // The conversions below run outside the try block. A malformed number throws
        // NumberFormatException out of load, after earlier keys in this sequence have already been
        // applied and before later ones are.
        String s = (String)ht.get(boardKey);
        if (s != null)
            board = Integer.parseInt(s);
        s = (String)ht.get(pieceTempoKey);
        // Goes through the setter, so a stored tempo outside 1 to 6 makes load throw
        // IllegalArgumentException at this point.
        if (s != null)
            setPieceTempo(Integer.parseInt(s));
        s = (String)ht.get(languageKey);
        if (s != null)
            language = s;
        s = (String)ht.get(piecesetKey);
        if (s != null)
            pieceset = Integer.parseInt(s);
        s = (String)ht.get(hashSizeKey);
        if (s != null)
            hashSize = Integer.parseInt(s);
        s = (String)ht.get(whiteClockOnQuitKey);
        if (s != null)
            whiteClockOnQuit = Integer.parseInt(s);
        s = (String)ht.get(blackClockOnQuitKey);
        if (s != null)
            blackClockOnQuit = Integer.parseInt(s);
        s = (String)ht.get(playerNameKey);
        if (s != null)
            playerName = s;
        s = (String)ht.get(playMovesoundKey);
        if (s != null)
            playMovesound = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(showArrowsKey);
        if (s != null)
            showArrows = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(lowPriorityEngineKey);
        if (s != null)
            lowPriorityEngine = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(showCoordinatesKey);
        if (s != null)
            showCoordinates = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(timeControlKey);
        // Hands the text to parse on the existing TimeControl instance instead of creating a new
        // one; save produces this text with toString.
        if (s != null)
            timeControl.parse(s);
        s = (String)ht.get(showLegalMovesKey);
        if (s != null)
            showLegalMoves = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(permanentBrainKey);
        if (s != null)
            permanentBrain = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(oneClickKey);
        if (s != null)
            oneClick = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(whiteOnBottomKey);
        if (s != null)
            whiteOnBottom = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(engineNameKey);
        // The saved engine name is taken only if EngineRegistry reports it as installed; otherwise
        // the current name, normally the default, is kept.
        if ((s != null) && (EngineRegistry.isEngineInstalled(s)))
            engineName = s;
        s = (String)ht.get(boardBoundsKey);
        // parseBounds expects at least four comma-separated integers; fewer parts or non-numeric
        // parts make it throw out of load.
        if (s != null)
            boardBounds = parseBounds(s);
        s = (String)ht.get(clockBoundsKey);
        if (s != null)
            clockBounds = parseBounds(s);
        s = (String)ht.get(notationBoundsKey);
        if (s != null)
            notationBounds = parseBounds(s);
        s = (String)ht.get(engineBoundsKey);
        if (s != null)
            engineBounds = parseBounds(s);
        s = (String)ht.get(solidBlackKey);
        // The stored number is the packed value from getRGB. For the default black colour (0x66,
        // 0x66, 0xff) that value is -10066177, because the opaque alpha byte sets the sign bit.
        // Integer.parseInt accepts the minus sign, and new Color(int) takes only the low 24 RGB
        // bits.
        if (s != null)
            solidBlack = new java.awt.Color(Integer.parseInt(s));
        s = (String)ht.get(solidWhiteKey);
        if (s != null)
            solidWhite = new java.awt.Color(Integer.parseInt(s));
        s = (String)ht.get(modeKey);
        // Assigned directly, bypassing setMode, so modeBeforeAnalysis is restored only from its
        // own key below.
        if (s != null)
            mode = Integer.parseInt(s);
        s = (String)ht.get(bookModeKey);
        if (s != null)
            bookMode = Integer.parseInt(s);
        s = (String)ht.get(bookPathKey);
        if (s != null)
            bookPath = s;
        s = (String)ht.get(limitedEloKey);
        if (s != null)
            limitedElo = Integer.parseInt(s);
        s = (String)ht.get(useLimitedStrengthKey);
        if (s != null)
            useLimitedStrength = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(databasePathKey);
        if (s != null)
            databasePath = s;
        s = (String)ht.get(modeBeforeAnalysisKey);
        if (s != null)
            modeBeforeAnalysis = Integer.parseInt(s);
        s = (String)ht.get(multiPvNumberKey);
        if (s != null)
            multiPvNumber = Integer.parseInt(s);
        s = (String)ht.get(showClockWindowKey);
        if (s != null)
            showClockWindow = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(showNotationWindowKey);
        if (s != null)
            showNotationWindow = Boolean.valueOf(s).booleanValue();
        s = (String)ht.get(showEngineWindowKey);
        if (s != null)
            showEngineWindow = Boolean.valueOf(s).booleanValue();
    }
    /**
     * Rewrites the whole file, one Key, "value" line per setting, in the exact format load parses.
     * Line order does not matter because load looks values up by key. Any exception during opening
     * or writing shows an error dialog instead of propagating to the caller.
     */
    public void save()
    {
        BufferedWriter bw = null;
        try {
            // FileWriter truncates an existing file, so a failure partway through can leave only
            // the lines written so far.
            bw = new BufferedWriter(new FileWriter(filePath));
            String line;
            line = new StringBuffer(boardKey).append(", \"").append(board).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(pieceTempoKey).append(", \"").append(pieceTempo).append("\"\n").toString();
            bw.write(line);
            // StringBuffer.append writes a null String as the text null, and an empty language
            // produces Language, "", which load skips. In that case the default is used again
            // after reloading.
            line = new StringBuffer(languageKey).append(", \"").append(language).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(piecesetKey).append(", \"").append(pieceset).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(playerNameKey).append(", \"").append(playerName).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(playMovesoundKey).append(", \"").append(Boolean.toString(playMovesound)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(showArrowsKey).append(", \"").append(Boolean.toString(showArrows)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(showCoordinatesKey).append(", \"").append(Boolean.toString(showCoordinates)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(oneClickKey).append(", \"").append(Boolean.toString(oneClick)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(showLegalMovesKey).append(", \"").append(Boolean.toString(showLegalMoves)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(permanentBrainKey).append(", \"").append(Boolean.toString(permanentBrain)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(hashSizeKey).append(", \"").append(hashSize).append("\"\n").toString();
            bw.write(line);
            // Depends on TimeControl.toString producing text that TimeControl.parse accepts and
            // that contains no double quote.
            line = new StringBuffer(timeControlKey).append(", \"").append(timeControl.toString()).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(engineNameKey).append(", \"").append(engineName).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(boardBoundsKey).append(", \"").append(formatBounds(boardBounds)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(clockBoundsKey).append(", \"").append(formatBounds(clockBounds)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(notationBoundsKey).append(", \"").append(formatBounds(notationBounds)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(engineBoundsKey).append(", \"").append(formatBounds(engineBounds)).append("\"\n").toString();
            bw.write(line);
            // getRGB packs alpha into the top byte, so opaque colours are written as negative
            // numbers; load reads them back with Integer.parseInt.
            line = new StringBuffer(solidBlackKey).append(", \"").append(solidBlack.getRGB()).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(solidWhiteKey).append(", \"").append(solidWhite.getRGB()).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(whiteOnBottomKey).append(", \"").append(Boolean.toString(whiteOnBottom)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(whiteClockOnQuitKey).append(", \"").append(whiteClockOnQuit).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(blackClockOnQuitKey).append(", \"").append(blackClockOnQuit).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(modeKey).append(", \"").append(mode).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(modeBeforeAnalysisKey).append(", \"").append(modeBeforeAnalysis).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(bookModeKey).append(", \"").append(bookMode).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(bookPathKey).append(", \"").append(bookPath).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(useLimitedStrengthKey).append(", \"").append(Boolean.toString(useLimitedStrength)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(lowPriorityEngineKey).append(", \"").append(Boolean.toString(lowPriorityEngine)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(limitedEloKey).append(", \"").append(limitedElo).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(databasePathKey).append(", \"").append(databasePath).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(multiPvNumberKey).append(", \"").append(multiPvNumber).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(showClockWindowKey).append(", \"").append(Boolean.toString(showClockWindow)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(showNotationWindowKey).append(", \"").append(Boolean.toString(showNotationWindow)).append("\"\n").toString();
            bw.write(line);
            line = new StringBuffer(showEngineWindowKey).append(", \"").append(Boolean.toString(showEngineWindow)).append("\"\n").toString();
            bw.write(line);
            // The explicit close flushes the buffer inside the try, so a write error at flush time
            // still reaches the catch and shows the dialog. The close in finally is then a repeat
            // that is ignored.
            bw.close();
        } catch (Exception e) {
            showSaveError();
        } finally {
            if (bw != null)
                try { bw.close(); } catch (Exception e) { }
        }
    }
    /**
     * Shows a message dialog with no parent window, giving the same text first in English and then
     * in German.
     */
    private static void showSaveError() {
        javax.swing.JOptionPane.showMessageDialog(
            null,
            "Cannot save options. Please copy Shredder to a write enabled directory. Thank you."+
            "\n\n"+
            "Kann Optionen nicht speichern. Bitte kopieren Sie Shredder in ein Verzeichnis mit Schreibrechten. Danke sehr.");
    }
    /**
     * Joins x, y, width and height with commas. For example, Rectangle(10, 20, 300, 400) becomes
     * 10,20,300,400, which parseBounds splits back in the same order.
     */
    private static String formatBounds(java.awt.Rectangle r) {
        return new StringBuffer(String.valueOf(r.x)).append(",")
            .append(r.y).append(",").append(r.width).append(",").append(r.height).toString();
    }
    /**
     * Reads the first four parts as x, y, width and height; any extra parts are ignored.
     */
    private static java.awt.Rectangle parseBounds(String str) {
        String[] arr = str.split(",");
        return new java.awt.Rectangle(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]),
            Integer.parseInt(arr[2]), Integer.parseInt(arr[3]));
    }
    /**
     * Sets every field to its default value and replaces timeControl with a fresh instance whose
     * move time is 2. It is public, so it can also be called later to discard loaded values before
     * an optional new load or save.
     */
    public void resetDefaults()
    {
        timeControl = new com.selnera.chess.TimeControl();
        timeControl.setMoveTime(2);
        pieceTempo = 4;
        showArrows = true;
        playMovesound = true;
        showCoordinates = true;
        board = 5;
        pieceset = 1;
        playerName = "Player N.N.";
        language = "";
        showLegalMoves = true;
        permanentBrain = false;
        oneClick = false;
        hashSize = 4;
        // The default engine name comes from a static version-name call, not from EngineRegistry,
        // so it is not checked for installation the way a loaded name is.
        engineName = JShredder.getVersionName();
        // The bounds start as empty rectangles at the origin, and these zero sizes are what save
        // writes until a setter provides real bounds.
        boardBounds = new java.awt.Rectangle(0, 0, 0, 0);
        clockBounds = new java.awt.Rectangle(0, 0, 0, 0);
        notationBounds = new java.awt.Rectangle(0, 0, 0, 0);
        engineBounds = new java.awt.Rectangle(0, 0, 0, 0);
        solidWhite = new java.awt.Color(0xcc, 0xcc, 0xff);
        solidBlack = new java.awt.Color(0x66, 0x66, 0xff);
        whiteOnBottom = true;
        // Both clock values start equal, at 3000, and are stored and restored as plain integers,
        // with no conversion to another unit.
        whiteClockOnQuit = 3000;
        blackClockOnQuit = 3000;
        mode = 1;
        // Matches mode, so the pair is consistent even before setMode has been called.
        modeBeforeAnalysis = 1;
        bookMode = 3;
        bookPath = "books/shredderclassic.bkt";
        useLimitedStrength = false;
        limitedElo = 1400;
        lowPriorityEngine = true;
        // Starts empty, and an empty value is skipped by load, so a database path is restored only
        // once a non-empty one has been saved.
        databasePath = "";
        multiPvNumber = 1;
        showClockWindow = true;
        showEngineWindow = true;
        showNotationWindow = true;
    }
}
