/*
 * Runs the chess application. The constructor loads options, the window, the engine and the move
 * book, restores the last game and clock times, and switches to the stored mode. Static methods
 * then start, chain and stop engine searches (hint, threat, infinite, move-time, timed and ponder)
 * against the shared GameController and the static engine field. Most shared state sits in
 * AppConfig (options, window, engine info, move book), and several methods assert that they run on
 * the event dispatch thread. A server socket on a fixed local port is bound at launch; when
 * binding fails, the file arguments are sent to the instance holding the port, whose run loop
 * hands them to openFiles.
 */
package com.selnera.gui;

import com.selnera.AppConfig;
import com.selnera.book.MoveBook;
import com.selnera.book.EcoTable;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.EngineEngineAction;
import com.selnera.gui.actions.CheckForUpdatesAction;
import com.selnera.gui.actions.GameEndAction;
import com.selnera.gui.actions.FirstMoveAction;
import com.selnera.gui.actions.LoadNextGameAction;
import com.selnera.gui.actions.LevelsAction;
import com.selnera.gui.actions.NextMoveAction;
import com.selnera.gui.actions.PreviousMoveAction;
import com.selnera.gui.actions.UndoAction;
import com.selnera.gui.actions.SettingsAction;
import com.selnera.gui.dialogs.GameListDialog;
import com.selnera.gui.dialogs.LicenseDialog;
import com.selnera.gui.engine.EngineInfo;
import com.selnera.gui.engine.builtin.ShredderClassic4ct;
import com.selnera.gui.engine.mac.ShredderClassic4CtProfile;
import com.selnera.pgn.Board;
import com.selnera.pgn.GameState;
import com.selnera.pgn.ClockState;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Side;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameController;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;
import com.selnera.pgn.PgnDatabase;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;
import com.selnera.engine.EngineRegistry;
import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.InfiniteSearch;
import com.selnera.engine.uci.search.ThreatSearch;
import com.selnera.engine.uci.search.MoveTimeSearch;
import com.selnera.engine.uci.search.PonderSearch;
import com.selnera.engine.uci.search.SearchCommand;
import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.timecontrol.TimeControl;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main application controller - coordinates game state, engine communication, and GUI interactions.
 *
 */
public class Shredder implements Runnable {

    /**
     * Cached database for the configured PGN path. loadGameFile fills it only when it is null, so
     * a new path takes effect only after closeGameFile has cleared it.
     */
    private static PgnDatabase gameDatabase;

    /**
     * The one controller that every static and instance method here reaches through
     * getGameManager; it is created when the class loads, before any window exists.
     */
    private static GameController gameManager = new GameController();
    /**
     * Set in launch when the file autosave/script exists when the program starts.
     */
    public static boolean autosaveScript = false;
    private static boolean takeBackPending = false;
    /**
     * Created in launch before the constructor runs; the constructor closes it as its last step of
     * startup work, so it must not be null by then.
     */
    private static SplashScreen startupHelper;

    /**
     * Null until loadEngine finds an engine. Every search method returns early while it is null,
     * so a missing engine leaves the GUI usable without analysis.
     */
    public static UciEngine engine;
    /**
     * Nodes at which showHint started a hint search; startGame empties it for each new game.
     */
    public static ArrayList hintNodes = new ArrayList();
    /**
     * Bound in launch and served by run on its own thread for as long as the process lives.
     */
    private static ServerSocket serverSocket;
    /**
     * Set true at the end of openFiles on the event thread; volatile so that a read on another
     * thread sees the write.
     */
    public volatile boolean started = false;
    /**
     * Per-instance game state (time control, timer, game index, start flag) that the static
     * methods reach through getInstance().getGameState().
     */
    private GameState gameState = new GameState();

    // File paths for game persistence
    protected final static String lastGamePgnPath = "options" + File.separator + "lastgame.pgn";
    protected final static String lastGameInfPath = "options" + File.separator + "lastgame.inf";

    /**
     * A one-line file whose first line getAffiliate returns for the link query strings.
     */
    private static final String affiliatePath = "options" + File.separator + "shredder.aff";
    /**
     * Milliseconds of the first recorded start, read from or written to firstStartPath by
     * loadFirstStartTime.
     */
    private static long startTime;
    private final static String firstStartPath = "options" + File.separator + "fst";
    /**
     * Enables the settings action in updateActionStates; checkGuiPreferences sets it from the
     * license check.
     */
    public static boolean guiEnabled = true;

    // === Getters ===
    public static GameController getGameManager() { return gameManager; }
    public static boolean isTakeBackPending() { return takeBackPending; }
    /** Set by UndoAction (take back): the next move played replaces the moves that followed. */
    public static void setTakeBackPending(boolean b) { takeBackPending = b; }
    /**
     * Null until the constructor has run its first statement, so static helpers that call it must
     * not run earlier.
     */
    public static Shredder getInstance() {
        return AppConfig.app;
    }

    public static void updateRatedIcon() {
        getGameManager().updateTrophy();
    }

    /**
     * Rates a finished game only when the limited-strength rating flag is set. The score is taken
     * from the human's side, and the opponent rating is the limited Elo or 2800 at full strength.
     * For example, a human with black and a result of 0-1 gives score 1 and playerIsWhite false.
     * Results other than the three listed, such as an unfinished game, are skipped. Without the
     * flag and at full strength, the new-game dialog may be shown instead.
     */
    public static void showRatingUpdate() {
        Options options = AppConfig.options;
        Game game = getGameManager().getGame();
        GameState gameState = getGameManager().getGameState();
        if (options.isEloRatingFlagSetForLimitedStrength()) {
            // Games that have not passed move 3 are never rated, whatever their result.
            boolean isAfterMove3 = game.getCurrentMoveNumber() > 3;
            // The scores below are from the human's side, so 1-0 counts as 0 for a human with black.
            boolean humanIsBlack = gameState.humanPlaysBlack;
            String result = game.getHeader().getResult();

            int elo = 2800;
            if (options.isUseLimitedStrength()) {
                elo = options.getLimitedElo();
            }

            if (isAfterMove3 && (result != null)) {
                if (result.equals("1/2-1/2")) {
                    showRatingChange(0.5f, !humanIsBlack, elo);
                } else if (result.equals("1-0")) {
                    showRatingChange(humanIsBlack ? 0 : 1, !humanIsBlack, elo);
                } else if (result.equals("0-1")) {
                    showRatingChange(humanIsBlack ? 1 : 0, !humanIsBlack, elo);
                }
            }
        } else if (!options.isUseLimitedStrength()) {
            showNewGameDialog();
        }
    }

    /**
     * Keeps a ponder search running only when this move is the one the engine predicted and no
     * ponder hit has happened yet; the hit turns the ponder into the real search. Any other move
     * or search type stops the engine.
     */
    public static void onMoveMade(Move move) {
        if (engine == null) return;
        SearchCommand a = engine.getAnalysis();
        if (a instanceof PonderSearch && !((PonderSearch) a).isPonderHit()
                && ((PonderSearch) a).getPonderMove().matches(move)) {
            ((PonderSearch) a).onPonderHit();
        } else {
            stopEngine();
        }

    }

    /**
     * Stops the clocks and leaves engine-vs-engine mode even when no engine is loaded. Ponder and
     * timed searches are cancelled, while infinite, move-time and threat searches are stopped.
     * PonderSearch is tested before TimeControlSearch, so a ponder search takes its own branch
     * even if it also matches the later type.
     */
    public static void stopEngine() {
        assert (SwingUtilities.isEventDispatchThread());
        getGameManager().stopClocks();
        EngineEngineAction.setActive(false);
        if (engine == null) return;
        SearchCommand a = engine.getAnalysis();
        if (a instanceof PonderSearch) {
            ((PonderSearch) a).cancel();
        } else if (a instanceof TimeControlSearch) {
            ((TimeControlSearch) a).cancel();
        } else if (a instanceof InfiniteSearch) {
            ((InfiniteSearch) a).stop();
        } else if (a instanceof MoveTimeSearch) {
            ((MoveTimeSearch) a).stop();
        } else if (a instanceof ThreatSearch) {
            ((ThreatSearch) a).stop();
        }
    }

    /**
     * Appends the game to the rating history, then re-estimates the rating. With auto-adjust on,
     * the playing strength is blended from the old strength, the new estimate and the result, and
     * stored back into options. The dialog text reports the number of rated games and the
     * estimate, then whether the strength stayed, rose or fell. Choosing the second button opens
     * the levels dialog. The second rating flag is set in every case, after the dialog closes.
     */
    private static void showRatingChange(float result, boolean playerIsWhite, int OpponentRating) {
        Options options = AppConfig.options;
        RatingHistory.estimateRating();
        RatingHistory.appendRating(result, playerIsWhite, OpponentRating);
        int newRating = RatingHistory.estimateRating();
        int oldStrength = options.getLimitedElo();
        int newStrength = oldStrength;
        if (options.isEloAutoAdjust()) {
            newStrength = RatingHistory.blendRating(oldStrength, newRating, result);
            options.setLimitedElo(newStrength);
        }

        String text = "";

        // %NO is replaced by the length of the rating history, which already includes the game
        // just appended.
        text += Messages.ratingYourElo.replace("%NO", RatingHistory.getRatingHistory().length + "").replace("%ELO", newRating + "") + "\n\n";

        if (oldStrength == newStrength) {
            text += Messages.eloNoChange.replace("%ELO", oldStrength + "");
        } else if (newStrength > oldStrength) {
            text += Messages.eloIncrease.replace("%OLDELO", oldStrength + "").replace("%NEWELO", newStrength + "");
        } else {
            text += Messages.eloDecrease.replace("%OLDELO", oldStrength + "").replace("%NEWELO", newStrength + "");
        }
        Object[] options2 = {Messages.ok, Messages.mpLevels};

        AppConfig.window.refreshTitle();
        AppConfig.window.getInfoTabbedPane().resetEngineInfo();

        String appName = AppConfig.engineInfo.getDisplayName();

        int answer = JOptionPane.showOptionDialog(AppConfig.window.getMainFrame(), text, appName, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, options2[0]);
        // Index 1 is the levels button in options2; closing the dialog returns a negative value
        // and does nothing.
        if (answer == 1) {
            ActionRegistry.getInstance(LevelsAction.class).actionPerformed(null);
        }
        options.setRatingFlagSecond(true);
    }



    /**
     * Does nothing once the user has chosen the third button, which turns the message off in
     * options; the second button opens the levels dialog.
     */
    private static void showNewGameDialog() {
        Options options = AppConfig.options;
        if (!options.isShowVollePulleMessage()) return;
        String message = Messages.gameWasVollePulle;
        Object[] options2 = {Messages.closeBoard, Messages.mpLevels, Messages.neverAgain};

        String appName = AppConfig.engineInfo.getDisplayName();

        int answer = JOptionPane.showOptionDialog(AppConfig.window.getMainFrame(), message, appName, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, options2[0]);
        if (answer == 1) {
            ActionRegistry.getInstance(LevelsAction.class).actionPerformed(null);
        } else if (answer == 2) {
            options.setShowVollePulleMessage(false);
        }
    }

    /**
     * Back moves and take-back need a node that is not the root. Game end is also enabled inside a
     * side line without a main child, so it can still lead back to the end of the main line.
     */
    public static void updateMenuItems(PositionAtNode state) {
        GameNode node = state.node;
        ActionRegistry.getInstance(FirstMoveAction.class).setEnabled(!node.isRoot());
        ActionRegistry.getInstance(PreviousMoveAction.class).setEnabled(!node.isRoot());
        ActionRegistry.getInstance(UndoAction.class).setEnabled(!node.isRoot());
        ActionRegistry.getInstance(GameEndAction.class).setEnabled(node.hasMainChild() || !node.isMainLine());
        ActionRegistry.getInstance(NextMoveAction.class).setEnabled(node.hasMainChild());
    }

    /**
     * Pushes hash size, pondering, MultiPV and tablebase paths to the engine, then refreshes board
     * theme, piece set, book variant and the move list. sendIsReady comes last, so the engine
     * confirms after all option changes. Without an engine, only the GUI parts are updated.
     */
    public static void syncGameSettings() {
        Options o = AppConfig.options;
        UciEngine e = getEngine();
        if (e != null) {
            e.setHash(o.getHashSize());
            getEngine().setPonder(o.isPermanentBrain());
            getEngine().setMultiPv(o.getMultiPVNumber());
            // An empty path is sent as the literal text <empty> instead of an empty value.
            getEngine().setNalimovPath(o.getNalimovPathList().length() == 0 ? "<empty>" : o.getNalimovPathList());
            getEngine().setShredderbasesPath(o.getActiveShredderBasesPath().length() == 0 ? "<empty>" : o.getActiveShredderBasesPath());
        }
        AppConfig.window.setBoardTheme(o.getBoard());
        AppConfig.window.setPieceSet(o.getPieceset());
        AppConfig.moveBook.setVariant(o.getBookMode());
        AppConfig.window.getInfoTabbedPane().refreshMoves();
        if (e != null) {
            getEngine().sendIsReady();
        }
    }

    public static GuiConfig getEngineInfo() {
        return AppConfig.engineInfo.getOptions();
    }

    /**
     * Reads a private integer field named scale from the default screen device by reflection. For
     * example, a device whose field holds 2 yields 2.0f. Any failure, such as a missing field, a
     * non-Integer value or a denied access, is swallowed, and the default of 1 is returned.
     */
    public static float getScreenScale() {

        float Scale = 1;

        GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice d = g.getDefaultScreenDevice();
        Field scaleField;
        try {
            scaleField = d.getClass().getDeclaredField("scale");
            if (scaleField != null) {
                scaleField.setAccessible(true);
                Object scaleObject = scaleField.get(d);
                if (scaleObject instanceof Integer) {
                    float scale = ((Integer) scaleObject);
                    Scale = scale;
                }
            }
        } catch (Throwable e) {
            // Noop
        }
        return Scale;
    }

    /**
     * Creates the application - initializes settings, engine, and GUI components.
     */
    public Shredder() {
        // Must come first: initializeSettings calls newGame, which reaches this instance through
        // getInstance().
        AppConfig.app = this;

        initializeSettings();
        // Runs after initializeSettings, because it hands the engine to the info pane that the
        // controller received there.
        loadEngine();
        // Replaces the placeholder book, created with an empty path during initializeSettings,
        // with the configured path and mode.
        AppConfig.moveBook = new MoveBook(AppConfig.options.getBookPath(),
                AppConfig.options.getBookMode());
        AppConfig.window.getInfoTabbedPane().refreshMoves();
        AppConfig.window.refresh();

        // Mode 1 is stored by showBoard and mode 3 by startAnalysis and startHint. Mode 1 shows
        // the board, mode 3 restarts analysis, and other values start nothing.
        switch (AppConfig.options.getMode()) {
            case 1:
                showBoard();
                break;
            case 2:
                AppConfig.options.setMode(2);
                break;
            case 3:
                startAnalysis();
                break;
            default:
                break;
        }

        startupHelper.close();

        // Can open the settings action before the first updateActionStates call reads guiEnabled.
        checkGuiPreferences();

        updateActionStates();
    }

    /**
     * For the two engine profile types checked here, settings and update checks are disabled.
     * Otherwise, settings follows guiEnabled, and loading the next game needs both a remembered
     * database index and a database path.
     */
    public static void updateActionStates() {
        if (AppConfig.engineInfo instanceof ShredderClassic4CtProfile || AppConfig.engineInfo instanceof ShredderClassic4ct) {
            ActionRegistry.getInstance(SettingsAction.class).setEnabled(false);
            ActionRegistry.getInstance(CheckForUpdatesAction.class).setEnabled(false);
        } else {
            ActionRegistry.getInstance(SettingsAction.class).setEnabled(guiEnabled);
            ActionRegistry.getInstance(LoadNextGameAction.class).setEnabled((getGameManager().getGameState().databaseGameIndex != null) && (AppConfig.options.getDatabasePath() != null));
        }
    }

    /**
     * Starts a game with both sides human-named, unlike startGame. It stops no search itself; only
     * showBoard stops one, and only when the mode was not 1.
     */
    public void newGame() {
        Game game = new Game();
        setPlayerNames(game, false, false);
        getInstance().getGameState().reset(false, false);
        getGameManager()
                .setState(new PositionAtNode(game, game.getRootNode()));
        AppConfig.window.refresh();
        updateActionStates();
        showBoard();
    }

    /**
     * Stops any search and drops hint nodes before replacing the game. Setting the first rating
     * flag and clearing the second marks the fresh game as ratable until analysis, a scored move,
     * a loaded game or a time-control change after the first move clears the first flag again.
     */
    public static void startGame(boolean autoPlayer, boolean autoOpponent) {
        stopEngine();
        hintNodes.clear();

        Game game = new Game();
        setPlayerNames(game, autoPlayer, autoOpponent);
        getInstance().getGameState().reset(autoPlayer, autoOpponent);
        getGameManager()
                .setState(new PositionAtNode(game, game.getRootNode()));
        AppConfig.options.setRatingFlagSecond(false);
        AppConfig.options.setRatingFlagFirst(true);

        AppConfig.window.refresh();
        updateActionStates();
        showBoard();
    }

    /**
     * Each side gets the application name when it is engine-played, and the configured player name
     * otherwise. The header date is written as year.month.day with two-digit month and day.
     */
    public static void setPlayerNames(Game g, boolean autoPlayer,
                                      boolean autoOpponent) {
        if (autoPlayer) {
            g.getHeader().setWhite(Shredder.getAppName());
        } else {
            g.getHeader().setWhite(AppConfig.options.getPlayerName());
        }
        if (autoOpponent) {
            g.getHeader().setBlack(Shredder.getAppName());
        } else {
            g.getHeader().setBlack(AppConfig.options.getPlayerName());
        }
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; for example, month value 2 becomes 03 and
        // day 7 becomes 07.
        String date = now.get(Calendar.YEAR) + "."
                + (now.get(Calendar.MONTH) + 1 < 10 ? "0" : "")
                + (now.get(Calendar.MONTH) + 1) + "."
                + (now.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "")
                + now.get(Calendar.DAY_OF_MONTH);
        g.getHeader().setDate(date);
    }

    /**
     * Options load first, because the steps after them read them. The window is built before the
     * controller is given its views, the clock listener and the time control. The last game and
     * clock times are restored only after that wiring.
     */
    private void initializeSettings() {
        AppConfig.options = new Options();
        AppConfig.options.loadOptions();

        loadFirstStartTime();

        AppConfig.ecoTable = new EcoTable();
        AppConfig.ecoTable.setFieldIndex(EcoTable
                .parseCategory(AppConfig.options.getLanguage()));

        ComponentFactory.setOpaque(AppConfig.engineInfo.getOptions().isOpaque());

        // Placeholder book with an empty path, replaced by the configured book in the constructor.
        AppConfig.moveBook = new MoveBook("");
        AppConfig.window = new MainWindow();

        getGameState().timeControl = AppConfig.options.getTimeControl();
        gameManager.setTimeControl(getGameState());
        // Sets up an initial game before the window views are attached; loadLastGame replaces it
        // afterwards.
        newGame();
        boolean playMoveSound = AppConfig.options.isPlayMovesound();
        // The move-sound option is held off while the board orientation is set, then put back to
        // its saved value.
        AppConfig.options.setPlayMovesound(false);

        AppConfig.window.getBoardPanel().setFlipped(AppConfig.options.isWhiteOnBottom());

        AppConfig.options.setPlayMovesound(playMoveSound);
        gameManager.setChart(AppConfig.window.getChart());
        gameManager.setMoveView(AppConfig.window.getMoveViewTabs());
        gameManager.setCapturedPiecesView(AppConfig.window.getCapturedPiecesView());
        gameManager.setInfoTabbedPane(AppConfig.window.getInfoTabbedPane());
        gameManager.setBoardPanel(AppConfig.window.getBoardPanel());
        getGameState().timer.addListener(AppConfig.window.getClockComponent());
        // Applied a second time after the clock component is registered as a timer listener.
        gameManager.setTimeControl(getGameState());

        loadLastGame();

        restoreClockTimes();

        AppConfig.window.bringToFront();
    }

    /**
     * Reads the first line of the file as a millisecond count. Any failure, such as a missing file
     * or unparsable text, is treated as a first start: the current time is kept and written to the
     * file. A failed write is ignored, so startTime is still set for this run.
     */
    private static void loadFirstStartTime() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(firstStartPath));
            startTime = Long.parseLong(reader.readLine());
            reader.close();
        } catch (Exception e) {
            // First start: remember the current time
            try {
                startTime = System.currentTimeMillis();
                BufferedWriter writer = new BufferedWriter(new FileWriter(firstStartPath, false));
                writer.write(System.currentTimeMillis() + "");
                writer.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static UciEngine getEngine() {
        return engine;
    }


    public static void main(String[] arg) {
        launch(arg);
    }

    public static void exitApplication() {
        // The search stops before the layout is stored and the game is saved, so no engine move
        // changes the game while it is written.
        stopEngine();
        AppConfig.window.getMainFrame().saveLayout();
        saveLastGame();
        saveClockSettings();

        Options options = AppConfig.options;
        if (options != null && AppConfig.window != null) {
            options.setWhiteOnBottom(AppConfig.window.getBoardPanel()
                    .isFlipped());
            options.saveOptions();
        }
        // The engine is shut down last and the field cleared, after everything that could still
        // reach it has been saved.
        if (engine != null) {
            engine.shutdown();
            engine = null;
        }
        System.exit(0);
    }

    /**
     * Tries the engine named in options, then the default engine. If both return null, the engine
     * field keeps its earlier value (null at startup), and later searches are skipped. Settings
     * are synced in either case.
     */
    public void loadEngine() {
        UciEngine created = EngineRegistry.createEngine(AppConfig.options.getEngineName());
        if (created == null) {
            created = EngineRegistry.createDefaultEngine();
        }
        if (created != null) {
            engine = created;
            getGameManager().getInfoTabbedPane().setEngine(created);
        }
        syncGameSettings();
    }

    /**
     * Records analysis mode even without an engine, and starts nothing when the position has no
     * legal moves. MultiPV is set only when the engine offers that option.
     */
    public static void startHint() {
        AppConfig.options.setMode(3);
        if (engine == null) return;
        if (getGameManager().getState().getPosition().hasNoLegalMoves()) return;
        InfiniteSearch s = new InfiniteSearch(
                null, getGameManager().getGame(),
                getGameManager().getCurrentMove());
        if (engine.getOptions().getMultiPv() != null) {
            s.setMultiPv(AppConfig.options.getMultiPVNumber());
        }
        SearchCommand a = engine.getAnalysis();
        // A running search gets the new one through setNext instead of attaching a second
        // one.
        if (a != null) {
            a.setNext(s);
        } else
            engine.attachAnalysis(s);
    }

    /**
     * Switching to analysis clears the first rating flag, so the game no longer counts for rating.
     * A new infinite search starts only when no search is running and the position has legal
     * moves; a running search of any type is left as it is.
     */
    public static void startAnalysis() {
        AppConfig.options.setMode(3);
        AppConfig.options.setRatingFlagFirst(false);
        if (engine == null) return;
        SearchCommand a = engine.getAnalysis();
        if (a != null) {
            if (a instanceof ThreatSearch) {
            } else if (a instanceof MoveTimeSearch) {
            } else if (a instanceof PonderSearch) {
            } else if (a instanceof TimeControlSearch) {
            } else if (a instanceof InfiniteSearch) {
            }
        } else if (getGameManager().getState().getPosition()
                .hasNoLegalMoves()) {

        } else {
            InfiniteSearch s = new InfiniteSearch(
                    null, getGameManager().getGame(),
                    getGameManager().getCurrentMove());
            if (engine.getOptions().getMultiPv() != null) {
                s.setMultiPv(AppConfig.options.getMultiPVNumber());
            }
            engine.attachAnalysis(s);
        }
    }

    /**
     * Fixed name put into the player headers for engine-played sides and compared against in
     * putAppNameOnSide.
     */
    public static String getAppName() {
        return "Shredder";
    }

    /**
     * The engine is stopped only when leaving another mode, so a search running while the board is
     * already shown continues. The window is refreshed before the engine check, so it updates even
     * without an engine.
     */
    public static void showBoard() {
        EngineEngineAction.setActive(false);
        if (AppConfig.options.getMode() != 1) {
            stopEngine();
        }
        AppConfig.options.setMode(1);

        AppConfig.window.refresh();
        if (getEngine() == null) return;
        onBoardShown();
    }

    /**
     * Starts only when no search is running. The current node is recorded in hintNodes, and a
     * move-time search of 500 is run, whose best move is highlighted on the board.
     */
    public static void showHint() {
        if (engine == null) return;
        SearchCommand a = engine.getAnalysis();
        if (a != null) {
            if (a instanceof ThreatSearch) {
            } else if (a instanceof MoveTimeSearch) {
            } else if (a instanceof PonderSearch) {
            } else if (a instanceof TimeControlSearch) {
            } else if (a instanceof InfiniteSearch) {
            }
        } else {
            hintNodes.add(getGameManager().getCurrentMove());
            MoveTimeSearch s = new MoveTimeSearch(null,
                    getGameManager().getGame(),
                    getGameManager().getCurrentMove(), 500);

            s.setResultCallback((MoveTimeSearch source, Move bestMove) -> {
                if (bestMove != null) {
                    AppConfig.window.getBoardPanel().highlightMove
                            (bestMove.fromSquare, bestMove.toSquare);
                }
            });
            engine.attachAnalysis(s);
        }
    }

    /**
     * Starts only when no search is running. A threat search of 500 is run on the current node,
     * and the squares of the move it returns are marked on the board.
     */
    public static void showThreat() {
        assert (SwingUtilities.isEventDispatchThread());
        if (engine == null) return;
        SearchCommand a = engine.getAnalysis();
        if (a != null) {
            if (a instanceof ThreatSearch) {
            } else if (a instanceof MoveTimeSearch) {
            } else if (a instanceof PonderSearch) {
            } else if (a instanceof TimeControlSearch) {
            } else if (a instanceof InfiniteSearch) {
            }
        } else {
            ThreatSearch s = new ThreatSearch(
                    null, getGameManager().getGame(),
                    getGameManager().getCurrentMove(), 500);

            s.setResultCallback((ThreatSearch source,
                                 Move bestMove) -> {
                if (bestMove != null) {
                    AppConfig.window.getBoardPanel().markSquare(
                            bestMove.fromSquare, bestMove.toSquare);
                }
            });
            getEngine().attachAnalysis(s);
        }
    }

    /**
     * Puts the application's name on the given side and the previous name of that side on the other.
     */
    public static void putAppNameOnSide(Game game, Side side) {
        // The non-short-circuit & evaluates both header lookups. For example, when white holds
        // player name P and black holds the application name, side WHITE moves P to black and the
        // application name to white. The title is refreshed only when the header changes.
        if ((side == Side.WHITE) & !game.getHeader().getWhite().equals(getAppName())) {
            game.getHeader().setBlack(game.getHeader().getWhite());
            game.getHeader().setWhite(getAppName());
            AppConfig.window.refreshTitle();
        } else if ((side == Side.BLACK) & !game.getHeader().getBlack().equals(getAppName())) {
            game.getHeader().setWhite(game.getHeader().getBlack());
            game.getHeader().setBlack(getAppName());
            AppConfig.window.refreshTitle();
        }
    }

    /**
     * Names both sides after the application and pauses the game state before the first engine
     * move; each later move comes through the result callbacks that playComputerMove installs.
     */
    public static void startEngineVsEngine() {
        getGameManager().getGame().getHeader().setWhite(getAppName());
        getGameManager().getGame().getHeader().setBlack(getAppName());
        AppConfig.window.refreshTitle();
        AppConfig.app.getGameState().pause();
        playComputerMove();
    }

    /**
     * Starts pondering on the position after the user's move. It returns early for null input,
     * limited strength, a missing engine, a running search, or a position with no legal moves
     * after the move. Only the side to move after the move uses the delay. The launch happens
     * before the search is attached.
     */
    public static void playUserMove(PositionAtNode state, Move move) {
        assert (SwingUtilities.isEventDispatchThread());
        if (state == null)
            return;
        if (move == null)
            return;
        if (AppConfig.options.isUseLimitedStrength())
            return;
        if (engine == null)
            return;
        if (engine.getAnalysis() != null)
            return;
        Board g = new Board(state.getPosition(), move);

        if (g.hasNoLegalMoves()) {
            return;
        }

        PonderSearch s = new PonderSearch(null, state, move);
        GameState t = AppConfig.app.getGameState();

        boolean isWhiteUsesDelay = g.isWhiteToMove();
        boolean isBlackUsesDelay = !g.isWhiteToMove();

        s.launch(t.timeControl, t.timer.getTime(), isWhiteUsesDelay, isBlackUsesDelay);

        // When the ponder search ends with a move, that move is played together with the reply the
        // engine expects.
        s.setResultCallback((TimeControlSearch source, Move bestMove) -> {
            if (bestMove != null) {
                getGameManager().playMove(bestMove, source.getExpectedReply());
            }
        });
        engine.attachAnalysis(s);
    }

    /**
     * Plays the engine's move for the side to move. It puts the application name on that side in
     * the main line, turns the board to that side outside engine-vs-engine mode, and starts that
     * side's clock. A book move is played at once when one is found; otherwise a timed search is
     * started. A running search receives the new one through setNext.
     */
    public static void playComputerMove() {
        assert (SwingUtilities.isEventDispatchThread());
        if (engine == null) return;
        SearchCommand a = engine.getAnalysis();
        boolean analysis = true;
        if (a == null) {
            analysis = false;
        } else if (a instanceof ThreatSearch) {
        } else if (a instanceof MoveTimeSearch) {
        } else if (a instanceof PonderSearch) {
        } else if (a instanceof TimeControlSearch) {
            analysis = true;
        } else if (a instanceof InfiniteSearch) {
            analysis = true;
        } else
            analysis = true;

        PositionAtNode state = getGameManager().getState();
        Board pos = state.getPosition();
        if (pos.hasNoLegalMoves()) return;
        Side side = pos.getSideToMove();

        if (state.node.isMainLine()) {
            putAppNameOnSide(state.game, side);
        }

        if (!EngineEngineAction.active)
            AppConfig.window.getBoardPanel().setFlipped(side == Side.BLACK);
        GameNode node = state.node;
        // A last move carrying a score clears the first rating flag, as analysis and loading a
        // game do.
        if (node.getMove() != null && node.getMove().hasScore()) {
            AppConfig.options.setRatingFlagFirst(false);
        }

        if (side == Side.WHITE)
            getInstance().getGameState().timer.setState(ClockState.White);
        else
            getInstance().getGameState().timer.setState(ClockState.Black);

        MoveBook selector = AppConfig.moveBook;
        if (selector != null) {
            Move m = null;
            int elo = 100000;
            if (AppConfig.options.isUseLimitedStrength()) {
                elo = AppConfig.options.getLimitedElo();
            }
            // The book is used up to a move limit derived from strength. For example, Elo 1500
            // gives (1500-1000)/100 = 5, so the book is used through move 5. Elo 1050 gives 0 and
            // Elo 900 gives -1, and both are raised to 1. Full strength, taken as 100000, gives
            // 990.
            int level = Math.max(1, (elo - 1000) / 100);
            if (pos.getFullmoveNumber() <= level) {
                m = selector.pickMove(pos);
            }
            if (m != null) {
                // A book move is flagged as both a book move and an engine move, and it gets the
                // book comment only when engine evaluations are saved.
                m.setBookFlag(true);
                m.setEngineMove(true);
                if (AppConfig.options.isSaveEngineEval()) {
                    m.setComment(Messages.bookMove);
                }
                getGameManager().playMove(m, null);
                return;
            }
        }

        TimeControlSearch s = new TimeControlSearch(null,
                getGameManager().getGame(),
                getGameManager().getCurrentMove());
        // At limited strength the search options are set from the limited Elo before launch.
        if (AppConfig.options.isUseLimitedStrength()) {
            s.configureOptions(AppConfig.options.getLimitedElo());
        }
        GameState t = AppConfig.app.getGameState();

        boolean isWhiteUsesDelay = pos.isWhiteToMove();
        boolean isBlackUsesDelay = !pos.isWhiteToMove();
        // In engine-vs-engine mode both sides use the delay; otherwise only the side to move does.
        if (EngineEngineAction.active) {
            isWhiteUsesDelay = isBlackUsesDelay = true;
        }
        s.launch(t.timeControl, t.timer.getTime(), isWhiteUsesDelay, isBlackUsesDelay);

        s.setResultCallback((TimeControlSearch source, Move bestMove) -> {
            if (bestMove != null) {
                getGameManager().playMove(bestMove, source.getExpectedReply());
            }
        });
        if (a != null)
            a.setNext(s);
        else
            engine.attachAnalysis(s);
    }

    public static void flipBoard() {
        AppConfig.window.getBoardPanel().flipBoard();

    }

    /**
     * Binding the fixed port is the single-instance test: when the bind throws IOException, the
     * arguments go to the instance that holds the port. Engine info and the splash come first. The
     * application, the server thread and the file opening then run in order on the event thread.
     */
    private static void launch(String[] args) {
        try {
            autosaveScript = new File("autosave/script").exists();
            serverSocket = new ServerSocket(38798);
            initEngineInfo();
            startupHelper = new SplashScreen();
            SwingUtilities.invokeLater(() -> {
                new Shredder();
                new Thread(AppConfig.app, "Application server").start();
                AppConfig.app.openFiles(args);
            });
        } catch (IOException e) {
            // Another instance owns the port: hand the arguments over to it
            Log.info("Already running");
            sendToRunningInstance(args);
        }
    }

    /**
     * Makes the frame visible, then opens each path in order. It resumes analysis when the stored
     * mode is 3, and marks startup done last.
     */
    protected void openFiles(String[] args) {
        AppConfig.window.getMainFrame().setVisible(true);
        for (String path : args) {
            openFile(path);
        }
        if (AppConfig.options.getMode() == 3) {
            startAnalysis();
        }
        started = true;
    }

    /**
     * Chooses by extension: .bkt sets the book, .tbe sets the tablebase path and resyncs the
     * engine, and .pgn opens the database and shows its game list. Any other path is ignored. A
     * game picked in the list is loaded, and errors from the dialog are logged.
     */
    protected void openFile(String path) {
        if (path.endsWith(".bkt")) {
            AppConfig.options.setBookPath(path);
            JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), Messages.bookSet);
            AppConfig.moveBook.setPath(path);
            AppConfig.window.getInfoTabbedPane().refreshMoves();
        } else if (path.endsWith(".tbe")) {
            AppConfig.options.setShredderBasesPath(path);
            JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), Messages.shredderBasesSet);
            syncGameSettings();
        } else if (path.endsWith(".pgn")) {
            getGameState().databaseGameIndex = null;
            openGameFile(path);
            JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), Messages.pgnDbSet);
            try {
                GameListDialog dialog = new GameListDialog(loadGameFile());
                dialog.setVisible(true);
                if (dialog.getResult() != null) {
                    loadGameAt(dialog.getResult(), dialog.getResultId());
                }
            } catch (Exception e) {
                Log.printError(e);
            }
        }
    }

    public GameState getGameState() {
        return gameState;
    }

    /**
     * Writes one argument per line and closes the socket, which ends the stream that run reads to
     * its end. Connection errors are logged only.
     */
    protected static void sendToRunningInstance(String[] args) {
        try {
            Socket socket = new Socket("localhost", 38798);
            OutputStreamWriter writer = new OutputStreamWriter(socket.getOutputStream());
            for (String arg : args) {
                writer.write(arg + "\n");
            }
            writer.flush();
            writer.close();
            socket.close();
        } catch (Exception e) {
            Log.printError(e);
        }
    }

    protected void handleRemoteArgs(String[] args) {
        SwingUtilities.invokeLater(() -> openFiles(args));
    }

    /**
     * Serves connections one at a time: it reads until end of stream in 256-char chunks, splits
     * the text on newlines and passes the parts to openFiles on the event thread. An empty
     * connection gives one empty argument, which openFile ignores. The outer loop keeps the server
     * accepting after an IOException.
     */
    @Override
    public void run() {
        while (true) {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    InputStreamReader reader = new InputStreamReader(socket.getInputStream());
                    StringBuffer buffer = new StringBuffer();
                    char[] chunk = new char[256];
                    while (true) {
                        int read = reader.read(chunk);
                        if (read < 0) {
                            handleRemoteArgs(buffer.toString().split("\\n"));
                            break;
                        }
                        buffer.append(chunk, 0, read);
                    }
                    reader.close();
                    socket.close();
                }
            } catch (IOException e) {
                Log.printError(e);
            }
        }
    }

    public static void onBoardShown() {

    }

    /**
     * Shows the game at its root and remembers its database index for loading the next game. Game
     * state is reset with no engine sides and marked started, and both rating flags are cleared,
     * so a loaded game is never rated.
     */
    public void loadGameAt(Game game, Integer databaseGameIndex) {
        getGameManager().setState(new PositionAtNode(game, game.getRootNode()));
        AppConfig.app.getGameState().databaseGameIndex = databaseGameIndex;
        updateOpeningHeaders();
        AppConfig.window.refresh();
        getInstance().getGameState().reset(false, false);
        getInstance().getGameState().gameStarted = true;
        AppConfig.options.setRatingFlagFirst(false);
        AppConfig.options.setRatingFlagSecond(false);
        updateActionStates();
    }

    /**
     * The board is redrawn only when updating the headers reports a change.
     */
    public void updateOpeningHeaders() {
        if (getGameManager().getGame().updateHeaders()) {
            getGameManager().refreshBoard();
        }
    }

    /**
     * In engine-vs-engine mode everything stops. A timed search, or a ponder search after a hit,
     * is told to stop and play. A ponder search without a hit is cancelled. Infinite analysis
     * stops and returns the mode to 1. Threat and move-time searches are left running.
     */
    public static void stopSearch() {
        if (engine == null) return;
        SearchCommand a = engine.getAnalysis();

        if (EngineEngineAction.active) {
            stopEngine();
        } else if (a != null) {
            if (a instanceof ThreatSearch) {
            } else if (a instanceof MoveTimeSearch) {
            } else if (a instanceof PonderSearch) {
                // On a ponder hit the search goes on as a timed search and stop makes it play
                // at once; on a miss the guess was wrong and it is cancelled.
                if (((PonderSearch) a).isPonderHit()) {
                    ((TimeControlSearch) a).stop();
                } else {
                    ((PonderSearch) a).cancel();
                }
            } else if (a instanceof TimeControlSearch) {
                ((TimeControlSearch) a).stop();
            } else if (a instanceof InfiniteSearch) {
                ((InfiniteSearch) a).stop();
                AppConfig.options.setMode(1);
            }
        } else {
        }
    }

    /**
     * Changing the time control after the first move has been played clears the first rating flag;
     * before any move, the game stays ratable.
     */
    public static void setTimeControl(TimeControl timeControl) {
        getInstance().getGameState().timeControl = timeControl;
        Game game = gameManager.getGame();
        if (game != null && game.getRootNode().hasMainChild()) {
            AppConfig.options.setRatingFlagFirst(false);
        }
    }

    /**
     * Returns the cached database, or null when the path is null or empty. The wait cursor covers
     * the parse and is removed in finally. A failed parse is ignored and leaves the cache null, so
     * the next call tries again.
     */
    public static PgnDatabase loadGameFile() {
        if (gameDatabase != null) return gameDatabase;
        if (AppConfig.options.getDatabasePath() == null) return null;
        if (AppConfig.options.getDatabasePath().length() < 1) return null;
        try {
            WaitCursor.showGlassPane(AppConfig.window.getMainFrame().getRootPane());
            gameDatabase = new PgnDatabase(AppConfig.options.getDatabasePath());
        } catch (Exception ignored) {
        } finally {
            WaitCursor.hideGlassPane(AppConfig.window.getMainFrame()
                    .getRootPane());
        }
        return gameDatabase;
    }

    /**
     * The quit marker is prefixed to the current node's pre comment only while the PGN is written.
     * The original comment, possibly null, is put back afterwards, so the in-memory game is
     * unchanged. Write errors are logged.
     */
    protected static void saveLastGame() {
        String path = lastGamePgnPath;
        Game game = getGameManager().getGame();
        GameNode node = getGameManager().getCurrentMove();
        String comment = game.getPreComment(node);
        String oldComment = comment;
        if (oldComment == null) {
            oldComment = "";
        }
        // Marks the current position so that it can be restored on the next start
        game.setPreComment(node, "POSITIONONQUIT" + oldComment);
        try {
            FileWriter writer = new FileWriter(path, false);
            writer.write(PgnParser.toPgn(game));
            writer.write("\n");
            writer.flush();
            writer.close();
        } catch (Exception e) {
            Log.printError(e);
        }
        game.setPreComment(node, comment);
    }

    /**
     * Stores the remaining times in options; they reach disk only through the saveOptions call
     * that exitApplication makes after this.
     */
    protected static void saveClockSettings() {
        ClockTimes times = AppConfig.app.getGameState().timer.getTime();
        AppConfig.options.setWhiteClockOnQuit(times.whiteLeft);
        AppConfig.options.setBlackClockOnQuit(times.blackLeft);
    }

    /**
     * Takes the first game in the last-game file, or a new game with player names when the file
     * holds none. Headers are refreshed, and the game opens at the marked node, or at the root
     * when no marker is found.
     */
    protected void loadLastGame() {
        String path = lastGamePgnPath;
        PgnDatabase database = new PgnDatabase(path);
        Game game = null;
        if (database.gameCount() > 0) {
            game = database.getGame(0);
        }
        if (game == null) {
            game = new Game();
            setPlayerNames(game, false, false);
        }
        game.updateHeaders();
        GameNode node = findQuitPosition(game);
        if (node == null) {
            node = game.getRootNode();
        }
        getGameManager().setState(new PositionAtNode(game, node));
    }

    /**
     * Finds the node marked on quit, removes the marker and returns the node.
     */
    private GameNode findQuitPosition(Game game) {
        if (game == null) {
            return null;
        }
        // The marker is saved as the comment after the current move (the Game keeps it as the pre
        // comment); before the first move it comes back from PGN as a post comment, so both are
        // searched, pre comments first.
        GameNode node = game.findNodeByPreComment("POSITIONONQUIT");
        if (node != null) {
            // replaceFirst removes only the first occurrence of the marker from the comment.
            game.setPreComment(node, game.getPreComment(node).replaceFirst("POSITIONONQUIT", ""));
        } else {
            node = game.findNodeByPostComment("POSITIONONQUIT");
            if (node != null) {
                game.setPostComment(node, game.getPostComment(node).replaceFirst("POSITIONONQUIT", ""));
            }
        }
        return node;
    }

    public static void openHomepage() {
        BrowserLauncher.open(getHomepageUrl());
    }

    public static void openOnlineLink() {
        BrowserLauncher.open(getOnlineUrl());
    }

    /**
     * Both stored times are applied to the timer. When either is zero or less, the game state is
     * marked started before that.
     */
    protected void restoreClockTimes() {
        int whiteTime = AppConfig.options.getWhiteClockOnQuit();
        int blackTime = AppConfig.options.getBlackClockOnQuit();
        if (whiteTime <= 0 || blackTime <= 0) {
            getGameState().gameStarted = true;
        }
        getGameState().timer.setTime(new ClockTimes(whiteTime, blackTime));
    }

    /**
     * The process exits when engine info cannot be loaded, since titles, profiles and links all
     * read it. On a Mac the about-menu name is set from the display title.
     */
    private static void initEngineInfo() {
        AppConfig.engineInfo = EngineInfo.loadFromFile();
        if (AppConfig.engineInfo == null) {
            System.exit(0);
        }
        if (AppConfig.engineInfo.getOperatingSystem() == OperatingSystem.MAC) {
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", getAppTitle());
        }
        LicenseChecker.setRatingSource(AppConfig.engineInfo);
    }

    /**
     * Returns the file's first line, or an empty string when reading fails; readLine gives null
     * for an empty file.
     */
    public static String getAffiliate() {
        String affiliate = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(affiliatePath));
            affiliate = reader.readLine();
            reader.close();
        } catch (Exception ignored) {
        }
        return affiliate;
    }

    private static String getHomepageUrl() {
        return Messages.homeLink + "/?source=" + getAffiliate();
    }

    /**
     * The query carries the engine code, the affiliate, the hours since start and the message
     * language.
     */
    private static String getOnlineUrl() {
        long hours = LicenseDialog.getHoursSinceStart();
        return "http://www.vendor.example/online/prglink.php?prg=" + AppConfig.engineInfo.getCode() + "&affiliate=" + getAffiliate() + "&hours=" + hours
                + "&lang=" + Messages.language;
    }

    public static String getAppTitle() {
        return AppConfig.engineInfo.getDisplayName();
    }

    /**
     * Without a stored license, the settings action is run at once. The license is checked again
     * afterwards, so guiEnabled reflects the state after that action.
     */
    private void checkGuiPreferences() {
        if (!LicenseDialog.hasStoredLicense()) {
            AbstractAction action = ActionRegistry.getInstance(SettingsAction.class);
            action.actionPerformed(new ActionEvent(action, 0, ""));
        }
        guiEnabled = !LicenseDialog.hasStoredLicense();
    }

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isGuiEnabled() {
        return guiEnabled;
    }

    /**
     * Deletes the listed files in the options folder and exits, so the next start finds none of
     * them.
     */
    public static void resetOptions() {
        deleteOption("options");
        deleteOption("fst");
        deleteOption("options");
        deleteOption("gui.reg");
        deleteOption("lastgame.pgn");
        deleteOption("lastgame.inf");
        System.exit(0);
    }

    /**
     * File.delete reports failure by returning false, which is ignored; only exceptions are
     * logged.
     */
    private static void deleteOption(String name) {
        try {
            new File("options" + File.separator + name).delete();
        } catch (Exception e) {
            Log.printError(e);
        }
    }

    /**
     * Closes any open database, stores the new path and loads it at once. The remembered game
     * index is cleared, so loading the next game stays disabled until a game is picked.
     */
    public static void openGameFile(String path) {
        closeGameFile();
        AppConfig.options.setDatabasePath(path);
        loadGameFile();
        getGameManager().getGameState().databaseGameIndex = null;
        updateActionStates();
    }

    public static void openGameFileAndSave(String path) {
        closeGameFile();
        openGameFile(path);
    }

    public static void closeGameFile() {
        if (gameDatabase != null) {
            gameDatabase.close();
            gameDatabase = null;
        }
    }
}
