/*
 * Runs an engine over part of a game's main line and writes the results back into the game as
 * comments, variations and NAGs. The constructor builds a modal form prefilled from AppConfig
 * options: time per move, a move-number range, a score margin and which side to check. OK stores
 * those values, partly in static fields, and wipes existing annotations. It then queues one
 * AnalysisTask per chosen position and drives the queue through processNext, which every engine
 * search callback calls again until the queue is empty and the dialog closes itself.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.Side;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameController;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;
import com.selnera.pgn.NagAnnotation;
import com.selnera.pgn.PositionAtNode;
import com.selnera.engine.PositionCommands;
import com.selnera.uci.response.InfoMessage;
import com.selnera.engine.uci.search.TimeControlSearch;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;

/**
 * The dialog used to start the engine to analyze a game.
 */
public class AnalyseGameDialog extends JDialog implements ActionListener {
    private JSpinner hoursSpinner;
    private JSpinner minutesSpinner;
    private JSpinner startIndexSpinner;
    private JSpinner endIndexSpinner;
    private JSpinner marginSpinner;
    private JRadioButton whiteRadio;
    private JRadioButton blackRadio;
    private JRadioButton bothRadio;
    private JButton startButton;
    private JButton cancelButton;
    private Game session;

    /**
     * Is the engine currently running?
     */
    public static volatile boolean running = false;

    /**
     * Time the engine is allowed to spend on each move in seconds.
     */
    public static int moveTime = 0;

    /**
     * Static, so these values are shared by all instances of the dialog. startIndex and endIndex
     * are used only inside actionPerformed, while evaluateResult reads evalMargin again for every
     * task.
     */
    private static int startIndex = 0;
    private static int endIndex = 0;
    private static int evalMargin = 0;

    /**
     * The first position that will be analyzed;
     */
    private GameNode fromNode = null;

    /**
     * The last position that will be analyzed;
     */
    private GameNode toNode = null;

    private static boolean analyzeWhite = false;
    private static boolean analyzeBlack = false;
    private static AnalyseGameDialog activeDialog;    

    /**
     * Records whether pondering was on when the dialog opened, so that dispose can switch it back
     * on.
     */
    boolean engineWasOn;

    @Override
	public void dispose() {
		if (running)
		{
			Shredder.stopEngine();
			running = false;
		}

		if (engineWasOn && Shredder.getEngine() != null) {
			Shredder.getEngine().setPonder(true);
		}

		Shredder.getInstance().updateOpeningHeaders();
		super.dispose();
    }
    
    public AnalyseGameDialog(Game gameList) {
        super(AppConfig.window.getMainFrame(), Messages.analyseGame, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The engine's pondering is switched off while the dialog is open and restored in dispose.
        engineWasOn = AppConfig.options.isPermanentBrain();
        if (engineWasOn && Shredder.getEngine() != null) {
            Shredder.getEngine().setPonder(false);
        }
        Container c = getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        c.setLayout(gridbag);

        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);


        // Checked before anything is cleared, to decide whether to add the red warning label,
        // because starting a pass calls clearAnnotations on this game.
        boolean containsComments = gameList.hasAnnotations();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);

        int movetime = AppConfig.options.getGameAnalyzeTime();
        // The stored time per move is split into a multiple of 60 and a remainder, labelled as
        // minutes and seconds. For example, 135 shows as 2 and 15, and actionPerformed joins them
        // back as 15 + 2 * 60.
        int minutes = movetime % 60;
        int hours = movetime / 60;

        int minMoveNumber = gameList.getFullMoveNumber();
        int currentMoveNumber = gameList.getCurrentMoveNumber();
        // Clamped to 0 to 999 because SpinnerNumberModel throws IllegalArgumentException when the
        // initial value lies outside its bounds. The hours cap below does the same for the first
        // time spinner.
        int diff = Math.max(0, Math.min(999, AppConfig.options.getGameAnalyzeDelta()));

        hours = Math.min(hours, 99);

        this.hoursSpinner = new JSpinner(new SpinnerNumberModel(hours, 0, 99, 1));
        this.minutesSpinner = new JSpinner(new SpinnerNumberModel(minutes, 0, 59, 1));
        this.startIndexSpinner = new JSpinner(new SpinnerNumberModel(minMoveNumber, minMoveNumber, currentMoveNumber, 1));
        this.endIndexSpinner = new JSpinner(new SpinnerNumberModel(currentMoveNumber, minMoveNumber, currentMoveNumber, 1));
        this.marginSpinner = new JSpinner(new SpinnerNumberModel(diff, 0, 999, 1));

        this.hoursSpinner.setOpaque(false);
        this.minutesSpinner.setOpaque(false);
        this.startIndexSpinner.setOpaque(false);
        this.endIndexSpinner.setOpaque(false);
        this.marginSpinner.setOpaque(false);

        this.whiteRadio = new JRadioButton(Messages.white);
        this.blackRadio = new JRadioButton(Messages.black);
        this.bothRadio = new JRadioButton(Messages.both);
        ButtonGroup group = new ButtonGroup();
        group.add(this.whiteRadio);
        group.add(this.blackRadio);
        group.add(this.bothRadio);
        this.bothRadio.doClick();
        
        
		JLabel moveTimeLabel = new JLabel(Messages.timePerMove);
		JLabel minLabel = new JLabel(" " + Messages.minShort + " ");
		JLabel secLabel = new JLabel(" " + Messages.secShort + " ");
		JLabel moveLabel = new JLabel(Messages.move);
		JLabel diffLabel = new JLabel(Messages.threshold);
		JLabel playerLabel = new JLabel(Messages.player);
		JLabel indexLabel = new JLabel(" - ");

		JPanel durationPanel = ComponentFactory.createPanel((LayoutManager) null);
		durationPanel.setLayout(new javax.swing.BoxLayout(durationPanel, javax.swing.BoxLayout.X_AXIS));
		durationPanel.add(hoursSpinner);
		durationPanel.add(minLabel);
		durationPanel.add(minutesSpinner);
		durationPanel.add(secLabel);

		JPanel movePanel = ComponentFactory.createPanel((LayoutManager) null);
		movePanel.setLayout(new javax.swing.BoxLayout(movePanel, javax.swing.BoxLayout.X_AXIS));
		movePanel.add(startIndexSpinner);
		movePanel.add(indexLabel);
		movePanel.add(endIndexSpinner);

		JPanel playerPanel = new JPanel();
		playerPanel.setLayout(new javax.swing.BoxLayout(playerPanel, javax.swing.BoxLayout.X_AXIS));
		playerPanel.add(whiteRadio);
		playerPanel.add(blackRadio);
		playerPanel.add(bothRadio);

        // Each form row is a label with gridwidth 1, followed by its input with REMAINDER, which
        // ends the row. The constraints object is reused, so gridwidth goes back to 1 before each
        // new row.
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;

        gridbag.setConstraints(moveTimeLabel, constraints);
        c.add(moveTimeLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(durationPanel, constraints);
        c.add(durationPanel);

        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;

        gridbag.setConstraints(moveLabel, constraints);
        c.add(moveLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(movePanel, constraints);
        c.add(movePanel);

        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;

        gridbag.setConstraints(diffLabel, constraints);
        c.add(diffLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(marginSpinner, constraints);
        c.add(marginSpinner);

        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;

        gridbag.setConstraints(playerLabel, constraints);
        c.add(playerLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(playerPanel, constraints);
        c.add(playerPanel);

        if (containsComments) {
            JLabel warningLabel = ComponentFactory.createLabel(Messages.analyzeGameWarning);
            warningLabel.setForeground(Color.red);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(warningLabel, constraints);
            c.add(warningLabel);
        }
        
        constraints.gridwidth = 1;
        this.cancelButton = ComponentFactory.createButtonWithListener(Messages.cancel, this);
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        gridbag.setConstraints(this.cancelButton, constraints);
        c.add(this.cancelButton);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.startButton = ComponentFactory.createButtonWithListener(Messages.ok, this);
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        gridbag.setConstraints(startButton, constraints);
        c.add(startButton);

        setResizable(false);
        this.session = gameList;
        // So the default button will work.
        getRootPane().setDefaultButton(this.startButton);
        pack();
        ComponentFactory.centerDialog(this);
        validate();
    }

	/*
	 * ------------------------------------------------------------------
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 * ------------------------------------------------------------------
	 */
    @Override
    public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.startButton) {
			if (this.session == null) {
				dispose();
				return;
			}

			AppConfig.options.setMode(1);

			int movetime = ((Integer) minutesSpinner.getValue()).intValue()
					+ ((Integer) hoursSpinner.getValue()).intValue() * 60;
			evalMargin = (Integer) marginSpinner.getValue();
			endIndex = (Integer) endIndexSpinner.getValue();
			startIndex = (Integer) startIndexSpinner.getValue();
			// Either spinner may be set higher than the other, so the range is normalised. A start
			// of 12 and an end of 8 become 8 and 12.
			if (startIndex > endIndex) {
				int tmp = startIndex;
				startIndex = endIndex;
				endIndex = tmp;
			}

			AppConfig.options.setGameAnalyzeTime(movetime);
			AppConfig.options.setGameAnalyzeDelta(evalMargin);

			// Existing annotations and the variations off the main line are removed before any
			// search. This is why the constructor warns when the game has annotations.
			session.clearAnnotations();
			session.removeMainLineVariations();

			analyzeWhite = whiteRadio.isSelected() || bothRadio.isSelected();
			analyzeBlack = blackRadio.isSelected() || bothRadio.isSelected();

			// fromNode takes the later move and toNode the earlier one, because collectPositions
			// walks backwards through parent nodes from fromNode until it reaches toNode.
			fromNode = session.getNodeAtMove(endIndex);
			toNode = session.getNodeAtMove(startIndex);		
			
			if (toNode != null && fromNode != null) {
				// When only Black is checked and the start node has White to move, the start moves
				// one ply forward. Likewise, when Black is checked and the end node has White to
				// move, the end moves one ply forward, so Black's move at that number can be
				// included.
				if (!analyzeWhite && toNode.getSideToMove() == Side.WHITE && toNode.hasMainChild()) {
					toNode = toNode.getMainChild();
				}
				if (analyzeBlack && fromNode.getSideToMove() == Side.WHITE && fromNode.hasMainChild()) {
					fromNode = fromNode.getMainChild();
				}

				moveTime = movetime;
				activeDialog = this;
				running = true;

				// The inputs have already been read, so they are locked for the rest of the pass.
				// The disabled OK button cannot start a second pass, while Cancel stays active.
				startButton.setEnabled(false);
				marginSpinner.setEnabled(false);
				startIndexSpinner.setEnabled(false);
				endIndexSpinner.setEnabled(false);
				hoursSpinner.setEnabled(false);
				minutesSpinner.setEnabled(false);
				blackRadio.setEnabled(false);
				whiteRadio.setEnabled(false);
				bothRadio.setEnabled(false);

				collectPositions();
				processNext();
				
			} else {
				dispose();
				return;
			}
		} else if (e.getSource() == this.cancelButton) {
			// running is cleared before dispose, so dispose does not stop the engine a second
			// time.
			Shredder.stopEngine();
			running = false;
			dispose();
		}
	}

	private ArrayDeque pending = new ArrayDeque();
	
	/**
	 * Adds one task for each position from fromNode back to toNode whose side to move is checked
	 * and which has a main-line move after it. Each task holds the position and the move actually
	 * played from it.
	 */
	private void collectPositions() {
		pending.clear();
		GameNode node = fromNode;
		if (node == null) return;
		while (true) {
			if (((node.getSideToMove() == Side.WHITE && analyzeWhite) ||
				 (node.getSideToMove() == Side.BLACK && analyzeBlack)) &&
				node.hasMainChild()) {
				AnalysisTask task = new AnalysisTask(this);
				task.position = new PositionAtNode(session, node);
				task.moveBefore = node.getMainChild().getMove();
				// addFirst during a backward walk leaves fromNode's position at the tail.
				// processNext takes tasks from the tail, so it begins with the latest position in
				// the range and works back toward the start.
				pending.addFirst(task); // push
			}
			if (node == toNode)
				break;
			node = node.getParent();
		}
	}

	/**
	 * Shows the tail task's position on the board, then takes one step for it: evaluating a
	 * finished task and recursing, starting the free search, or starting the search limited to the
	 * played move. Search callbacks call back in here, so each task passes through two times, or
	 * three when a second search is needed.
	 */
	private void processNext() {
		GameController controller = Shredder.getGameManager();
		// The queue is empty, so the pass ends. dispose is called while running is still true, so
		// it also stops the engine and restores pondering.
		if (pending.isEmpty()) {
			if (activeDialog != null)
				activeDialog.dispose();
			activeDialog = null;
			running = false;
			controller.refreshBoard();
			return;
		}

		AnalysisTask task = (AnalysisTask) pending.getLast();
		controller.goTo(task.position);
		// A task is complete once the free search returned exactly the played move, or once the
		// limited search has finished. The task is removed from the queue only after
		// evaluateResult has run.
		if (task.isComplete()) {
			task.continueAnalysis();
			pending.removeLast();
			processNext();
			return;
		} else if (!task.beforeDone) {
			startAnalysis(task);
		} else if (!task.afterDone) {
			startLineAnalysis(task);
		}
	}

	/**
	 * Free search of the task's position for moveTime seconds. The callback stores the best move
	 * and the engine's info only when a move came back. It marks the step done either way and
	 * re-enters processNext.
	 */
	private void startAnalysis(AnalysisTask task) {
		PositionAtNode position = task.position;
		TimeControlSearch search = new TimeControlSearch(null, position.game, position.node);
		search.setMoveTime(moveTime * 1000); // milliseconds
		search.setResultCallback((TimeControlSearch search2, Move scoreBefore) -> {
			if (scoreBefore != null) {
				InfoMessage info = search2.getInfoResponse();
				task.scoreBefore = scoreBefore;
				task.infoBefore = info;
			}
			task.beforeDone = true;
			processNext();
		});
		Shredder.getEngine().attachAnalysis(search);
	}

	/**
	 * Searches the same position again, with setSearchMoves restricted to the played move. This
	 * gives a score for that move to compare against the best move's score.
	 */
	private void startLineAnalysis(AnalysisTask task) {
		PositionAtNode position = task.position;
		TimeControlSearch search = new TimeControlSearch(null, position.game, position.node);
		search.setMoveTime(moveTime * 1000);
		ArrayList moves = new ArrayList();
		moves.add(task.moveBefore);
		search.setSearchMoves(moves);
		search.setResultCallback((TimeControlSearch search2, Move eval) -> {
			if (eval != null) {
				task.infoAfter = search2.getInfoResponse();
				task.scoreAfter = eval;
			}
			task.afterDone = true;
			processNext();
		});
		Shredder.getEngine().attachAnalysis(search);
	}

	/**
	 * If the best move matches the played move, the played move only gets that search's
	 * pre-comment. Otherwise it gets the limited search's comment. If it scores worse than the
	 * best move by at least the margin, the best move becomes a variation, the played move may get
	 * a NAG, and the engine's line extends the variation.
	 */
	final void evaluateResult(AnalysisTask task) {
		Game game = task.position.game;
		GameNode node = task.position.node;
		Move scoreBefore = task.scoreBefore;
		Move moveBefore = task.moveBefore;
		if (moveBefore.matches(scoreBefore)) {
			game.setPreComment(node.getMainChild(), scoreBefore.getComment());

		} else {
			game.setPreComment(node.getMainChild(), task.scoreAfter.getComment());

			int scoreBeforeNum = 0;
			int scoreAfterNum = 0;
			boolean failed = false;
			// If either score cannot be read, the comment stays but no variation or NAG is added.
			try {
				scoreBeforeNum = task.scoreBefore.getScore();
				scoreAfterNum = task.scoreAfter.getScore();
			} catch (Exception e) {
				// ignore exceptions!
				failed = true;
			}

			if (failed)
				return;

			// isWhiteMove() is used here as the side flag. For the other side both scores are
			// negated, so that larger is always better for the player who moved.
			boolean white = moveBefore.isWhiteMove();
			// When either score's magnitude reaches 25000, the margin drops to 1, so any drop at
			// all counts.
			boolean isMate1 = Math.abs(scoreBeforeNum) >= 25000;
			boolean isMate2 = Math.abs(scoreAfterNum) >= 25000;
			int myEvalMargin = isMate1 || isMate2 ? 1 : evalMargin;

			if (!white) {
				scoreBeforeNum *= -1;
				scoreAfterNum *= -1;
			}

			// Example with margin 50 for a White move: best 120 and played 20 give 20 + 50 = 70 <=
			// 120, so a variation is added. A played score of 90 gives 140 > 120, and nothing is
			// added.
			if (scoreAfterNum + myEvalMargin <= scoreBeforeNum) {
				GameNode variation = game.addVariation(node, scoreBefore);
				game.setPreComment(variation, scoreBefore.getComment());

				int diff = Math.abs(scoreBeforeNum - scoreAfterNum);
				// No NAG is added when the played move still scores 500 or more, or the best move
				// scores -500 or less. Otherwise the loss picks the NAG: 300 or more gives 4, 100
				// to 299 gives 2, and 25 to 99 gives 6. In the example above, the loss of 100
				// gives 2.
				if (!(scoreAfterNum >= 500 || scoreBeforeNum <= -500)) {
					if (diff >= 300) {
						game.addNag(node.getMainChild(), new NagAnnotation(4));
					} else if (diff >= 100) {
						game.addNag(node.getMainChild(), new NagAnnotation(2));
					} else if (diff >= 25) {
						game.addNag(node.getMainChild(), new NagAnnotation(6));
					}
				}
				InfoMessage info = task.infoBefore;
				if (info != null) {
					Vector moves = info.getPvMoves();
					for (String move : moves != null ? (Vector<String>) moves : new Vector<String>()) {

					}
					// The engine line is used only when its first move equals the best move in UCI
					// form. Each later move is parsed in the position at the end of the variation
					// and appended, and the method returns at the first move that does not parse.
					if (moves != null && moves.size() > 0) {
						String firstMove = scoreBefore.toUci();
						if (firstMove.equals(moves.get(0))) {
							for (int i = 1; i < moves.size(); i++) {
								String uci = (String) moves.get(i);								
								Move move = PositionCommands.parseMove(game.getPosition(variation), uci);
								if (move == null) return;
								variation = game.replaceNextMove(variation, move);
							}
						}
					}
				}
			}
		}
	}

}
