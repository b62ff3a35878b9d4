package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.book.BookListener;
import com.selnera.book.Game;
import com.selnera.book.GameEvent;
import com.selnera.book.Position;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.FeatureFlags;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;
import com.selnera.gui.board.BoardPanel3;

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

public class PositionSetupDialog extends JDialog implements BookListener, ActionListener {

    BoardPanel3 boardView;

    JButton okButton,
    cancelButton;
    
    JCheckBox whiteKingsideBox,
    whiteQueensideBox,
    blackKingsideBox,
    blackQueensideBox;
    
    JRadioButton whiteToMoveButton,
    blackToMoveButton;
    
    JButton clearBoardButton,
    gamePositionButton,
    startPositionButton;

    JToggleButton whitePawnButton,
    whiteKnightButton,
    whiteBishopButton,
    whiteRookButton,
    whiteQueenButton,
    whiteKingButton,
    blackPawnButton,
    blackKnightButton,
    blackBishopButton,
    blackRookButton,
    blackQueenButton,
    blackKingButton;

    Position position;

    protected boolean opaque = JShredder.getPlatform().useOpaqueComponents();

    public PositionSetupDialog() {
        super( Globals.AppConfig.getMainFrame(), Strings.setupPositionTitle, true );
        getRootPane().setBorder( new LineBorder( getContentPane().getBackground(), 15 ) );
        getRootPane().setOpaque( true );
        position = new Position();
        position.setStartPosition();

        boardView = new BoardPanel3();
        boardView.setPreferredSize( new Dimension(360, 360) );
        boardView.setSize( 360, 360 );
        if ( !Globals.panel.isWhiteAtBottom() )
            boardView.flipBoard( true );
        boardView.setGame( position );
        boardView.setPieceSet( Globals.panel.getPieceSet() );
        boardView.setBoardTheme( Globals.panel.getBoardTheme() );
        boardView.setEditMode( true );
        boardView.setDragEnabled( false );
        position.addListener( this );
        
        // The main container is a GridBagLayout.
        Container content = getContentPane();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        content.setLayout( gbl );
        gbc.insets = new Insets( 10, 10, 10, 10 );

        // The piece buttons.
        // Scale piece images down a bit to prevent oversized buttons.
        Image lightPieces = boardView.getLightPieceSheet();
        Image darkPieces = boardView.getDarkPieceSheet();

        double pieceWidth = (lightPieces.getWidth( this ) - 7.0) / 6.0;
        double scaleFactor = 40.0 / pieceWidth;

        BufferedImage scaledLight = new BufferedImage( (int)(lightPieces.getWidth( this ) * scaleFactor),
                (int)(lightPieces.getHeight( this ) * scaleFactor),
                BufferedImage.TYPE_INT_ARGB );
        Graphics2D graphics = scaledLight.createGraphics();
        graphics.drawImage( lightPieces,
                0, 0, scaledLight.getWidth(), scaledLight.getHeight(),
                0, 0, lightPieces.getWidth( this ), lightPieces.getHeight( this ), this );
        graphics.dispose();
        BufferedImage scaledDark = new BufferedImage( (int)(darkPieces.getWidth( this ) * scaleFactor),
                (int)(darkPieces.getHeight( this ) * scaleFactor),
                BufferedImage.TYPE_INT_ARGB );
        graphics = scaledDark.createGraphics();
        graphics.drawImage( darkPieces,
                0, 0, scaledDark.getWidth(), scaledDark.getHeight(),
                0, 0, darkPieces.getWidth( this ), darkPieces.getHeight( this ), this );
        graphics.dispose();

        whitePawnButton = new JToggleButton( new ImageIcon( cropPieceImage( 5, scaledLight ) ) );
        whiteKnightButton = new JToggleButton( new ImageIcon( cropPieceImage( 4, scaledLight ) ) );
        whiteBishopButton = new JToggleButton( new ImageIcon( cropPieceImage( 3, scaledLight ) ) );
        whiteRookButton = new JToggleButton( new ImageIcon( cropPieceImage( 2, scaledLight ) ) );
        whiteQueenButton = new JToggleButton( new ImageIcon( cropPieceImage( 1, scaledLight ) ) );
        whiteKingButton = new JToggleButton( new ImageIcon( cropPieceImage( 0, scaledLight ) ) );
        blackPawnButton = new JToggleButton( new ImageIcon( cropPieceImage( 5, scaledDark ) ) );
        blackKnightButton = new JToggleButton( new ImageIcon( cropPieceImage( 4, scaledDark ) ) );
        blackBishopButton = new JToggleButton( new ImageIcon( cropPieceImage( 3, scaledDark ) ) );
        blackRookButton = new JToggleButton( new ImageIcon( cropPieceImage( 2, scaledDark ) ) );
        blackQueenButton = new JToggleButton( new ImageIcon( cropPieceImage( 1, scaledDark ) ) );
        blackKingButton = new JToggleButton( new ImageIcon( cropPieceImage( 0, scaledDark ) ) );

        ButtonGroup group = new ButtonGroup();
        group.add( whitePawnButton );
        group.add( whiteKnightButton );
        group.add( whiteBishopButton );
        group.add( whiteRookButton );
        group.add( whiteQueenButton );
        group.add( whiteKingButton );
        group.add( blackPawnButton );
        group.add( blackKnightButton );
        group.add( blackBishopButton );
        group.add( blackRookButton );
        group.add( blackQueenButton );
        group.add( blackKingButton );

        JPanel panel = new JPanel();
        panel.setOpaque( opaque );
        panel.setLayout( new GridLayout( 6, 2, 5, 5 ) );
        panel.add( whitePawnButton );
        panel.add( blackPawnButton );
        panel.add( whiteKnightButton );
        panel.add( blackKnightButton );
        panel.add( whiteBishopButton );
        panel.add( blackBishopButton );
        panel.add( whiteRookButton );
        panel.add( blackRookButton );
        panel.add( whiteQueenButton );
        panel.add( blackQueenButton );
        panel.add( whiteKingButton );
        panel.add( blackKingButton );

        whitePawnButton.addActionListener( this );
        whiteKnightButton.addActionListener( this );
        whiteBishopButton.addActionListener( this );
        whiteRookButton.addActionListener( this );
        whiteQueenButton.addActionListener( this );
        whiteKingButton.addActionListener( this );
        blackPawnButton.addActionListener( this );
        blackKnightButton.addActionListener( this );
        blackBishopButton.addActionListener( this );
        blackRookButton.addActionListener( this );
        blackQueenButton.addActionListener( this );
        blackKingButton.addActionListener( this );

        // Don't steal away focus from the board!
        whitePawnButton.setFocusable( false );
        whiteKnightButton.setFocusable( false );
        whiteBishopButton.setFocusable( false );
        whiteRookButton.setFocusable( false );
        whiteQueenButton.setFocusable( false );
        whiteKingButton.setFocusable( false );
        blackPawnButton.setFocusable( false );
        blackKnightButton.setFocusable( false );
        blackBishopButton.setFocusable( false );
        blackRookButton.setFocusable( false );
        blackQueenButton.setFocusable( false );
        blackKingButton.setFocusable( false );

        // The castling checkboxes.
        whiteKingsideBox = new JCheckBox( Strings.whiteKingsideCastling );
        whiteQueensideBox = new JCheckBox( Strings.whiteQueensideCastling );
        blackKingsideBox = new JCheckBox( Strings.blackKingsideCastling );
        blackQueensideBox = new JCheckBox( Strings.blackQueensideCastling );
        whiteKingsideBox.setOpaque( opaque );
        whiteQueensideBox.setOpaque( opaque );
        blackKingsideBox.setOpaque( opaque );
        blackQueensideBox.setOpaque( opaque );

        // Don't steal away focus from the board!
        whiteKingsideBox.setFocusable( false );
        whiteQueensideBox.setFocusable( false );
        blackKingsideBox.setFocusable( false );
        blackQueensideBox.setFocusable( false );

        whiteKingsideBox.addActionListener( this );
        whiteQueensideBox.addActionListener( this );
        blackKingsideBox.addActionListener( this );
        blackQueensideBox.addActionListener( this );
                
        JPanel castlePanel = new JPanel();
        castlePanel.setOpaque( opaque );
        castlePanel.setLayout( new BoxLayout( castlePanel, BoxLayout.Y_AXIS) );
        castlePanel.add( whiteKingsideBox );
        castlePanel.add( whiteQueensideBox );
        castlePanel.add( blackKingsideBox );
        castlePanel.add( blackQueensideBox );
        castlePanel.setBorder( new TitledBorder( Strings.castlingTitle ) );

        // The "white-to-move" and "black-to-move" radio buttons.
        whiteToMoveButton = new JRadioButton( Strings.whiteToMove );
        blackToMoveButton = new JRadioButton( Strings.blackToMove );
        whiteToMoveButton.setOpaque( opaque );
        blackToMoveButton.setOpaque( opaque );

        // Don't steal away focus from the board!
        whiteToMoveButton.setFocusable( false );
        blackToMoveButton.setFocusable( false );

        whiteToMoveButton.addActionListener( this );
        blackToMoveButton.addActionListener( this );
        
        ButtonGroup forwardGroup = new ButtonGroup();
        forwardGroup.add( whiteToMoveButton );
        forwardGroup.add( blackToMoveButton );

        JPanel forwardPanel = new JPanel();
        forwardPanel.setOpaque( opaque );
        forwardPanel.setLayout( new BoxLayout( forwardPanel, BoxLayout.Y_AXIS) );
        forwardPanel.add( whiteToMoveButton );
        forwardPanel.add( blackToMoveButton );
        forwardPanel.setBorder( new TitledBorder( Strings.sideToMoveTitle ) );

        // Layout the components of the content pane.
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.NORTH;
        gbl.setConstraints( boardView, gbc );
        content.add( boardView );

        gbl.setConstraints( panel, gbc );
        content.add( panel );

        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints( castlePanel, gbc );
        content.add( castlePanel );
        
        gbl.setConstraints( forwardPanel, gbc );
        content.add( forwardPanel );

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        
        // Layout the option panel.
        clearBoardButton = ComponentFactory.createButton( Strings.clearBoard, this );
        startPositionButton = ComponentFactory.createButton( Strings.startPosition, this );
        gamePositionButton = ComponentFactory.createButton( Strings.gamePosition, this );

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;

        JPanel generatorPanel = ComponentFactory.createPanel( new GridLayout( 1, 3, 10, 10 ));
        generatorPanel.add( clearBoardButton );
        generatorPanel.add( startPositionButton );
        generatorPanel.add( gamePositionButton );
            
        gbl.setConstraints( generatorPanel, gbc );
        content.add( generatorPanel );

        // Layout the button panel.
        FeatureFlags features = JShredder.getPlatform();

        // Show the OK button?
        int nButtons = 0;
        if ( features.hasOkButton() ) {
            okButton = ComponentFactory.createButton( Strings.ok, this );
            nButtons++;
        }
        
        // Show the Cancel button?
        if ( features.hasCancelButton() ) {
            cancelButton = ComponentFactory.createButton( Strings.cancel, this );
            nButtons++;
        }
        
        if ( nButtons > 0 ) {
            JPanel buttonPanel = ComponentFactory.createPanel( new FlowLayout( FlowLayout.RIGHT ));
            JPanel buttonGrid = ComponentFactory.createPanel( new GridLayout( 1, 2, 10, 10 ));
            if ( cancelButton != null )
                buttonGrid.add( cancelButton );
            if ( okButton != null )
                buttonGrid.add( okButton );
            buttonPanel.add( buttonGrid );

            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints( buttonPanel, gbc );
            content.add( buttonPanel );
        }
            
        // Populate the dialog: select the first piece and load the game position.
        whitePawnButton.doClick();
        gamePositionButton.doClick();
        
        setResizable( false );
        getRootPane().setDefaultButton( okButton );
        addWindowListener( windowListener );
        pack();

        DialogPlacer.place( this );
        validate();
    }

    private BufferedImage cropPieceImage( int which, BufferedImage image ) {
        int pieceWidth = (image.getWidth( this ) - 7) / 6;
        return image.getSubimage( 2 + which * (pieceWidth + 1), 1, pieceWidth - 1, pieceWidth - 1 );
    }
    
    final void applySetup() {
        Game game = Globals.game;

        // Copy the position into the game.
        position.setHalfmoveClock( 0 );
        position.setPly( 0 );
        game.copyBoardFrom( position );
        game.modified = true;
        Globals.panel.setGameRunning( false );
        Globals.panel.setAnalysisRunning( false );
    }

    public void actionPerformed( ActionEvent event ) {
        Object source = event.getSource();

        if ( source == whitePawnButton ) {
            boardView.beginDrag( '\u0006' );
        }
        else if ( source == whiteKnightButton ) {
            boardView.beginDrag( '\u0005' );
        }
        else if ( source == whiteBishopButton ) {
            boardView.beginDrag( '\u0004' );
        }
        else if ( source == whiteRookButton ) {
            boardView.beginDrag( '\u0003' );
        }
        else if ( source == whiteQueenButton ) {
            boardView.beginDrag( '\u0002' );
        }
        else if ( source == whiteKingButton ) {
            boardView.beginDrag( '\u0001' );
        }
        else if ( source == blackPawnButton ) {
            boardView.beginDrag( '\f' );
        }
        else if ( source == blackKnightButton ) {
            boardView.beginDrag( '\u000b' );
        }
        else if ( source == blackBishopButton ) {
            boardView.beginDrag( '\n' );
        }
        else if ( source == blackRookButton ) {
            boardView.beginDrag( '\t' );
        }
        else if ( source == blackQueenButton ) {
            boardView.beginDrag( '\b' );
        }
        else if ( source == blackKingButton ) {
            boardView.beginDrag( '\u0007' );
        }

        // The "clear board" button.
        else if ( source == clearBoardButton ) {
            position.clearBoard();
            boardView.repaint();
        }

        // The "Start position" button.
        else if ( source == startPositionButton ) {
            boardView.repaint();
            position.setStartPosition();
        }
        
        // The "Game position" button.
        else if ( source == gamePositionButton ) {
            position.loadFromGame( Globals.game );
            boardView.repaint();
        }
        
        // The castling checkboxes.
        else if ( source == whiteKingsideBox ) {
            position.castling.whiteKingside = whiteKingsideBox.isSelected();
        }
        else if ( source == whiteQueensideBox ) {
            position.castling.whiteQueenside = whiteQueensideBox.isSelected();
        }
        else if ( source == blackKingsideBox ) {
            position.castling.blackKingside = blackKingsideBox.isSelected();
        }
        else if ( source == blackQueensideBox ) {
            position.castling.blackQueenside = blackQueensideBox.isSelected();
        }
        
        // The side-to-move buttons.
        else if ( source == whiteToMoveButton ) {
            position.setWhiteToMove( true );
            onBookLoaded( new GameEvent( position ) );
        }
        else if ( source == blackToMoveButton ) {
            position.setWhiteToMove( false );
            onBookLoaded( new GameEvent( position ) );
        }

        // The dialog buttons.
        else if ( source == okButton ) {
            applySetup();
            dispose();
        }
        else if ( source == cancelButton ) {
            dispose();
        }
    }

    public void onBookLoaded( GameEvent event ) {
        whiteToMoveButton.setSelected( position.isWhiteToMove() );
        blackToMoveButton.setSelected( !position.isWhiteToMove() );
        whiteKingsideBox.setSelected( position.castling.whiteKingside );
        whiteQueensideBox.setSelected( position.castling.whiteQueenside );
        blackKingsideBox.setSelected( position.castling.blackKingside );
        blackQueensideBox.setSelected( position.castling.blackQueenside );
        whiteKingsideBox.setEnabled( position.getPiece( 7 ) == '\u0003' &&
                position.getPiece( 4 ) == '\u0001' );
        whiteQueensideBox.setEnabled( position.getPiece( 0 ) == '\u0003' &&
                position.getPiece( 4 ) == '\u0001' );
        blackKingsideBox.setEnabled( position.getPiece( 63 ) == '\t' &&
                position.getPiece( 60 ) == '\u0007' );
        blackQueensideBox.setEnabled( position.getPiece( 56 ) == '\t' &&
                position.getPiece( 60 ) == '\u0007' );
        if ( !whiteKingsideBox.isEnabled() )
            whiteKingsideBox.setSelected( false );
        if ( !whiteQueensideBox.isEnabled() )
            whiteQueensideBox.setSelected( false );
        if ( !blackKingsideBox.isEnabled() )
            blackKingsideBox.setSelected( false );
        if ( !blackQueensideBox.isEnabled() )
            blackQueensideBox.setSelected( false );
        
        if ( okButton != null )
            okButton.setEnabled( position.isLegalSetup( true ) );
    }

    private WindowListener windowListener = new DialogWindowListener( this );
}
