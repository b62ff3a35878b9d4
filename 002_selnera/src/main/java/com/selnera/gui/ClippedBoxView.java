/*
 * A vertical BoxView laid out once at a fixed size, then painted in slices. Each paintVisibleRows
 * call draws the whole rows that fit in height h, continuing after the last row drawn. The fields
 * firstRow, lastRow and lastY carry that position from call to call.
 */
package com.selnera.gui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

public class ClippedBoxView extends BoxView {


	protected int firstRow = 0;
	protected int lastRow = 0;
	protected int lastY = 0;
	

	final DocumentPrinter owner;
	
	public ClippedBoxView(DocumentPrinter owner, Element elem, View root, int w, int h) {
		
		super(elem, View.Y_AXIS);
		this.owner = owner;
		setParent(root);
		setSize(w,h);
		layout(w, h);
	}

	public boolean paintVisibleRows(Graphics g, int h, int y) {
		
		// A y above the last one seen starts a new slice after lastRow, and false means no rows
		// are left. The same y repaints the current slice; the first call with y 0 starts at row
		// 0.
		if (y > lastY) {
			firstRow = lastRow + 1;
			if (firstRow >= getViewCount())
				return false;
			lastY = y;
		}
		int startY = getOffset(Y_AXIS,firstRow);
		int endY = startY + h;
		Rectangle r = new Rectangle();
		for (int i = firstRow; i < getViewCount(); i++) {
			r.x = getOffset(X_AXIS,i);
			r.y = getOffset(Y_AXIS,i);
			r.width = getSpan(X_AXIS,i);
			r.height = getSpan(Y_AXIS,i);
			// A row that would cross the slice bottom ends the slice, so a row is never split
			// between slices.
			if (r.y + r.height > endY)
				break;
			lastRow = i;
			// Shifts rows to slice-relative coordinates, so the slice's first row draws at the top
			// of g.
			r.y -= startY;
			paintChild(g,r,i);
		}
		return true;
	}

}
