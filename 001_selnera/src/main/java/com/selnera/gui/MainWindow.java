/*
 * Builds and owns the main application frame and hands out its parts. The constructor registers a
 * multi-line tooltip UI, then creates the optional off-screen frame with its own menu bar. Next it
 * builds the board, clock, move list, info tabs, evaluation graph and captured-pieces view, passes
 * them to a MainFrame and gives that a menu bar. The frame is kept in a static field, so creating
 * a second MainWindow replaces the frame every instance returns. The title is rebuilt from the
 * current game headers and the options each time it is refreshed.
 */
package com.selnera.gui;

import com.selnera.timecontrol.TimeControl;
import com.selnera.AppConfig;
import com.selnera.gui.board.BoardWithNavigationPanel;
import com.selnera.gui.board.CapturedPiecesView;
import com.selnera.gui.clock.ClockComponent;
import com.selnera.gui.clock.ClockView;
import com.selnera.gui.evalgraph.Chart;
import com.selnera.gui.evalgraph.EvalGraph;
import com.selnera.gui.info.InfoTabbedPane;
import com.selnera.gui.movelist.MoveViewTabs;
import com.selnera.pgn.Game;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class MainWindow
{
	private static MainFrame mainFrame;
	
	private JFrame hiddenFrame;

	public MainWindow()
	{
		// add the MultiLine ToolTips to UI Manager
		try
		{
			UIManager.put("ToolTipUI", MultiLineToolTipUI.class.getName());
			// Maps the class name to the loaded Class as well, so Swing can resolve the ToolTipUI
			// delegate; if loading fails, only the default tooltips are used.
			UIManager.put(MultiLineToolTipUI.class.getName(), Class.forName(MultiLineToolTipUI.class.getName()));
		}
		catch (ClassNotFoundException cnf)
		{
			Log.info("MultiLine ToolTip UI class not found");
			Log.printError(cnf);
		}

		createMainFrame();
	}
	
	void bringToFront() 
	{	
		mainFrame.restoreLayout();
		// NORMAL clears a minimised or maximised state before the frame is shown and raised.
		mainFrame.setExtendedState(Frame.NORMAL);
		mainFrame.setVisible(true);
		mainFrame.toFront();
	}
	
	private void createHiddenFrame() 
	{	
		if(!Shredder.getEngineInfo().isHiddenFrameNeeded())
			return;
	
		hiddenFrame = new JFrame("");
		hiddenFrame.setJMenuBar(new MainMenuBar());
	
		hiddenFrame.setUndecorated(true);
		// Fully transparent, so the undecorated frame paints nothing visible.
		Color off = new Color(1f,1f,1f,0f);
		hiddenFrame.setBackground(off);
		hiddenFrame.setBounds(30000,-30000,0,0);// make it stay out of monitors range.
		// pack resizes the frame to fit its menu bar but keeps the far-off location.
		hiddenFrame.pack();
		hiddenFrame.setVisible(true);

	}
	public MainFrame getMainFrame()
	{
		return mainFrame;
	}

	public MoveViewTabs getMoveViewTabs()
	{
		return mainFrame.getUpperPanel();
	}
	
	public BoardWithNavigationPanel getBoardPanel()
	{
		return mainFrame.getBoardPanel();
	}

	public ClockComponent getClockComponent() {
		return mainFrame.getSideBar();
	}
	
	public Chart getChart() {
		return mainFrame.getChart();
	}
	
	public CapturedPiecesView getCapturedPiecesView() {
		return mainFrame.getCapturedPiecesView();
	}
	
	public InfoTabbedPane getInfoTabbedPane()
	{
		return mainFrame.getLowerPanel();
	}

	/**
	 * Create and display the Shredder main frame.
	 */
	private void createMainFrame()
	{
		createHiddenFrame();
		
		BoardWithNavigationPanel boardView = new BoardWithNavigationPanel();
        boardView.setBoardTheme(AppConfig.options.getBoard());
        boardView.setPieceSet(AppConfig.options.getPieceset());

		ClockView clock = new ClockView();
		MoveViewTabs moves = new MoveViewTabs();

		InfoTabbedPane tabbed = new InfoTabbedPane();

		EvalGraph evalGraph = new EvalGraph();

		CapturedPiecesView capturedView = new CapturedPiecesView();

		capturedView.loadTheme(AppConfig.options.getPieceset());

		// Overwrites the static frame that all getters read.
		mainFrame = new MainFrame(boardView, clock, moves, tabbed, evalGraph, capturedView);
		mainFrame.setJMenuBar(new MainMenuBar());
	}
	
	public void setPieceSet(int pieceSet) {
		// The null checks skip the board or captured-pieces update when the frame has no such
		// view.
		if(mainFrame.getBoardPanel() != null)
			mainFrame.getBoardPanel().setPieceSet(pieceSet);
		
		if(mainFrame.getCapturedPiecesView() != null)
            mainFrame.getCapturedPiecesView().loadTheme(pieceSet);
	}
	
	public void setBoardTheme(int theme) {
		if(mainFrame.getBoardPanel() != null)
			mainFrame.getBoardPanel().setBoardTheme(theme);
	}
	
	/**
	 * Update title bar and action states.
	 */
	public void refresh()
	{
		// refresh and refreshAll do the same work: update the title, then the action states.
		refreshAll();
	}

	public void refreshTitle()
	{
		updateTitle();
	}

	public void refreshAll()
	{
		updateTitle();
		Shredder.updateActionStates();
	}

	/**
	 * Update the title bar.
	 */
	public void updateTitle()
	{
		Game game = Shredder.getGameManager().getGame();
		String title = game.getHeader().getWhite() + " - "
				+ game.getHeader().getBlack();
		Options options = AppConfig.options;
		String buf = "";
		// Example: players "Player" and "Engine", limited Elo 1500 and a time control named "5
		// min" give "Player - Engine   Elo: 1500 5 min". In mode 3 the Elo part is left out.
		if (options.isUseLimitedStrength() && options.getMode() != 3)
			buf += "Elo: "
					+ options.getLimitedElo() + " ";

		TimeControl time = options.getTimeControl();
		if (time != null)
		{
			String str = time.getDisplayName();
			if (str != null)
				buf += str;
		}

		mainFrame.setTitle(title + "   " + buf);
	}
}
