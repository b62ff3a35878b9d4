package com.selnera.gui.clock;

import com.selnera.Globals;
import com.selnera.book.Bounds;
import com.selnera.gui.GameEvent;
import com.selnera.gui.Strings;
import com.selnera.gui.actions.AnalysisModeAction;
import com.selnera.gui.dialog.TimeControlDialog;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Contains the analog and the digital view of the clock and ensures only one
 * of them is displayed at a time.  The two components are just pre-generated
 * and swapped when required.
 *
 */

public class ClockPanel2 extends JPanel implements ClockTab {

	/** the clock's analog view */
	private ClockPanel analogView;

	/** the clock's digital view */
	private ClockDisplayPanel digitalView;

	/** Indicates which component is currently taking part in the layout. */
	private boolean digitalMode;

	/**
	 * Creates an instance of this class.
	 */
	public ClockPanel2() {
		setOpaque(true);
		analogView = new ClockPanel();
		digitalView = new ClockDisplayPanel();

		setLayout(new BorderLayout());
		digitalMode = Globals.panel.isDigitalClock();
		// A true digitalMode adds analogView and a false one adds digitalView, the same mapping as
		// in setBoardFlipped.
		add(digitalMode? analogView: digitalView, BorderLayout.CENTER);
		popupMenu = new ClockPopupMenu();
		// mouseHandler is a field initializer, so it is already set when the constructor body
		// runs.
		addMouseListener(mouseHandler);
		validate();
	}

	/**
	 * Returns the attached component.
	 * @return the attached component
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Returns whether this clock is current active.
	 * @return <code>true</code> to indicate an active clock, <code>false</code>
	 *         otherwise
	 */
	public boolean isActive() {
		return digitalMode;
	}

	/**
	 * Swaps the views if necessary.
	 * @param flipped the new display mode
	 */
	public void setBoardFlipped(boolean flipped) {
		// Nothing is rebuilt when the mode is unchanged. Otherwise the child is swapped, then
		// validate lays it out and repaint clears the old one.
		if (flipped == digitalMode)
			return;
		digitalMode = flipped;
		removeAll();
		add(digitalMode? analogView: digitalView, BorderLayout.CENTER);
		validate();
		repaint();
	}

	/**
	 * Sets the current game for this panel.
	 * @param g the current game
	 */
	public void attachGame(GameEvent g) {
		// Both views are kept current even while hidden, so a swap immediately shows the right
		// state.
		analogView.setGame(g);
		digitalView.attachGame(g);
	}

	/**
	 * Receives clock change events and alerts the current player if the time is
	 * over.
	 * @param bounds The time bounds.
	 */
	public void clockChanged(Bounds bounds) {
		analogView.clockChanged(bounds);
		digitalView.clockChanged(bounds);

		// The flag is set before the modal dialog opens, so clock events arriving while it is
		// shown do not open another. If both times run out, only the white message appears.
		if (bounds.getWhiteTime() <= 0 && !Globals.game.timeoutReported && !TimeControlDialog.running &&
				AnalysisModeAction.analysisMode == false && Globals.game.getClock().isRunning()) {
			Globals.game.timeoutReported = true;
			JOptionPane.showMessageDialog(Globals.view.getFrame(),
					Strings.whiteTimeout);
		}

		if (bounds.getBlackTime() <= 0 && !Globals.game.timeoutReported &&
				!TimeControlDialog.running && AnalysisModeAction.analysisMode == false && Globals.game.getClock().isRunning()) {
			Globals.game.timeoutReported = true;
			JOptionPane.showMessageDialog(Globals.view.getFrame(),
					Strings.blackTimeout);
		}
	}

	/** Handles the clicks into the window. */
	protected MouseAdapter mouseHandler = new ClockPopupListener(this);

	/** Represents the popup menu. */
	protected ClockPopupMenu popupMenu;
}
