/*
 * Builds and arranges the main window set of a chess GUI: a board, a clock, a notation window, an
 * engine-output window and an optional hidden frame that carries only the menu bar. The
 * constructor installs a tool-tip UI and then calls initFrames, which creates every frame from
 * view classes supplied by the component registry and subscribes the notation, engine-output and
 * clock views to position events. showFrames restores saved bounds and visibility, or falls back
 * to layoutDefault, while the layout methods place the side windows against the board frame.
 * fireEvent and updateTitle push the current game to subscribers, and static helpers build menus
 * and components styled from the registry.
 */
package com.selnera.gui;

import com.selnera.chess.ChessEvent;
import com.selnera.chess.PgnGame;
import com.selnera.chess.engine.EngineConnector;
import com.selnera.gui.board.BoardFrame;
import com.selnera.gui.board.BoardView;
import com.selnera.gui.clock.ClockView;
import com.selnera.gui.clock.ClockWindow;
import com.selnera.gui.engineoutput.EngineOutputFrame;
import com.selnera.gui.engineoutput.EngineOutputView;
import com.selnera.gui.menu.GameMenuBuilder;
import com.selnera.gui.menu.InfoAction;
import com.selnera.gui.menu.MenuActionCache;
import com.selnera.gui.notation.NotationFrame;
import com.selnera.gui.notation.NotationView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public class WindowManager {
    /**
     * Title given to the hidden menu frame created in createMenuFrame.
     */
    protected static String defaultTitle = "invisible";
    private BoardFrame boardFrame;
    private ClockWindow clockFrame;
    private EngineOutputFrame engineOutputFrame;
    private NotationFrame notationFrame;
    
    /**
     * Holds the GameEventListener subscriptions that fireEvent walks; initFrames fills it.
     */
    private EventListenerList listenerList = new EventListenerList();
    private JFrame mainFrame;

    public WindowManager() {
		// Maps the tool-tip UI key to ToolTipPainter, and that class name to the loaded class so
		// the UI lookup can find it. This happens before initFrames creates any component. If
		// loading fails, the error is only reported and frame creation still goes ahead.
		try {	    	
	    	UIManager.put("ToolTipUI", ToolTipPainter.class.getName());
	    	UIManager.put(ToolTipPainter.class.getName(), 
	    			Class.forName(ToolTipPainter.class.getName()));
		} catch (ClassNotFoundException e) {
	        ErrorReporter.report("MultiLine ToolTip UI class not found");
	        ErrorReporter.report(e);
		}
        initFrames();
    }
   
	/**
	 * Blocks the calling thread until the EDT has run the block, so this must be called from a
	 * thread other than the EDT.
	 */
	void showFrames(){
		try {
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					// A saved board size with zero width or height means there is no saved layout.
					// In that case, layoutDefault queues its work with invokeLater, so it runs
					// after this block and shows all four frames whatever the visibility settings
					// below say.
					if (JShredder.getSettings().getBoardBounds().width != 0 
							&& JShredder.getSettings().getBoardBounds().height != 0) {
	    				getBoardFrame().setBounds(
						        JShredder.getSettings().getBoardBounds());
	    				getClockFrame().setBounds(
						        JShredder.getSettings().getClockBounds());
	    				getNotationFrame().setBounds(
						        JShredder.getSettings().getNotationBounds());
	    				getEngineOutputFrame().setBounds(
						        JShredder.getSettings().getEngineOutputBounds());
	    			} else {
					layoutDefault();
	    			}
	    			getClockFrame().setVisible(
					        JShredder.getSettings().isClockVisible());
	    			getEngineOutputFrame().setVisible(
					        JShredder.getSettings().isEngineOutputVisible());
	    			getNotationFrame().setVisible(
					        JShredder.getSettings().isNotationVisible());
	    			// The board frame is always shown; only the other three follow the saved
	    			// flags.
	    			getBoardFrame().setVisible(true);
	    		}
			});
		} catch (Exception e){
			ErrorReporter.report(e);
		}
	}
	 
    /** Transparent, undecorated off-screen frame that only carries the menu bar. **/
    private void createMenuFrame(){
    	// When the registry disables the hidden menu frame, mainFrame stays null and each frame
    	// relies on its own menu bar, if any.
    	if (!JShredder.getComponentRegistry().isHiddenMenuFrameEnabled())
    		return;
    	mainFrame = new JFrame(defaultTitle);
    	try {
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					mainFrame.setJMenuBar(createMenuBar());
					// Must be set before pack, which makes the frame displayable, after which
					// changing decoration throws, and before the transparent background, which a
					// decorated frame rejects.
					mainFrame.setUndecorated(true);
					mainFrame.setBackground(new Color(1.0f,1.0f,1.0f,0.0f));
					// Puts the zero-sized frame far off-screen, so it exists only to hold the menu
					// bar and is never seen.
					mainFrame.setBounds(30000,-30000,0,0);
					mainFrame.pack();
					mainFrame.setVisible(true);
		    	}
			});
		} catch (Exception e){
			ErrorReporter.report(e);
		}
    }
    
    public void addGuiListener(GameEventListener listener) {
    	listenerList.add(GameEventListener.class, listener);
	}

    public JFrame getBoardFrame() {
        return boardFrame;
    }

    public JFrame getClockFrame() {
        return clockFrame;
    }

    public JFrame getEngineOutputFrame() {
        return engineOutputFrame;
    }

    public JFrame getNotationFrame() {
        return notationFrame;
    }
    
    public NotationView getNotationView() {
        return notationFrame.getView();
    }
    
    public BoardView getBoardView(){
        return boardFrame.getView();
    }
    
    public EngineOutputView getEngineOutputView() {
    	return engineOutputFrame.getView();
    }

    /**
     * Builds a fresh menu bar on each call, because one Swing bar can belong to only one frame.
     * Each menu-table row starts with the menu title, and its remaining entries are action
     * classes, with null meaning a separator. For example, a row {"Game", A.class, null, B.class}
     * gives a "Game" menu with A, a separator, then B.
     */
    public static JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        Object[][] menuTable;
        menuTable = JShredder.getComponentRegistry().getMenuTable();
        for (int i = 0; i < menuTable.length; i++) {
            JMenu m = new JMenu((String) menuTable[i][0]);
            for (int k = 1; k < menuTable[i].length; k++)
                if (menuTable[i][k] == null)
                    m.addSeparator();
                else
                    m.add(MenuActionCache
                            .createMenuItem(MenuActionCache
                                    .getAction((Class) menuTable[i][k])));
            menuBar.add(m);
        }
        // The extra items are appended after the table menus, so they land at the end of whichever
        // menus match their titles.
        addExtraMenuItem(menuBar);
        addInfoMenuItem(menuBar);
        menuBar.revalidate();
        return menuBar;
    }

    /**
     * Only the first menu whose text equals Messages.extrasMenuTitle gets the separator and the
     * game submenu. If no title matches, the bar is left unchanged.
     */
    private static void addExtraMenuItem(JMenuBar bar) {
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i).getText().equals(Messages.extrasMenuTitle)) {
                bar.getMenu(i).addSeparator();
                bar
                        .getMenu(i)
                        .add((new GameMenuBuilder(null)).getMenu());
                break;
            }
    }

    private static void addInfoMenuItem(JMenuBar bar) {
        // Runs only when the system property Shredder.ShowInfo is "true" in any letter case; the
        // default "false" skips it. Like the extras item, it goes only into the first menu whose
        // title matches.
        if (!System.getProperty("Shredder.ShowInfo", "false")
                .equalsIgnoreCase("true"))
            return;
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i).getText().equals(Messages.infoMenuTitle)) {
                bar.getMenu(i).addSeparator();
                AbstractAction aa = MenuActionCache
                        .getAction(InfoAction.class);
                bar.getMenu(i).add(
                        MenuActionCache
                                .createMenuItem(aa));
                break;
            }
    }

    /**
     * Delivers the event on a new thread for each call, so the caller never waits and listeners
     * run off the EDT.
     */
    public void fireEvent(final PositionEvent positionEvent) {
		new Thread() {
			private final PositionEvent event = positionEvent;
			
			public void run() {
			      Object[] listeners = listenerList.getListenerList();
			      // EventListenerList stores class/listener pairs in one flat array, so the loop
			      // steps by two from the last pair. This notifies the most recently added
			      // listener first.
			      for (int i = listeners.length - 2; i >= 0; i -= 2) {
			        if (listeners[i] == GameEventListener.class) {
			          ((GameEventListener) listeners[i + 1]).onEvent(event);
	        }
	      }

	    }
	  }.start();
	}

    /**
     * The menu frame is created first. A failure while creating any frame is reported, and the
     * frames created after it are skipped.
     */
    private void initFrames() {
    	ComponentRegistry reg = JShredder.getComponentRegistry();
		createMenuFrame();
    	try{
	    	createBoardFrame();
	    	
	    	ClockView clockDisplay = (ClockView) reg.clockDisplayClass().newInstance();
	        this.clockFrame = new ClockWindow(clockDisplay);
	        if (reg.hasClockMenuBar())
	           this.clockFrame.setJMenuBar(createMenuBar());
	        // The clock window keeps a fixed size, while the engine-output window below may be
	        // resized.
	        this.clockFrame.setResizable(false);
	    	
	        EngineOutputView engineOutputPanel = (EngineOutputView) reg.engineOutputPanelClass().newInstance();
	        engineOutputFrame = new EngineOutputFrame(engineOutputPanel);
	        if (reg.hasEngineOutputMenuBar())
	            engineOutputFrame.setJMenuBar(createMenuBar());
	        engineOutputFrame.setResizable(true);
	        
	        NotationView notationPanel = (NotationView) reg.notationPanelClass().newInstance();
	        notationFrame = new NotationFrame(notationPanel);
	        if (reg.hasNotationMenuBar())
	            notationFrame.setJMenuBar(createMenuBar());
	
    	} catch(Exception e) {
    		ErrorReporter.report(e);
    	}
        // These three views receive every PositionEvent sent by fireEvent, in reverse order of
        // this registration.
        addGuiListener(getNotationView());
	    addGuiListener(getEngineOutputView());
		addGuiListener(clockFrame.getComponent());
    }

    /**
     * Applies the saved flip state and theme to the view before wrapping it in a frame. The board
     * gets a menu bar only when the registry asks for one.
     */
    public void createBoardFrame() {
    	ComponentRegistry reg = JShredder.getComponentRegistry();
    	try {
			BoardView bd = (BoardView) reg.boardClass().newInstance();
			bd.setFlipped(JShredder.getSettings().isBoardFlipped());
			bd.setTheme(JShredder.getSettings().getBoardTheme());
			boardFrame = new BoardFrame(bd);
			if (reg.hasBoardMenuBar())
				boardFrame.setJMenuBar(createMenuBar());
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
    }
    
    /**
     * Wires a game to the board in this order: the view shows the game's position, the game keeps
     * the view as its board, the clock view is handed to the game's board panel, and then a new
     * ChessEvent for the game is set as its variation.
     */
    public void attachGame(PgnGame game) {
    	boardFrame.getView().setPosition(game);
    	game.setBoard(boardFrame.getView());
    	game.getBoardPanel().setClockView(clockFrame.getComponent());
    	game.setVariation(new ChessEvent(game));
    }
    
    /**
     * The piece-set number goes to the view's setTheme call; it is skipped while the board frame
     * has no view.
     */
    public void setPieceSet(int pieceSet) {
        if (boardFrame.getView() != null)
        	boardFrame.getView().setTheme(pieceSet);
    }
    
    public void setBoardImage(int board) {
        if (boardFrame.getView() != null)
        	boardFrame.getView().setBoardImage(board);
    }
    
    /**
     * The argument is not used; updateTitle reads the current game from JShredder instead.
     */
    public void onGameChanged(PgnGame game) {
        updateTitle();
    }
    
    /**
     * Notifies listeners first, then sets the board title to the two player names. For example,
     * players A and B give the title "A - B". Finally, it refreshes the save menus.
     */
    public void updateTitle() {
    	fireEvent(new PositionEvent(this, JShredder.getGame()));  
        PgnGame game = JShredder.getGame();
        String title = game.getWhitePlayer() + " - " + game.getBlackPlayer();
        if (boardFrame != null)
        	boardFrame.setTitle(title);      
        JShredder.updateSaveMenus();
    }
    
    public void showEngineInfo(EngineConnector engine) {
		getEngineOutputView().setInfo(engine);
	}
	

    /**
     * Positions are chained: each frame is placed from the bounds just set on the frame before it,
     * so the order of the setBounds calls matters. Here, the clock goes to (510,22) at 400x160 and
     * the notation window to (510,182) at 400x230. The engine output goes to (510,412) with height
     * 583-160-230=193, so the right column ends level with the board.
     */
    public void layoutDefault(){
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			getBoardFrame().setBounds(10, 22, 500, 583);
    	    	getClockFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getBoardFrame().getY(), 400, 160);
    	    	getNotationFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getClockFrame().getY() + 
    	    			getClockFrame().getHeight(), 400, 230);
    	    	getEngineOutputFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getNotationFrame().getY() + 
    	    			getNotationFrame().getHeight(), 400, getBoardFrame().getHeight() - 
    	    			getClockFrame().getHeight() - getNotationFrame().getHeight());
    	    	getBoardFrame().setVisible(true);
    	    	getClockFrame().setVisible(true);
    	    	getEngineOutputFrame().setVisible(true);
    	    	getNotationFrame().setVisible(true);
    	    }
    	});
    }
    
    /**
     * Same chaining as layoutDefault, with a 610x693 board. The clock goes to (620,22), the
     * notation window to (620,182) at height 350, and the engine output to (620,532) at height
     * 693-160-350=183.
     */
    public void layoutMedium(){
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			getBoardFrame().setBounds(10, 22, 610, 693);
    	    	getClockFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getBoardFrame().getY(), 400, 160);
    	    	getNotationFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getClockFrame().getY() + 
    	    			getClockFrame().getHeight(), 400, 350);
    	    	getEngineOutputFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getNotationFrame().getY() + 
    	    			getNotationFrame().getHeight(), 400, getBoardFrame().getHeight() - 
    	    			getClockFrame().getHeight() - getNotationFrame().getHeight());
    	    	getBoardFrame().setVisible(true);
    	    	getClockFrame().setVisible(true);
    	    	getEngineOutputFrame().setVisible(true);
    	    	getNotationFrame().setVisible(true);
    	    }
    	});
    }
    
    /**
     * Same chaining with an 810x893 board. The clock and notation start at x=820, and the engine
     * output gets height 893-160-450=283.
     */
    public void layoutLarge(){
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			getBoardFrame().setBounds(10, 22, 810, 893);
    	    	getClockFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getBoardFrame().getY(), 400, 160);
    	    	getNotationFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getClockFrame().getY() + 
    	    			getClockFrame().getHeight(), 400, 450);
    	    	getEngineOutputFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getNotationFrame().getY() + 
    	    			getNotationFrame().getHeight(), 400, getBoardFrame().getHeight() - 
    	    			getClockFrame().getHeight() - getNotationFrame().getHeight());
    	    	getBoardFrame().setVisible(true);
    	    	getClockFrame().setVisible(true);
    	    	getEngineOutputFrame().setVisible(true);
    	    	getNotationFrame().setVisible(true);
    	    }
    	});
    }

    /**
     * Uses a 300x383 board with the clock at (310,22) and the notation window at (310,182) with
     * height 383-160=223. The engine output instead goes under the board at (10,405), 300+400=700
     * wide and 180 high, spanning both columns.
     */
    public void layoutCompact() {
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			getBoardFrame().setBounds(10, 22, 300, 383);
    	    	getClockFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getBoardFrame().getY(), 400, 160);
    	    	getNotationFrame().setBounds(getBoardFrame().getX() + 
    	    			getBoardFrame().getWidth(), getClockFrame().getY() + 
    	    			getClockFrame().getHeight(), 400, getBoardFrame().getHeight() - 
    	    			getClockFrame().getHeight());
    	    	getEngineOutputFrame().setBounds(getBoardFrame().getX(), getBoardFrame().getY() + 
    	    			getBoardFrame().getHeight(), getBoardFrame().getWidth() + 
    	    			getClockFrame().getWidth(), 180);
    	    	getBoardFrame().setVisible(true);
    	    	getClockFrame().setVisible(true);
    	    	getEngineOutputFrame().setVisible(true);
    	    	getNotationFrame().setVisible(true);
    	    }
    	});
    }
    
    /**
     * Affects only the three side frames; the board frame's visibility is left as it is.
     */
    public void setFramesHidden(boolean hide) {
    	clockFrame.setVisible(!hide);
    	engineOutputFrame.setVisible(!hide);
    	notationFrame.setVisible(!hide);
    }
    
	/**
	 * Calls setVisible(true) again on each frame that is already visible, on the EDT; hidden
	 * frames stay hidden.
	 */
	public void restoreVisibility() {
		SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			if (getClockFrame().isVisible())
    				getClockFrame().setVisible(true);
    			if (getNotationFrame().isVisible())
    				getNotationFrame().setVisible(true);
    			if (getEngineOutputFrame().isVisible())
    				getEngineOutputFrame().setVisible(true);
    			if (getBoardFrame().isVisible())
    				getBoardFrame().setVisible(true);
    		}
    	});
	}
	
	/**
	 * Chooses quality over speed for image scaling, alpha blending and general rendering, and
	 * turns antialiasing on for shapes.
	 */
	public static void setRenderingHints(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, 
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, 
				RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
				RenderingHints.VALUE_ANTIALIAS_ON);
	}
	
	/**
	 * Like the other factory helpers below, it takes its opacity from the registry, so all such
	 * components follow one setting.
	 */
	public static JLabel createLabel(String string) {
		JLabel label = new JLabel(string);
		label.setOpaque(JShredder.getComponentRegistry().areComponentsOpaque());
		return label;
	}
	
	public static JButton createButton(String string, ActionListener listener) {
		JButton button = new JButton(string);
		button.setOpaque(JShredder.getComponentRegistry().areComponentsOpaque());
		// A null listener gives a button with no action attached.
		if (listener != null)
			button.addActionListener(listener);
		return button;
	}
	
	public static JCheckBox createCheckBox(String string) {
		JCheckBox check = new JCheckBox(string);
		check.setOpaque(JShredder.getComponentRegistry().areComponentsOpaque());
		// Not focusable, so clicking the box does not take keyboard focus away from other
		// components.
		check.setFocusable(false);
		return check;
	}
	
	public static JPanel createPanel(LayoutManager layout) {
		JPanel panel = new JPanel();
		// A null layout keeps JPanel's default FlowLayout.
		if (layout != null)
			panel.setLayout(layout);
		panel.setOpaque(JShredder.getComponentRegistry().areComponentsOpaque());
		return panel;
	}
	
	/**
	 * The dialog must already have its size, because only its position is computed. For example,
	 * on a 1920x1080 screen a 400x300 dialog is placed at (760,390).
	 */
	public static void centerDialog(JDialog dialog) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setBounds((d.width-dialog.getWidth())/2, (d.height-dialog.getHeight())/2, 
				dialog.getWidth(), dialog.getHeight());
	}
}
