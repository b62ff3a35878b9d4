package com.selnera.gui.clock;

import com.selnera.Globals;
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
 * The digital view of the clock.
 *
 */

public class ClockDisplayPanel extends JPanel implements ClockTab {

	/** The digital clock of the upper component. */
	DigitPanel hourDisplay;

	/** The digital clock of the lower component. */
	DigitPanel minuteDisplay;

	/** The current game (and the time source). */
	Game timeSource;

	/**
	 * Creates an instance of this class.
	 */
	public ClockDisplayPanel() {
		setOpaque(true);
		setLayout(new BorderLayout());
		JPanel clockPane = new JPanel();
		clockPane.setOpaque(true);
		clockPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The flag passed to DigitPanel is ignored there, so both displays behave the same.
		hourDisplay = new DigitPanel(true);
		minuteDisplay = new DigitPanel(false);
		// The relative path is resolved against the working directory.
		ImageIcon icon = new ImageIcon("images/logo_68_pix.png");
		JLabel label = new JLabel(icon);
		// The 121 pixel high rigid areas set the row height of the flow layout and put 10 pixels
		// between the items.
		clockPane.add(Box.createRigidArea(new Dimension(10,121)));
		clockPane.add(label);
		clockPane.add(Box.createRigidArea(new Dimension(10,121)));
		clockPane.add(hourDisplay);
		clockPane.add(Box.createRigidArea(new Dimension(10,121)));
		clockPane.add(minuteDisplay);

		add(clockPane);
	}

	/**
	 * Returns the attached component.
	 * @return the attached component
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Returns whether this clock is current active. This clockpanel always
	 * reports itself as inactive.
	 * @return always <code>false</code>
	 */
	public boolean isActive() {
		return false;
	}

	/**
	 * Nothing to do. This clockpanel don't have a switch to flip the time.
	 * @param flipped ignored
	 */
	public void setBoardFlipped(boolean flipped) {
	}

	/**
	 * Updates the clock times according to the game state.
	 * @param whiteMain the usual remaining time of white [1/10 sec]
	 * @param whiteAlt an alternative remaining time for white [1/10 sec]
	 * @param blackMain the usual remaining time of black [1/10 sec]
	 * @param blackAlt an alternative remaining time for black [1/10 sec]
	 */
	private void updateTimes(int whiteMain, int whiteAlt,
			int blackMain, int blackAlt) {
		// Modes 4 and 5 show the main times with alarm colors. Every other mode shows the
		// alternative times without them.
		int style = Globals.panel.getTimeControl().getMode();

		// modes 5 and 4 show the main times with warning colors
		boolean alt = style == 5 ||
		style == 4;

		if (alt) {
			showTime(hourDisplay, whiteMain, true);
			showTime(minuteDisplay, blackMain, true);
		}
		else {
			showTime(hourDisplay, whiteAlt, false);
			showTime(minuteDisplay, blackAlt, false);
		}
	}

	/**
	 * Sets the specified time into the specified clock. This method splits the
	 * time into hours, minutes and seconds and calls the corresponding methods
	 * of the clock.
	 * @param pane the pane to set
	 * @param time the time (in 1/10 seconds)
	 * @param alarm whether low remaining time is shown in the warning colors
	 */
	private void showTime(DigitPanel pane, int time, boolean alarm) {
		// Tenths are truncated. For example, 37265 becomes 3726 s, which shows as 1:02:06. Ten
		// hours or more show as 9, and negative times show as zeros.
		time = time / 10;
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
		int sec = time % 60;
		pane.setTime(hour, minute, sec, alarm);
	}

	/**
	 * Updates the displayed times.
	 * @param bounds The time bounds.
	 */
	public void clockChanged(Bounds bounds) {
		updateTimes(bounds.getWhiteTime(), bounds.getWhiteAltTime(), bounds.getBlackTime(), bounds.getBlackAltTime());
	}

	/**
	 * Sets the current game and the time source.
	 * @param g the current game
	 */
	public void attachGame(GameEvent g) {
		// The event's payload becomes the time source, and its view is refreshed at once.
		timeSource = g.getPayload();
		timeSource.getView().update();
	}
}
