/*
 * Draws a bar chart of move evaluations for the game's current line and shares its layout with the
 * mouse listeners. Each paintComponent call first rebuilds its lists from the game, then scales
 * and draws the bars, then publishes scale and currentIndex for the click and hover listeners to
 * read. setGame moves the book listener registration to the new game, and onBookLoaded only
 * repaints, which reruns the rebuild.
 */
package com.selnera.gui.analysis2;

import com.selnera.Globals;
import com.selnera.book.BookListener;
import com.selnera.book.Fen;
import com.selnera.book.Game;
import com.selnera.book.Move;
import com.selnera.book.MoveTree;
import com.selnera.book.Position;
import com.selnera.gui.GameEvent;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EvalGraphPanel extends JPanel implements BookListener, AnalysisTab {
	@Override
	public JComponent getComponent() {
		return this;
	}

	/** for mouse stuff **/
	protected double scale = 1;
	/** The index of the last move in the game **/
	protected volatile int currentIndex = -1;
	
	/**
	 * One entry per node on the line: the move's Integer eval, or null for a node without a move.
	 */
	private final LinkedList evals = new LinkedList();
	/**
	 * Marks book moves by node index; only the first 128 nodes can be marked.
	 */
	private final boolean[] highlighted = new boolean[128];
	/**
	 * Index of the node equal to the game's current variation, or -1 if no node matches.
	 */
	int selected;
	int startMove;
	boolean whiteFirst;
	/** The game being viewed in the graph **/
	protected Game game;
	/**
	 * FEN of the position before each move, one entry per node that has a move; the hover listener
	 * reads it.
	 */
	ArrayList fens = new ArrayList();

	public EvalGraphPanel() {
		super();
		setOpaque(false);
		addMouseListener(new GraphClickListener(this));
		addMouseMotionListener(new GraphHoverListener(this));
	}

	/**
	 * Change the game shown in this graph to a different game
	 * @param event The event containing the new game
	 */
	public void setGame(GameEvent event) {
		// Registration changes only when a different game arrives, so the same game is never
		// attached twice.
		if (game != event.getPayload()) {
			if (game != null) {
				game.detachMode(this);
			}
			if (event.getPayload() != null) {
				event.getPayload().attachMode(this);
			}
		}
		game = event.getPayload();
		repaint();
	}

	/**
	 * Called from every paint, so the chart always reflects the game as it is at that moment.
	 */
	private void rebuild() {
		evals.clear();
		fens.clear();
		Arrays.fill(highlighted, false);
		selected = -1;
		startMove = 1;
		whiteFirst = true;
		if (game == null) {
			return;
		}
		int index = 0;
		MoveTree move = game.getVariation();
		MoveTree root = game.getMoveRoot();
		if (root == null) {
			return;
		}
		MoveTree last = root.getCurrentMove();
		Position p2 = game.getPosition();
		// Ply is converted to a full-move number, e.g. ply 0 gives move 1 and ply 3 gives move 2.
		startMove = p2.getPly() / 2 + 1;
		whiteFirst = p2.isWhiteToMove();
		Position p = game.getPosition();
		if (last == null) {
			return;
		}
		while (last != null) {
			Move m = last.getMove();
			if (move == last) {
				selected = index;
			}
			if (m != null) {
				fens.add(Fen.toFen(p));
				p.makeMove(m);
				evals.addLast(m.getEval());
				if (m.isBook() && index < 128) {
					highlighted[index] = true;
				}
			} else {
				evals.addLast(null);
			}
			last = last.getNext();
			index++;
		}
	}
	
	public void paintComponent(Graphics g) {
		if (Globals.dialog.getSettings().isDarkBackground()) {
			g.setColor(new JPanel().getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		int vertCenter = getHeight() / 2;
		// Stays -1 while the lists are rebuilt, and the listeners ignore the mouse until it is set
		// again.
		currentIndex = -1;
		rebuild();
		final int max = scaleLimit();
		// Example: 37 evals give 20 + 25 = 45 columns across the width.
		int buffer = evals.size() / 20 * 20;
		buffer += 25;
		// round down to a multiple of 20 moves, plus a margin
		double scaleY = .9 * vertCenter / max;
		double scale = (double)getWidth() / buffer;
		// Example: a scale of 8.0 gives bars 7 pixels wide, leaving a 1 pixel gap.
		int w = (int) (scale - .9999); // leave a small gap between bars
		if (w < 1) {
			w = 1;
		}
		// Half-height of the blue band for book moves, kept between 2 and 5 pixels.
		int water = (int) (7 * scaleY);
		if (water < 2) {
			water = 2;
		}
		if (water > 5) {
			water = 5;
		}
		final int[] process = new int[evals.size()];
		final boolean[] big = new boolean[evals.size()];
		for (int i = 0; i < evals.size(); ++i) {
			if (evals.get(i) == null) {
				process[i] = vertCenter;
			} else {
				int z = (Integer) evals.get(i);
				big[i] = Math.abs(z) >= 700;
				if (z < -max) {
					z = -max;
				} else if (z > max) {
					z = max;
				}
				// Values beyond ±max are clamped to the axis ends, and positive evals plot above
				// the centre line.
				process[i] = (int) (vertCenter - z * scaleY);
			}
		}
		final int yGap = (int) (max * scaleY);
		g.setColor(Color.white);
		g.setColor(Color.black);
		g.drawLine(10, vertCenter, (int) (getWidth() - scale),
				vertCenter);
		g.drawLine(10, vertCenter - yGap, 10, vertCenter + yGap);
		final Color returnToBook = new Color(158, 194, 239);
		final Color white = new Color(250, 250, 250);
		final Color gray = new Color(50, 50, 50);
		for (int i = 0; i < process.length; ++i) {
			final int x = 10 + (int) (i * scale);
			if (i < 128 && highlighted[i]) {
				g.setColor(returnToBook);
				g.fillRect(x, vertCenter - water, w, 2 * water);
			} else {
				// Bars above the centre line are drawn white and bars below it gray.
				g.setColor(process[i] <= vertCenter ? white : gray);
				g.fillRect(x, Math.min(process[i], vertCenter), w, Math.abs(vertCenter
						- process[i]));
			}
		}
		if (selected >= 0) {
			g.setColor(Color.red);
			// The red marker sits at the middle of the selected column.
			final int x = 10 + (int) ((selected + .5) * scale);
			g.drawLine(x, vertCenter - yGap, x, vertCenter + yGap);
		}
		final FontMetrics fm = g.getFontMetrics();
		final int fontHeight = (int)
			fm.getStringBounds(max + " cp", g).getHeight();
		g.setColor(Color.black);
		g.drawString(max + " cp", 12, vertCenter - yGap + fontHeight);
		int stringGap = 10;
		if (process.length >= 100) {
			stringGap = 20;
		}
		if (process.length >= 200) {
			stringGap = 40;
		}
		if (process.length >= 300) {
			stringGap = 60;
		}
		// Labels are spaced more widely on longer lines; i / 2 + startMove turns a column into a
		// move number.
		for (int i = stringGap - 1; i < buffer; i += stringGap) {
			final String s = new StringBuilder().append(i / 2 + startMove)
					.toString();
			final int sw = (int) fm.getStringBounds(s, g).getWidth();
			g.drawString(s, 10 + (int) ((i - (whiteFirst ? .5 : 1.5)) * scale)
					- sw / 2, vertCenter + yGap);
		}
		// Scale is published only after drawing, for the listeners to turn x back into a column.
		this.scale = scale;
		currentIndex = process.length - 1;
	}
	
	/**
	 * Takes the largest absolute eval, with a floor of 50, and rounds it up to a multiple of 50,
	 * capped at 700: 123 gives 150 and 100 stays 100.
	 */
	private int scaleLimit() {
		int i = 0;
		final Iterator it = evals.iterator();
		while (it.hasNext()) {
			final Integer e = (Integer) it.next();
			if (e == null) {
				continue;
			}
			i = Math.max(i, Math.abs(e.intValue()));
		}
		i = Math.max(i, 50);
		i += 49;
		i = (i / 50) * 50;
		if (i > 700) {
			i = 700;
		}
		return i;
	}

	@Override
	public void onBookLoaded(com.selnera.book.GameEvent event) {
		repaint();
	}
}
