/*
 * Starts the chess application and keeps its shared state in static fields: the settings, version,
 * view registry, window, opening book, current game and attached engines. Most static getters and
 * menu updaters read these fields, so they assume the constructor has already run. The constructor
 * runs loadVersion, then initState, then loadEngine, then builds the book and applies the saved
 * mode. start2 binds a fixed local port, and if that fails it forwards the arguments to the
 * instance that holds the port. On shutdown it stops the engines, writes the game, clock and
 * window layout under the options folder, and exits.
 */
package com.selnera.gui;

import com.selnera.book.OpeningBook;
import com.selnera.book.Texts;
import com.selnera.chess.ChessEvent;
import com.selnera.chess.MoveTree;
import com.selnera.chess.PgnFile;
import com.selnera.chess.PgnGame;
import com.selnera.chess.Position;
import com.selnera.chess.engine.EngineConnector;
import com.selnera.chess.engine.EngineRegistry;
import com.selnera.gui.dialog.RegistrationDialog;
import com.selnera.gui.menu.F;
import com.selnera.gui.menu.K;
import com.selnera.gui.menu.M;
import com.selnera.gui.menu.MenuActionCache;
import com.selnera.gui.menu.T;
import com.selnera.gui.menu.a;
import com.selnera.gui.menu.n;
import com.selnera.gui.menu.r;
import com.selnera.gui.menu.s;
import com.selnera.gui.menu.v;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * This class is the entry point of the application.
 */
public class JShredder implements Runnable
{
	//
	// SINGLE INSTANCE
	//////////////////

	private static JShredder instance;

	/**
	 * Set in initState to GuiResources when version is 1, otherwise to GuiComponentRegistry.
	 */
	protected static ComponentRegistry view;
	private static WindowManager mainWindow;
	private static PgnGame game;
	private static OpeningBook book;
	private static Texts texts;
	private static Options settings;
	
	
	private static boolean splashDone = false;
	
	public static boolean isSplashDone(){
		return splashDone;
	}

	public static void setSplashDone(boolean splashDone){
		JShredder.splashDone = splashDone;
	}
	
	/**
	 * Returns without change when there is no game. s, F and v need a current node. r and n need a
	 * move after the current position: a current node that is not a leaf, or, with no current
	 * node, a root that is not a leaf. For example, a fresh game with a leaf root and no current
	 * node disables all five.
	 */
	public static void updateGameMenus(){
		if (game == null) return;
		MenuActionCache.getAction(s.class).setEnabled(game.getCurrentNode() != null);
		MenuActionCache.getAction(F.class).setEnabled(game.getCurrentNode() != null);
		MenuActionCache.getAction(v.class).setEnabled(game.getCurrentNode() != null);
		
		MenuActionCache.getAction(r.class).setEnabled( (game.getRootNode() != null) && ( (game.getCurrentNode() != null && ! game.getCurrentNode().isLeaf()) || (game.getCurrentNode() == null && ! game.getRootNode().isLeaf()) ));
		
		MenuActionCache.getAction(n.class).setEnabled( (game.getRootNode() != null) && ( (game.getCurrentNode() != null && ! game.getCurrentNode().isLeaf()) || (game.getCurrentNode() == null && ! game.getRootNode().isLeaf()) ));
	}

	/**
	 * Pushes the current settings into the engine, the window and the book. getActiveEngine() is
	 * dereferenced without a check, so an engine must be attached. The engine output view receives
	 * the book mode as well.
	 */
	public static void storeLayout()
	{
		getActiveEngine().setHash(settings.getHashSize());
		getActiveEngine().setPonder(settings.isPermanentBrain());
		getActiveEngine().setMultiPv(settings.getMultiPvNumber());
		mainWindow.setBoardImage(settings.getBoard());
		mainWindow.setPieceSet(settings.getPieceset());
		book.setMode(settings.getBookMode());
		mainWindow.getEngineOutputView().setMode(settings.getBookMode());
	}

	public static ComponentRegistry getView()
	{
		return JShredder.view;
	}

	public static WindowManager getMainWindow()
	{
		return JShredder.mainWindow;
	}

	public static PgnGame getGame()
	{
		return JShredder.game;
	}

	/**
	 * The order matters: initState picks the view class from the version that loadVersion sets,
	 * and loadEngine attaches to the game that initState creates.
	 */
	public JShredder()
	{
		super();
		// Assigned first because loadVersion may call shutdown, which calls instance.stopGame().
		instance = this;

		// static resources
		loadVersion();
		initState();
		loadEngine();
		
		// Replaces the placeholder book that initState built with an empty path, now that the
		// settings are loaded.
		book = new OpeningBook(settings.getBookPath(), settings.getBookMode());

		mainWindow.updateTitle();

		// Mode 1 starts play, mode 3 starts analysis, and mode 2 is written back unchanged. Any
		// other value leaves the game idle.
		switch (settings.getMode())
		{
			case 1:
				startPlaying();
				break;
			case 2:
				settings.setMode(2);
				break;
			case 3:
				startEngines();
				break;
		}
		splash.close();
		showStartupDialog();
		updateSaveMenus();
		updateEngineMenus();
	}
	
	/**
	 * After the startup dialog this is true only for an unregistered copy. updateSaveMenus uses it
	 * to enable the T action.
	 */
	public static boolean enabled = true;

	/**
	 * When the copy is not registered, fires the T action directly with a synthetic event instead
	 * of waiting for a menu click.
	 */
	private void showStartupDialog(){
		if(! RegistrationDialog.isRegistered()){
			AbstractAction action = MenuActionCache.getAction(T.class);
			action.actionPerformed(new ActionEvent(action,0,""));
		}
		enabled = (!RegistrationDialog.isRegistered());
	}
	
	private static final String firstRunPath = "options"+File.separator+"fst";
	
	private static long firstRunTime;

	public static long getFirstRunTime() {
		return firstRunTime;
	}
	
	/**
	 * Reads the first line as milliseconds. On any failure, such as a missing file or a bad
	 * number, it writes the current time and uses that, so the first launch stamps the file. If
	 * the write also fails, firstRunTime stays 0.
	 */
	private static void loadFirstRunTime(){
		try{ 
			BufferedReader in = new BufferedReader(new FileReader(firstRunPath));
			firstRunTime = Long.parseLong(in.readLine());
			in.close();
		}catch(Exception ex){
			try{
				
				BufferedWriter out = 
					new BufferedWriter(new FileWriter(firstRunPath,false));
				out.write(""+System.currentTimeMillis());
				
				firstRunTime = System.currentTimeMillis();
				out.close();
			}catch (Exception exe) {
			}
		}
		
	}
	/**
	 * K is enabled only when a last save file name is set and the game is past move 0.
	 */
	public static void updateSaveMenus(){
		MenuActionCache.getAction(T.class).setEnabled(enabled);
		MenuActionCache.getAction(K.class).setEnabled((
				JShredder.getSettings().getLastSaveFile().length() >= 1) && 
				(JShredder.getGame().getCurrentMove() > 0));
	}

	/**
	 * a and M are both enabled only when an engine is attached and its state is not 1.
	 */
	public static void updateEngineMenus(){
		MenuActionCache.getAction(a.class).setEnabled((
				JShredder.getActiveEngine() != null) && 
				(JShredder.getActiveEngine().getState() != 1));
		MenuActionCache.getAction(M.class).setEnabled((
				JShredder.getActiveEngine() != null) && 
				(JShredder.getActiveEngine().getState() != 1));
	}

	/**
	 * The previous game's clock is stopped before the game is replaced. reloadGame then fills in
	 * the headers, and the window is attached last. mainWindow must already exist because
	 * reloadGame updates its title.
	 */
	public void startNewGame()
	{
		// uses the default constructor
		PgnGame newGame = new PgnGame();
		newGame.setBoard(settings.getTimeControl());
		newGame.clearGame();

		if (JShredder.game != null)
			JShredder.game.stopClock();
		JShredder.game = newGame;
		reloadGame();
		JShredder.mainWindow.attachGame(JShredder.game);
	}
	
	/**
	 * Stops the engines and clears the moves, then reapplies the player and date headers. Does
	 * nothing when there is no game.
	 */
	public static void reloadGame()
	{
		PgnGame game = JShredder.getGame();
		if (game == null)
			return;
		game.stopEngines();
		game.clearGame();
		
		configureGame(game);
		JShredder.mainWindow.updateTitle();
		updateSaveMenus();
	
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded to two digits, so
	 * month index 2 becomes "03" and day 5 becomes "05", giving year.03.05.
	 */
	public static void configureGame(PgnGame game)
	{
		game.setWhitePlayer(getSettings().getPlayerName());
		game.setBlackPlayer(JShredder.getAppName());
		Calendar cal = Calendar.getInstance();
		game.setDate(
				new StringBuffer()
					.append(cal.get(Calendar.YEAR))
					.append(".")
					.append(cal.get(Calendar.MONTH) + 1 < 10 ? "0" : "")
					.append(cal.get(Calendar.MONTH) + 1)
					.append(".")
					.append(cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "")
					.append(cal.get(Calendar.DAY_OF_MONTH))
					.toString()
			);
	}

	public static Options getSettings()
	{
		return JShredder.settings;
	}

	/**
	 * The settings are loaded before anything reads them, and the window is built before
	 * startNewGame, which updates its title.
	 */
	private void initState()
	{
		// resources
		settings = new Options();
		settings.load();
		loadFirstRunTime();
		if (JShredder.version == 1){

			view = new GuiResources();
		}else {	
	    	view = new GuiComponentRegistry();
		}
		
		splash = new SplashScreen();
		texts = new Texts();
		book = new OpeningBook("");

		mainWindow = new WindowManager();

		// GUI default attachment
		startNewGame();

		// The move sound is switched off while the last game is replayed and the clocks are
		// applied, then its saved value is put back.
		boolean gs = settings.isPlayMovesound();
		settings.setPlayMovesound(false);
		this.mainWindow.getBoardView().setWhiteOnBottom(settings.isWhiteOnBottom());
		// read last game file
		loadLastGame();
		applyBoardSettings();
		settings.setPlayMovesound(gs);

		mainWindow.showFrames();
	}

	public static OpeningBook getBook()
	{
		return book;
	}

	/**
	 * Gets the first engine attached to the current game.
	 * 
	 * @return the first attached engine, or null if there is no game or no engine attached
	 */
	public static EngineConnector getActiveEngine()
	{
		if (JShredder.getGame() == null)
			return null;

		Vector engines = JShredder.getGame().getEngines();
		if (engines.size() == 0)
			return null;

		return (EngineConnector) engines.firstElement();
	}

	public static void main(String args[])
	{
		start2(args);
	}

	/**
	 * May run before initialisation (from loadVersion), so each step checks what exists.
	 * storeBoardPosition sets the white clock from the game's board view, but the later call from
	 * the main window's board view is the value that gets saved. System.exit means this never
	 * returns.
	 */
	public static void shutdown()
	{
		if (game != null)
		{
			game.stopEngines();
			saveLastGame();
			storeBoardPosition();
		}

		if (settings != null && mainWindow != null)
		{
			settings.setBoardBounds(JShredder.mainWindow.getBoardFrame().getBounds());
			settings.setClockBounds(JShredder.mainWindow.getClockFrame().getBounds());
			settings.setNotationBounds(JShredder.mainWindow.getNotationFrame().getBounds());
			settings.setEngineBounds(JShredder.mainWindow.getEngineOutputFrame().getBounds());
			settings.setWhiteClockOnQuit(JShredder.mainWindow.getBoardView().getWhiteClock());
			settings.setShowClockWindow(JShredder.mainWindow.getClockFrame().isShowing());
			settings.setShowEngineWindow(JShredder.mainWindow.getEngineOutputFrame().isShowing());
			settings.setShowNotationWindow(JShredder.mainWindow.getNotationFrame().isShowing());
			settings.save();
		}

		instance.stopGame();

		System.exit(0);
	}

	private void stopGame()
	{
		if (game != null)
			game.removeAllEngines();
	}

	public void attachEngine(EngineConnector engine, PgnGame gameToAttach)
	{
		gameToAttach.addEngine(engine);
		mainWindow.showEngineInfo(engine);
	}

	/**
	 * When no engine is created for the configured name, the engines already attached are kept.
	 */
	public void loadEngine()
	{
		EngineConnector optimum = EngineRegistry
				.createEngineProcess(settings.getEngineName());
		if (optimum != null)
		{
			game.removeAllEngines();
			attachEngine(optimum, game);
		}
	}

	/**
	 * Sets mode 3 and asks every attached engine to refresh its analysis. Requires a game.
	 */
	public static void startEngines()
	{
		settings.setMode(3);

		for (Iterator e = JShredder.getGame().getEngines().iterator(); e
				.hasNext();)
			((EngineConnector) e.next()).updateAnalysis();
	}

	public static String getAppName()
	{
		return "Shredder";
	}

	public static String translate(Position text)
	{
		return texts.getText(text);
	}
	
	/**
	 * Matches the language setting by upper-cased prefix. DEU or GER gives 1, ENG gives 0, FR
	 * gives 2, and ES or SP gives 3; anything else stays 0. For example, "french" becomes
	 * "FRENCH", which starts with FR, giving 2.
	 */
	public static String translateLocalized(Position text) {
		int languageCode = 0;
		if (JShredder.getSettings().getLanguage().toUpperCase().startsWith("DEU")) {
			languageCode = 1;
		} else if (JShredder.getSettings().getLanguage().toUpperCase().startsWith("GER")) {
			languageCode = 1;
		} else if (JShredder.getSettings().getLanguage().toUpperCase().startsWith("ENG")) {
			languageCode = 0;
		} else if (JShredder.getSettings().getLanguage().toUpperCase().startsWith("FR")) {
			languageCode = 2;
		} else if (JShredder.getSettings().getLanguage().toUpperCase().startsWith("ES")) {
			languageCode = 3;
		} else if (JShredder.getSettings().getLanguage().toUpperCase().startsWith("SP")) {
			languageCode = 3; /* Spanish/Espaniol */
		}
		return texts.getText(text, languageCode);
	}

	/**
	 * Engines are stopped only when switching from another mode. The mode is set to 1 even when no
	 * engine is attached.
	 */
	public static void startPlaying()
	{
		if (settings.getMode() != 1)
			game.stopEngines();

		settings.setMode(1);

		if (JShredder.getActiveEngine() == null)
			return;

		JShredder.getActiveEngine().updateAnalysis();
	}

	/**
	 * Delegates to the game's undoEngineMove. Does nothing without a game.
	 */
	public static void pauseClock()
	{
		if (JShredder.game == null)
			return;
		JShredder.game.undoEngineMove();
	}

	/**
	 * Delegates to the game's redoEngineMove. Does nothing without a game.
	 */
	public static void resumeClock()
	{
		if (JShredder.game == null)
			return;
		JShredder.game.redoEngineMove();
	}

	/**
	 * Stays bound for the life of the process. The bound port is what makes a second launch fail
	 * in start2 and forward its arguments instead.
	 */
	private static ServerSocket serverSocket;

	/**
	 * ServerSocket throws IOException when the port is already taken, which sends control to
	 * sendArgsToRunning. The listener thread starts only after construction, so run sees a fully
	 * initialised instance.
	 */
	private static void start2(String[] args)
	{
		try
		{
			serverSocket = new ServerSocket(38798);
			JShredder instance = new JShredder();
			new Thread(instance, "Application server").start();
			instance.showWindow(args);
		}
		catch (IOException e)
		{
			// already running
			ErrorReporter.report("Already running");
			sendArgsToRunning(args);
		}
	}

	/**
	 * In mode 3, startEngines runs here as well as in the constructor.
	 */
	protected void showWindow(String[] args)
	{
		mainWindow.getBoardFrame().setVisible(true);

		if (settings.getMode() == 3)
			startEngines();
		
	}

	/**
	 * Writes each argument followed by a newline. Closing the writer closes the socket, which ends
	 * the stream that run reads to its end. An argument containing a newline arrives as several
	 * lines.
	 */
	protected static void sendArgsToRunning(String[] args)
	{
		try
		{
			Socket connectionToMaster = new Socket("localhost", 38798);
			OutputStreamWriter writer = new OutputStreamWriter(connectionToMaster
					.getOutputStream());
			for (int i = 0; i < args.length; i++)
				writer.write(args[i] + "\n");
			writer.flush();
			writer.close();
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}

	protected void onArguments(String[] args)
	{
		
	}

	/**
	 * Serves one connection at a time, forever. It reads until read returns -1, then splits on
	 * newlines, so an empty message yields a single empty string. An IOException is reported and
	 * the loop goes on to the next accept.
	 */
	public void run()
	{
		while (true)
			try
			{
				Socket slave = serverSocket.accept();
				InputStreamReader reader = new InputStreamReader(slave.getInputStream());
				StringBuffer content = new StringBuffer();
				char[] buffer = new char[256];
				while (true)
				{
					int n = reader.read(buffer);
					if (n < 0)
						break;
					content.append(buffer, 0, n);
				}
				onArguments(content.toString().split("\\n"));
				reader.close();
				slave.close();
			}
			catch (IOException e)
			{
				ErrorReporter.report(e);
			}
	}

	protected static final String lastGamePath = new StringBuffer().append(
			"options").append(File.separator).append("lastgame.pgn").toString();

	/**
	 * Prefixes the current move's comment with the POSITIONONQUIT marker so that restorePosition
	 * can find that node on the next start. The marker also stays in the in-memory comment. The
	 * PGN is written first, then the move number and clock stamp on two lines. Failures in the
	 * second write are ignored.
	 */
	protected static void saveLastGame()
	{
		String path = lastGamePath;

		if (JShredder.game.getCurrentNode() != null
				&& JShredder.game.getCurrentNode().getMove() != null)
		{
			String comment = JShredder.game.getCurrentNode().getMove()
					.getComment();
			if (comment == null)
				comment = "";
			JShredder.game.getCurrentNode().getMove().setComment(
					new StringBuffer("POSITIONONQUIT")
							.append(comment)
							.toString());
		}

		try
		{
			FileWriter stream = new FileWriter(path, false);
			stream.write(new PgnFile().toPgn(JShredder.game));
			stream.write("\n");
			stream.flush();
			stream.close();
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
		
		try
		{
			FileWriter stream = new FileWriter(lastGameInfoPath);
			stream.write(new StringBuffer()
					.append(JShredder.game.getCurrentMove())
					.append("\n")
					.toString());
			stream.write(new StringBuffer()
					.append(JShredder.game.getClockStamp())
					.toString());
			stream.close();
		}
		catch (Exception e)
		{
		}
	}

	protected static void storeBoardPosition()
	{
		settings.setWhiteClockOnQuit(JShredder.game.getBoardView()
				.getWhiteClock());
		settings.setBlackClockOnQuit(JShredder.game.getBoardView()
				.getBlackClock());
	}

	/**
	 * Copies the first stored game into the current game after moving it to the marked position.
	 * Any failure leaves the game as it was. In the finally blocks, closing a null reader throws,
	 * and that exception is swallowed.
	 */
	protected void loadLastGame()
	{
		String path = lastGamePath;

		PgnGame game = getGame();
		FileReader stream = null;
		BufferedReader buffer = null;

		try
		{
			stream = new FileReader(path);
			buffer = new BufferedReader(stream);
			List games = new PgnFile().readGames(buffer);
			if (games.size() >= 1)
			{
				restorePosition((PgnGame) games.get(0));
				game.copyFrom((PgnGame) games.get(0));
				JShredder.mainWindow.updateTitle();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (Exception e)
			{
			}
			try
			{
				buffer.close();
			}
			catch (Exception e)
			{
			}
		}
		
		try
		{
			stream = new FileReader(lastGameInfoPath);
			buffer = new BufferedReader(stream);
			// Both lines are parsed before either setter runs, so a bad move number or stamp
			// applies neither.
			int move = Integer.parseInt(buffer.readLine());
			long stamp = Long.parseLong(buffer.readLine());
			game.setCurrentMove(move);
			game.setClockStamp(stamp);
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (Exception e)
			{
			}
			try
			{
				buffer.close();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	protected static final String lastGameInfoPath = new StringBuffer()
		.append("options")
		.append(File.separator)
		.append("lastgame.inf")
		.toString();

	/**
	 * Notifications are muted while the position changes and then a single event is fired. The
	 * marker is stripped with replaceFirst, whose pattern has no regex metacharacters. Without a
	 * marker, the position is reset.
	 */
	private void restorePosition(PgnGame games)
	{
		if (games == null || games.getRootNode() == null)
			return;

		boolean notify = games.isNotifyEnabled();
		games.setNotifyEnabled(false);

		MoveTree newRoot = games.getRootNode().findComment(
				"POSITIONONQUIT");
		if (newRoot != null)
		{
			String comment = newRoot.getMove().getComment();
			newRoot.getMove().setComment(
					comment.replaceFirst("POSITIONONQUIT", ""));
			games.setVariation(newRoot);
		}
		else
		{
			games.resetPosition();
		}

		games.setNotifyEnabled(notify);
		games.fireChessEvent(new ChessEvent(games));
	}

	public static void openHomepage()
	{
		UrlOpener.open(getHomepageUrl());
	}

	public static void openBuyNow()
	{
		UrlOpener.open(getBuyNowUrl());
	}

	protected void applyBoardSettings()
	{
		game.getBoardView().setClocks(settings.getWhiteClockOnQuit(),
				settings.getBlackClockOnQuit());
	}

	private static final String versionFilePath = new StringBuffer("options")
			.append(File.separator).append("shredder.ver").toString();

	/**
	 * An unreadable or non-numeric file leads to shutdown, which exits, so the switch is not
	 * reached. Raw values 1 to 3 map to version 1, values 4 to 6 to version 3, and 7 or anything
	 * else to version 2. KeyChecker receives the raw value: a file holding 5 gives version 3,
	 * while getProgramCode and isClassicVersion see 5.
	 */
	private static void loadVersion()
	{
		int version = 0;
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(
					versionFilePath));
			version = Integer.parseInt(in.readLine());
			in.close();
		}
		catch (Exception e)
		{
			version = 0;
			shutdown();
		}

		switch (version)
		{
			case 1:
				JShredder.version = 1;
				JShredder.versionName = "Shredder Classic";
				break;
			case 2:
				JShredder.version = 1;
				JShredder.versionName = "Shredder 9";
				break;
			case 3:
				JShredder.version = 1;
				JShredder.versionName = "Deep Shredder 9";
				break;
			case 4:
				JShredder.version = 3;
				JShredder.versionName = "Shredder Classic";
				break;
			case 5:
				JShredder.version = 3;
				JShredder.versionName = "Shredder 9";
				break;
			case 6:
				JShredder.version = 3;
				JShredder.versionName = "Deep Shredder 9";
				break;
			case 7:
				JShredder.version = 2;
				JShredder.versionName = "Shredder Classic";
				break;
			default:
				JShredder.version = 2;
				JShredder.versionName = "Shredder";
		}

		// When version is 1, a system property is set to the version name.
		if (JShredder.version == 1)
		{
			/* Macintosh */
			System.setProperty(
					"com.apple.mrj.application.apple.menu.about.name",
					versionName);
			JShredder.version = 1;
		}
		
		KeyChecker.setVersion(version);

	}

	private static final String affiliateFilePath = new StringBuffer("options")
			.append(File.separator).append("shredder.aff").toString();

	/**
	 * Returns the file's first line, or the empty string when the file cannot be opened or read.
	 */
	private static String readAffiliate()
	{
		String result = "";
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(
					affiliateFilePath));
			result = in.readLine();
			in.close();
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Keys on the raw file value from 1 to 7. Any other value is reported and yields an empty
	 * code.
	 */
	private static String getProgramCode()
	{
		switch (KeyChecker.getVersion())
		{
			case 1:
				return "scm";
			case 2:
				return "s9m";
			case 3:
				return "ds9m";
			case 4:
				return "scl";
			case 5:
				return "s9l";
			case 6:
				return "ds9l";
			case 7:
				return "scw";
			default:
				ErrorReporter.report("Unsupported version");
				return "";
		}
	}

	private static String getHomepageUrl()
	{
		return new StringBuffer().append(Messages.baseUrl).append("/?source=")
				.append(readAffiliate()).toString();
	}

	/**
	 * Builds the query from the program code, the affiliate, the hours since install and the
	 * language code.
	 */
	private static String getBuyNowUrl()
	{
		long hours = RegistrationDialog.getHoursSinceInstall();
		return new StringBuffer().append(Messages.baseUrl).append(
				"/buynow.php?prg=").append(getProgramCode())
				.append("&affiliate=").append(readAffiliate()).append("&hours=")
				.append(hours).append("&lang=")
				.append(Messages.languageCode).toString();
	}

	/**
	 * True for raw values 1, 4 and 7, the three that loadVersion gives the same version name.
	 */
	public static boolean isClassicVersion()
	{
		return KeyChecker.getVersion() == 4 || KeyChecker.getVersion() == 1 || KeyChecker.getVersion() == 7;
	}

	public static int version;

	private static String versionName = "Shredder 9";

	public static String getVersionName()
	{
		return versionName;
	}
	
	private static SplashScreen splash;

	public static boolean isEnabled()
	{
		return enabled;
	}


	/**
	 * Returns false unless low-priority engines are enabled. Otherwise it starts a process named
	 * nice with no arguments, closes its streams, and waits for it. The exit code is ignored, so
	 * the method returns true whenever the process runs to its end. Any exception, such as the
	 * command not being found, gives false.
	 */
	public static boolean hasNiceProcess()
	{
		if (! settings.isLowPriorityEngine()) return false;
		try
		{
			String[] nicecommand = { "nice" };
			Process niceProcess = Runtime.getRuntime().exec(nicecommand, null);
			if (niceProcess == null)
				throw new Exception("nice process null");
			niceProcess.getOutputStream().close();
			niceProcess.getInputStream().close();
			niceProcess.getErrorStream().close();
			niceProcess.waitFor();
			return true;
		}
		catch (Exception ex)
		{
		}

		return false;
	}
}
