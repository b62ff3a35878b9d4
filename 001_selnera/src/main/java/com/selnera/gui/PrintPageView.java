package com.selnera.gui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * Splits the document's top-level views into pages. Each call to paintPage draws the children that
 * fit in one page height; a child taller than a page is cut across pages.
 */
public class PrintPageView extends BoxView {

    protected int firstChild = 0; 

    protected int lastChild = 0; 

    protected int lastY = 0; 

    /** Height of the first child already printed on earlier pages, when that child is cut. */
    protected int cut = 0;

    /** The cut the next page starts with: non-zero when this page ends inside its first child. */
    protected int nextCut = 0;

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
            cut = nextCut;
            if (cut == 0)
                firstChild = lastChild + 1;
            if (firstChild >= getViewCount())
                return false;
            lastY = pi;
        }
        // Each page's top is its first child's offset, so a page begins on a whole child, unless
        // that child is taller than a page: then it is cut at the page's end and goes on on the next.
        int yMin = getOffset(Y_AXIS, firstChild) + cut;
        int yMax = yMin + hPage;
        nextCut = 0;
        Rectangle rc = new Rectangle();

        for (int k = firstChild; k < getViewCount(); k++) {

            rc.x = getOffset(X_AXIS, k);
            rc.y = getOffset(Y_AXIS, k);
            rc.width = getSpan(X_AXIS, k);
            rc.height = getSpan(Y_AXIS, k);

            if (rc.y + rc.height > yMax) { // it does not fit
                if (k == firstChild) {
                    nextCut = yMax - rc.y;
                    rc.y -= yMin;
                    paintChild(g, rc, k);
                }
                break;
            }

            lastChild = k;

            rc.y -= yMin; // translate to current page clipping region
            paintChild(g, rc, k);
        }

        return true;
    }
}
