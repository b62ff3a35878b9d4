/*
 * Starts and runs a desktop chess program as a single instance. Launch binds a fixed local port:
 * if the bind succeeds, this process sets up platform data and schedules the launcher on the Swing
 * thread; if it fails, the file arguments are sent as lines to the process already holding the
 * port. The constructor loads options, the clock, the engine wrapper, the window manager and a
 * fresh game, restores the game saved at last exit, and reapplies the saved mode. Almost all state
 * is shared through static fields of Globals, so most static methods here assume construction has
 * filled them. On exit the game, clock times and window layout are written under the options
 * directory.
 */
package com.selnera.gui;

import com.selnera.Globals;
import com.selnera.book.Game;
import com.selnera.book.GameListener;
import com.selnera.book.MoveTree;
import com.selnera.book.PgnFormat;
import com.selnera.engine.AnalysisState;
import com.selnera.book.engine.EngineLoader;
import com.selnera.engine.UciEngine;
import com.selnera.core.ChessEngine;
import com.selnera.core.Clock;
import com.selnera.gui.actions.AbortGameAction;
import com.selnera.gui.actions.AboutAction;
import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.actions.AnalysisModeAction;
import com.selnera.gui.actions.GoToEndAction;
import com.selnera.gui.actions.GoToStartAction;
import com.selnera.gui.actions.HelpAction2;
import com.selnera.gui.actions.NextGameAction;
import com.selnera.gui.actions.OptionsAction;
import com.selnera.gui.actions.ToggleAction;
import com.selnera.gui.actions.UndoMoveAction;
import com.selnera.gui.actions.VariationAction;
import com.selnera.gui.dialog.GameListDialog;
import com.selnera.gui.dialog.RegistrationDialog;
import com.selnera.gui.engine.EngineInfo;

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
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JShredder implements Runnable {
	
	/**
	 * Set in startOrForward, true when the file autosave/script exists.
	 */
	public static boolean scriptMode = false;
	
	private static boolean enabled = false;
	public static boolean getEnabled() { return enabled; }
	public static void setEnabled2(boolean value) { enabled = value; }
	
	/**
	 * Returns the instance the constructor stored in Globals.app; before construction it returns
	 * whatever Globals.app holds.
	 */
	public static JShredder getInstance() { return Globals.app; }
	
	public static void refreshView() {
		Globals.view.getBoardWindow().refresh();
	}
	
	/**
	 * Does nothing in mode 3, the mode enterEditMode sets. A rated game is scored only once it is
	 * finished and has a result header. The user always has the colour the computer does not, so
	 * "1-0" with the computer as White gives the user 0.0, and with the computer as Black gives
	 * 1.0. An unrated game offers a resume prompt only when strength limiting is off.
	 */
	public static void checkGameOver() {
		Options gui = Globals.panel;
		Game g = Globals.game;
		if (gui.getMode() == 3) return;
		if (gui.isRatedGame()) {
			boolean bLastMove = g.isFinished();
			boolean cpu = g.isComputerWhite();
			String result = g.headers.getResult();
			// The opponent is rated 2800 unless strength limiting is on, in which case the stored
			// user rating value is used instead.
			int opponentElo = 2800;
			if (gui.isStrengthLimited()) {
				opponentElo = gui.getUserRating();
			}
			if (bLastMove && (result != null)) {
				if (result.equals("1/2-1/2")) {
					
					// A draw scores 0.5 for the user whichever colour the computer had.
					showRatingChange((float)0.5, !cpu, opponentElo);
					
				} else if (result.equals("1-0")) {
					
					showRatingChange(cpu ? 0.0f : 1f, !cpu, opponentElo);					
					
				} else if (result.equals("0-1")) {
					
					showRatingChange(cpu ? 1.0f : 0.0f, !cpu, opponentElo);										
					
				}				
			}
		} else if (!gui.isStrengthLimited()) {
			promptResume();
		}
		
	}
	
	/**
	 * Records the score in RatingStore and reads back the current rating. The stored user rating
	 * is adjusted from it only when rating updates are enabled. The message fills %NO with the
	 * number of history entries and %ELO with the current rating, then appends one of three
	 * templates.
	 */
	private static void showRatingChange(float score, boolean reversed, int opponentElo) {
		Options gui = Globals.panel;		
		
		RatingStore.getCurrentRating();
		RatingStore.addRating(score, reversed, opponentElo);
		int elo = RatingStore.getCurrentRating();
		
		int oldrating = gui.getUserRating();
		int rating = oldrating;
		if (gui.isRatingUpdateEnabled()) {
			rating = RatingStore.adjustRating(oldrating, elo, score);
			gui.setUserRating(rating);
		}
		String text = "";
		String s = Strings.ratingSummary;
		int[] r = RatingStore.getRatingHistory();
		int n = r.length;
		s = s.replace("%NO", new StringBuilder(String.valueOf(n)).toString());
		s = s.replace("%ELO", new StringBuilder(String.valueOf(elo)).toString());
		text += s + "\n\n";
		// For example, going from 1500 to 1512 picks the increased template with %OLDELO=1500 and
		// %NEWELO=1512. With updates disabled, rating still equals oldrating, so the unchanged
		// template is used.
		if (oldrating == rating) {			
			s = Strings.ratingUnchanged;
			s = s.replace("%ELO", new StringBuilder(String.valueOf(oldrating)).toString());
			text += s;
		} else {

			if (rating > oldrating) {				
				s = Strings.ratingIncreased;
				s = s.replace("%OLDELO", new StringBuilder(String.valueOf(oldrating)).toString());
				s = s.replace("%NEWELO", new StringBuilder(String.valueOf(rating)).toString());
				text += s;				
			} else {				
				s = Strings.ratingDecreased;
				s = s.replace("%OLDELO", new StringBuilder(String.valueOf(oldrating)).toString());
				s = s.replace("%NEWELO", new StringBuilder(String.valueOf(rating)).toString());				
				text += s;				
			}
			
		}    	
    	Object[] options = { Strings.yesLabel, Strings.noLabel };    	
    	// The game view is reset and the move list redrawn before the dialog blocks.
    	Globals.view.resetGame();
    	Globals.view.getMoveListPanel().refresh(); 	
		String title = Globals.dialog.getVersionString();
		// showOptionDialog returns the index of the chosen option, or -1 if the dialog is closed.
		// Only index 1 (the no label) triggers the About action.
		int n2 = JOptionPane.showOptionDialog(Globals.view.getMainFrame(), text, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );		    		
    	if (n2 == 1) {
    		AbstractAction action = ActionFactory.getAction(AboutAction.class);
    		action.actionPerformed(null);
    	}
    	// The game is flagged finished only after the user dismisses the dialog.
    	gui.setGameFinished(true);
	}
	
	/**
	 * Returns at once when resume offers are turned off. Index 1 runs the About action, index 2
	 * (cancel) turns off all later offers, and index 0 or closing the dialog changes nothing here.
	 */
	private static void promptResume() {
		if (!Globals.panel.isResumeOfferEnabled()) return;
		Object[] options = { Strings.resumeLabel, Strings.noLabel, Strings.cancelLabel };    	
    	String text = Strings.promptText;    	
		String title = Globals.dialog.getVersionString();
		int n2 = JOptionPane.showOptionDialog(Globals.view.getMainFrame(), text, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );		
		if (n2 == 1) {
    		AbstractAction action = ActionFactory.getAction(AboutAction.class);
    		action.actionPerformed(null);
		}
		if (n2 == 2) {      	 
    		Globals.panel.setResumeOfferEnabled(false);
		}
	}
	
	/**
	 * Start, undo and abort need only a current move tree. End and variation also need moves
	 * ahead: this is checked on the current move tree, or on the root tree when there is no
	 * current move.
	 */
	public static void updateMenuStates() {		
		if (Globals.game == null) return; 	
		ActionFactory.getAction(GoToStartAction.class).setEnabled(Globals.game.getMoveTree() != null);
		ActionFactory.getAction(UndoMoveAction.class).setEnabled(Globals.game.getMoveTree() != null);
		ActionFactory.getAction(AbortGameAction.class).setEnabled(Globals.game.getMoveTree() != null);
		ActionFactory.getAction(GoToEndAction.class).setEnabled(Globals.game.getRootTree() != null && 
				( (Globals.game.getMoveTree() != null && !Globals.game.getMoveTree().isAtEnd()) ||
				  (Globals.game.getMoveTree() == null && !Globals.game.getRootTree().isAtEnd()) ));
	    ActionFactory.getAction(VariationAction.class).setEnabled(Globals.game.getRootTree() != null && 
	    		( (Globals.game.getMoveTree() != null && !Globals.game.getMoveTree().isAtEnd()) ||
	 		      (Globals.game.getMoveTree() == null && !Globals.game.getRootTree().isAtEnd()) ));
	}
	
	/**
	 * Pushes engine options only when a current engine exists. An empty tablebase or bitbase path
	 * is sent as the literal "<empty>". applySettings runs last, after the board theme, pieces and
	 * book paths have been set.
	 */
	public static void updateBoardView() {
		Options gui = Globals.panel;
		UciEngine ea = getCurrentDiagram();
		if (ea != null) {
			ea.setHashSize(gui.getHashSize());
			getCurrentDiagram().setOption(gui.getPonder());
			getCurrentDiagram().setOption(gui.getThreads());
			getCurrentDiagram().options.setTablebasePath(gui.getTablebasePath().length() == 0 ? "<empty>" : gui.getTablebasePath());
			getCurrentDiagram().setBitbasePath(gui.getBitbasePath().length() == 0 ? "<empty>" : gui.getBitbasePath());
		}
		Globals.view.setBoardTheme(gui.getBoardTheme());
		Globals.view.setPieceSet(gui.getPieceSet());		
		Globals.clockListener.setBookPath(gui.getBookPath());
		Globals.view.getMoveListPanel().setBookPath(gui.getBookPath());	
		if (ea != null) getCurrentDiagram().applySettings();
	}
	
	public static FeatureFlags getPlatform() {
		return Globals.dialog.getSettings();
	}
	
	/**
	 * Order matters: initSettings creates Globals.panel, view and game, which every later step
	 * reads. loadBackupGame attaches the configured engine before clockListener is replaced by a
	 * ChessEngine built from the engine and book paths.
	 */
	public JShredder() {
		Globals.app = this;
		
		initSettings();
		loadBackupGame();
		Globals.clockListener = new ChessEngine(Globals.panel.getEnginePath(), Globals.panel.getBookPath());
		Globals.view.refreshGame();
		
		// Mode 1 enters play mode, mode 2 only stores the mode again, and mode 3 enters edit mode.
		// Any other value leaves the mode untouched.
		switch(Globals.panel.getMode()) {
		case 1:
			enterPlayMode();
			break;
		case 2:
			Globals.panel.setMode(2);
			break; 
		case 3:
			enterEditMode();
			break; 
		}
		// timer is created in startOrForward before the launcher is scheduled, so that launch path
		// must have run first.
		timer.close();
		initialSetup();
		updateToolbar();
		updateHistoryActions();
	}
	
	/**
	 * Options is enabled only while showWelcome is true. Next game needs a non-empty PGN path and
	 * a game index above 0.
	 */
	public static void updateToolbar() {
		ActionFactory.getAction(OptionsAction.class).setEnabled(showWelcome);
		ActionFactory.getAction(NextGameAction.class).setEnabled(Globals.panel
				.getPgnPath().length() >= 1 && Globals.game.getGameIndex() > 0);
	}
	
	/**
	 * Both actions are enabled only when an engine exists and is not in RUNNING_NORMAL.
	 */
	public static void updateHistoryActions() {
		ActionFactory.getAction(HelpAction2.class).setEnabled(getCurrentDiagram() != null && getCurrentDiagram().getState() != AnalysisState.RUNNING_NORMAL);
		ActionFactory.getAction(ToggleAction.class).setEnabled(getCurrentDiagram() != null && getCurrentDiagram().getState() != AnalysisState.RUNNING_NORMAL);
	}

	/**
	 * The new game is stored in Globals before reloadGame runs, because reloadGame reads
	 * Globals.game rather than taking a parameter.
	 */
	public void newGame() {
		Game g = new Game();
		g.setStartPosition(Globals.panel.getStartPosition());
		g.initialize();
		Globals.game = g;
		reloadGame(false);
		Globals.view.setGame(Globals.game);
	}

	/**
	 * Does nothing without a game. Analysis is stopped before the game is re-initialized and its
	 * headers are reapplied. Only a loaded game is marked running and not finished, and every call
	 * ends in play mode.
	 */
	public static void reloadGame(boolean bLoaded) {
		Game g = Globals.game;
		if (g == null) return;
		g.stopAnalysis();
		g.initialize();
		applyGameHeaders(g);
		if (bLoaded) {
			Globals.panel.setGameRunning(true);
			Globals.panel.setGameFinished(false);
		}
		Globals.view.refreshGame();
		updateToolbar();
		enterPlayMode();
	}
	
	public static void applyGameHeaders(Game g) {
		g.headers.setUserName(Globals.panel.getUserName());
		
		// The engine-name header is written while holding the game's monitor.
		synchronized (g) {
		  g.headers.setEngineName(getProductName());
		}
		
        // Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded, so March 5
        // becomes YYYY.03.05.
        Calendar cal = Calendar.getInstance();
        String dateStr = cal.get(Calendar.YEAR) + "." + 
                         (cal.get(Calendar.MONTH) + 1 < 10 ? "0":"") + (cal.get(Calendar.MONTH) + 1)  + "." +
                         (cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0":"") + cal.get(Calendar.DAY_OF_MONTH);
		g.headers.setDate(dateStr);
	}

	
	/**
	 * Options are loaded first because the clock mode, theme, start position and saved game all
	 * come from them. Globals.dialog must already be set by initPlatform, since the theme is read
	 * from it.
	 */
	private void initSettings() {	
		Globals.panel = new Options();
		Globals.panel.load();
		loadFirstUseTime();
		Globals.clock = new Clock();
		Globals.clock.setMode(Clock.parse(Globals.panel.getClockMode()));

		ComponentFactory.setTheme(Globals.dialog.getSettings().getTheme());
		
		Globals.clockListener = new ChessEngine("");

		Globals.view = new WindowManager();
		newGame();

		// Sound is switched off while the divider, last game and clock times are restored, then
		// set back to the saved value.
		boolean bSound = Globals.panel.isSoundEnabled();
		Globals.panel.setSoundEnabled(false);
		Globals.view.getAnalysisPanel().setDivider(Globals.panel.getAnalysisDivider());
		restoreLastGame();
		applyClockSettings();
		Globals.panel.setSoundEnabled(bSound);
		
		Globals.view.initWindows();
	}

	/**
	 * The current engine is whatever the game's getMode returns; it is null when there is no game.
	 */
	public static UciEngine getCurrentDiagram() {
		if (Globals.game == null) return null;
		return Globals.game.getMode();
	}

	public static void main(String[] args) {
		startOrForward(args);
	}
	
	/**
	 * The game, clock times and window layout are each saved only when their Globals fields exist,
	 * so this can run even before the UI is built. initPlatform calls it exactly that early.
	 */
	public static void exitApplication() {
		if (Globals.game != null) {
			Globals.game.stopAnalysis();
			saveLastGame();
			// Clock times are copied into the options here, before gui.save() below writes them
			// out.
			saveClockTimes();
		}
		Options gui = Globals.panel;
		if (gui != null) {
			if (Globals.view != null) {
				gui.setMainBounds(Globals.view.getMainFrame().getBounds());
				gui.setBoardBounds(Globals.view.getBoardWindow().getBounds());
				gui.setHistoryBounds(Globals.view.getHistoryWindow().getBounds());
				gui.setAnalysisBounds(Globals.view.getAnalysisWindow().getBounds());
				gui.setClockBounds(Globals.view.getClockWindow().getBounds());
				gui.setAnalysisDivider(Globals.view.getAnalysisPanel().getDivider());
				
				gui.setBoardVisible(Globals.view.getBoardWindow().isShowing());
				gui.setHistoryVisible(Globals.view.getHistoryWindow().isShowing());
				gui.setClockVisible(Globals.view.getClockWindow().isShowing());
				gui.setAnalysisVisible(Globals.view.getAnalysisWindow().isShowing());
				
				gui.save();
			}
		}
		Globals.app.saveGame();
		// Exits the JVM with status 0 once the engine has been closed.
		System.exit(0);
	}
	
	private void saveGame() {
		if (Globals.game != null) {
			Globals.game.closeEngine();
		}
	}
	
	/**
	 * Installs one engine instance on both the game and the view.
	 */
	public void attachDiagram(UciEngine ea, Game gc) {
		gc.setEngine(ea);
		Globals.view.setEngine(ea);
	}

	/**
	 * The old engine is closed only when the configured engine loaded. Settings are pushed in
	 * either case.
	 */
	public void loadBackupGame() {
		UciEngine ea = EngineLoader.load(Globals.panel.getEngineName());
		if (ea != null) {
			Globals.game.closeEngine();
			attachDiagram(ea, Globals.game);
		}
		updateBoardView();		
	}

	/**
	 * Mode 3 is edit mode. Analysis mode is switched off, the game is marked modified and neither
	 * running nor finished, and any engine is stopped.
	 */
	public static void enterEditMode() {
		AnalysisModeAction.setActive(false);
		Globals.game.modified = true;
		Globals.panel.setGameRunning(false);
		Globals.panel.setGameFinished(false);
		Globals.panel.setMode(3);
		UciEngine ea = Globals.game.getMode();
		if (ea != null) ea.stop();
		Globals.view.updateMode();
	}

	/**
	 * Used by applyGameHeaders as the engine-name header.
	 */
	public static String getProductName() {	
		return "Shredder";
	}
	
	/**
	 * Analysis is stopped only when switching from another mode into mode 1. The engine is stopped
	 * after the view updates, if one exists.
	 */
	public static void enterPlayMode() {
		AnalysisModeAction.setActive(false);
		if (Globals.panel.getMode() != 1) Globals.game.stopAnalysis();
		Globals.panel.setMode(1);
		Globals.view.updateMode();
		if (getCurrentDiagram() == null) return;
		getCurrentDiagram().stop();
	}
	
	public static void suspendGame() {
		if (Globals.game == null) return;
		Globals.game.pause();
	}
	
	public static void resumeGame() {
		if (Globals.game == null) return;
		Globals.game.resume();
	}

	/**
	 * Launch the application
	 */
	private static void startOrForward(String[] args) {
		// Binding the port acts as the single-instance lock, because a second bind on a port
		// already in use throws an IOException.
		try {
			
			scriptMode = new File("autosave/script").exists();
		
			// initPlatform and the timer are set up only by the process that won the bind.
			// invokeLater defers the launch to the Swing event thread.
			serverSocket = new ServerSocket(38798);
			initPlatform();
			timer = new WindowHolder();
			
			SwingUtilities.invokeLater(new AppLauncher(args));
		} catch (IOException ioe) {
			DebugLog.info("Already running");
			
			// Any IOException in this block, not only a failed bind, leads to forwarding the
			// arguments.
			sendToRunning(args);
		}
	}

	//----------------------------------------------------------
	// Singleton support
	//----------------------------------------------------------
	private static ServerSocket serverSocket;
	/**
	 * Created in startOrForward and closed by the constructor.
	 */
	private static WindowHolder timer;
	
	/**
	 * Shows the main frame and opens each argument in order. It re-enters edit mode if the saved
	 * mode is 3, then raises finishedLoading last.
	 */
	protected void openFiles(String[] args) {
		Globals.view.getMainFrame().setVisible(true);
		
		for(String file: args)
			openFile(file);
		
		if(Globals.panel.getMode() == 3) {
			enterEditMode();
		}
		
		finishedLoading = true;
	}
	
	/**
	 * Declared volatile so threads other than the Swing thread see the value once it is set.
	 */
	public volatile boolean finishedLoading = false;
	
	/**
	 * Dispatches on file extension, and files with any other extension are ignored. A .bkt file
	 * becomes the book for the options, the engine and the move list. A .tbe file becomes the
	 * bases file and is pushed through updateBoardView.
	 */
	protected void openFile(String file) {
		if(file.endsWith(".bkt")) {
			Globals.panel.setBookPath(file);
			JOptionPane.showMessageDialog(Globals.view.getMainFrame(), Strings.bookLoaded);
			Globals.clockListener.setBookPath(file);
			Globals.view.getMoveListPanel().gameChanged(new GameEvent(this, Globals.game));
		} else if(file.endsWith(".tbe")) {
			Globals.panel.setBasesFile(file);
			JOptionPane.showMessageDialog(Globals.view.getMainFrame(), Strings.shredderBasesLoaded);
			updateBoardView();
		} else if(file.endsWith(".pgn")) {
			String pgnFile = file;
			// For a PGN file, the file offset is reset to -1 and the game index to 0 before a game
			// is chosen.
			Globals.game.setFileOffset(-1L);
			Globals.game.setGameIndex(0);
			Globals.panel.setPgnPath(pgnFile);
			JOptionPane.showMessageDialog(Globals.view.getMainFrame(), Strings.pgnLoaded);
			Game g = Globals.game;
			FileReader fr = null;
			BufferedReader br = null;
			try {
				fr = new FileReader(Globals.panel.getPgnPath());
				br = new BufferedReader(fr);
				GameListDialog dlg = new GameListDialog(Globals.panel.getPgnPath(), br);
				dlg.setVisible(true);
				// If no game is selected, the method returns early, and the finally block still
				// closes the readers.
				if (dlg.getSelectedGame() == null) return;
				dlg.getSelectedGame().stopPlaying();
				dlg.getSelectedGame().prepareForPlay();
				// The chosen game is copied into the existing Globals.game object with copyFrom,
				// rather than replacing the reference.
				g.copyFrom(dlg.getSelectedGame());
				Globals.game.modified = true;
				Globals.panel.setGameRunning(false);
				Globals.panel.setGameFinished(false);
				Globals.view.refreshGame();
			} catch (Exception ex) {
				DebugLog.error(ex);
			} finally {
				try {
					if (fr != null) fr.close();
				} catch (Exception ex) {}
				try {
					if (br != null) br.close();
				} catch (Exception ex) {}
			}
		}
	}
	
	/**
	 * Writes each argument as one line and closes the writer, which ends the stream that run()
	 * reads until end of stream. Failures are only logged.
	 */
	protected static void sendToRunning(String[] args) {
		Socket client;
		try {
			client = new Socket("localhost", 38798);
			OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
			for(String file: args)
				writer.write(file + "\n");
			writer.flush();
			writer.close();
		} catch (Exception ex) {
			DebugLog.error(ex);
		}
	}
	
	// Hook for the files another started instance passed on
	protected void onRemoteOpen(String[] files) {
	}

	/**
	 * Handles one connection at a time, forever; after an IOException the outer loop logs it and
	 * resumes accepting. Each connection is read in chunks of up to 256 chars until read returns
	 * -1.
	 */
	public void run() {
		
		Socket client;
		while(true) { // Forever check for appropriate connections
		try {
			while(true) {
				client = serverSocket.accept();
				try {
					InputStreamReader reader = new InputStreamReader(client.getInputStream());
					StringBuffer buffer = new StringBuffer();
					char[] chars = new char[256];
					while(true) {
						int n = reader.read(chars);
						
						if(n < 0) {
							// For example, "a.pgn\nb.bkt\n" splits into ["a.pgn", "b.bkt"],
							// because String.split drops trailing empty strings.
							onRemoteOpen(buffer.toString().split("\\n"));
							break;
						}
						
						buffer.append(chars, 0, n);
					}
				} finally {
					client.close();
				}
			}
		} catch (IOException ex) {
			DebugLog.error(ex);
		}
		}
	}
	
	//---------------------------------------------
	// Save last game utilities, used for recovery
	//---------------------------------------------

	protected static final String lastGamePath = "options" + File.separator + "lastgame.pgn";
	
	/**
	 * Prefixes the current move's comment with POSITIONONQUIT so restoreGame can find that move
	 * and strip the marker. A null comment is treated as empty.
	 */
	protected static void saveLastGame() {
		String file = lastGamePath;
		if(Globals.game.getMoveTree() != null && Globals.game.getMoveTree().getMove() != null) {
			String comment = Globals.game.getMoveTree().getMove().getComment();
			if(comment == null) comment = "";
			Globals.game.getMoveTree().getMove().setComment("POSITIONONQUIT" + comment);
		}
		FileWriter fw = null;
		try {
			// The PGN file is overwritten each time. The info file then holds the game index and
			// the file offset on two lines, and failures writing it are ignored.
			fw = new FileWriter(file, false);
			fw.write(new PgnFormat().format(Globals.game));
			fw.write("\n");
			fw.flush();
			fw.close();
		} catch (Exception ex) {
			DebugLog.error(ex);
		}
		try { // write the game index and file offset
			fw = new FileWriter(lastGameInfoPath);
			fw.write("" + Globals.game.getGameIndex() + "\n");
			fw.write("" + Globals.game.getFileOffset());
			fw.close();
		} catch (Exception ex) { }
	}
	/**
	 * Copies the board view's remaining times into the options object; they are written only when
	 * options are saved.
	 */
	protected static void saveClockTimes() {
		Globals.panel.setWhiteTime(Globals.game.getBoardView().getWhiteTime());
		Globals.panel.setBlackTime(Globals.game.getBoardView().getBlackTime());
	}

	/**
	 * Only the first parsed game is used. restoreGame moves it to the marked position before it is
	 * copied into the existing game. A missing or unparsable file leaves the game as newGame built
	 * it.
	 */
	protected void restoreLastGame() {
		String file = lastGamePath;
		Game ldg = Globals.game;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			List l = new PgnFormat().parse(br);
			if(l.size() >= 1) {
				restoreGame((Game)l.get(0));
				ldg.copyFrom((Game)l.get(0));
				Globals.view.refreshGame();
			}
		} catch (Exception ex) { }
		finally {
			try {
				// fr and br may be null when opening failed; the resulting exceptions are
				// swallowed.
				fr.close();
			} catch (Exception ex) { }
			try {
				br.close();
			} catch (Exception ex) { }
		}
		try { // load the game index and file offset
			fr = new FileReader(lastGameInfoPath);
			br = new BufferedReader(fr);
			// Both lines are parsed before either setter runs, so a bad second line leaves the
			// index unchanged too.
			int index = Integer.parseInt(br.readLine());
			long time = Long.parseLong(br.readLine());
			ldg.setGameIndex(index);
			ldg.setFileOffset(time);
		} catch (Exception ex) { }
		finally {
			try {
			 	fr.close();
			} catch (Exception ex) { }
			try {
				br.close();
			} catch (Exception ex) { }
		}
	}
	
	protected static final String lastGameInfoPath = "options" + File.separator + "lastgame.inf";
	
	/**
	 * Restores the game and moves it to the position
	 * that was marked when quitting, removing the marker
	 * @param g
	 */
	private void restoreGame(Game g) {
		// Notifications are off while the marked move is found, its first marker is stripped and
		// the game goes to that move. With no marker, the game is stopped instead. The previous
		// notifying flag is restored before a GameListener is added.
		if(g == null || g.getRootTree() == null) return;
		boolean b = g.isNotifying();
		g.setNotifying(false);
		MoveTree mt = g.getRootTree().findByComment("POSITIONONQUIT");
		if(mt != null) {
			String comment = mt.getMove().getComment();
			mt.getMove().setComment(comment.replaceFirst("POSITIONONQUIT", ""));
			g.goTo(mt);
		} else {
			g.stopPlaying();
		}
		g.setNotifying(b);
		g.addGameListener(new GameListener(g));
	}
	
	public static void openOnlineLink() {		
		BrowserLauncher.open(buildSourceUrl());
	}

	public static void openPromoLink() {		
		BrowserLauncher.open(buildPromoUrl());
	}
	
	/**
	 * Applies the saved clock settings from the Options instance
	 */
	protected void applyClockSettings() {
		// If either saved time is zero or negative, the game is marked modified. The times are
		// passed to the board view unchanged in every case.
		Options gui = Globals.panel;
		int white = gui.getWhiteTime(), black = gui.getBlackTime();
		if (white > 0 && black > 0) {
			// do nothing
		} else {
			Globals.game.modified = true;
		}
		Globals.game.getBoardView().setTimes(white, black);
	}	
	
	private static void initPlatform() {
		// If engine info fails to load, the application exits immediately.
		Globals.dialog = EngineInfo.loadEngine();
		if (Globals.dialog == null) exitApplication();
		// On a Mac, the about-menu name is set from the version string through a system property.
		if (Globals.dialog.createPanel() == OperatingSystem.MAC) {
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", getPlatformName());
		}
		LicenseChecker.setState(Globals.dialog);
	}
	
	private static final String affiliatePath = "options" + File.separator + "shredder.aff";
	private static long firstUseTime;
	
	/**
	 * Returns the first line of the affiliate file. That is an empty string when the file is
	 * missing or unreadable, and null when the file is empty.
	 */
	public static String readAffiliateId() {
		String id = "";
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(affiliatePath));
			id = br.readLine();
			br.close();
		} catch (Exception ex) {}
		return id;
	}
	
	private static String buildSourceUrl() {
		// Appends the affiliate id as the source query parameter.
		String url = Strings.affiliateUrl + "/?source=" + readAffiliateId();
		return url;
	}
	
	private static String buildPromoUrl() {
		// The query carries the program name, affiliate id, hours since start and language code.
		long hours = RegistrationDialog.hoursSinceStart();
		String url = "http://www.vendor.example/online/prglink.php?" +
			"prg=" + Globals.dialog.getProgramName() + 
			"&affiliate=" + readAffiliateId() +
			"&hours=" + hours +
			"&lang=" + Strings.languageCode;
		return url;
	}
	
	public static String getPlatformName() {
		return Globals.dialog.getVersionString();
	}
	
	/**
	 * Holds the first-use time in milliseconds.
	 */
	private static final String fstPath = "options" + File.separator + "fst";
	
	public static long getFirstUseTime() {
		return firstUseTime;
	}
	
	/**
	 * For an unregistered copy, runs the Options action once with a synthetic event. showWelcome
	 * ends up true exactly when the copy is unregistered, and updateToolbar reads it afterwards.
	 */
	private void initialSetup() {
		if (!RegistrationDialog.isRegistered()) {
			AbstractAction action = ActionFactory.getAction(OptionsAction.class);			
			action.actionPerformed(new ActionEvent(action,0,""));
		}
		showWelcome = !RegistrationDialog.isRegistered();
	}
	/**
	 * Stays true until initialSetup runs.
	 */
	public static boolean showWelcome = true;
	public static boolean getShowWelcome() {
		return showWelcome;
	}
	
	/**
	 * If the file is missing or not a number, the current time is written and used. If that write
	 * also fails, firstUseTime stays 0.
	 */
	private static void loadFirstUseTime() {
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(fstPath));
			firstUseTime = Long.parseLong(br.readLine());
			br.close();
		} catch (Exception ex) {
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(fstPath, false));
				bw.write("" + System.currentTimeMillis());
				firstUseTime = System.currentTimeMillis();
				bw.close();
			} catch (Exception ex2) {}
		}
	}
	
	/**
	 * Deletes the listed entries under the options directory, then exits without running the
	 * exitApplication saves.
	 */
	public static void resetSettings() {
		deleteOption("options");
		deleteOption("fst");
		deleteOption("options");
		deleteOption("gui.reg");
		deleteOption("lastgame.pgn");
		deleteOption("lastgame.inf");
		
		System.exit(0);
	}
	
	private static void deleteOption(String path) {
		// The path is relative to the options directory. File.delete returns false, rather than
		// throwing, when the file does not exist.
		try { new File("options" + File.separator + path).delete(); } catch (Exception ex) { DebugLog.error(ex); }
	}
}
