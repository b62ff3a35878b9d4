/*
 * A modal Swing form for editing a PgnGame's header tags: player names, Elo ratings, event, site,
 * date, round, ECO code and result. The constructor builds a GridBagLayout form and then calls
 * loadGame, which copies the game's values into the fields and selects one result radio button.
 * When OK is pressed, actionPerformed writes every field back into the same game object and sets
 * the confirmed flag. focusGained selects all of a field's text, so typing replaces the old value.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.PgnGame;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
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
 * Dialog window allowing text entry of game information, such as
 * player names.
 */

public class GameInfoDialog extends JDialog implements ActionListener,FocusListener {

    /**
     * Each of these nine fields is registered as a focus listener in the constructor, and each has
     * a matching getter in loadGame and a matching setter in actionPerformed.
     */
    private JTextField whitePlayer, blackPlayer, event, site, date, whiteElo, blackElo, round, ecoCode;
    private JRadioButton whiteWinsRadio,blackWinsRadio,drawRadio,unknownResultRadio;
    private JButton okButton;

    /**
     * The game is edited in place and may be null. With a null game, OK closes the dialog without
     * writing anything and confirmed stays false.
     */
    private PgnGame game ;

    public void dispose() {
        super.dispose();
    }

    public GameInfoDialog(PgnGame game) throws HeadlessException {

        setTitle(Messages.gameInfoTitle);
        // Because the dialog is modal, showing it blocks the caller until dispose runs. The caller
        // can then read isConfirmed.
        setModal(true);

        Container cp = getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        cp.setLayout(gridbag);
        // The 15-pixel border uses the content pane's own background color, so it shows as a plain
        // margin. The root pane is made opaque so that margin is painted.
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5,5,5,5);

        whitePlayer = new JTextField(16);
        blackPlayer = new JTextField(16);
        whiteElo = new JTextField(5);
        blackElo = new JTextField(5);

        event = new JTextField(20);
        site = new JTextField(20);
        date = new JTextField(8);
        round = new JTextField(8);
        ecoCode = new JTextField(3);

        whiteWinsRadio = new JRadioButton("1-0");
        blackWinsRadio = new JRadioButton("0-1");
        drawRadio = new JRadioButton("\u00BD-\u00BD");
        unknownResultRadio = new JRadioButton("*");
        // The group allows at most one result at a time, and loadGame always clicks one of the
        // four buttons. The draw button shows half signs, but the value read and stored is
        // "1/2-1/2".
        ButtonGroup bg = new ButtonGroup();
        bg.add(whiteWinsRadio);
        bg.add(blackWinsRadio);
        bg.add(drawRadio);
        bg.add(unknownResultRadio);

        JLabel whiteLabel = new JLabel(Messages.white);
        JLabel whiteEloLabel = new JLabel("Elo");
        JLabel blackLabel = new JLabel(Messages.black);
        JLabel blackEloLabel = new JLabel("Elo");
        JLabel eventLabel = new JLabel(Messages.event);
        JLabel siteLabel = new JLabel(Messages.site);
        JLabel roundLabel = new JLabel(Messages.round);
        JLabel dateLabel = new JLabel(Messages.date);
        JLabel ecoLabel = new JLabel(Messages.eco);
        JPanel fl = new JPanel();
        fl.setLayout(new BoxLayout(fl,javax.swing.BoxLayout.X_AXIS));
        fl.add(whiteWinsRadio);
        fl.add(drawRadio);
        fl.add(blackWinsRadio);
        fl.add(unknownResultRadio);
        fl.setBorder(new TitledBorder(Messages.result));

        // One GridBagConstraints object is reused, so each setting carries over to later
        // components until it is changed. Each row is a label with width 1, then fields, and
        // REMAINDER ends the row. The player rows split as label 1, name 2, "Elo" label 1, then
        // the Elo field.
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(whiteLabel, c);
        cp.add(whiteLabel);

        c.gridwidth = 2;
        gridbag.setConstraints(whitePlayer, c);
        cp.add(whitePlayer);

        c.gridwidth = 1;
        gridbag.setConstraints(whiteEloLabel, c);
        cp.add(whiteEloLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(whiteElo, c);
        cp.add(whiteElo);

        c.gridwidth = 1;
        gridbag.setConstraints(blackLabel, c);
        cp.add(blackLabel);

        c.gridwidth = 2;
        gridbag.setConstraints(blackPlayer, c);
        cp.add(blackPlayer);

        c.gridwidth = 1;
        gridbag.setConstraints(blackEloLabel, c);
        cp.add(blackEloLabel);

        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(blackElo, c);
        cp.add(blackElo);

        c.gridwidth = 1;
        gridbag.setConstraints(eventLabel, c);
        cp.add(eventLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        // Only the event and site fields stretch across the row. fill is reset to NONE before the
        // next label and again before the date row, so the short fields keep their column widths.
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(event, c);
        cp.add(event);

        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE ;
        gridbag.setConstraints(siteLabel, c);
        cp.add(siteLabel);
        c.fill = GridBagConstraints.HORIZONTAL ;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(site, c);
        cp.add(site);

        c.fill = GridBagConstraints.NONE ;
        c.gridwidth = 1;
        gridbag.setConstraints(dateLabel, c);
        cp.add(dateLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(date, c);
        cp.add(date);

        c.gridwidth = 1;
        gridbag.setConstraints(roundLabel, c);
        cp.add(roundLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(round, c);
        cp.add(round);

        c.gridwidth = 1;
        gridbag.setConstraints(ecoLabel, c);
        cp.add(ecoLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(ecoCode, c);
        cp.add(ecoCode);

        // Width 3 is not REMAINDER, so the OK button added next shares this row with the result
        // panel. It keeps width 3 and is anchored to the southeast.
        c.gridwidth = 3;
        gridbag.setConstraints(fl, c);
        cp.add(fl);

        whitePlayer.addFocusListener(this);
        blackPlayer.addFocusListener(this);
        whiteElo.addFocusListener(this);
        blackElo.addFocusListener(this);
        round.addFocusListener(this);
        ecoCode.addFocusListener(this);
        event.addFocusListener(this);
        date.addFocusListener(this);
        site.addFocusListener(this);

        okButton = WindowManager.createButton(Messages.ok,this);
        c.anchor = GridBagConstraints.SOUTHEAST;
        gridbag.setConstraints(okButton, c);
        cp.add(okButton);

        setResizable(false);



        // loadGame writes into the fields, so it must run after all of them have been created.
        loadGame(game);
        // Pressing Enter in any field triggers OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        // The dialog is centered after pack because centering depends on its final size.
        WindowManager.centerDialog(this);
        validate();

    }


    /**
     * The reference is stored before the null check, so a null game still replaces any earlier
     * one. getResult must not return null, because equals is called on it.
     */
    public void loadGame(PgnGame game) {
        this.game = game;
        if (game == null)
            return;
        whitePlayer.setText(game.getWhitePlayer());
        blackPlayer.setText(game.getBlackPlayer());
        whiteElo.setText(game.getWhiteElo());
        blackElo.setText(game.getBlackElo());
        round.setText(game.getRound());
        date.setText(game.getDate());
        event.setText(game.getEvent());
        ecoCode.setText(game.getEco());
        site.setText(game.getSite());
        // Only the three exact PGN results map to their buttons. For example, "0-1" clicks
        // blackWinsRadio, while any other string selects "*".
        String result = game.getResult();
        if (result.equals("1-0"))
            whiteWinsRadio.doClick();
        else if (result.equals("0-1"))
            blackWinsRadio.doClick();
        else if (result.equals("1/2-1/2"))
            drawRadio.doClick();
        else
            unknownResultRadio.doClick();
    }

    /**
     * Only the OK button is handled. Text is copied exactly as typed, with no validation, and the
     * selected radio is mapped back to its PGN string. For example, the draw button stores
     * "1/2-1/2".
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            if (game == null) {
                dispose();
                return;
            }
            game.setWhitePlayer(whitePlayer.getText());
            game.setBlackPlayer(blackPlayer.getText());
            game.setWhiteElo(whiteElo.getText());
            game.setBlackElo(blackElo.getText());
            game.setRound(round.getText());
            game.setDate(date.getText());
            game.setEvent(event.getText());
            game.setEco(ecoCode.getText());
            game.setSite(site.getText());
            if (whiteWinsRadio.isSelected())
                game.setResult("1-0");
            else if (blackWinsRadio.isSelected())
                game.setResult("0-1");
            else if (drawRadio.isSelected())
                game.setResult("1/2-1/2");
            else
                game.setResult("*");
            // This flag is set only after all setters have run and only on this path. Closing the
            // window any other way leaves it false.
            confirmed = true;
            dispose();
        }
    }

    /**
     * The flag defaults to false until OK succeeds with a non-null game.
     */
    private boolean confirmed = false;
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The dialog is the focus listener for all nine fields, so the source is compared against each
     * one to choose which field's text to select.
     */
    public void focusGained(FocusEvent e) {
        if (e.getSource() == whitePlayer)
            whitePlayer.selectAll();
        else if (e.getSource() == blackPlayer)
            blackPlayer.selectAll();
        else if (e.getSource() == whiteElo)
            whiteElo.selectAll();
        else if (e.getSource() == blackElo)
            blackElo.selectAll();
        else if (e.getSource() == round)
            round.selectAll();
        else if (e.getSource() == ecoCode)
            ecoCode.selectAll();
        else if (e.getSource() == event)
            event.selectAll();
        else if (e.getSource() == date)
            date.selectAll();
        else if (e.getSource() == site)
            site.selectAll();
    }

    /**
     * This method is empty because only focusGained has work to do, but the FocusListener
     * interface still requires it.
     */
    public void focusLost(FocusEvent e) {}
}
