/*
 * Builds a board view with the inner BoardPanel3 in the center and, below it, a row holding a
 * trophy label and five image navigation buttons. It also adds a mouse-wheel listener, a
 * right-click popup menu and a mouse handler. The constructor loads the button strips, waits for
 * them, copies them into ARGB buffers and cuts one 41x41 tile per button for its normal, pressed
 * and disabled looks. The public methods mostly hand work to the inner board. flipBoard also
 * writes the resulting orientation into the global settings.
 */
package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.book.BookListener;
import com.selnera.book.Game;
import com.selnera.book.GameEvent;
import com.selnera.gui.ImageButton;
import com.selnera.gui.Strings;
import com.selnera.gui.actions.AbortGameAction;
import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.actions.GoToEndAction;
import com.selnera.gui.actions.GoToStartAction;
import com.selnera.gui.actions.SearchAction;
import com.selnera.gui.actions.ShowDialogAction;
import com.selnera.gui.actions.UndoMoveAction;
import com.selnera.gui.actions.VariationAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;

public class BoardPanel2 extends JComponent implements BookListener {
	
	/** The panel with navigation buttons and trophy*/
	JPanel buttonPanel;
	
	/** The panel with the chess board */
	BoardPanel3 board;
	
	/** The navigation buttons */
	ImageButton[] navButtons;
	
	/** The navigation actions for the corresponding buttons */
	AbstractAction[] navActions;
	
	public BoardPanel2() {
		this.setLayout(new BorderLayout(10,10));
		board = new BoardPanel3();
		navButtons = new ImageButton[5];
		navActions = new AbstractAction[5];
		
		Image navOn, navOff, navHi, trophy, trophy0;
		navOn = Toolkit.getDefaultToolkit().getImage("images/navibutton_on.png");
		navOff = Toolkit.getDefaultToolkit().getImage("images/navibutton_off.png");
		navHi = Toolkit.getDefaultToolkit().getImage("images/navibutton_hi.png");
		trophy = Toolkit.getDefaultToolkit().getImage("images/pokal.png");
		trophy0 = Toolkit.getDefaultToolkit().getImage("images/pokal0.png");
		// Toolkit.getImage loads asynchronously, and getWidth/getHeight return -1 until the data
		// arrives, so the tracker blocks on all five IDs before the sizes are read below. An
		// exception during the wait is swallowed and construction goes on.
		try { 
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(navOn, 0);
			mt.addImage(navOff, 1);
			mt.addImage(navHi, 2);
			mt.addImage(trophy, 3);
			mt.addImage(trophy0, 4);
			mt.waitForID(0); mt.waitForID(1); mt.waitForID(2); mt.waitForID(3); mt.waitForID(4); 
		} catch (Exception e) {}
		
		// The strips are copied into BufferedImages because getSubimage, used to cut the
		// per-button tiles, exists only on BufferedImage.
		BufferedImage navOnImg = new BufferedImage(navOn.getWidth(this), navOn.getHeight(this), BufferedImage.TYPE_INT_ARGB);
		BufferedImage navHiImg = new BufferedImage(navHi.getWidth(this), navOn.getHeight(this), BufferedImage.TYPE_INT_ARGB);
		BufferedImage navOffImg = new BufferedImage(navOff.getWidth(this), navOn.getHeight(this), BufferedImage.TYPE_INT_ARGB);

		Graphics2D g;
		g = navOnImg.createGraphics();
		g.drawImage(navOn, 0, 0, this);
		g.dispose();
		g = navOffImg.createGraphics();
		g.drawImage(navOff, 0, 0, this);
		g.dispose();
		g = navHiImg.createGraphics();
		g.drawImage(navHi, 0, 0, this);
		g.dispose();
			
		buttonPanel = new JPanel();
		buttonPanel.setOpaque(true);
		FlowLayout layout = new FlowLayout();
		layout.setHgap(1);
		buttonPanel.setLayout(layout);
		
		// The array index ties each action to its button, its strip tile and its tooltip: 0 start,
		// 1 undo, 2 abort, 3 variation, 4 end. Each action is built with two null arguments.
		navActions[0] = new GoToStartAction(null, null);
		navActions[1] = new UndoMoveAction(null, null);
		navActions[2] = new AbortGameAction(null, null);
		navActions[3] = new VariationAction(null, null);
		navActions[4] = new GoToEndAction(null, null);
		
		// Each strip holds five 41x41 tiles at a stride of 42 pixels, so tile k starts at x = 1 +
		// 42k (1, 43, 85, 127, 169). The pressed and disabled images below are cut at the same
		// offsets.
		navButtons[0] = new ImageButton(navActions[0], navOnImg.getSubimage(1,1,41,41));
		navButtons[1] = new ImageButton(navActions[1], navOnImg.getSubimage(43,1,41,41));
		navButtons[2] = new ImageButton(navActions[2], navOnImg.getSubimage(85,1,41,41));
		navButtons[3] = new ImageButton(navActions[3], navOnImg.getSubimage(127,1,41,41));
		navButtons[4] = new ImageButton(navActions[4], navOnImg.getSubimage(169,1,41,41));	
		
		// The buttons are not focusable, so clicking one leaves keyboard focus where it was.
		navButtons[0].setFocusable(false);
		navButtons[1].setFocusable(false);
		navButtons[2].setFocusable(false);
		navButtons[3].setFocusable(false);
		navButtons[4].setFocusable(false);
		
		navButtons[0].setPressedImage(navHiImg.getSubimage(1,1,41,41));
		navButtons[1].setPressedImage(navHiImg.getSubimage(43,1,41,41));
		navButtons[2].setPressedImage(navHiImg.getSubimage(85,1,41,41));
		navButtons[3].setPressedImage(navHiImg.getSubimage(127,1,41,41));
		navButtons[4].setPressedImage(navHiImg.getSubimage(169,1,41,41));	
		
		navButtons[0].setDisabledImage(navOffImg.getSubimage(1,1,41,41));
		navButtons[1].setDisabledImage(navOffImg.getSubimage(43,1,41,41));
		navButtons[2].setDisabledImage(navOffImg.getSubimage(85,1,41,41));
		navButtons[3].setDisabledImage(navOffImg.getSubimage(127,1,41,41));
		navButtons[4].setDisabledImage(navOffImg.getSubimage(169,1,41,41));	
		
		navButtons[0].setToolTipText(Strings.goToStartTooltip);
		navButtons[1].setToolTipText(Strings.undoMoveTooltip);
		navButtons[2].setToolTipText(Strings.abortGameTooltip);
		navButtons[3].setToolTipText(Strings.variationTooltip);
		navButtons[4].setToolTipText(Strings.goToEndTooltip);
		// The label to the left of the buttons shows the trophy0 image.
		buttonPanel.add(new JLabel(new ImageIcon(trophy0)));
		buttonPanel.add(navButtons[0]);
		buttonPanel.add(navButtons[1]);
		buttonPanel.add(navButtons[2]);
		buttonPanel.add(navButtons[3]);
		buttonPanel.add(navButtons[4]);
		
		this.setBorder(new EmptyBorder(10,10,10,10));
		this.add(board, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		
		// The wheel listener is attached to this outer panel, not to the inner board, and receives
		// this panel.
		this.addMouseWheelListener(new MoveWheelListener(this));

		createPopupMenu();
		
        // mouseHandler is a field initializer, which Java runs before the constructor body, so it
        // is already set here even though it is declared further down.
        board.addMouseListener(mouseHandler);
	}
	
	/** Listener for handling the mouse events on the board */
    protected MouseAdapter mouseHandler = new BoardPopupListener(this);

    /**
     * Returns the panel itself, for callers that want it as a plain JComponent.
     */
    public JComponent asComponent() {
		return this;
	}

	/**
	 * Passes the number unchanged to the board's setPieceSet.
	 */
	public void showPly(int nPely) {
		board.setPieceSet(nPely);
	}

	/**
	 * Passes the number unchanged to the board's setBoardTheme.
	 */
	public void stepPly(int nSply) {
		board.setBoardTheme(nSply);
	}

	public void setPosition(Game game) {
		board.setGame(game);
	}

	/**
	 * Flips the inner board, then copies its resulting white-at-bottom flag into the global
	 * settings so they match the board. It repaints the whole panel afterwards.
	 */
	public void flipBoard() {
		board.flipBoard(false);
		Globals.settings.setWhiteAtBottom(board.isWhiteAtBottom());
		repaint();
	}
	
	/**
	 * Calls flipBoard only when the requested value differs from isFlipped, so asking for the
	 * current orientation changes nothing.
	 */
	public void setFlipped(boolean flipped) {
		if (flipped != isFlipped())
			flipBoard();
	}
	
	/**
	 * Returns the board's white-at-bottom flag, so true here means white is drawn at the bottom.
	 */
	public boolean isFlipped() {
		return board.isWhiteAtBottom();
	}
	
	/**
	 * Hands the square index and direction unchanged to the board's markCorrect.
	 */
	public void selectSquare(int i, int dir) {
		board.markCorrect(i, dir);
	}
	
	/**
	 * Forwards the book event to the board's onModelChanged.
	 */
	public void onBookLoaded(GameEvent evt) {
		board.onModelChanged(evt);
	}

	/**
	 * Hands the square index and direction unchanged to the board's markWrong.
	 */
	public void releaseSquare(int i, int dir) {
		board.markWrong(i, dir);
	}
	
    /** The popup menu */
    protected JPopupMenu popupMenu;
    
	/**
	 * Rebuilds popupMenu with two items taken from ActionFactory by action class: search first,
	 * then show-dialog.
	 */
	protected void createPopupMenu() {
		popupMenu = new JPopupMenu();
		
		// search action
		JMenuItem item = ActionFactory.createMenuItem(ActionFactory.getAction(SearchAction.class));
		popupMenu.add(item);
		JMenuItem item2 = ActionFactory.createMenuItem(ActionFactory.getAction(ShowDialogAction.class));
		popupMenu.add(item2);
	}
	
}
