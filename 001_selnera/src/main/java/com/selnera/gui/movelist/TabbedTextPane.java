/*
 * A text pane that paints a light gray margin and a white column behind its text. The column is
 * placed from the two tab positions that CommentaryPane sets, and the normal text painting follows
 * on top.
 */
package com.selnera.gui.movelist;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextPane;

public class TabbedTextPane extends JTextPane {
	private Color marginColor = new Color(220, 220, 220);
	private Color textColor = new Color(255, 255, 255);
	private int tabLeft;
	private int tabRight;

	public TabbedTextPane(final CommentaryPane o) {
		super();
		this.owner=o;		
		setOpaque(false);
		setFocusable(false);
	}

	final CommentaryPane owner;
	
	/**
	 * The first argument is ignored; only the left and right stops position the painted column.
	 */
	public void setTabStops(int dummy, int l, int r) {
		this.tabLeft = l;
		this.tabRight = r;
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(this.marginColor);
		// With stops 130 and 210, gray fills 85 to 130 and 210 to 290, and white fills 130 to 210.
		g.fillRect(this.tabLeft - 45, 0, 45, super.getHeight());
		g.fillRect(this.tabRight, 0, this.tabRight - this.tabLeft, super.getHeight());
		g.setColor(this.textColor);
		g.fillRect(this.tabLeft, 0, this.tabRight - this.tabLeft, super.getHeight());
		// The background is drawn first, so the text painted by super.paint stays visible on top.
		super.paint(g);
	}
}
