/*
 * Lays out the logo and a white and a black clock face in one row. Each clock update converts both
 * players' times into a time of day for the faces to show. Setting a game stores it and refreshes
 * its view.
 */
package com.selnera.gui.clock;

import com.selnera.book.Bounds;
import com.selnera.book.Game;
import com.selnera.gui.GameEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Contains two clocks and the logo
 */
public class ClockPanel extends JPanel implements ClockTab {
	/**
	 * The white clock gets the white dial and black hands; the black clock gets the reverse.
	 */
	ClockFace whiteClock = new ClockFace(true);
	ClockFace blackClock = new ClockFace(false);
	Game game;
	
	public ClockPanel() {
		super();
		setOpaque(true);
		setLayout(new BorderLayout());
		JPanel logoAndClocks = new JPanel();
		logoAndClocks.setOpaque(true);
		logoAndClocks.setLayout(new FlowLayout(FlowLayout.LEFT));
		ImageIcon logo = new ImageIcon("images/logo_68_pix.png");
		JLabel logoContainer = new JLabel(logo);
		logoAndClocks.add(Box.createRigidArea(new Dimension(10, 60)));
		logoAndClocks.add(logoContainer);
		logoAndClocks.add(Box.createRigidArea(new Dimension(10, 60)));
		logoAndClocks.add(whiteClock);
		logoAndClocks.add(Box.createRigidArea(new Dimension(10, 60)));
		logoAndClocks.add(blackClock);
		add(logoAndClocks);
	}

	public JComponent getComponent() {
		return this;
	}

	public boolean isActive() {
		return true;
	}

	/**
	 * Flipping the board leaves the clocks where they are.
	 */
	public void setBoardFlipped(boolean flipped) {
		
	}

	private void setTimes(int whiteTime, int blackTime) {
		updateClock(whiteClock, whiteTime);
		updateClock(blackClock, blackTime);
	}

	private void updateClock(ClockFace clock, int time) {
		// Times are read as tenths of a second counted back from 24 hours (864000 tenths).
		// Example: 6000 gives 85800 s, shown as 23:50:00, and ClockFace turns that back into 600
		// seconds left.
		int seconds = (864000 - time) / 10;
		clock.setTime(seconds / 3600,
				(seconds % 3600) / 60, seconds % 60);
	}

	public void clockChanged(Bounds b) {
		setTimes(b.getWhiteTime(), b.getBlackTime());
	}

	public void setGame(GameEvent event) {
		game = event.getPayload();
		game.getView().refresh();
	}
}
