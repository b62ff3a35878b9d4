/*
 * Stacks a BoardPanel above a fixed-size strip of four navigation buttons and trophy labels, and
 * serves as that board's move validator. Moves made on the board come back through accept, which
 * passes them to the MoveFilter given to setMoveListener and refuses every move while none is set.
 * setGame hands a game node to the board, and flipBoard writes the board's flipped state back to
 * the options. A popup menu with flip and setup entries is built once, and its mouse listener is
 * attached to the board.
 */
package com.selnera.gui.board;

import com.selnera.AppConfig;
import com.selnera.pgn.Board;
import com.selnera.pgn.Move;
import com.selnera.pgn.MoveFilter;
import com.selnera.pgn.PositionAtNode;
import com.selnera.gui.ImageButton;
import com.selnera.gui.Messages;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.FlipBoardAction;
import com.selnera.gui.actions.GameEndAction;
import com.selnera.gui.actions.FirstMoveAction;
import com.selnera.gui.actions.NextMoveAction;
import com.selnera.gui.actions.PreviousMoveAction;
import com.selnera.gui.actions.SetupPositionAction;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class BoardWithNavigationPanel extends JComponent implements MoveFilter {
	/**
	 * Node last passed to setGame; null until the first call.
	 */
	PositionAtNode game;
	JPanel controlPanel;
	BoardPanel board;
	ImageButton[] navButtons;
	AbstractAction[] navActions;
	
	JLabel trophyLabel;
	JLabel trophyOffLabel;
	
	ImageIcon trophyIcon;
	ImageIcon trophyOffIcon;
	
	protected MouseAdapter popupListener = new PopupMouseListener(this);
	protected JPopupMenu popupMenu;
	
	/**
	 * Receiver of every move passed to accept; while it is null, all moves are refused.
	 */
	private MoveFilter moveListener;
	
	/**
	 * Selection is cleared before the new node is set, and highlights are cleared before
	 * showLastMove marks the node's move. node.node must be non-null, or the last line throws.
	 */
	public void setGame(PositionAtNode node, boolean delayAnimation) {
		game = node;
		board.clearSelection();
		board.setGame(node, delayAnimation);
		board.clearHighlights();
		board.showLastMove(node.node.getMove());
	}
	
	public BoardWithNavigationPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		board = new BoardPanel();
		// This panel validates the board's moves; see accept.
		board.setValidator(this);
		
		navButtons = new ImageButton[4];
		navActions = new AbstractAction[4];
		
		Image lights = Toolkit.getDefaultToolkit().getImage("images/navbuttons_on.png");
		Image dark = Toolkit.getDefaultToolkit().getImage("images/navbuttons_off.png");
		Image hilights = Toolkit.getDefaultToolkit().getImage("images/navbuttons_hi.png");
		
		Image trophy = Toolkit.getDefaultToolkit().getImage("images/pokal.png");
		Image trophyOff = Toolkit.getDefaultToolkit().getImage("images/pokal0.png");

		// Each image gets its own tracker ID and is waited for in turn, so widths and heights are
		// known when the buffers below are sized. Any exception during the wait is swallowed.
		try {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(lights, 0);
			tracker.addImage(dark, 1);
			tracker.addImage(hilights, 2);
			tracker.addImage(trophy, 3);
			tracker.addImage(trophyOff, 4);
			tracker.waitForID(0);
			tracker.waitForID(1);
			tracker.waitForID(2);
			tracker.waitForID(3);
			tracker.waitForID(4);
		} catch(Exception ex) {}
		
		// All three buffers take their height from the lit sheet, so the three sheets are expected
		// to share one height.
		BufferedImage light_buffer = new BufferedImage(lights.getWidth(this), lights.getHeight(this), BufferedImage.TYPE_INT_ARGB);
		BufferedImage higlight_buffer = new BufferedImage(hilights.getWidth(this), lights.getHeight(this), BufferedImage.TYPE_INT_ARGB);
		BufferedImage dark_buffer = new BufferedImage(dark.getWidth(this), lights.getHeight(this), BufferedImage.TYPE_INT_ARGB);
		
		// Each sheet is copied into an ARGB buffer so that getSubimage can crop the button faces
		// from it.
		Graphics2D g2d = light_buffer.createGraphics();
		g2d.drawImage(lights, 0, 0, this);
		g2d.dispose();
		
		g2d = dark_buffer.createGraphics();
		g2d.drawImage(dark, 0, 0, this);
		g2d.dispose();
		
		g2d = higlight_buffer.createGraphics();
		g2d.drawImage(hilights, 0, 0, this);
		g2d.dispose();
		
		this.controlPanel = new JPanel();
		this.controlPanel.setOpaque(true);
		FlowLayout fa = new FlowLayout();
		fa.setHgap(1);
		this.controlPanel.setLayout(fa);
		
		// FirstMoveAction's two-argument constructor adds the instance to its shared list, so this
		// button's enabled state moves together with every other FirstMoveAction.
		navActions[0] = new FirstMoveAction(null, null) ;
		navActions[1] = new PreviousMoveAction(null, null);
		navActions[2] = new NextMoveAction(null, null);
		navActions[3] = new GameEndAction(null, null);
		
		// Each face is a 41x41 crop at x 1, 91, 167 or 259 and y 1. The pressed and disabled
		// images use the same offsets, so all three sheets must share one layout.
		navButtons[0] = new ImageButton(navActions[0], light_buffer.getSubimage(1, 1, 41, 41));
		navButtons[1] = new ImageButton(navActions[1], light_buffer.getSubimage(91, 1, 41, 41));
		navButtons[2] = new ImageButton(navActions[2], light_buffer.getSubimage(167, 1, 41, 41));
		navButtons[3] = new ImageButton(navActions[3], light_buffer.getSubimage(259, 1, 41, 41));
		
		// Unfocusable buttons leave keyboard focus where it was when they are clicked.
		navButtons[0].setFocusable(false);
		navButtons[1].setFocusable(false);
		navButtons[2].setFocusable(false);
		navButtons[3].setFocusable(false);
		
		navButtons[0].setPressedImage(higlight_buffer.getSubimage(1, 1, 41, 41));
		navButtons[1].setPressedImage(higlight_buffer.getSubimage(91, 1, 41, 41));
		navButtons[2].setPressedImage(higlight_buffer.getSubimage(167, 1, 41, 41));
		navButtons[3].setPressedImage(higlight_buffer.getSubimage(259, 1, 41, 41));
		
		navButtons[0].setDisabledImage(dark_buffer.getSubimage(1, 1, 41, 41));
		navButtons[1].setDisabledImage(dark_buffer.getSubimage(91, 1, 41, 41));
		navButtons[2].setDisabledImage(dark_buffer.getSubimage(167, 1, 41, 41));
		navButtons[3].setDisabledImage(dark_buffer.getSubimage(259, 1, 41, 41));
		
		navButtons[0].setToolTipText(Messages.takebackAll);
		navButtons[1].setToolTipText(Messages.takebackMove);
		navButtons[2].setToolTipText(Messages.redoMove);
		navButtons[3].setToolTipText(Messages.redoAll);
		
		trophyIcon = new ImageIcon(trophy);
		trophyOffIcon = new ImageIcon(trophyOff);
		
		trophyLabel = new JLabel(trophyIcon);
		trophyOffLabel = new JLabel(trophyOffIcon);
		
		
		// From left to right the strip holds the hidden trophy-off label, a plain trophy-off
		// image, the four buttons, another plain trophy-off image and the hidden trophy label. The
		// two plain images are never hidden.
		controlPanel.add(trophyOffLabel);
		
		controlPanel.add(new JLabel(new ImageIcon(trophyOff)));
		
		controlPanel.add(navButtons[0]);
		controlPanel.add(navButtons[1]);
		controlPanel.add(navButtons[2]);
		controlPanel.add(navButtons[3]);
		
		// Both trophy labels start hidden; setTrophyVisible shows or hides them together.
		trophyLabel.setVisible(false);
		trophyOffLabel.setVisible(false);
		
		controlPanel.add(new JLabel(new ImageIcon(trophyOff)));

		controlPanel.add(trophyLabel);
		trophyLabel.setToolTipText(Messages.gameCanBeRated);
		
		// Equal minimum, maximum and preferred sizes keep the strip at 340x45 in the BoxLayout.
		// The 45 fits inside the 50 pixels that getPreferredSize reserves below the board.
		controlPanel.setMinimumSize(new Dimension(340, 45));
		controlPanel.setMaximumSize(new Dimension(340, 45));
		controlPanel.setPreferredSize(new Dimension(340, 45));
		
		setBorder(new EmptyBorder(10, 10, 10, 10));
		
		add(this.board);
		add(this.controlPanel);

		buildPopupMenu();
		
		this.board.addMouseListener(popupListener);
	}
	
	public void setTrophyVisible(boolean visible) {
		// The assertion checks only when assertions are enabled; without them, the method also
		// runs off the event thread.
		assert SwingUtilities.isEventDispatchThread();
		
		trophyLabel.setVisible(visible);
		trophyOffLabel.setVisible(visible);
	}
	
	@Override
	public Dimension getPreferredSize() {
		// The superclass result is discarded; the size comes from the parent instead.
		super.getPreferredSize();
		
		// The board part is square: the smaller of the parent width and the parent height minus
		// 50, plus 50 for the strip. A 600x500 parent gives min(600, 450) = 450, so 450x500. With
		// no parent the size is 100x150.
		Container parent = getParent();
		if (parent != null) {
			Dimension size = parent.getSize();
			int width = (int) size.getWidth();
			int height = (int) size.getHeight()-50;
			int min = width < height ? width : height;
			
			return new Dimension(min, min+50);
		} else return new Dimension(100, 150);
	}
	
	public void setPieceSet(int pieceSet) {
		board.setPieceSet(pieceSet);
	}

	public void setBoardTheme(int theme) {
		board.setBoardTheme(theme);
	}

	public void flipBoard() {
		board.flip(false);
		// The option receives board.isFlipped() as it stands after the flip.
		AppConfig.options.setWhiteOnBottom(board.isFlipped());
		repaint();
	}
	
	public void setFlipped(boolean flip) {
		// Flips only when the requested state differs, so repeated calls with the same value
		// change nothing.
		if (flip != isFlipped()) flipBoard();
	}
	
	public boolean isFlipped() {
		return board.isFlipped();
	}
	
	public void highlightMove(int from, int to) {
		assert SwingUtilities.isEventDispatchThread();
		board.markGreen(from, to);
	}

	public void markSquare(int square, int type) {
		board.markRed(square, type);
	}
	
	protected void buildPopupMenu() {
		popupMenu = new JPopupMenu();
		
		JMenuItem mi;
		
		// Both entries take their actions from ActionRegistry.getInstance by class rather than
		// creating new ones.
		mi = ActionRegistry.createMenuItem(ActionRegistry.getInstance(FlipBoardAction.class));
		popupMenu.add(mi);
		
		mi = ActionRegistry.createMenuItem(ActionRegistry.getInstance(SetupPositionAction.class));
		popupMenu.add(mi);
		
	}

	/*
	 * Validates moves made in the BoardPanel
	 */
	@Override
	public boolean accept(Move m, Board position) {
		// Without enabled assertions, null arguments pass through to the listener unchecked.
		assert m != null;
		assert position != null;
		
		// Until setMoveListener is called, the board accepts no move.
		if (moveListener == null) return false;
		return moveListener.accept(m, position);
	}

	public void setMoveListener(MoveFilter m) {
		// Replaces any earlier listener; passing null makes accept refuse every move again.
		this.moveListener = m;
	}
}
