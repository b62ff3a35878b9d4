package com.selnera.gui.board;

import com.selnera.chess.MoveListener;
import com.selnera.chess.PgnGame;

import javax.swing.JComponent;

/**
 * A view that represents a chess board.
 */
public interface BoardView extends MoveListener {

    /**
     * Returns the Swing GUI component that visually represents the
     * chess board.
     */
    public JComponent getComponent();

    /**
     * Sets the current chess piece theme.
     *
     * @param theme
     *            The ID of the theme.
     */
    public void setTheme(int theme);

    /**
     * Loads the board image.
     *
     * @param board
     *            The ID of the board image.
     */
    public void setBoardImage(int board);


    /**
     * Sets the position that is displayed on the board.
     */
    public void setPosition(PgnGame game);

    /**
     * Repaints the board.
     */
    public void repaint2();

    /**
     * Sets whether the board should be flipped.
     */
    public void setFlipped(boolean flipped);

    /**
     * @return True iff the board is currently animating.
     */
    public boolean isAnimating();

}
