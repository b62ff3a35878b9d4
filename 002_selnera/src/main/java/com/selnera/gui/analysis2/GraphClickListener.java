/*
 * Turns a click's x position into a column using the panel's last painted scale, then asks the
 * game to go forward that many steps.
 */
package com.selnera.gui.analysis2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GraphClickListener extends MouseAdapter {
	final EvalGraphPanel panel;
	
	GraphClickListener(EvalGraphPanel panel_) {
		this.panel = panel_;
	}

	public void mousePressed(MouseEvent e) {
		if (panel.currentIndex < 0) {
			return;
		}
		double index = (e.getX() - 10) / panel.scale + 1;
		panel.game.goForward((int) index);
	}
}
