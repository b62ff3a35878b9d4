package com.selnera.gui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * Splits the document's top-level views into pages. Each call to paintPage draws the children that
 * fit in one page height.
 */
public class PrintPageView extends BoxView {

    protected int firstChild = 0; 

    protected int lastChild = 0; 

    protected int lastY = 0; 

    final BoardPrinter owner;

    public PrintPageView(BoardPrinter owner, Element elem, View root, int wPage,
            int hPage) {
        super(elem, View.Y_AXIS);
        this.owner = owner;
        setParent(root);
        setSize(wPage, hPage);
        layout(wPage, hPage);
    }

    public boolean paintPage(Graphics g, int hPage, int pi) {

        // A higher page index starts after the last child painted on the previous page. The method
        // returns false once no children are left.
        if (pi > lastY) {
            firstChild = lastChild + 1;
            if (firstChild >= getViewCount())
                return false;
            lastY = pi;
        }
        // Each page's top is its first child's offset, so a page always begins on a whole child.
        int yMin = getOffset(Y_AXIS, firstChild);
        int yMax = yMin + hPage;
        Rectangle rc = new Rectangle();

        for (int k = firstChild; k < getViewCount(); k++) {

            rc.x = getOffset(X_AXIS, k);
            rc.y = getOffset(Y_AXIS, k);
            rc.width = getSpan(X_AXIS, k);
            rc.height = getSpan(Y_AXIS, k);

            if (rc.y + rc.height > yMax) // it does not fit
                break;

            lastChild = k;

            rc.y -= yMin; // translate to current page clipping region
            paintChild(g, rc, k);
        }

        return true;
    }
}
