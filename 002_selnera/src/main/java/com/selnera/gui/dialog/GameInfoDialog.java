/*
 * Modal dialog that shows one game's header fields and result for editing and writes them back
 * when OK is pressed. The constructor lays out labels, text fields and four result radio buttons
 * on a GridBagLayout, then calls loadGame to fill them. actionPerformed copies every field into
 * the game's headers, sets the result from the selected button, marks the dialog confirmed and
 * disposes it. focusGained selects a field's whole text when it receives focus, so typing replaces
 * the old value. getConfirmed is true only after OK was pressed with a non-null game.
 */
package com.selnera.gui.dialog;

import com.selnera.ShredderApp;
import com.selnera.book.Game;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.Strings;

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

/** Dialog giving basic game details for a game. */
public class GameInfoDialog extends JDialog
  implements ActionListener, FocusListener {

  /**
   * Player names, Elo ratings and the other headers each get their own text field; the widths
   * passed below are column counts, not pixels.
   */
  private JTextField whitePlayer, blackPlayer;
  private JTextField event, site, round, whiteElo, blackElo, date, eco;
  private JRadioButton whiteWinButton, blackWinButton, drawButton,
  unknownResultButton;
  private JButton okButton;
  private Game game;

  public GameInfoDialog(Game game) {
    super(ShredderApp.view.getFrame(),
      Strings.gameInfoTitle, true);

    Container contentPane = getContentPane();
    GridBagLayout gridBag = new GridBagLayout();
    contentPane.setLayout(gridBag);
    // A 15-pixel line drawn in the content pane's background colour acts as a blank margin around
    // the dialog.
    getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
          15));
    getRootPane().setOpaque(true);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 5, 5);

    whitePlayer = new JTextField(16);
    blackPlayer = new JTextField(16);
    whiteElo = new JTextField(5);
    blackElo = new JTextField(5);
    event = new JTextField(20);
    site = new JTextField(20);
    round = new JTextField(8);
    date = new JTextField(8);
    eco = new JTextField(3);

    whiteWinButton = new JRadioButton("1-0");
    blackWinButton = new JRadioButton("0-1");
    // The draw button shows the single one-half character, while the stored value it maps to is
    // "1/2-1/2".
    drawButton = new JRadioButton("\u00BD-\u00BD");
    unknownResultButton = new JRadioButton("*");

    // The group keeps at most one result button selected; loadGame selects exactly one whenever it
    // receives a game.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(whiteWinButton);
    buttonGroup.add(blackWinButton);
    buttonGroup.add(drawButton);
    buttonGroup.add(unknownResultButton);

    JLabel whitePlayerLabel = new JLabel(Strings.white);
    JLabel whiteEloLabel = new JLabel("Elo");
    JLabel blackPlayerLabel = new JLabel(Strings.black);
    JLabel blackEloLabel = new JLabel("Elo");

    JLabel eventLabel = new JLabel(Strings.event);
    JLabel siteLabel = new JLabel(Strings.site);
    JLabel dateLabel = new JLabel(Strings.date);
    JLabel roundLabel = new JLabel(Strings.round);
    JLabel ecoLabel = new JLabel(Strings.eco);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(whiteWinButton);
    buttonPanel.add(drawButton);
    buttonPanel.add(blackWinButton);
    buttonPanel.add(unknownResultButton);
    buttonPanel.setBorder(new TitledBorder(Strings.result));

    // Each player row spans five grid cells: label (1), name (2), Elo label (1), then the Elo
    // field, which ends the row with REMAINDER.
    gbc.gridwidth = 1; gbc.anchor = GridBagConstraints.WEST;
    gridBag.setConstraints(whitePlayerLabel, gbc);
    contentPane.add(whitePlayerLabel);
    gbc.gridwidth = 2;
    gridBag.setConstraints(whitePlayer, gbc);
    contentPane.add(whitePlayer);
    gbc.gridwidth = 1;
    gridBag.setConstraints(whiteEloLabel, gbc);
    contentPane.add(whiteEloLabel);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gridBag.setConstraints(whiteElo, gbc);
    contentPane.add(whiteElo);

    gbc.gridwidth = 1;
    gridBag.setConstraints(blackPlayerLabel, gbc);
    contentPane.add(blackPlayerLabel);
    gbc.gridwidth = 2;
    gridBag.setConstraints(blackPlayer, gbc);
    contentPane.add(blackPlayer);
    gbc.gridwidth = 1;
    gridBag.setConstraints(blackEloLabel, gbc);
    contentPane.add(blackEloLabel);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gridBag.setConstraints(blackElo, gbc);
    contentPane.add(blackElo);


    // The same constraints object is reused, so fill is switched to HORIZONTAL only for the event
    // and site fields and reset to NONE before the next label; otherwise labels would stretch too.
    gbc.gridwidth = 1;
    gridBag.setConstraints(eventLabel, gbc);
    contentPane.add(eventLabel);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gridBag.setConstraints(event, gbc);
    contentPane.add(event);
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 1;
    gridBag.setConstraints(siteLabel, gbc);
    contentPane.add(siteLabel);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gridBag.setConstraints(site, gbc);
    contentPane.add(site);
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 1;
    gridBag.setConstraints(roundLabel, gbc);
    contentPane.add(roundLabel);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gridBag.setConstraints(round, gbc);
    contentPane.add(round);
    gbc.gridwidth = 1;
    gridBag.setConstraints(dateLabel, gbc);
    contentPane.add(dateLabel);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gridBag.setConstraints(date, gbc);
    contentPane.add(date);
    gbc.gridwidth = 1;
    gridBag.setConstraints(ecoLabel, gbc);
    contentPane.add(ecoLabel);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gridBag.setConstraints(eco, gbc);
    contentPane.add(eco);

    // The result panel spans three cells; the OK button is added later with the same width but an
    // east anchor and follows it on the same row.
    gbc.gridwidth = 3;
    gridBag.setConstraints(buttonPanel, gbc);
    contentPane.add(buttonPanel);

    // Each field's focus events come back to focusGained, which selects that field's text.
    whitePlayer.addFocusListener(this);
    blackPlayer.addFocusListener(this);
    whiteElo.addFocusListener(this);
    blackElo.addFocusListener(this);
    date.addFocusListener(this);
    eco.addFocusListener(this);
    event.addFocusListener(this);
    round.addFocusListener(this);
    site.addFocusListener(this);
    // actionPerformed responds only when this button is the event source.
    okButton = ComponentFactory.createButton(Strings.ok,
        this);
    gbc.anchor = GridBagConstraints.EAST;
    gridBag.setConstraints(okButton, gbc);
    contentPane.add(okButton);
    setResizable(false);
    // Fields are filled before packing; with a null game they stay empty and no result button is
    // selected.
    loadGame(game);
    // Pressing Enter anywhere in the dialog triggers OK.
    getRootPane().setDefaultButton(okButton);
    pack();
    DialogPlacer.place(this);
    validate();
  }

  /**
   * Stores the game even when it is null; actionPerformed then just closes the dialog on OK
   * without setting confirmed.
   */
  public void loadGame(Game game) {
    this.game = game;
    if (game == null)
      return;
    whitePlayer.setText(game.headers.getWhitePlayer());
    blackPlayer.setText(game.headers.getBlackPlayer());
    whiteElo.setText(game.headers.getWhiteElo());
    blackElo.setText(game.headers.getBlackElo());
    String gameDate;
    // Date, round, event, ECO and result are read while holding the game's monitor; the other
    // headers are read without it.
    synchronized (game) {
      gameDate = game.headers.getDate();
    }
    date.setText(gameDate);
    String gameRound;
    synchronized (game) {
      gameRound = game.headers.getRound();
    }
    round.setText(gameRound);
    String gameEvent;
    synchronized (game) {
      gameEvent = game.headers.getEvent();
    }
    event.setText(gameEvent);
    String gameEco;
    synchronized (game) {
      gameEco = game.headers.getEco();
    }
    eco.setText(gameEco);
    site.setText(game.headers.getSite());

    String result;
    synchronized (game) {
      result = game.headers.getResult();
    }
    // Maps the stored result to a button: "1-0", "0-1" and "1/2-1/2" select their buttons, and
    // anything else, for example "*", selects the unknown button. doClick selects the button
    // programmatically, and the group clears the others.
    if (result.equals("1-0"))
      whiteWinButton.doClick();
    else if (result.equals("0-1"))
      blackWinButton.doClick();
    else if (result.equals("1/2-1/2"))
      drawButton.doClick();
    else
      unknownResultButton.doClick();
  }

  /**
   * Only the OK button is handled. Every field's current text is written back, even when
   * unchanged.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      if (game == null) {
        this.dispose();return;
      }

      game.headers.setWhitePlayer(whitePlayer.getText());
      synchronized (game) {
        game.headers.setBlackPlayer(blackPlayer.getText());
      }
      game.headers.setWhiteElo(whiteElo.getText());
      game.headers.setBlackElo(blackElo.getText());
      synchronized (game) {
        game.headers.setDate(date.getText());
      }
      game.headers.setRound(round.getText());
      game.headers.setEvent(event.getText());
      synchronized (game) {
        game.headers.setEco(eco.getText());
      }
      game.headers.setSite(site.getText());

      // Reverse of loadGame's mapping: the draw button stores "1/2-1/2", and if no button is
      // selected the result becomes "*".
      if (whiteWinButton.isSelected()) {
        game.setResult("1-0");
      } else if (blackWinButton.isSelected()) {
        game.setResult("0-1");
      } else if (drawButton.isSelected()) {
        game.setResult("1/2-1/2");
      } else {
        game.setResult("*");
      }

      // Set only here, so a dialog closed any other way reports false from getConfirmed.
      confirmed = true;
      dispose();
    } else
      return;
  }

  private boolean confirmed = false;

  /** Returns the status of the dialog (true if confirmed by user). */
  public boolean getConfirmed() {
    return confirmed;
  }

  /**
   * Selecting the whole text lets the user overwrite a header value by typing without clearing it
   * first.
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
    else if (e.getSource() == date)
      date.selectAll();
    else if (e.getSource() == eco)
      eco.selectAll();
    else if (e.getSource() == event)
      event.selectAll();
    else if (e.getSource() == round)
      round.selectAll();
    else if (e.getSource() == site)
      site.selectAll();
  }

  /**
   * Required by FocusListener; nothing needs to happen when a field loses focus.
   */
  public void focusLost(FocusEvent e) {
  }
}
