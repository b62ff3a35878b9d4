/*
 * Draws a list of integer scores as a line graph, with a labelled vertical scale and numbered
 * points along the bottom. addScore and clear change the list. paint recomputes the range on every
 * repaint and scales the points into the area inside the margins.
 */
package com.selnera.gui.dialogs;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

public class RatingGraphPanel extends JComponent {
	Vector scores;
	int minScore;
	int maxScore;

	public RatingGraphPanel() {
		scores = new Vector(1000);
	}

	public void clear() {
		scores.removeAllElements();
	}

	public void addScore(int score) {
		scores.add(score);
	}

	private void computeRange() {
		// Starting from 2800 and 0 means the range always reaches down to at least 2800 and up to
		// at least 0, whatever the scores are.
		minScore = 2800;
		maxScore = 0;
		for (Integer score : (Vector<Integer>)scores) {
			int value = (int) score;
			if (value > maxScore) {
				maxScore = value;
			}
			if (value < minScore) {
				minScore = value;
			}
		}
	}

    /*
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
	@Override
	public void paint(Graphics g) {
		computeRange();
		int x = 0;
		int y = 0;
		int width = getWidth();
		int height = getHeight();

		g.setColor(Color.white);
		g.fillRect(x, y, width, height);

		FontMetrics fm = g.getFontMetrics();
		int fontHeight = fm.getHeight();
		int smallCharWidth = (fm.charWidth('1') + fm.charWidth('3')
				+ fm.charWidth('6') + fm.charWidth('8')) / 4;
		int smallFontHeight = fm.getHeight();

		int MARGIN_L = 8 * smallCharWidth;
		int MARGIN_B = 2 * smallFontHeight;
		// draw axes
		int gh = height - 2 * MARGIN_B;
		int gw = width - 2 * MARGIN_L;

		g.setColor(Color.black);
		g.translate(MARGIN_L, height - MARGIN_B);
		g.drawLine(0, -gh, 0, 0);
		g.drawLine(0, 0, gw, 0);

		int n = scores.size();

		if (n > 0) {

			// Rounds the range outward to multiples of 50. For example, 2210 to 2430 becomes 2200
			// to 2450, and a maximum of exactly 2450 still rises to 2500.
			maxScore += 50 - maxScore % 50;
			minScore -= minScore % 50;

			if (n >= 1) {
				int[] x1 = new int[n]; // x
				int[] y1 = new int[n]; // y
				for (int i = 0; i < n; i++) {
					x1[i] = (i + 1) * gw / n;
					y1[i] = -(((int) scores.get(i) - minScore) * gh) / (maxScore - minScore);
				}
				g.drawPolyline(x1, y1, n);
			}
		}

		// draw scale and legend
		int smallMargin = 2 * smallCharWidth / 3;
		int step = 50;
		// The scale step grows by 50 until there are at most six intervals. A range of 2200 to
		// 2500 keeps a step of 50, while 2100 to 2600 uses 100.
		while ((maxScore - minScore) / step > 6)
			step += 50;
		for (int i = minScore; i <= maxScore; i += step) {
			int y1b = -((i - minScore) * gh) / (maxScore - minScore);
			String text = i + "";
			Rectangle2D r = fm.getStringBounds(text, g);						
			g.drawString(text, -smallCharWidth - (int) r.getWidth(), y1b + (int) r.getHeight() / 2);			
			g.drawLine(-smallMargin, y1b, smallMargin, y1b);
		}
		int legendStep = 1;
		// The x labels are thinned the same way. For example, 25 points give a step of 3, so the
		// labels read 1, 4, 7 and so on.
		while (n / legendStep > 10) {
			legendStep++;
		}
		for (int i = 1; i <= n; i += legendStep) {
			int x2 = i * gw / n;
			Rectangle2D r = fm.getStringBounds(i + "", g);
			int w = (int) r.getWidth();
			int h = (int) r.getHeight();
			g.drawString(i + "", x2 - w / 2, smallFontHeight / 2 + h);
			g.drawLine(x2, smallMargin, x2, -smallMargin);
		}
	}

}
