package com.selnera.gui.evalgraph;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.pgn.Board;
import com.selnera.pgn.Side;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;
import com.selnera.pgn.PositionAtNode;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Evaluation curve graph of the main line of the current game.
 */
public class EvalGraph extends JPanel implements Chart {
    /** The current game. */
    Game game;
    /**
     * Node of the position shown; nodeAt returns null until setPosition has set it.
     */
    private GameNode current;
    
    /** Callback to send move events to the game tabs. */
    public Consumer moveListener;

    /** FEN strings of the positions that have a move. */
    ArrayList scores = new ArrayList();

    /** Factor for converting from the model size to the pixel size. */
    protected double scale = 1;

    /** Specifies the index of the right most data item. */
    protected volatile int lastIndex = -1;

    /** Evaluation scores in centipawns. */
    private final LinkedList cpValues = new LinkedList();

    /** Parallel to cpValues, true if the move was a book move. */
    private final boolean[] highlighted = new boolean[128];

    /** Index in cpValues to highlight. */
    int currentIndex;

    /** Move number for the position of index 0. */
    int firstMoveNumber;

    /** True if index 0 is at move start with white. */
    boolean startsWhite;

    /**
     * Transparent unless paintComponent fills the background. Both listeners map the mouse x to a
     * node through nodeAt.
     */
    public EvalGraph() {
        setOpaque(false);
        addMouseListener(new GraphClickListener(this));
        addMouseMotionListener(new GraphHoverListener(this));
    }

    /**
     * Converts an x position in the panel (mouse click) to the node of the
     * main line shown in that column. The first column represents the root node.
     */
    GameNode nodeAt(int x) {
        // Column from x, using the scale of the last paint. For example, with scale 8 and x 26,
        // steps is 3, so the node two plies after the root is returned. An x left of the axis
        // truncates to 0 or below and gives the root. Columns past the main line give null.
        int steps = (int) (((x - 10) / scale) + 1);
        if (current == null) {
            return null;
        }
        for (GameNode node = game.getRootNode(); node != null; node = node.getMainChild()) {
            if (--steps <= 0) {
                return node;
            }
        }
        return null;
    }
    
    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Loads the evaluation scores along the main line of the current game.
     * A score is taken from the move or, as a fallback, parsed from the
     * comment of the node.
     * The highlighted[] array indicates the book moves.
     */
    private void loadData() {
        // Every field is reset first, so a null game paints an empty graph with move 1, White to
        // start.
        cpValues.clear();
        scores.clear();
        Arrays.fill(highlighted, false);
        currentIndex = -1;
        firstMoveNumber = 1;
        startsWhite = true;

        if (game == null) {
            return;
        }
        
        int i = 0;
        // This local shadows the field; the field is read as this.current to find currentIndex.
        GameNode current = game.getRootNode();
        firstMoveNumber = game.getPosition(game.getRootNode()).getFullmoveNumber();
        startsWhite = current.getSideToMove() == Side.WHITE;

        // One cpValues entry per main-line node, root included, so index i is i plies from the
        // root, the same numbering nodeAt uses. scores only gets an entry for nodes with a move.
        while (current != null) {
            Board position = game.getPosition(current);
            Move gr = current.getMove();
            if (this.current == current) {
                currentIndex = i;
            }
            // A node without a move, usually the root, gets a null score and is drawn as a zero
            // bar.
            if (gr != null) {
                Integer score = gr.getScore();
                if (score != null) {
                    cpValues.addLast(score);
                } else {
                    String c = game.getPreComment(current);
                    if (c != null) {
                        Integer n = Move.parseScore(c);
                        cpValues.addLast(n);
                    } else {
                        cpValues.addLast(null);
                    }
                }
                scores.add(position.getFen());
                if (gr.isBook() || game.getPreComment(current) != null && game.getPreComment(current).equals(Messages.bookMove)) {
                    // Only 128 book flags are kept; book moves after index 127 are not marked.
                    if (i < highlighted.length) {
                        highlighted[i] = true;
                    }
                }
            } else {
                cpValues.addLast(null);
            }
            current = current.getMainChild();
            i++;
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        if (AppConfig.engineInfo.getOptions().isOpaque()) {
            g.setColor(new JPanel().getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        int hmid = getHeight() / 2;
        // lastIndex stays -1 while painting and is set to the last data column at the end.
        lastIndex = -1;

        // Data is rebuilt from the game on every paint; setPosition only stores the game and node.
        loadData();

        int yMax = computeLimit();
        // Column count is the data size rounded down to 20, plus 25. For example, 47 values give
        // 65 columns and 15 values give 25, so at least six empty columns follow the data.
        int x = cpValues.size() / 20 * 20;
        x += 25; // minimum number of x data points displayed
        // yMax maps to 90% of half the height. For example, height 200 and yMax 300 give a factor
        // of 0.3.
        double yFact = 0.9 * hmid / yMax;
        double xFact = (double) getWidth() / x;
        // Leaves at least one pixel between bars. For example, a column width of 6.4 gives a bar
        // width of 5.
        int barWidth = (int) (xFact - 0.9999);
        if (barWidth < 1) {
            barWidth = 1;
        }
        // Height of a book mark, about 7 cp scaled, kept between 2 and 5 pixels.
        int markSize = (int) (yFact * 7);
        if (markSize < 2) {
            markSize = 2;
        }
        if (markSize > 5) {
            markSize = 5;
        }

        int[] y = new int[cpValues.size()];
        boolean[] isCritical = new boolean[cpValues.size()];
        for (int i = 0; i < cpValues.size(); i++) {
            if (cpValues.get(i) == null) {
                y[i] = hmid;
            } else {
                int value = (Integer) cpValues.get(i);
                isCritical[i] = Math.abs(value) >= 700;
                // Bound value.
                if (value < -yMax) {
                    value = -yMax;
                } else if (value > yMax) {
                    value = yMax;
                }
                // Positive scores go upward, because screen y grows downward.
                y[i] = (int) (hmid - value * yFact);
            }
        }

        int yrange = (int) (yMax * yFact);
        g.setColor(Color.white);
        
        g.setColor(Color.black);
        g.drawLine(10, hmid, (int) (getWidth() - xFact), hmid);
        g.drawLine(10, hmid - yrange, 10, hmid + yrange);

        Color bookColor = new Color(158, 194, 239);
        Color aboveColor = new Color(250, 250, 250);
        Color belowColor = new Color(50, 50, 50);

        for (int i = 0; i < y.length; i++) {
            int px = 10 + (int) (i * xFact);
            // Book moves get a fixed mark centred on the axis instead of a score bar.
            if (i < highlighted.length && highlighted[i]) {
                g.setColor(bookColor);
                g.fillRect(px, hmid - markSize, barWidth, 2 * markSize);
            } else {
                // Null scores sit at hmid and give a zero-height bar.
                g.setColor(y[i] <= hmid ? aboveColor : belowColor);
                g.fillRect(px, Math.min(y[i], hmid), barWidth, Math.abs(hmid - y[i]));
            }
        }
        
        if (currentIndex >= 0) {
            g.setColor(Color.red);
            // The marker is drawn at the centre of the current column.
            int curX = 10 + (int) ((currentIndex + 0.5) * xFact);
            g.drawLine(curX, hmid - yrange, curX, hmid + yrange);
        }

        FontMetrics metrics = g.getFontMetrics();
        int yH = (int) metrics.getStringBounds(yMax + " cp", g).getHeight();
        g.setColor(Color.black);
        g.drawString(yMax + " cp", 10 + 2, hmid - yrange + yH);

        // Label spacing widens as the game grows, so labels don't overlap.
        int gap = 10;
        if (y.length >= 100) {
            gap = 20;
        }
        if (y.length >= 200) {
            gap = 40;
        }
        if (y.length >= 300) {
            gap = 60;
        }

        // Paint x labels
        for (int i = gap - 1; i < x; i += gap) {
            String s = (i / 2) + firstMoveNumber + "";
            int w = (int) metrics.getStringBounds(s, g).getWidth();
            g.drawString(s, 10 + (int) ((i - (startsWhite ? 0.5 : 1.5)) * xFact) - w / 2, hmid + yrange);
        }

        // Saved for nodeAt, so clicks use the column width of this paint.
        scale = xFact;
        lastIndex = y.length - 1;
    }

    /**
     * Finds the largest cp value in the list, important for proper (-y, +y) scaling.
     * The result is rounded up to a multiple of 50, at least 50, with a hard bound
     * for extreme scores.
     */
    private int computeLimit() {
        // Examples: a maximum of 120 gives 150, no scores give 50, and 1000 gives 700. Values
        // beyond 700 are clamped when painted.
        int maxCp = 0;
        for (Object cpValue : cpValues) {
            Integer value = (Integer) cpValue;
            if (value != null) {
                maxCp = Math.max(maxCp, Math.abs(value));
            }
        }
        maxCp = Math.max(maxCp, 50);
        maxCp += 49;
        maxCp = (maxCp / 50 * 50);

        // Upper limit of 700 cp, for scaling of y values
        if (maxCp > 700) {
            maxCp = 700;
        }
        return maxCp;
    }
    
    @Override
    public void setMoveListener(Consumer listener) {
        this.moveListener = listener;
    }
    
    /**
     * Repaints the graph.
     */
    private void refresh() {
        repaint();
    }

    @Override
    public void setPosition(PositionAtNode position) {
        this.game = position.game;
        this.current = position.node;
        // Only stores the state; loading and drawing happen in paintComponent.
        refresh();
    }
}
