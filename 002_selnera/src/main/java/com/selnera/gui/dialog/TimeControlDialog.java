/*
 * A modal dialog collects a per-move time, a move range, an evaluation threshold and the side to
 * analyse, then drives a step-by-step engine pass backwards through the game's main line. After OK
 * the dialog copies its settings into static fields and moves the game to the end of the range.
 * Engine results then arrive through recordMove, which compares the engine's best move with the
 * played move, stores evaluations, adds a variation when the played move scores enough worse, and
 * steps back one ply. finish closes the dialog once the counter falls below the start of the
 * range. dispose stops an active run and restores the diagram's pause state.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.book.Game;
import com.selnera.book.Move;
import com.selnera.book.MoveTree;
import com.selnera.book.Position;
import com.selnera.book.engine.events.AnalysisInfoEvent;
import com.selnera.book.engine.events.EngineStatusEvent;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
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
 * Dialog that sets up and runs an engine analysis over a range of moves.
 */
public class TimeControlDialog extends JDialog implements ActionListener
{

    /** Spinner for minutes. */
    private JSpinner minutesSpinner;

    /** Spinner for seconds. */
    private JSpinner secondsSpinner;

    /** Spinner for the first move to analyze. */
    private JSpinner minLevelSpinner;

    /** Spinner for the last move to analyze. */
    private JSpinner maxLevelSpinner;

    /** Spinner for the evaluation difference threshold. */
    private JSpinner movesSpinner;

    /** Radio button for white. */
    private JRadioButton whiteButton;

    /** Radio button for black. */
    private JRadioButton blackButton;

    /** Radio button for both. */
    private JRadioButton bothButton;

    /** OK button. */
    private JButton okButton;

    /** Cancel button. */
    private JButton cancelButton;

    /** The game instance. */
    private Game game;

    /** Whether the analysis is currently running. */
    public static volatile boolean running = false;

    /** Total time in seconds. */
    public static int totalTime = 0;

    /** UCI text of the game move being compared, or null. */
    public static String currentColor = null;

    /** Remaining move index. */
    private static int remaining = 0;

    /** First move to analyze. */
    private static int minLimit = 0;

    /** Last move to analyze. */
    private static int maxLimit = 0;

    /** Evaluation difference that triggers adding a variation. */
    private static int moveLimit = 0;

    /** Whether to allow analysis of white moves. */
    private static boolean whiteAllowed = false;

    /** Whether to allow analysis of black moves. */
    private static boolean blackAllowed = false;

    /** Reference to the current dialog instance. */
    private static TimeControlDialog currentDialog;

    /** First move evaluation event. */
    private static EngineStatusEvent firstMove = null;

    /** Analysis info event for first variation. */
    private static AnalysisInfoEvent variation = null;

    /** Second move evaluation event. */
    private static EngineStatusEvent secondMove = null;

    /** Saved suspension state. */
    boolean paused;

    /**
     * Stops an active run first, so every path that closes the dialog also ends the analysis, then
     * restores the pause state that the constructor lifted and refreshes the diagram.
     */
    @Override
	public void dispose()
    {
        if (running)
        {
            Globals.game.stop();
            running = false;
        }

        if (paused && JShredder.getCurrentDiagram() != null)
            JShredder.getCurrentDiagram().setPaused(true);

        if (JShredder.getCurrentDiagram() != null)
            JShredder.getCurrentDiagram().refresh();

        super.dispose();
    }

    /**
     * Constructor.
     * 
     * @param game
     *            current game
     */
    public TimeControlDialog(final Game game)
    {
        super(Globals.AppConfig.getMainFrame(), Strings.timeControlTitle, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Saved so dispose can set it back; while the dialog is open the diagram is unpaused.
        paused = Globals.PlaySettings.isSuspended();

        if (paused && JShredder.getCurrentDiagram() != null)
            JShredder.getCurrentDiagram().setPaused(false);

        final Container contentPane = getContentPane();
        final GridBagLayout layout = new GridBagLayout();
        contentPane.setLayout(layout);
        // A border in the background colour acts as 15-pixel padding around the content.
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        // Read once, so the red annotations warning appears only when the game already holds
        // annotations.
        final boolean hasNotes = Globals.game.hasAnnotations();

        final GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(5, 5, 5, 5);

        final int totalSeconds = Globals.PlaySettings.getTimeSeconds();
        // Stored seconds are split into minutes and seconds; for example 125 seconds gives 2
        // minutes and 5 seconds.
        final int secondsPart = totalSeconds % 60;
        final int minutes = Math.min(totalSeconds / 60, 999);
        final int minLevel = Globals.game.getMoveNumber();
        final int maxLevel = Globals.game.getTotalMoves();
        final int movesLimit = Math.max(0, Math.min(999, Globals.PlaySettings.getMovesLimit()));
        minutesSpinner = new JSpinner(new SpinnerNumberModel(minutes, 0, 99, 1));
        secondsSpinner = new JSpinner(new SpinnerNumberModel(secondsPart, 0, 59, 1));
        // Both range spinners are bounded by the current move number and the total move count, so
        // by default the range runs from the current move to the last one.
        minLevelSpinner = new JSpinner(new SpinnerNumberModel(minLevel, minLevel, maxLevel, 1));
        maxLevelSpinner = new JSpinner(new SpinnerNumberModel(maxLevel, minLevel, maxLevel, 1));
        movesSpinner = new JSpinner(new SpinnerNumberModel(movesLimit, 0, 999, 1));
        minutesSpinner.setOpaque(false);
        secondsSpinner.setOpaque(false);
        minLevelSpinner.setOpaque(false);
        maxLevelSpinner.setOpaque(false);
        movesSpinner.setOpaque(false);

        whiteButton = new JRadioButton(Strings.whiteOption);
        blackButton = new JRadioButton(Strings.blackOption);
        bothButton = new JRadioButton(Strings.bothOption);
        final ButtonGroup group = new ButtonGroup();
        group.add(whiteButton);
        group.add(blackButton);
        group.add(bothButton);
        // Makes both sides the initial selection.
        bothButton.doClick();

        final JLabel timeLabel = new JLabel(Strings.timeLabel);
        final JLabel minutesUnitLabel = new JLabel(" " + Strings.minutesUnit + " ");
        final JLabel secondsUnitLabel = new JLabel(" " + Strings.secondsUnit + " ");
        final JLabel levelLabel = new JLabel(Strings.moveRangeLabel);
        final JLabel movesLabel = new JLabel(Strings.movesLimitLabel);
        final JLabel sideLabel = new JLabel(Strings.sideLabel);
        final JLabel rangeSeparator = new JLabel(" - ");

        final JPanel timePanel = ComponentFactory.createPanel((LayoutManager)null);
        timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));
        timePanel.add(minutesSpinner);
        timePanel.add(minutesUnitLabel);
        timePanel.add(secondsSpinner);
        timePanel.add(secondsUnitLabel);

        final JPanel levelPanel = ComponentFactory.createPanel((LayoutManager)null);
        levelPanel.setLayout(new BoxLayout(levelPanel, BoxLayout.X_AXIS));
        levelPanel.add(minLevelSpinner);
        levelPanel.add(rangeSeparator);
        levelPanel.add(maxLevelSpinner);

        final JPanel sidePanel = new JPanel();
        sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.X_AXIS));
        sidePanel.add(whiteButton);
        sidePanel.add(blackButton);
        sidePanel.add(bothButton);

        // Each row puts a label in one cell and ends the row by giving its control REMAINDER
        // width.
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        layout.setConstraints(timeLabel, cons);
        contentPane.add(timeLabel);

        cons.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(timePanel, cons);
        contentPane.add(timePanel);

        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        layout.setConstraints(levelLabel, cons);
        contentPane.add(levelLabel);

        cons.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(levelPanel, cons);
        contentPane.add(levelPanel);

        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        layout.setConstraints(movesLabel, cons);
        contentPane.add(movesLabel);

        cons.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(movesSpinner, cons);
        contentPane.add(movesSpinner);

        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        layout.setConstraints(sideLabel, cons);
        contentPane.add(sideLabel);

        cons.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(sidePanel, cons);
        contentPane.add(sidePanel);

        if (hasNotes)
        {
            final JLabel warningLabel = ComponentFactory.createLabel(Strings.annotationsWarning);
            warningLabel.setForeground(Color.red);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            layout.setConstraints(warningLabel, cons);
            contentPane.add(warningLabel);
        }

        cons.gridwidth = 1;
        cancelButton = ComponentFactory.createButton(Strings.cancelText, this);
        cons.anchor = GridBagConstraints.SOUTHWEST;
        layout.setConstraints(cancelButton, cons);
        contentPane.add(cancelButton);

        cons.gridwidth = GridBagConstraints.REMAINDER;
        okButton = ComponentFactory.createButton(Strings.okText, this);
        cons.anchor = GridBagConstraints.SOUTHEAST;
        layout.setConstraints(okButton, cons);
        contentPane.add(okButton);

        setResizable(false);
        this.game = game;
        getRootPane().setDefaultButton(okButton);
        pack();
        DialogPlacer.placeDialog(this);
        validate();
    }

    /**
     * Processes button clicks.
     * 
     * @param event
     *            the action event
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == okButton)
        {
            // Example: 2 minutes and 5 seconds give a total of 125.
            final int total = ((Integer) secondsSpinner.getValue()).intValue() + ((Integer) minutesSpinner.getValue()).intValue() * 60;
            moveLimit = (Integer) movesSpinner.getValue();
            maxLimit = (Integer) maxLevelSpinner.getValue();
            minLimit = (Integer) minLevelSpinner.getValue();
            Globals.PlaySettings.setTimeSeconds(total);
            Globals.PlaySettings.setMovesLimit(moveLimit);

            // Without a game the settings are only saved and the dialog closes.
            if (game == null)
            {
                dispose();
                return;
            }

            game.moveBack();
            game.moveForward();
            whiteAllowed = whiteButton.isSelected() || bothButton.isSelected();
            blackAllowed = blackButton.isSelected() || bothButton.isSelected();
            // The counter runs backwards in plies: for maxLimit 20 it starts at 39, and finish
            // stops once it drops below minLimit * 2 - 2, which is 18 for minLimit 10.
            remaining = maxLimit * 2 - 1;
            Globals.game.goForward(remaining);

            // recordMove reads node.getNext(), so the start position must have a following move;
            // the counter is stepped back one at a time until it no longer lands on the main line
            // end.
            while (Globals.game.getCurrentNode().isMainLineEnd())
            {
                remaining--;
                Globals.game.goForward(remaining);
            }

            // Shared static state is reset before running is set, so recordMove starts each run
            // with no pending evaluation.
            totalTime = total;
            currentDialog = this;
            firstMove = null;
            variation = null;
            secondMove = null;
            running = true;
            currentColor = null;
            // All inputs are locked for the run, leaving only Cancel active.
            okButton.setEnabled(false);
            movesSpinner.setEnabled(false);
            minLevelSpinner.setEnabled(false);
            maxLevelSpinner.setEnabled(false);
            minutesSpinner.setEnabled(false);
            secondsSpinner.setEnabled(false);
            blackButton.setEnabled(false);
            whiteButton.setEnabled(false);
            bothButton.setEnabled(false);

            if (JShredder.getCurrentDiagram() != null)
                JShredder.getCurrentDiagram().refresh();

            // The starting position may belong to an unselected side, so it is skipped before
            // finish decides whether anything is left to analyse.
            decrementIfNeeded();
            finish();
        }
        else if (event.getSource() == cancelButton)
        {
            // Cancel ends the run directly; dispose would also stop it while running is still
            // true.
            Globals.game.stop();
            running = false;
            dispose();
        }
    }

    /**
     * Skips the current move if its side is not selected for analysis.
     */
    private static void decrementIfNeeded()
    {
        // Below the range start nothing is skipped, which leaves finish to close the dialog.
        if (remaining < minLimit * 2 - 2)
            return;

        // A single ply is skipped, because the side to move alternates from ply to ply: when only
        // one side is selected, the next ply belongs to that side.
        if ((Globals.game.isWhiteToMove() && !whiteAllowed) || (!Globals.game.isWhiteToMove() && !blackAllowed))
        {
            remaining--;
            Globals.game.goForward(remaining);
        }
    }

    /**
     * Closes the dialog once the first move is passed, otherwise continues the run.
     */
    protected static void finish()
    {
        // Example: with minLimit 10 the run ends when the counter reaches 17.
        // currentDialog.dispose runs while running is still true, so dispose also calls
        // Globals.game.stop.
        if (remaining < minLimit * 2 - 2)
        {
            if (currentDialog != null)
                currentDialog.dispose();

            currentDialog = null;
            running = false;
            return;
        }

        Globals.game.setBoardOrientation(true);
    }

    /**
     * Records move evaluations for time control analysis.
     * 
     * @param status
     *            engine status event with evaluation
     * @param analysis
     *            analysis info with PV
     */
    public static void recordMove(final EngineStatusEvent status, final AnalysisInfoEvent analysis)
    {
        // The first event of a pair is kept together with its analysis info, whose principal
        // variation may later become a new line.
        if (firstMove == null)
        {
            firstMove = status;
            variation = analysis;
            MoveTree node = Globals.game.getCurrentNode();

            // At the start of the game there is no current node, so the root is used; the move
            // compared is the one after that node.
            if (node == null)
                node = Globals.game.getTree().getRoot();

            currentColor = node.getNext().getMove().toUci();

            // When the engine's best move is the played move, no comparison is needed. Its
            // evaluation goes straight onto that move, the pair is cleared, the counter steps back
            // one ply and unselected sides are skipped.
            if (currentColor.equals(firstMove.getBestMove()))
            {
                (node.getNext().getMove()).setEvalOverride(firstMove.getScore());
                (node.getNext().getMove()).setEvalCache(firstMove.getEvalCache());
                (node.getNext().getMove()).setEvalOverride(firstMove.getEvalOverride());
                firstMove = null;
                secondMove = null;
                currentColor = null;
                remaining--;
                Globals.game.goForward(remaining);
                decrementIfNeeded();
            }
        }
        else
        {
            // A second event completes the pair.
            secondMove = status;
            currentColor = null;
        }

        // Runs only for a complete pair; after a match above, firstMove is null, so this block is
        // skipped.
        if (firstMove != null && secondMove != null)
        {
            remaining--;
            MoveTree node = Globals.game.getCurrentNode();

            if (node == null)
                node = Globals.game.getTree().getRoot();

            (node.getNext().getMove()).setEvalOverride(secondMove.getScore());
            (node.getNext().getMove()).setEvalCache(secondMove.getEvalCache());
            (node.getNext().getMove()).setEvalOverride(secondMove.getEvalOverride());

            int firstEval = firstMove.getScore();
            int secondEval = secondMove.getScore();

            // When isValidPiece is false on the played move, both scores are negated, so the
            // comparison below works with flipped signs.
            if (!(node.getNext().getMove()).isValidPiece())
            {
                firstEval *= -1;
                secondEval *= -1;
            }

            // Example: moveLimit 30, firstEval 120, secondEval 80 gives 120 >= 110, so a variation
            // is added. With firstEval 300 the threshold becomes 1 and any drop of one point or
            // more counts.
            final boolean firstLarge = Math.abs(firstEval) >= 250;
            final boolean secondLarge = Math.abs(secondEval) >= 250;
            int threshold = moveLimit;

            if (firstLarge)
                threshold = 1;

            final boolean dropped = firstEval >= secondEval + threshold;

            if (dropped)
            {
                // The best move is parsed in the current position. If it already exists as a
                // variation of the played move, only its evaluation is updated; otherwise it gets
                // a new node.
                final Move move = Globals.game.parseMove(firstMove.getBestMove());
                final Position position = Globals.game.getCurrentPosition();

                if (move != null)
                {
                    final MoveTree existing = node.getNext().findVariation(move);

                    if (existing != null)
                    {
                        (existing.getMove()).setEvalOverride(firstMove.getScore());
                        (existing.getMove()).setEvalCache(firstMove.getEvalCache());
                        (existing.getMove()).setEvalOverride(firstMove.getEvalOverride());
                    }
                    else
                    {
                        move.setEvalOverride(firstMove.getScore());
                        move.setEvalCache(firstMove.getEvalCache());
                        move.setEvalOverride(firstMove.getEvalOverride());
                        MoveTree newNode = new MoveTree(move);
                        node.getNext().addVariation(newNode);

                        if (variation != null)
                        {
                            // The first principal-variation entry is the best move itself, already
                            // played on position, so it is skipped. Each later move is parsed,
                            // appended at the end of the new line and played, stopping at the
                            // first move that fails to parse.
                            final Vector<String> moves = variation.getPvMoves();
                            int moveIndex = 0;
                            position.makeMove(move);

                            for (final String moveText : moves)
                            {
                                moveIndex++;
                                if (moveIndex == 1)
                                    continue;

                                final Move next = position.parseMove(moveText);
                                if (next == null)
                                    break;
                                new MoveTree(next);
                                newNode.appendMove(next);
                                newNode = newNode.getMainLineEnd();
                                position.makeMove(next);
                            }
                        }
                    }
                }
            }

            // The decremented counter is applied, unselected sides are skipped and the pair is
            // cleared before finish checks the range.
            Globals.game.goForward(remaining);
            decrementIfNeeded();
            firstMove = null;
            secondMove = null;
            variation = null;
        }

        // Every call ends in finish, which either closes the dialog or keeps the run going.
        finish();
    }

}
