package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.GuiConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.board.SetupBoardView;
import com.selnera.pgn.Board;
import com.selnera.pgn.CastlingRights;
import com.selnera.pgn.Side;
import com.selnera.pgn.FenCodec;
import com.selnera.pgn.Game;
import com.selnera.pgn.PieceColors;
import com.selnera.pgn.PositionValidationResult;
import com.selnera.pgn.Squares;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Board position editor for arbitrary positions.
 */
public class SetupDialog
  extends JDialog
  implements ActionListener
{
  // Package members
  SetupBoardView    board;                  // Board view
  JButton       okButton;               // Ok button
  JButton       cancelButton;           // Cancel button
  JCheckBox     whiteKingSideCastle;    // White can castle on king side check box
  JCheckBox     whiteQueenSideCastle;   // White can castle on queen side check box
  JCheckBox     blackKingSideCastle;    // Black can castle on king side check box
  JCheckBox     blackQueenSideCastle;   // Black can castle on queen side check box
  JRadioButton  whiteRadio;             // White to move radio button
  JRadioButton  blackRadio;             // Black to move radio button
  JButton clearButton;          // Clear button
  JButton randomButton;         // Current position button
  JButton startButton;          // Start button
  JToggleButton whiteKing;      // White king select button
  JToggleButton whiteQueen;     // White queen select button
  JToggleButton whiteRook;      // White rook select button
  JToggleButton whiteBishop;    // White bishop select button
  JToggleButton whiteKnight;    // White knight select button
  JToggleButton whitePawn;      // White pawn select button
  JToggleButton blackKing;      // Black king select button
  JToggleButton blackQueen;     // Black queen select button
  JToggleButton blackRook;      // Black rook select button
  JToggleButton blackBishop;    // Black bishop select button
  JToggleButton blackKnight;    // Black knight select button
  JToggleButton blackPawn;      // Black pawn select button

  /** Opaque option. */
  protected boolean opaque = Shredder.getEngineInfo().isOpaque();

  // Private members
  private WindowListener windowListener; // Window closing listener

  // Constructors

  /**
   * Constructs a position editor dialog.
   */
  public SetupDialog()
  {
    super(AppConfig.window.getMainFrame(), Messages.editPosition, true);
    windowListener = new SetupWindowAdapter(this);

    // Create frame
    getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
    getRootPane().setOpaque(true);

    // Create the board
    board = new SetupBoardView();
    board.setPreferredSize(new Dimension(360, 360));
            board.setSize(360, 360);

    if (!AppConfig.options.isWhiteOnBottom())
      board.flip(true);
    board.setChangeListener((Consumer<char[]>) this::setBoardCells);

    board.setPieceStyle(AppConfig.options.getPieceset());
    board.setBoardImage(AppConfig.options.getBoard());

    // Layout
    Container cp = getContentPane();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    cp.setLayout(gbl);
    gbc.insets = new Insets(10, 10, 10, 10);

    Image wSheet = board.getLightPieceSheet(); // white pieces sprite
    Image bSheet = board.getDarkPieceSheet(); // black pieces sprite
    int w = wSheet.getWidth(this);
    int margin = 7;
    double wPiece = (w - margin) / 6.0; // six pieces per sprite row
    int wanted = 40;
    double z = wanted / wPiece;
    BufferedImage wImg = new BufferedImage((int)(wSheet.getWidth(this) * z),
                                           (int)(wSheet.getHeight(this) * z),
                                           BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = wImg.createGraphics();
    g.drawImage(wSheet,
                0, 0, wImg.getWidth(), wImg.getHeight(),
                0, 0, wSheet.getWidth(this), wSheet.getHeight(this), this);
    g.dispose();

    BufferedImage bImg = new BufferedImage((int)(bSheet.getWidth(this) * z),
                                           (int)(bSheet.getHeight(this) * z),
                                           BufferedImage.TYPE_INT_ARGB);
    g = bImg.createGraphics();
    g.drawImage(bSheet,
                0, 0, bImg.getWidth(), bImg.getHeight(),
                0, 0, bSheet.getWidth(this), bSheet.getHeight(this), this);
    g.dispose();

    // Select piece buttons
    whiteKing = new JToggleButton(new ImageIcon(getPieceSprite(5, wImg)));
    whiteQueen = new JToggleButton(new ImageIcon(getPieceSprite(4, wImg)));
    whiteRook = new JToggleButton(new ImageIcon(getPieceSprite(3, wImg)));
    whiteBishop = new JToggleButton(new ImageIcon(getPieceSprite(2, wImg)));
    whiteKnight = new JToggleButton(new ImageIcon(getPieceSprite(1, wImg)));
    whitePawn = new JToggleButton(new ImageIcon(getPieceSprite(0, wImg)));

    blackKing = new JToggleButton(new ImageIcon(getPieceSprite(5, bImg)));
    blackQueen = new JToggleButton(new ImageIcon(getPieceSprite(4, bImg)));
    blackRook = new JToggleButton(new ImageIcon(getPieceSprite(3, bImg)));
    blackBishop = new JToggleButton(new ImageIcon(getPieceSprite(2, bImg)));
    blackKnight = new JToggleButton(new ImageIcon(getPieceSprite(1, bImg)));
    blackPawn = new JToggleButton(new ImageIcon(getPieceSprite(0, bImg)));

    ButtonGroup pieceGroup = new ButtonGroup();
    pieceGroup.add(whiteKing);
    pieceGroup.add(whiteQueen);
    pieceGroup.add(whiteRook);
    pieceGroup.add(whiteBishop);
    pieceGroup.add(whiteKnight);
    pieceGroup.add(whitePawn);
    pieceGroup.add(blackKing);
    pieceGroup.add(blackQueen);
    pieceGroup.add(blackRook);
    pieceGroup.add(blackBishop);
    pieceGroup.add(blackKnight);
    pieceGroup.add(blackPawn);

    JPanel pieces = new JPanel();
    pieces.setOpaque(opaque);
    pieces.setLayout(new GridLayout(6, 2, 5, 5));
    pieces.add(whiteKing);
    pieces.add(blackKing);
    pieces.add(whiteQueen);
    pieces.add(blackQueen);
    pieces.add(whiteRook);
    pieces.add(blackRook);
    pieces.add(whiteBishop);
    pieces.add(blackBishop);
    pieces.add(whiteKnight);
    pieces.add(blackKnight);
    pieces.add(whitePawn);
    pieces.add(blackPawn);

    // Select piece listeners
    whiteKing.addActionListener(this);
    whiteQueen.addActionListener(this);
    whiteRook.addActionListener(this);
    whiteBishop.addActionListener(this);
    whiteKnight.addActionListener(this);
    whitePawn.addActionListener(this);

    blackKing.addActionListener(this);
    blackQueen.addActionListener(this);
    blackRook.addActionListener(this);
    blackBishop.addActionListener(this);
    blackKnight.addActionListener(this);
    blackPawn.addActionListener(this);

    whiteKing.setFocusable(false);
    whiteQueen.setFocusable(false);
    whiteRook.setFocusable(false);
    whiteBishop.setFocusable(false);
    whiteKnight.setFocusable(false);
    whitePawn.setFocusable(false);
    blackKing.setFocusable(false);
    blackQueen.setFocusable(false);
    blackRook.setFocusable(false);
    blackBishop.setFocusable(false);
    blackKnight.setFocusable(false);
    blackPawn.setFocusable(false);

    // Castling check boxes
    whiteKingSideCastle = new JCheckBox(Messages.whiteOO);
    whiteQueenSideCastle = new JCheckBox(Messages.whiteOOO);
    blackKingSideCastle = new JCheckBox(Messages.blackOO);
    blackQueenSideCastle = new JCheckBox(Messages.blackOOO);
    whiteKingSideCastle.setOpaque(opaque);
    whiteQueenSideCastle.setOpaque(opaque);
    blackKingSideCastle.setOpaque(opaque);
    blackQueenSideCastle.setOpaque(opaque);
    whiteKingSideCastle.setFocusable(false);
    whiteQueenSideCastle.setFocusable(false);
    blackKingSideCastle.setFocusable(false);
    blackQueenSideCastle.setFocusable(false);

    // Castling check boxes listeners
    whiteKingSideCastle.addActionListener(this);
    whiteQueenSideCastle.addActionListener(this);
    blackKingSideCastle.addActionListener(this);
    blackQueenSideCastle.addActionListener(this);

    JPanel castles = new JPanel();
    castles.setOpaque(opaque);
    castles.setLayout(new BoxLayout(castles, BoxLayout.Y_AXIS));
    castles.add(whiteKingSideCastle);
    castles.add(whiteQueenSideCastle);
    castles.add(blackKingSideCastle);
    castles.add(blackQueenSideCastle);
    castles.setBorder(new TitledBorder(Messages.castle));

    // Side to move radio buttons
    whiteRadio = new JRadioButton(Messages.white);
    blackRadio = new JRadioButton(Messages.black);
    whiteRadio.setOpaque(opaque);
    blackRadio.setOpaque(opaque);
    whiteRadio.setFocusable(false);
    blackRadio.setFocusable(false);

    // Side to move radio buttons listeners
    whiteRadio.addActionListener(this);
    blackRadio.addActionListener(this);

    ButtonGroup side = new ButtonGroup();
    side.add(whiteRadio);
    side.add(blackRadio);

    JPanel sideToMove = new JPanel();
    sideToMove.setOpaque(opaque);
    sideToMove.setLayout(new BoxLayout(sideToMove, BoxLayout.Y_AXIS));
    sideToMove.add(whiteRadio);
    sideToMove.add(blackRadio);
    sideToMove.setBorder(new TitledBorder(Messages.sideToMove));

    gbc.gridwidth = 1;
    gbc.gridheight = 2;
    gbc.anchor = GridBagConstraints.NORTH;
    gbl.setConstraints(board, gbc);
    cp.add(board);
    gbl.setConstraints(pieces, gbc);
    cp.add(pieces);
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(castles, gbc);
    cp.add(castles);
    gbl.setConstraints(sideToMove, gbc);
    cp.add(sideToMove);
    gbc.fill = GridBagConstraints.NONE;

    // Create buttons
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    clearButton = ComponentFactory.createButtonWithListener(Messages.clearBoard, this);
    startButton = ComponentFactory.createButtonWithListener(Messages.startPosition, this);
    randomButton = ComponentFactory.createButtonWithListener(Messages.currPosition, this);

    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = 1;
    JPanel actions = ComponentFactory.createPanel(new GridLayout(1, 3, 10, 10));
    actions.add(clearButton);
    actions.add(startButton);
    actions.add(randomButton);
    gbl.setConstraints(actions, gbc);
    cp.add(actions);

    // Create ok button
    GuiConfig engineInfo = Shredder.getEngineInfo();
    int nrButtons = 0;
    if (engineInfo.hasSetupOkButton())
    {
      okButton = ComponentFactory.createButtonWithListener(Messages.ok, this);
      ++nrButtons;
    }

    // Create cancel button
    if (engineInfo.hasSetupCancelButton())
    {
      cancelButton = ComponentFactory.createButtonWithListener(Messages.cancel, this);
      ++nrButtons;
    }

    if (nrButtons > 0)
    {
      JPanel okCancel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel left = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));

      if (cancelButton != null) left.add(cancelButton);
      if (okButton != null) left.add(okButton); // order cancel, ok
      okCancel.add(left);
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.EAST;
      gbl.setConstraints(okCancel, gbc);
      cp.add(okCancel);
    }

    // Finish creating the dialog
    whiteKing.doClick();
    randomButton.doClick();
    setResizable(false);
    applySettings(Board.startPosition());
    getRootPane().setDefaultButton(okButton);
    addWindowListener(windowListener);

    pack();
    ComponentFactory.centerDialog(this);
    validate();
  }

  // Private methods

  /**
   * Gets a sprite image for the specified piece.
   *
   * @param code  piece to get image of
   * @param image image to get sprite from
   * @return sprite image
   */
  private BufferedImage getPieceSprite(int code,
                                       BufferedImage image)
  {
    int w0 = image.getWidth(this);
    int margin = 7;
    int wPiece = (w0 - margin) / 6; // six pieces per sprite row

    return image.getSubimage(2 + (code * (wPiece + 1)),
                             1,
                             wPiece - 1,
                             wPiece - 1);
  }

  /**
   * Updates the position from the current gui settings.
   */
  final void commitPosition()
  {
    String initCmd = buildFen();
    StringBuilder err = new StringBuilder();

    PositionValidationResult stat = FenCodec.parseFen(initCmd, err);

    if (stat == PositionValidationResult.OK)
    {
      Game game = new Game();
      game.loadFen(err.toString());
      AppConfig.app.loadGameAt(game, (Integer) null);
    }

    okButton.setEnabled(stat == PositionValidationResult.OK);
  }

  // ActionListener

  /**
   * Processes the user activated action from the event.
   *
   * @param e action activation event
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    char[] pieces;

    if (source == whiteKing)
    {
      board.setSelectedPiece('\u0001');
    }
    else if (source == whiteQueen)
    {
      board.setSelectedPiece('\u0002');
    }
    else if (source == whiteRook)
    {
      board.setSelectedPiece('\u0003');
    }
    else if (source == whiteBishop)
    {
      board.setSelectedPiece('\u0004');
    }
    else if (source == whiteKnight)
    {
      board.setSelectedPiece('\u0005');
    }
    else if (source == whitePawn)
    {
      board.setSelectedPiece('\u0006');
    }
    else if (source == blackKing)
    {
      board.setSelectedPiece('\u0007');
    }
    else if (source == blackQueen)
    {
      board.setSelectedPiece('\b');
    }
    else if (source == blackRook)
    {
      board.setSelectedPiece('\t');
    }
    else if (source == blackBishop)
    {
      board.setSelectedPiece('\n');
    }
    else if (source == blackKnight)
    {
      board.setSelectedPiece('\u000b');
    }
    else if (source == blackPawn)
    {
      board.setSelectedPiece('\f');
    }
    else if (source == clearButton)
    {
      pieces = new char[64];

      for (int square = 0;
           square < 64;
           square++)
        pieces[square] = '\0';

      setBoardCells(pieces);
    }
    else if (source == startButton)
    {
      applySettings(Board.startPosition());
    }
    else if (source == randomButton)
    {
      setBoardCells(Shredder.getGameManager().getState().getPosition().getSquares());
    }
    else if (source == whiteKingSideCastle)
    {
      setCastlingRights(readCastlingRights());
    }
    else if (source == whiteQueenSideCastle)
    {
      setCastlingRights(readCastlingRights());
    }
    else if (source == blackKingSideCastle)
    {
      setCastlingRights(readCastlingRights());
    }
    else if (source == blackQueenSideCastle)
    {
      setCastlingRights(readCastlingRights());
    }
    else if (source == whiteRadio)
    {
      setSideToMove(Side.WHITE);
    }
    else if (source == blackRadio)
    {
      setSideToMove(Side.BLACK);
    }
    else if (source == okButton)
    {
      commitPosition();
      dispose();
    }
    else if (source == cancelButton)
    {
      dispose();
    }
  }

  private CastlingRights readCastlingRights()
  {
    CastlingRights rights = new CastlingRights();

    rights.whiteKingside = whiteKingSideCastle.isSelected();
    rights.whiteQueenside = whiteQueenSideCastle.isSelected();
    rights.blackKingside = blackKingSideCastle.isSelected();
    rights.blackQueenside = blackQueenSideCastle.isSelected();

    return rights;
  }

  private void setCastlingRights(CastlingRights rights)
  {
    whiteKingSideCastle.setSelected(rights.whiteKingside);
    whiteQueenSideCastle.setSelected(rights.whiteQueenside);
    blackKingSideCastle.setSelected(rights.blackKingside);
    blackQueenSideCastle.setSelected(rights.blackQueenside);
    updateOkButton();
  }

  private void setSideToMove(Side side)
  {
    whiteRadio.setSelected(side == Side.WHITE);
    blackRadio.setSelected(side == Side.BLACK);
    updateOkButton();
  }

  private void setBoardCells(char[] pieces)
  {
    board.setPieces(pieces);
    updateCastlingChecks(pieces);
    updateOkButton();
  }

  private void updateCastlingChecks(char[] pieces)
  {
    // Castling needs king and rook on their initial squares
    whiteKingSideCastle.setEnabled(pieces[7] == '\u0003' && pieces[4] == '\u0001');
    whiteQueenSideCastle.setEnabled(pieces[0] == '\u0003' && pieces[4] == '\u0001');
    blackKingSideCastle.setEnabled(pieces[63] == '\t' && pieces[60] == '\u0007');
    blackQueenSideCastle.setEnabled(pieces[56] == '\t' && pieces[60] == '\u0007');

    if (!whiteKingSideCastle.isEnabled()) whiteKingSideCastle.setSelected(false);
    if (!whiteQueenSideCastle.isEnabled()) whiteQueenSideCastle.setSelected(false);
    if (!blackKingSideCastle.isEnabled()) blackKingSideCastle.setSelected(false);
    if (!blackQueenSideCastle.isEnabled()) blackQueenSideCastle.setSelected(false);

    updateOkButton();
  }

  private void updateOkButton()
  {
    String fen = buildFen();
    StringBuilder err = new StringBuilder();
    PositionValidationResult stat = FenCodec.parseFen(fen, err);

    okButton.setEnabled(stat == PositionValidationResult.OK);
  }

  private void applySettings(Board settings)
  {
    setSideToMove(settings.getSideToMove());
    setCastlingRights(settings.getCastlingRights());
    setBoardCells(settings.getSquares());
  }

  private String buildFen()
  {
    StringBuilder builder = new StringBuilder(80);
    char[] pieces = board.getPieces();

    for (int rank = 7;
         rank >= 0;
         rank--)
    {
      for (int file = 0;
           file <= 7;
           file++)
      {
        int square = Squares.index(rank, file);
        builder.append(PieceColors.fenChars[pieces[square]]);
      }

      if (rank != 0)
      {
        builder.append('/');
      }
    }

    builder.append(whiteRadio.isSelected() ? " w " : " b ");
    builder.append(readCastlingRights().toFen());
    builder.append(" - 0 1");

    return builder.toString();
  }
}
