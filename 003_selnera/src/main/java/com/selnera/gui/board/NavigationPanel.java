/*
 * Wraps a BoardPanel in a bordered panel with a row of five image buttons beneath it, and forwards
 * each BoardView call to that board. The constructor loads three sprite sheets, cuts each into
 * five 41x41 tiles for the normal, armed and disabled looks, and binds each button to a menu
 * action. Mouse wheel turns on the panel run one of two cached menu actions, and right clicks on
 * the board open a popup menu of two more cached actions. Orientation changes go through repaint2,
 * which flips the board and saves the resulting side in the global settings.
 */
package com.selnera.gui.board;

import com.selnera.chess.PgnGame;
import com.selnera.chess.ChessEvent;
import com.selnera.gui.ImageButton;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.menu.MenuActionCache;
import com.selnera.gui.menu.F;
import com.selnera.gui.menu.FirstMoveAction;
import com.selnera.gui.menu.LastMoveAction;
import com.selnera.gui.menu.UndoAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;

public class NavigationPanel extends JPanel implements BoardView {
    JPanel buttonPanel;
    BoardPanel boardView;
    /**
     * buttons[i] is bound to actions[i]; both arrays hold five entries, in the left-to-right order
     * the buttons are added to buttonPanel.
     */
    ImageButton[] buttons;
    AbstractAction[] actions;

    public NavigationPanel() {
        setLayout(new BorderLayout(10, 10));
        boardView = new BoardPanel();
        buttons = new ImageButton[5];
        actions = new AbstractAction[5];

        Image images = Toolkit.getDefaultToolkit().getImage("images/navibutton_on.png");
        Image ihi = Toolkit.getDefaultToolkit().getImage("images/navibutton_off.png");
        Image isl = Toolkit.getDefaultToolkit().getImage("images/navibutton_hi.png");
        try {
            final MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(images, 0);
            tracker.addImage(ihi, 1);
            tracker.addImage(isl, 2);
            // Blocks until each sheet has loaded so the widths and heights read below are known;
            // an interrupt or other exception is swallowed and construction carries on.
            tracker.waitForID(0);
            tracker.waitForID(1);
            tracker.waitForID(2);
        } catch (Exception ignored) {
        }
        // Each sheet is copied into an ARGB image (type 2) so getSubimage can slice it; all three
        // copies take their height from the navibutton_on sheet.
        BufferedImage all = new BufferedImage(images.getWidth(this), images.getHeight(this), 2);
        BufferedImage ahi = new BufferedImage(isl.getWidth(this), images.getHeight(this), 2);
        BufferedImage asl = new BufferedImage(ihi.getWidth(this), images.getHeight(this), 2);
        Graphics2D g = all.createGraphics();
        g.drawImage(images, 0, 0, this);
        g.dispose();
        g = asl.createGraphics();
        g.drawImage(ihi, 0, 0, this);
        g.dispose();
        g = ahi.createGraphics();
        g.drawImage(isl, 0, 0, this);
        g.dispose();
        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);

        FlowLayout layout = new FlowLayout();
        layout.setHgap(1);
        buttonPanel.setLayout(layout);
        // These actions are built with null arguments, while the wheel listener and popup menu
        // take their actions from MenuActionCache instead.
        actions[0] = new FirstMoveAction(null, null);
        actions[1] = new F(null, null);
        actions[2] = new UndoAction(null, null);
        actions[3] = new com.selnera.gui.menu.n(null,
                null);
        actions[4] = new LastMoveAction(null, null);
        // each sprite sheet holds the five 41x41 button images side by side
        buttons[0] = new ImageButton(actions[0], all.getSubimage(1,
                1, 41, 41));
        // Tile i starts at x = 1 + 42*i, a 41-pixel tile plus a 1-pixel gap; for i = 3 that gives
        // 1 + 126 = 127.
        buttons[1] = new ImageButton(actions[1], all.getSubimage(43, 1, 41, 41));
        buttons[2] = new ImageButton(actions[2], all.getSubimage(85, 1, 41, 41));
        buttons[3] = new ImageButton(actions[3], all.getSubimage(127, 1,
                41, 41));
        buttons[4] = new ImageButton(actions[4], all.getSubimage(169, 1,
                41, 41));
        // Not focusable, so clicking a button leaves keyboard focus where it was.
        buttons[0].setFocusable(false);
        buttons[1].setFocusable(false);
        buttons[2].setFocusable(false);
        buttons[3].setFocusable(false);
        buttons[4].setFocusable(false);

        // Armed tiles come from navibutton_hi.png and disabled tiles from navibutton_off.png, cut
        // at the same offsets as the normal tiles.
        buttons[0].setArmedImage(ahi.getSubimage(1, 1, 41, 41));
        buttons[1].setArmedImage(ahi.getSubimage(43, 1, 41, 41));
        buttons[2].setArmedImage(ahi.getSubimage(85, 1, 41, 41));
        buttons[3].setArmedImage(ahi.getSubimage(127, 1, 41, 41));
        buttons[4].setArmedImage(ahi.getSubimage(169, 1, 41, 41));

        buttons[0].setDisabledImage(asl.getSubimage(1, 1, 41, 41));
        buttons[1].setDisabledImage(asl.getSubimage(43, 1, 41, 41));
        buttons[2].setDisabledImage(asl.getSubimage(85, 1, 41, 41));
        buttons[3].setDisabledImage(asl.getSubimage(127, 1, 41, 41));
        buttons[4].setDisabledImage(asl.getSubimage(169, 1, 41, 41));
        buttons[0].setToolTipText(Messages.firstMoveTip);
        buttons[1].setToolTipText(Messages.previousMoveTip);
        buttons[2].setToolTipText(Messages.undoTip);
        buttons[3].setToolTipText(Messages.nextMoveTip);
        buttons[4].setToolTipText(Messages.lastMoveTip);
        buttonPanel.add(buttons[0]);
        buttonPanel.add(buttons[1]);
        buttonPanel.add(buttons[2]);
        buttonPanel.add(buttons[3]);
        buttonPanel.add(buttons[4]);
        setBorder(new EmptyBorder(10, 10, 10, 10));
        // The board fills the center and the buttons sit along the bottom; the strings equal the
        // BorderLayout.CENTER and SOUTH constants.
        add(boardView, "Center");
        add(buttonPanel, "South");
        // wheelListener and popupListener are instance field initializers, which Java runs before
        // the constructor body, so both are non-null here; buildPopupMenu must run before any
        // click reaches popupListener, which reads popupMenu.
        addMouseWheelListener(wheelListener);
        buildPopupMenu();
        boardView.addMouseListener(popupListener);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setPosition(PgnGame position) {
        boardView.setPosition(position);
    }

    @Override
    public void movePlayed(ChessEvent e) {
        boardView.onPositionChanged(e);
    }

    @Override
    public void setBoardImage(int board) {
        boardView.loadBoardImage(board);
    }

    @Override
    public void setTheme(int theme) {
        boardView.loadPieceImages(theme);
    }

    /**
     * Flips the board first, then stores the resulting isWhiteAtBottom value, so the saved setting
     * matches what is drawn.
     */
    public void repaint2() {
        boardView.flip(false);
        JShredder.getSettings().setWhiteAtBottom(boardView.isWhiteAtBottom());
        repaint();
    }

    @Override
    public boolean isAnimating() {
        return boardView.isWhiteAtBottom();
    }

    @Override
    public void setFlipped(boolean flipped) {
        // A flip is made only when the requested value differs from what isAnimating reports,
        // which is the board's isWhiteAtBottom state.
        if (flipped != isAnimating()) {
            repaint2();
        }
    }

    @Override
    public void highlightSquare(int from, int to) {
        boardView.highlightMove(from, to);
    }

    @Override
    public void clearHighlight(int from, int to) {
        boardView.highlightError(from, to);
    }

    private MouseWheelListener wheelListener = new MouseWheelListener() {

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // A negative rotation (wheel turned away from the user) runs the action cached for F,
            // a positive one the action cached for n; a zero rotation does nothing, a disabled
            // action is skipped, and the event handed on is null.
            if (e.getWheelRotation() < 0) {
                AbstractAction backAction = MenuActionCache.getAction(F.class);
                if (backAction.isEnabled()) {
                    backAction.actionPerformed(null);
                }
            } else if (e.getWheelRotation() > 0) {
                AbstractAction forwardAction = MenuActionCache.getAction(com.selnera.gui.menu.n.class);
                if (forwardAction.isEnabled()) {
                    forwardAction.actionPerformed(null);
                }
            }
        }
    };
    protected MouseAdapter popupListener = new MouseAdapter() {

        @Override
        public void mouseClicked(MouseEvent e) {
            // Opens the menu on click only if a press has not already opened it; button 3 is
            // tested too because isPopupTrigger is set on press on some platforms and on release
            // on others.
            if ((e.isPopupTrigger() || e.getButton() == 3) && !popupMenu.isShowing()) {
                showPopup(e);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Every press is passed on; showPopup decides whether it is a popup press.
            showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        public boolean showPopup(MouseEvent e) {
            if (e.isPopupTrigger() || e.getButton() == 3) {
                // The menu is placed at the click point in boardView's coordinates, which is
                // correct because this listener is registered on boardView.
                popupMenu.show(boardView, e.getX(), e.getY());
                return true;
            }
            return false;
        }
    };
    protected JPopupMenu popupMenu;

    /**
     * Holds two items made through MenuActionCache from the actions cached for e and U, in that
     * order.
     */
    private void buildPopupMenu() {
        popupMenu = new JPopupMenu();
        JMenuItem menuItem = MenuActionCache.createMenuItem(MenuActionCache.getAction(com.selnera.gui.menu.e.class));
        popupMenu.add(menuItem);
        menuItem = MenuActionCache.createMenuItem(MenuActionCache.getAction(com.selnera.gui.menu.U.class));
        popupMenu.add(menuItem);
    }
}
