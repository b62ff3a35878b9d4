/*
 * Re-renders the commentary pane on every resize.
 */
package com.selnera.gui.movelist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CommentaryResizeListener extends ComponentAdapter {

	private final CommentaryPane owner;

	CommentaryResizeListener(CommentaryPane o) {
		owner = o;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// refresh sees the new width and recomputes the tab stops before rendering.
		this.owner.refresh();
	}
}
