/*
 * Shows a tooltip for the column under the mouse, finding it as the click listener does and
 * wrapping that column's FEN between #DIAG and #.
 */
package com.selnera.gui.analysis2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class GraphHoverListener extends MouseMotionAdapter {
	final EvalGraphPanel panel;
	
	GraphHoverListener(EvalGraphPanel panel_) {
		this.panel = panel_;
	}

	public void mouseMoved(MouseEvent e) {
		if (panel.currentIndex < 0) {
			return;
		}
		int index = (int) ((e.getX() - 10) / panel.scale + 1);
		if (index >= 0 && index < panel.fens.size()) {
			panel.setToolTipText("#DIAG" + (String) panel.fens.get(index) + "#");
		} else {
			panel.setToolTipText(null);
		}
	}
}
