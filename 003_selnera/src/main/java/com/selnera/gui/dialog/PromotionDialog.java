/*
 * Lets the player choose the piece a pawn promotes to, using knight, bishop, rook and queen
 * buttons cut from a strip image of pieces. The constructor scales the strip, builds the buttons
 * and shows the modal dialog itself. It therefore returns only after a button hides the dialog or
 * the window is closed. The caller then reads getSelectedPiece, which stays 0 if no button was
 * pressed.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.JShredder;
import com.selnera.gui.WindowManager;

import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class PromotionDialog extends JDialog implements ActionListener {
    private boolean isWhite;
    private char selectedPiece;
    JButton knightButton,bishopButton,rookButton,queenButton;

    /** Whether the buttons should appear in an opaque panel, or not. **/
    protected boolean opaquePanel = JShredder.getView().usesOpaquePanels();

    public PromotionDialog(boolean isWhite, Image piecesImage) {
        this.isWhite = isWhite;
        selectedPiece = 0;
        setModal(true);
        // scale so that one piece is 50 pixels wide
        double scaleFactor = 50.0 /
           ( ( (double) piecesImage.getWidth(this) - 7 ) / 6 );
        BufferedImage scaledPiecesImage = new BufferedImage(
           (int) (piecesImage.getWidth(this) * scaleFactor),
           (int) (piecesImage.getHeight(this) * scaleFactor),
           BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = scaledPiecesImage.createGraphics();
        g2d.drawImage(piecesImage,0,0,
         scaledPiecesImage.getWidth(),scaledPiecesImage.getHeight(),
                      0,0,
         piecesImage.getWidth(this),piecesImage.getHeight(this),
         this);
        g2d.dispose();
        // Strip indices 4 down to 1 give knight, bishop, rook and queen. Indices 0 and 5 are never
        // shown.
        knightButton=new JButton(new ImageIcon(cropPieceImage(4,scaledPiecesImage)));
        bishopButton=new JButton(new ImageIcon(cropPieceImage(3,scaledPiecesImage)));
        rookButton=new JButton(new ImageIcon(cropPieceImage(2,scaledPiecesImage)));
        queenButton=new JButton(new ImageIcon(cropPieceImage(1,scaledPiecesImage)));

        // Add buttons to a panel to make it easier to size
        JPanel panel = new JPanel();
            panel.setOpaque(opaquePanel);
        panel.setLayout(new FlowLayout());
        panel.add(knightButton);
        panel.add(bishopButton);
        panel.add(rookButton);
        panel.add(queenButton);
        knightButton.addActionListener(this);
        bishopButton.addActionListener(this);
        rookButton.addActionListener(this);
        queenButton.addActionListener(this);

        setContentPane(panel);
            getRootPane().setBorder(
                new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        getRootPane().setDefaultButton(knightButton);
        pack();
        setResizable(false);
        WindowManager.centerDialog(this);

        // Blocks here because the dialog is modal. The constructor returns once actionPerformed
        // hides it.
        setVisible(true);
    }

    private BufferedImage cropPieceImage(int whichPiece, BufferedImage piecesImage) {
        // Piece size is recomputed from the scaled image, where the scaled lines push it slightly
        // off 50. The 127-pixel example scales to 317, giving (317 - 7) / 6 = 51. Piece n then
        // starts at x = 2 + n * (size + 1), one pixel down, so the queen (n = 1) starts at x = 53.
        int pieceSize = ( piecesImage.getWidth(this) - 7) / 6;
        return piecesImage.getSubimage(2+whichPiece*(pieceSize+1),1,pieceSize,pieceSize);
    }

    public char getSelectedPiece() {
        return selectedPiece;
    }

    public void actionPerformed(ActionEvent e) {
        // White pieces map to codes 2 to 5 and black ones to 8 to 11, each black code six above
        // its white one. The dialog is only hidden, not disposed.
        if ( e.getSource()==knightButton ) {
            if ( isWhite ){
                selectedPiece = (char) 2;
            }else{
                selectedPiece = (char) 8;
            }
            setVisible(false);
        } else if ( e.getSource()==bishopButton ) {
            if ( isWhite ){
                selectedPiece = (char) 3;
            }else{
                selectedPiece = (char) 9;
            }
            setVisible(false);
        } else if ( e.getSource()==rookButton ) {
            if ( isWhite ){
                selectedPiece = (char) 4;
            }else{
                selectedPiece = (char) 10;
            }
            setVisible(false);
        } else if ( e.getSource()==queenButton ) {
            if ( isWhite ){
                selectedPiece = (char) 5;
            }else{
                selectedPiece = (char) 11;
            }
            setVisible(false);
        }
    }

}
