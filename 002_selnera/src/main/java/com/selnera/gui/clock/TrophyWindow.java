package com.selnera.gui.clock;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * A separate window showing the clock tab, which can also draw a trophy image
 * @see ClockTab
 */
public class TrophyWindow extends JFrame {

	ClockTab tab;
	Image trophy;
	
	public TrophyWindow(ClockTab tab_) {
		super(Strings.aI);
		this.tab = tab_;
		setContentPane(tab.getComponent());
		addWindowListener(new WindowCloseListener(this));
		// The relative path is resolved against the working directory.
		trophy = Toolkit.getDefaultToolkit().getImage("images/pokal.png");
		try {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(trophy, 0);
			// Waits for the image to load before the first paint. Load failures are ignored and
			// leave nothing drawn.
			tracker.waitForID(0);
		} catch (Exception e) {
		}
  }

	/**
	 * Repaint because something has changed
	 */
	public void refresh() {
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (Globals.panel.isTrophyShown()) {
			// Drawn over the content pane, after the normal paint.
			g.drawImage(trophy, 10, 30, this);
		}
	}

	public ClockTab getTab() {
		return tab;
	}
}
