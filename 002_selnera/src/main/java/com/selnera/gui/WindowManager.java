/*
 * Builds the application's top-level windows and holds them in static fields. Each window wraps
 * one panel and, depending on the FeatureFlags, gets its own MainMenuBar. Panels that show game
 * state go on a GameListener list, and startNewGame fires a GameEvent for Globals.game to all of
 * them, then refreshes title and toolbar. Bounds and visibility come from the options in
 * Globals.panel. The constructor creates every window, so the static fields and most getters need
 * a WindowManager to exist first.
 */
package com.selnera.gui;

import com.selnera.Globals;
import com.selnera.book.Game;
import com.selnera.book.TimeControl;
import com.selnera.engine.UciEngine;
import com.selnera.gui.analysis.AnalysisFrame;
import com.selnera.gui.analysis.AnalysisTabs;
import com.selnera.gui.analysis2.AnalysisTab;
import com.selnera.gui.analysis2.AnalysisWindow;
import com.selnera.gui.analysis2.EvalGraphPanel;
import com.selnera.gui.board.BoardPanel2;
import com.selnera.gui.board.ContentFrame;
import com.selnera.gui.board.HistoryBoardPanel;
import com.selnera.gui.clock.ClockPanel2;
import com.selnera.gui.clock.ClockTab;
import com.selnera.gui.clock.TrophyWindow;
import com.selnera.gui.notation.NotationTabs;
import com.selnera.gui.notation.NotationView;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public class WindowManager {

	/**
	 * Static, so other code reaches the windows through the class; each is set by its create
	 * method during construction.
	 */
	public static ContentFrame mainWindow;
	public static TrophyWindow boardWindow;
	public static AnalysisFrame clockWindow;
	public static com.selnera.gui.notation.AnalysisFrame analysisWindow;
	public static AnalysisWindow historyWindow;
	
	/**
	 * Per-instance list; startNewGame notifies only listeners added to this manager.
	 */
	private EventListenerList listeners = new EventListenerList();

	// A collection of methods to manage the various top-level windows.
	public WindowManager()
	{
		try 
		{
			// Done before initWindows so components built there install the multi-line tooltip UI.
			// The second entry maps the class name to the loaded Class for UIDefaults. If loading
			// fails, only log entries result and the default tooltip UI stays.
			UIManager.put("ToolTipUI",MultiLineToolTipUI.class.getName());
			UIManager.put(MultiLineToolTipUI.class.getName(),
					Class.forName(MultiLineToolTipUI.class.getName()));
		}
		catch (ClassNotFoundException cnf) 
		{
			DebugLog.info("MultiLine ToolTip UI class not found");
			DebugLog.error(cnf);
		}
		initWindows();
	}
	
	// Applies the stored bounds and visibility to all the windows.
	void refreshBounds()
	{
		// Zero width or height means no stored board bounds. Then no window is moved and a
		// WideLayoutTask is queued instead, while visibility below is still applied.
		if (Globals.panel.getBoardBounds().width != 0 && Globals.panel.getBoardBounds().height != 0)
		{
			mainWindow.setBounds(Globals.panel.getBoardBounds());
			boardWindow.setBounds(Globals.panel.getClockBounds());
			analysisWindow.setBounds(Globals.panel.getNotationBounds());
			clockWindow.setBounds(Globals.panel.getEngineBounds());
			historyWindow.setBounds(Globals.panel.getHistogramBounds());
		}
		else
		{
			scheduleBoundsUpdate();
		}
		boardWindow.setVisible(Globals.panel.isShowClockWindow());
		clockWindow.setVisible(Globals.panel.isShowEngineWindow());
		analysisWindow.setVisible(Globals.panel.isShowNotationWindow());
		historyWindow.setVisible(Globals.panel.isShowHistogramWindow());
		// The main window is always shown; the other four follow their show-window options.
		mainWindow.setVisible(true);
	}
	
	// Creates an undecorated, off-screen frame that only carries a menu bar.
	private JFrame hiddenFrame;
	private void createHiddenFrame()
	{
		// Only with the export flag on. setUndecorated must precede pack and setVisible, which
		// make the frame displayable. The zero size, far-off position and transparent background
		// keep the visible frame showing nothing while it holds a menu bar.
		if (!JShredder.getPlatform().hasExport())
			return;
	
		hiddenFrame = new JFrame("invisible");
		hiddenFrame.setJMenuBar(new MainMenuBar());
		hiddenFrame.setUndecorated(true);
		hiddenFrame.setBackground(new Color(1.0f,1.0f,1.0f,0.0f));
		hiddenFrame.setBounds(30000,-30000,0,0);
		hiddenFrame.pack();
		hiddenFrame.setVisible(true);
	}
	
	// Anything that wants to be informed of game events goes on
	// the listener list.
	public void addListener(GameListener listener)
	{
		// Stored under the GameListener.class key, which startNewGame's event delivery relies on.
		listeners.add(GameListener.class, listener);
	}
	
	// Simple getters
	public JFrame getMainFrame()
	{
		return mainWindow;
	}
	
	public TrophyWindow getBoardWindow()
	{
		return boardWindow;
	}
	
	public JFrame getHistoryWindow()
	{
		return historyWindow;
	}
	
	public JFrame getClockWindow()
	{
		return clockWindow;
	}
	
	public JFrame getAnalysisWindow()
	{
		return analysisWindow;
	}
	
	public NotationView getGamePanel()
	{
		return analysisWindow.getView();
	}
	
	public BoardPanel2 getAnalysisPanel()
	{
		return mainWindow.getContent();
	}
	
	public ClockTab getBoardPanel()
	{
		return boardWindow.getTab();
	}
	
	public AnalysisTab getHistoryPanel()
	{
		return historyWindow.getComponent();
	}
	
	public HistoryBoardPanel getClockPanel()
	{
		return historyWindow.getStatsPanel();
	}
	
	public AnalysisTabs getMoveListPanel()
	{
		return clockWindow.getTabs();
	}
	
	// Creates all the windows.
	private void initWindows()
	{
		// createMainWindow and createHistoryWindow read Globals.panel, so the options must be
		// loaded before construction. Each create method registers its panels as listeners.
		FeatureFlags features = JShredder.getPlatform();
		createHiddenFrame();
		createMainWindow(features);
		createBoardWindow(features);
		createClockWindow(features);
		createAnalysisWindow(features);
		createHistoryWindow(features);
		
		// Only the main window is shown here; refreshBounds applies the others' visibility.
		mainWindow.setVisible(true);
	}
	
	private void createHistoryWindow(FeatureFlags features)
	{
		EvalGraphPanel graphPanel = new EvalGraphPanel();
		HistoryBoardPanel analysisPanel = new HistoryBoardPanel();
		analysisPanel.showPly(Globals.panel.getPieceset());
		historyWindow = new AnalysisWindow(graphPanel,analysisPanel);
		if(features.hasStatusBar()) {
			historyWindow.setJMenuBar(new MainMenuBar());
		}
		// Both panels of the history window are registered; getClockPanel returns the history
		// window's stats panel.
		addListener(getHistoryPanel());
		addListener(getClockPanel());
	}
	
	private void createAnalysisWindow(FeatureFlags features)
	{
		NotationTabs movePanel = new NotationTabs();
		analysisWindow = new com.selnera.gui.notation.AnalysisFrame(movePanel);
		if (features.hasMoveList()) {
			analysisWindow.setJMenuBar(new MainMenuBar());
		}
		addListener(getGamePanel());
	}
	
	private void createClockWindow(FeatureFlags features)
	{
		AnalysisTabs moveListPanel = new AnalysisTabs();
		clockWindow = new com.selnera.gui.analysis.AnalysisFrame(moveListPanel);			
		if (features.hasSideBar()) {
			clockWindow.setJMenuBar(new MainMenuBar());
		}
		clockWindow.setResizable(true);
		addListener(getMoveListPanel());
	}
	
	private void createBoardWindow(FeatureFlags features)
	{
		ClockPanel2 boardPanel = new ClockPanel2();
		boardWindow = new TrophyWindow(boardPanel);
		if (features.hasToolBar()) {
			boardWindow.setJMenuBar(new MainMenuBar());
		}
		// The board window keeps a fixed size, unlike the resizable clockWindow.
		boardWindow.setResizable(false);
		addListener(boardWindow.getTab());
	}
	
	public void createMainWindow(FeatureFlags features)
	{
		BoardPanel2 analysisPanel = new BoardPanel2();
		analysisPanel.stepPly(Globals.panel.getBoard());
		analysisPanel.showPly(Globals.panel.getPieceset());
		mainWindow = new ContentFrame(analysisPanel);
		if (features.hasMainMenu())
			mainWindow.setJMenuBar(new MainMenuBar());
	}
	
	// Connects a game to the panels that display it.
	public void attachGame(Game game)
	{
		// Wires the game to the main window's content (position and mode), to the history stats
		// panel as its clock, and to the board window's tab as a view. A new book GameEvent for
		// the game is attached last.
		mainWindow.getContent().setPosition(game);
		game.attachMode(mainWindow.getContent());
		game.attachClock(historyWindow.getStatsPanel());
		game.getView().attach(boardWindow.getTab());
		game.attachEvent(new com.selnera.book.GameEvent(game));
	}
	
	// Passes a move position on to the board panels.
	public void updateCurrentMove(int pos) 
	{
		// Each panel is checked for null before it shows the position; the other windows are not
		// updated here.
		if(mainWindow.getContent()!=null)
			mainWindow.getContent().showPly(pos);
		if(historyWindow.getStatsPanel()!=null)
			historyWindow.getStatsPanel().showPly(pos);
	}
	
	public void updateAnalysisMove(int pos) 
	{
		if(mainWindow.getContent()!=null)
			mainWindow.getContent().stepPly(pos);
	}
	
	public void resetGame()
	{
		startNewGame();
	}

	public void refreshTitle()
	{
		updateTitle();
	}
	
	// Notifies the listeners of the current game and refreshes the title.
	public void startNewGame()
	{
		// The listener list passed holds class and listener pairs in alternation. updateTitle
		// reads Globals.game and its headers, so the game must be set before this runs.
		new GameEvent(this, Globals.game).fire(listeners.getListenerList());
		updateTitle();
		JShredder.updateToolbar();
	}
	
	// Keep the title of the main window in sync with the status of
	// the game.
	public void updateTitle()
	{
		Game game = Globals.game;
		String text = game.headers.getWhite() + " - " + game.headers.getBlack();
		Options panel = Globals.panel;
		String ratings = "";
		// The limited-strength Elo appears unless the options mode is 3.
		if (panel.isUseLimitedStrength() && panel.getMode() != 3)
			ratings += "Elo: " + panel.getLimitedElo() + " ";
		TimeControl tc = panel.getTimeControl();
		// Mode 5 adds the increment label, base minutes and, if positive, the delay. Values are
		// divided by 60 with integer division, so moveTime 300 and delay 2 give "5' + 2''", and 90
		// would show 1'. Modes 0, 1 and 2 add nothing.
		if(tc.getMode()==5) 
		{
			ratings += Strings.incrementLabel + " ";
			ratings += tc.getMoveTime()/60+"'";
			if (tc.getDelayTime() > 0) {
				ratings += " + "+tc.getDelayTime()+"''";
			}
		}
		else if(tc.getMode()==2) 
		{
		}
		else if(tc.getMode()==3) 
		{
			ratings += Strings.fixedTimeLabel+" ";
			// Mode 3: blackTime 150 gives "2'30''".
			ratings += tc.getBlackTime()/60+"'";
			ratings += (tc.getBlackTime() % 60) + "''";
		}
		else if(tc.getMode()==1) 
		{
		}
		else if(tc.getMode()==0) 
		{
		}
		else if(tc.getMode()==4) 
		{
			ratings += Strings.periodsLabel+" ";
			// Mode 4: the first period is always shown, e.g. 40 moves in 7200 gives "40/120'". The
			// second period (getSecondPeriodMoves over getFirstIncrement) appears only if
			// isFirstDelay. The repeat period appears only if isSecondDelay too.
			ratings += tc.getFirstPeriodMoves()+"/"+tc.getFirstPeriodTime()/60+"'";
			if(tc.isFirstDelay()) 
			{
				ratings += ", "+tc.getSecondPeriodMoves()+"/"+tc.getFirstIncrement()/60+"'";
				if(tc.isSecondDelay())
					ratings += ", "+tc.getRepeatPeriodMoves()+"/"+tc.getSecondPeriodTime()/60+"'";
			}
		}
		// The title is "White - Black", three spaces, then the rating and time part. Without a
		// main window, the text is built and dropped.
		if ( mainWindow != null )
			mainWindow.setTitle( text + "   "+ratings );

	}
	
	public void showDialog(UciEngine engine)
	{
		// Adds the engine to the AnalysisTabs of clockWindow.
		getMoveListPanel().addEngine(engine);
	}
	
	// These methods queue work on the Swing event dispatch thread.
	
	public void scheduleBoundsUpdate()
	{
		// invokeLater can be called from any thread. Each call queues a fresh task holding this
		// manager, so repeated calls run the task repeatedly.
		SwingUtilities.invokeLater(new WideLayoutTask(this));
	}
	
	public void scheduleAnalysisRefresh()
	{
		SwingUtilities.invokeLater(new MediumLayoutTask(this));
	}
	
	public void scheduleLayout()
	{
		SwingUtilities.invokeLater(new LargeLayoutTask(this));
	}
	
	public void scheduleRepaint()
	{
		SwingUtilities.invokeLater(new CompactLayoutTask(this));
	}
	
	public void scheduleSetup()
	{
		SwingUtilities.invokeLater(new SetupTask(this));
	}
	
	// Hides or shows the secondary windows that are enabled in the options.
	public void setWindowsHidden(boolean hidden)
	{
		// Windows turned off in the options are left alone, so un-hiding never opens one of them;
		// the main window is not touched.
		if (Globals.panel.isShowClockWindow())
			boardWindow.setVisible(!hidden);
		if (Globals.panel.isShowEngineWindow())
			clockWindow.setVisible(!hidden);
		if (Globals.panel.isShowNotationWindow())
			analysisWindow.setVisible(!hidden);
		if (Globals.panel.isShowHistogramWindow())
			historyWindow.setVisible(!hidden);
	}
}
