/*
 * Component listener for a MoveListPane that calls refresh on each resize, so the tab stops follow
 * the new width and the document is rebuilt.
 */
package com.selnera.gui.notation;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
    final MoveListPane owner;

    ResizeListener(MoveListPane pane) {
        super();
        owner = pane;
    }

    public void componentResized(ComponentEvent componentevent) {
        owner.refresh();
    }
}
