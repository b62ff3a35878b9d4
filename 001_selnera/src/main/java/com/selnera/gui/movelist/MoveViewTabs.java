/*
 * Holds the move list and the commentary in two tabs, each wrapped in a BorderLayout panel whose
 * opacity follows the engine info. setMoveListener gives both panes one selection consumer.
 * showPosition pushes each new position to both panes and then schedules an autosave while
 * AutoSaver is enabled.
 */
package com.selnera.gui.movelist;

import com.selnera.gui.AutoSaver;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.PositionAtNode;

import java.awt.BorderLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MoveViewTabs extends JTabbedPane {

	private MoveListPane movesPane;
	private CommentaryPane commentaryPane;

	public JComponent getComponent() {
		return this;
	}

	public MoveViewTabs() {
		this.setFocusable(false);
		this.movesPane = new MoveListPane();
		this.movesPane.setBorder(null);
		this.commentaryPane = new CommentaryPane();
		this.commentaryPane.setBorder(null);

		JPanel pnl;
		pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		// The engine info is read here, so a Shredder engine info must exist before this
		// constructor runs.
		pnl.setOpaque(Shredder.getEngineInfo().isOpaque());
		pnl.add(this.movesPane, BorderLayout.CENTER);
		JPanel padding = pnl;

		pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.setOpaque(Shredder.getEngineInfo().isOpaque());
		pnl.add(this.commentaryPane, BorderLayout.CENTER);
		JPanel commentaryWrapper = pnl;

		this.add(Messages.showLines, padding);
		this.add(Messages.showSheet, commentaryWrapper);
		setOpaque(true);
	}

	/**
	 * One consumer serves both panes, so a click in either tab reports the same way.
	 */
	public void setMoveListener(Consumer listener) {
		this.movesPane.onMoveSelected = listener;
		this.commentaryPane.onMoveSelected = listener;
	}

	public void showPosition(PositionAtNode game) {
		commentaryPane.setPosition(game);
		movesPane.setPosition(game);
		// While a transmission runs, every shown position is saved and sent.
		if (AutoSaver.enabled) {
			AutoSaver.scheduleSave();
		}
	}

	/**
	 * Index 0 is the move-list tab because it was added first.
	 */
	public void selectFirstTab() {
		setSelectedIndex(0);
	}

}
