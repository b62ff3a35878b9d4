/*
 * Edits the header tags of one game in a modal dialog owned by the main frame. The constructor
 * lays out text fields for players, ratings, event, site, round, date and ECO, plus a group of
 * four result radio buttons, then calls setGame to copy the game's header into them. Pressing OK,
 * or Enter since it is the default button, runs actionPerformed. That method writes every field
 * back into the same header, sets the accepted flag and closes the dialog. Closing the dialog any
 * other way leaves the header untouched and the flag false.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.pgn.Game;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog is registered as action listener on the OK button and as focus listener on all nine
 * text fields.
 */
public class EditGameDialog extends JDialog implements ActionListener,
        FocusListener {
    /**
     * The column counts given in the constructor (16, 5, 20, 8, 3) set each field's preferred
     * width, not a limit on how many characters can be typed.
     */
    private JTextField whitePlayer, blackPlayer, event, site, date,
            whiteElo, blackElo, round, eco;
    private JRadioButton whiteWinButton, blackWinButton, drawButton,
            unknownResultButton;

    private JButton okButton;
    /**
     * The header of this game is edited in place; when it is null, OK writes nothing.
     */
    private Game game;
    /**
     * Becomes true only when OK has copied the fields into a non-null game.
     */
    private boolean accepted = false;

    public EditGameDialog(final Game game) {
        // Passing true makes the dialog modal, so showing it blocks the caller until dispose is
        // called.
        super(AppConfig.window.getMainFrame(), Messages.gameData, true);
        final Container c = getContentPane();
        final GridBagLayout gbl = new GridBagLayout();
        c.setLayout(gbl);

        // Put a border around the dialog
        getRootPane()
                .setBorder(
                        new LineBorder(getContentPane().getBackground(), 15));
        // The border is painted in the content pane's own background colour, which gives a
        // 15-pixel plain margin around the form.
        getRootPane().setOpaque(true);

        // Create components

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        // BOTH applies to the two player rows; further down it is switched to HORIZONTAL and NONE
        // for the other rows.
        gbc.fill = GridBagConstraints.BOTH;

        whitePlayer = new JTextField(16);
        blackPlayer = new JTextField(16);
        whiteElo = new JTextField(5);
        blackElo = new JTextField(5);
        event = new JTextField(20);
        site = new JTextField(20);
        date = new JTextField(8);
        round = new JTextField(8);
        eco = new JTextField(3);

        whiteWinButton = new JRadioButton("1-0");
        blackWinButton = new JRadioButton("0-1");
        // The label shows the one-half sign twice, while the value read and stored for a draw is
        // "1/2-1/2".
        drawButton = new JRadioButton("\u00bd-\u00bd");
        unknownResultButton = new JRadioButton("*");

        // The group keeps at most one result selected; until setGame runs with a game, none is.
        final ButtonGroup group = new ButtonGroup();
        group.add(whiteWinButton);
        group.add(blackWinButton);
        group.add(drawButton);
        group.add(unknownResultButton);

        final JLabel labelWhitePlayer = new JLabel(Messages.white);
        final JLabel labelWhiteElo = new JLabel("Elo");
        final JLabel labelBlackPlayer = new JLabel(Messages.black);
        final JLabel labelBlackElo = new JLabel("Elo");
        final JLabel labelEvent = new JLabel(Messages.event);
        final JLabel labelSite = new JLabel(Messages.site);
        final JLabel labelDate = new JLabel(Messages.date);
        final JLabel labelRound = new JLabel(Messages.round);
        final JLabel labelECO = new JLabel(Messages.eco);

        JPanel panelResult = new JPanel();
        panelResult.setLayout(new BoxLayout(panelResult, BoxLayout.X_AXIS));
        panelResult.add(whiteWinButton);
        panelResult.add(drawButton);
        panelResult.add(blackWinButton);
        panelResult.add(unknownResultButton);
        panelResult.setBorder(new javax.swing.border.TitledBorder(
                Messages.result));

        // Place them in the frame
        gbc.gridwidth = 1;
        // Each player row spans the label (1 cell), the name (2 cells), the Elo label (1 cell) and
        // the Elo field (REMAINDER), so the grid has at least five columns. Later rows put a label
        // in the first cell and let the field take the rest of the row.
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(labelWhitePlayer, gbc);
        c.add(labelWhitePlayer);
        gbc.gridwidth = 2;
        gbl.setConstraints(whitePlayer, gbc);
        c.add(whitePlayer);
        gbc.gridwidth = 1;
        gbl.setConstraints(labelWhiteElo, gbc);
        c.add(labelWhiteElo);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(whiteElo, gbc);
        c.add(whiteElo);
        gbc.gridwidth = 1;
        gbl.setConstraints(labelBlackPlayer, gbc);
        c.add(labelBlackPlayer);
        gbc.gridwidth = 2;
        gbl.setConstraints(blackPlayer, gbc);
        c.add(blackPlayer);
        gbc.gridwidth = 1;
        gbl.setConstraints(labelBlackElo, gbc);
        c.add(labelBlackElo);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(blackElo, gbc);
        c.add(blackElo);
        gbc.gridwidth = 1;
        gbl.setConstraints(labelEvent, gbc);
        c.add(labelEvent);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // HORIZONTAL stretches the event and site fields across the remaining width, while their
        // labels are placed with NONE.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(event, gbc);
        c.add(event);
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(labelSite, gbc);
        c.add(labelSite);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(site, gbc);
        c.add(site);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbl.setConstraints(labelRound, gbc);
        c.add(labelRound);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(round, gbc);
        c.add(round);
        gbc.gridwidth = 1;
        gbl.setConstraints(labelDate, gbc);
        c.add(labelDate);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(date, gbc);
        c.add(date);
        gbc.gridwidth = 1;
        gbl.setConstraints(labelECO, gbc);
        c.add(labelECO);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(eco, gbc);
        c.add(eco);
        // A width of 3 rather than REMAINDER leaves this row open, so the OK button added next
        // lands to the right of the result panel on the same row.
        gbc.gridwidth = 3;
        gbl.setConstraints(panelResult, gbc);
        c.add(panelResult);

        whitePlayer.addFocusListener(this);
        blackPlayer.addFocusListener(this);
        whiteElo.addFocusListener(this);
        blackElo.addFocusListener(this);
        round.addFocusListener(this);
        eco.addFocusListener(this);
        event.addFocusListener(this);
        date.addFocusListener(this);
        site.addFocusListener(this);

        okButton = ComponentFactory.createButtonWithListener(Messages.ok, this);
        // SOUTHEAST pins the button to the bottom-right corner of its cell, beside the result
        // panel.
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbl.setConstraints(okButton, gbc);
        c.add(okButton);

        setResizable(false);
        // setGame fills the fields before pack and centring, so the dialog already holds the
        // game's data when it is shown.
        setGame(game);
        // As the default button, OK is triggered by Enter in any field.
        getRootPane().setDefaultButton(okButton);

        pack();

        ComponentFactory.centerDialog(this);

        validate();

    }

    /**
     * Stores the game and copies its header into the widgets. With null it only clears the
     * reference and leaves the widgets as they are.
     */
    public void setGame(final Game game) {
        this.game = game;
        if (game == null) {
            return;
        }

        whitePlayer.setText(game.getHeader().getWhite());
        blackPlayer.setText(game.getHeader().getBlack());

        final int wElo = game.getHeader().getWhiteElo();
        final int bElo = game.getHeader().getBlackElo();
        // Rating codes are shown as follows: a non-negative value as the number, -3 as "-", and
        // any other negative value as "?". For example, 2450 shows "2450" and -1 shows "?".
        if (wElo >= 0) {
            whiteElo.setText(wElo + "");
        } else if (wElo == -3) {
            whiteElo.setText("-");
        } else {
            whiteElo.setText("?");
        }

        // Black uses the same mapping; inside this branch bElo is already non-negative, so the
        // ternary always takes the number.
        if (bElo >= 0) {
            blackElo.setText(bElo >= 0 ? bElo + "" : "");
        } else if (bElo == -3) {
            blackElo.setText("-");
        } else {
            blackElo.setText("?");
        }
        round.setText(game.getHeader().getRound());
        date.setText(game.getHeader().getDate());
        event.setText(game.getHeader().getEvent());
        eco.setText(game.getHeader().getEco());
        site.setText(game.getHeader().getSite());

        // doClick selects a button through the group, which deselects the others. Any result other
        // than the three listed strings, such as "*", selects the unknown button.
        String result = game.getHeader().getResult();
        if (result.equals("1-0")) {
            whiteWinButton.doClick();
        } else if (result.equals("0-1")) {
            blackWinButton.doClick();
        } else if (result.equals("1/2-1/2")) {
            drawButton.doClick();
        } else {
            unknownResultButton.doClick();
        }

    }

    /**
     * Handles only the OK button and reverses the mappings of setGame, writing each widget back
     * into the header.
     */
    public void actionPerformed(final ActionEvent ev) {
        if (ev.getSource() == okButton) {
            // Without a game there is nothing to write, so the dialog just closes and accepted
            // stays false.
            if (game == null) {
                dispose();
                return;
            }

            game.getHeader().setWhite(whitePlayer.getText());
            game.getHeader().setBlack(blackPlayer.getText());

            String whiteEloS = whiteElo.getText();
            String blackEloS = blackElo.getText();
            // -2 is the fallback for text that is neither a number nor a recognised placeholder.
            // For example "?", "abc" or a padded " 2450" all fail the parse and keep -2, which
            // setGame shows again as "?".
            int whiteEloI = -2;
            int blackEloI = -2;

            try {
                // parseInt throws on an empty string or "-", so either white field ends up as -3.
                if (whiteEloS.length() == 0 || whiteEloS.equals("-")) {
                    whiteEloI = -3;
                }
                whiteEloI = Integer.parseInt(whiteEloS);
            } catch (final Exception e) {
            }
            try {
                // For Black only "-" maps to -3. Empty Black text fails the parse and keeps -2, so
                // it is shown as "?" the next time.
                if (blackEloS.equals("-")) {
                    blackEloI = -3;
                }
                blackEloI = Integer.parseInt(blackEloS);
            } catch (final Exception e) {
            }
            game.getHeader().setWhiteElo(whiteEloI);
            game.getHeader().setBlackElo(blackEloI);

            game.getHeader().setRound(round.getText());
            game.getHeader().setDate(date.getText());
            game.getHeader().setEvent(event.getText());
            game.getHeader().setEco(eco.getText());
            game.getHeader().setSite(site.getText());

            // The half-half button maps back to "1/2-1/2"; both the unknown button and an empty
            // selection store "*".
            if (whiteWinButton.isSelected()) {
                game.getHeader().setResult("1-0");
            } else if (blackWinButton.isSelected()) {
                game.getHeader().setResult("0-1");
            } else if (drawButton.isSelected()) {
                game.getHeader().setResult("1/2-1/2");
            } else {
                game.getHeader().setResult("*");
            }

            // accepted is set before dispose, so it is already true when a blocked modal caller
            // resumes.
            accepted = true;
            dispose();
        }
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Selecting the whole text on entry lets typing replace a field's content instead of adding to
     * it.
     */
    public void focusGained(final FocusEvent e) {
        if (e.getSource() == whitePlayer) {
            whitePlayer.selectAll();
        } else if (e.getSource() == blackPlayer) {
            blackPlayer.selectAll();
        } else if (e.getSource() == whiteElo) {
            whiteElo.selectAll();
        } else if (e.getSource() == blackElo) {
            blackElo.selectAll();
        } else if (e.getSource() == round) {
            round.selectAll();
        } else if (e.getSource() == eco) {
            eco.selectAll();
        } else if (e.getSource() == event) {
            event.selectAll();
        } else if (e.getSource() == date) {
            date.selectAll();
        } else if (e.getSource() == site) {
            site.selectAll();
        }
    }

    /**
     * Required by FocusListener; leaving a field does nothing.
     */
    public void focusLost(final FocusEvent e) {
    }
}
