package com.selnera.gui.dialog;

import com.selnera.chess.ChessEvent;
import com.selnera.chess.MoveListener;
import com.selnera.chess.PgnGame;
import com.selnera.chess.Position;
import com.selnera.gui.ComponentRegistry;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;
import com.selnera.gui.board.BoardPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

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

public class PositionSetupDialog extends JDialog implements ActionListener, MoveListener {
    BoardPanel board;
    JButton okButton;
    JButton cancelButton;

    JCheckBox whiteKingsideCastle;
    JCheckBox whiteQueensideCastle;
    JCheckBox blackKingsideCastle;
    JCheckBox blackQueensideCastle;
    JRadioButton whiteToMove;
    JRadioButton blackToMove;

    JButton clearButton;
    JButton loadPositionButton;
    JButton startPositionButton;
    JToggleButton whiteKingButton;
    JToggleButton whiteQueenButton;
    JToggleButton whiteRookButton;
    JToggleButton whiteBishopButton;
    JToggleButton whiteKnightButton;
    JToggleButton whitePawnButton;
    JToggleButton blackKingButton;
    JToggleButton blackQueenButton;
    JToggleButton blackRookButton;
    JToggleButton blackBishopButton;
    JToggleButton blackKnightButton;
    JToggleButton blackPawnButton;

    Position position;
    protected boolean opaque = JShredder.getView().hasOpaquePanels();
    public PositionSetupDialog() throws HeadlessException {
        super (JShredder.getMainWindow().getFrame(), Messages.positionSetupTitle, true);
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        position = new Position();
        position.setStartPosition();

        board = new BoardPanel();
        board.setPreferredSize(new Dimension(360, 360));
        board.setSize(360,360);
        board.setGame(position);
        board.setEditMode(JShredder.getSettings().isEditMode());
        board.setInteractive(JShredder.getSettings().isInteractive());
        board.setEditMode(true);
        board.setInteractive(false);
        position.addListener(this);

        Container cp = getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        cp.setLayout(gridbag);
        c.insets = new Insets(10,10,10,10);

        // Scale the piece images down for the piece buttons
        Image whitePieces = board.getWhitePieces();
        Image blackPieces = board.getBlackPieces();
        int pieceSize = 40;
        double scale = pieceSize / ((whitePieces.getWidth(this) - 7.0) / 6);

        BufferedImage whitePiecesSmall = new BufferedImage(
                (int)(whitePieces.getWidth(this) * scale),
                (int)(whitePieces.getHeight(this) * scale),
                BufferedImage.TYPE_INT_ARGB
        );
        Graphics2D g2d = whitePiecesSmall.createGraphics();
        g2d.drawImage(
                whitePieces,
                0, 0, whitePiecesSmall.getWidth(), whitePiecesSmall.getHeight(), // Destination rect
                0, 0, whitePieces.getWidth(this), whitePieces.getHeight(this),   // Source rect
                this
        );
        g2d.dispose();

        BufferedImage blackPiecesSmall = new BufferedImage(
                (int)(blackPieces.getWidth(this) * scale),
                (int)(blackPieces.getHeight(this) * scale),
                BufferedImage.TYPE_INT_ARGB
        );
        g2d = blackPiecesSmall.createGraphics();
        g2d.drawImage(
                blackPieces,
                0, 0, blackPiecesSmall.getWidth(), blackPiecesSmall.getHeight(), // Destination rect
                0, 0, blackPieces.getWidth(this), blackPieces.getHeight(this),   // Source rect
                this
        );
        g2d.dispose();

        // Piece images are laid out as pawn, knight, bishop, rook, queen, king
        whiteKingButton = new JToggleButton(new ImageIcon(pieceIcon(5,whitePiecesSmall)));
        whiteQueenButton = new JToggleButton(new ImageIcon(pieceIcon(4,whitePiecesSmall)));
        whiteRookButton = new JToggleButton(new ImageIcon(pieceIcon(3,whitePiecesSmall)));
        whiteBishopButton = new JToggleButton(new ImageIcon(pieceIcon(2,whitePiecesSmall)));
        whiteKnightButton = new JToggleButton(new ImageIcon(pieceIcon(1,whitePiecesSmall)));
        whitePawnButton = new JToggleButton(new ImageIcon(pieceIcon(0,whitePiecesSmall)));
        blackKingButton = new JToggleButton(new ImageIcon(pieceIcon(5,blackPiecesSmall)));
        blackQueenButton = new JToggleButton(new ImageIcon(pieceIcon(4,blackPiecesSmall)));
        blackRookButton = new JToggleButton(new ImageIcon(pieceIcon(3,blackPiecesSmall)));
        blackBishopButton = new JToggleButton(new ImageIcon(pieceIcon(2,blackPiecesSmall)));
        blackKnightButton = new JToggleButton(new ImageIcon(pieceIcon(1,blackPiecesSmall)));
        blackPawnButton = new JToggleButton(new ImageIcon(pieceIcon(0,blackPiecesSmall)));

        ButtonGroup pieceButtonGroup = new ButtonGroup();
        pieceButtonGroup.add(whiteKingButton);
        pieceButtonGroup.add(whiteQueenButton);
        pieceButtonGroup.add(whiteRookButton);
        pieceButtonGroup.add(whiteBishopButton);
        pieceButtonGroup.add(whiteKnightButton);
        pieceButtonGroup.add(whitePawnButton);
        pieceButtonGroup.add(blackKingButton);
        pieceButtonGroup.add(blackQueenButton);
        pieceButtonGroup.add(blackRookButton);
        pieceButtonGroup.add(blackBishopButton);
        pieceButtonGroup.add(blackKnightButton);
        pieceButtonGroup.add(blackPawnButton);

        JPanel piecePanel = new JPanel();
        piecePanel.setOpaque(opaque);
        piecePanel.setLayout(new GridLayout(6, 2, 5,5));
        piecePanel.add(whiteKingButton);
        piecePanel.add(blackKingButton);
        piecePanel.add(whiteQueenButton);
        piecePanel.add(blackQueenButton);
        piecePanel.add(whiteRookButton);
        piecePanel.add(blackRookButton);
        piecePanel.add(whiteBishopButton);
        piecePanel.add(blackBishopButton);
        piecePanel.add(whiteKnightButton);
        piecePanel.add(blackKnightButton);
        piecePanel.add(whitePawnButton);
        piecePanel.add(blackPawnButton);

        whiteKingButton.addActionListener(this);
        whiteQueenButton.addActionListener(this);
        whiteRookButton.addActionListener(this);
        whiteBishopButton.addActionListener(this);
        whiteKnightButton.addActionListener(this);
        whitePawnButton.addActionListener(this);
        blackKingButton.addActionListener(this);
        blackQueenButton.addActionListener(this);
        blackRookButton.addActionListener(this);
        blackBishopButton.addActionListener(this);
        blackKnightButton.addActionListener(this);
        blackPawnButton.addActionListener(this);
        whiteKingButton.setFocusable(false);
        whiteQueenButton.setFocusable(false);
        whiteRookButton.setFocusable(false);
        whiteBishopButton.setFocusable(false);
        whiteKnightButton.setFocusable(false);
        whitePawnButton.setFocusable(false);
        blackKingButton.setFocusable(false);
        blackQueenButton.setFocusable(false);
        blackRookButton.setFocusable(false);
        blackBishopButton.setFocusable(false);
        blackKnightButton.setFocusable(false);
        blackPawnButton.setFocusable(false);

        // Add castling options
        whiteKingsideCastle = new JCheckBox(Messages.castleWhiteKingside);
        whiteQueensideCastle = new JCheckBox(Messages.castleWhiteQueenside);
        blackKingsideCastle = new JCheckBox(Messages.castleBlackKingside);
        blackQueensideCastle = new JCheckBox(Messages.castleBlackQueenside);
        whiteKingsideCastle.setOpaque(opaque);
        whiteQueensideCastle.setOpaque(opaque);
        blackKingsideCastle.setOpaque(opaque);
        blackQueensideCastle.setOpaque(opaque);
        whiteKingsideCastle.setFocusable(false);
        whiteQueensideCastle.setFocusable(false);
        blackKingsideCastle.setFocusable(false);
        blackQueensideCastle.setFocusable(false);
        whiteKingsideCastle.addActionListener(this);
        whiteQueensideCastle.addActionListener(this);
        blackKingsideCastle.addActionListener(this);
        blackQueensideCastle.addActionListener(this);

        JPanel castlingPanel = new JPanel();
        castlingPanel.setOpaque(opaque);
        castlingPanel.setLayout(new BoxLayout(castlingPanel,BoxLayout.Y_AXIS));
        castlingPanel.add(whiteKingsideCastle);
        castlingPanel.add(whiteQueensideCastle);
        castlingPanel.add(blackKingsideCastle);
        castlingPanel.add(blackQueensideCastle);
        castlingPanel.setBorder(new TitledBorder(Messages.castlingTitle));

        // Add sides to move options
        whiteToMove = new JRadioButton(Messages.white);
        blackToMove = new JRadioButton(Messages.black);
        whiteToMove.setOpaque(opaque);
        blackToMove.setOpaque(opaque);
        whiteToMove.setFocusable(false);
        blackToMove.setFocusable(false);
        whiteToMove.addActionListener(this);
        blackToMove.addActionListener(this);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(whiteToMove);
        buttonGroup.add(blackToMove);
        JPanel sideToMovePanel = new JPanel();
        sideToMovePanel.setOpaque(opaque);
        sideToMovePanel.setLayout(new BoxLayout(sideToMovePanel,BoxLayout.Y_AXIS));
        sideToMovePanel.add(whiteToMove);
        sideToMovePanel.add(blackToMove);
        sideToMovePanel.setBorder(new TitledBorder(Messages.sideToMoveTitle));

        // Add the components to the content pane
        c.gridwidth = 1;
        c.gridheight = 2;
        c.anchor = GridBagConstraints.NORTH;
        gridbag.setConstraints(board, c);
        cp.add(board);
        gridbag.setConstraints(piecePanel, c);
        cp.add(piecePanel);

        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(castlingPanel, c);
        cp.add(castlingPanel);
        gridbag.setConstraints(sideToMovePanel, c);
        cp.add(sideToMovePanel);
        c.fill = GridBagConstraints.NONE;

        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = 1;
        c.gridheight = 1;
        clearButton = WindowManager.createButton(Messages.clearBoard,this);
        startPositionButton = WindowManager.createButton(Messages.startPosition,this);
        loadPositionButton = WindowManager.createButton(Messages.currentPosition,this);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;

        JPanel buttonPanel= WindowManager.createPanel(new GridLayout(1,3,10,10));
        buttonPanel.add(clearButton);
        buttonPanel.add(startPositionButton);
        buttonPanel.add(loadPositionButton);
        gridbag.setConstraints(buttonPanel, c);
        cp.add(buttonPanel );

        ComponentRegistry view = JShredder.getView();
        int buttonCount = 0;
        if (view.hasOkButton()) {
            okButton = WindowManager.createButton(Messages.ok,this);
            buttonCount++;
        }
        if (view.hasCancelButton()) {
            cancelButton = WindowManager.createButton(Messages.cancel,this);
            buttonCount++;
        }

        if (buttonCount > 0) {
            JPanel panelButton= WindowManager.createPanel(new FlowLayout(FlowLayout.RIGHT));
            JPanel panelOkCancelButton= WindowManager.createPanel(new GridLayout(1,2,10,10));
            if (cancelButton != null)
                panelOkCancelButton.add(cancelButton);
            if (okButton != null)
                panelOkCancelButton.add(okButton);
            panelButton.add(panelOkCancelButton);
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.EAST;
            gridbag.setConstraints(panelButton, c);
            cp.add(panelButton);
        }

        whiteKingButton.doClick();  // Default to white king placement
        loadPositionButton.doClick();  // Load the current position into the dialog box
        setResizable(false);
        getRootPane().setDefaultButton(okButton);
        addWindowListener(windowListener);
        pack();
        WindowManager.centerDialog(this);
        validate();
    }

    private BufferedImage pieceIcon(int piece, BufferedImage pieces) {
        int size = (pieces.getWidth(this) - 7) / 6;
        int offset = 2;
        return pieces.getSubimage(offset + piece * (size + 1), 1, size - 1, size - 1);
    }

    private WindowListener windowListener = new WindowListener() {
        public void windowOpened(WindowEvent e) {}
        public void windowClosing(WindowEvent e) {
            if (JShredder.getView().isApplyOnClose()) {
                applyPosition();
            }
        }
        public void windowClosed(WindowEvent e) {}
        public void windowIconified(WindowEvent e) {}
        public void windowDeiconified(WindowEvent e) {}
        public void windowActivated(WindowEvent e) {}
        public void windowDeactivated(WindowEvent e) {}
    };

    private void applyPosition() {
        PgnGame game = JShredder.getGame();
        position.setHalfmoveClock(0);
        position.setPlyCount(0);
        game.setFromBoard(position);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == whiteKingButton) {
            board.startDrag('\u0001');
        } else if (source == whiteQueenButton) {
            board.startDrag('\u0002');
        } else if (source == whiteRookButton) {
            board.startDrag('\u0003');
        } else if (source == whiteBishopButton) {
            board.startDrag('\u0004');
        } else if (source == whiteKnightButton) {
            board.startDrag('\u0005');
        } else if (source == whitePawnButton) {
            board.startDrag('\u0006');
        } else if (source == blackKingButton) {
            board.startDrag('\u0007');
        } else if (source == blackQueenButton) {
            board.startDrag('\b');
        } else if (source == blackRookButton) {
            board.startDrag('\t');
        } else if (source == blackBishopButton) {
            board.startDrag('\n');
        } else if (source == blackKnightButton) {
            board.startDrag('\u000b');
        } else if (source == blackPawnButton) {
            board.startDrag('\f');
        } else if (source == clearButton) {
            position.clearBoard();
            board.repaint();
        } else if (source == startPositionButton) {
            board.repaint();
            position.setStartPosition();
        } else if (source == loadPositionButton) {
            position.setFromGame(JShredder.getGame());
            board.repaint();
        } else if (source == whiteKingsideCastle) {
            position.setCastlingRight(true,true,whiteKingsideCastle.isSelected());
        } else if (source == whiteQueensideCastle) {
            position.setCastlingRight(true,false,whiteQueensideCastle.isSelected());
        } else if (source == blackKingsideCastle) {
            position.setCastlingRight(false,true,blackKingsideCastle.isSelected());
        } else if (source == blackQueensideCastle) {
            position.setCastlingRight(false,false,blackQueensideCastle.isSelected());
        } else if (source == whiteToMove) {
            position.setWhiteToMove(true);
            movePlayed(new ChessEvent(position));
        } else if (source == blackToMove) {
            position.setWhiteToMove(false);
            movePlayed(new ChessEvent(position));
        } else if (source == okButton) {
            applyPosition();
            dispose();
        } else if (source == cancelButton) {
            dispose();
        }
    }

    public void movePlayed(ChessEvent evt) {
        whiteToMove.setSelected(position.getWhiteToMove());
        blackToMove.setSelected(!position.getWhiteToMove());

        whiteKingsideCastle.setSelected(position.getCastlingRight(true,true));
        whiteQueensideCastle.setSelected(position.getCastlingRight(true,false));
        blackKingsideCastle.setSelected(position.getCastlingRight(false,true));
        blackQueensideCastle.setSelected(position.getCastlingRight(false,false));

        // A castling option is only available while king and rook stand on their home squares
        whiteKingsideCastle.setEnabled(
                position.getSquare(7) == '\u0003'  &&
                position.getSquare(4) == '\u0001');
        whiteQueensideCastle.setEnabled(
                position.getSquare(0) == '\u0003'  &&
                position.getSquare(4) == '\u0001');
        blackKingsideCastle.setEnabled(
                position.getSquare(63) == '\t'  &&
                position.getSquare(60) == '\u0007');
        blackQueensideCastle.setEnabled(
                position.getSquare(56) == '\t'  &&
                position.getSquare(60) == '\u0007');
        if (!whiteKingsideCastle.isEnabled())
            whiteKingsideCastle.setSelected(false);
         if (!whiteQueensideCastle.isEnabled())
             whiteQueensideCastle.setSelected(false);
         if (!blackKingsideCastle.isEnabled())
             blackKingsideCastle.setSelected(false);
         if (!blackQueensideCastle.isEnabled())
             blackQueensideCastle.setSelected(false);

        if (okButton != null)
            okButton.setEnabled(position.isValidPosition(true));
    }
}
