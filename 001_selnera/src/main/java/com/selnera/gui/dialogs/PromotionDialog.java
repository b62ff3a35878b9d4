package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.Shredder;
import com.selnera.gui.ComponentFactory;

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

/**
 * Dialog to ask the user which piece to promote a pawn to.
 */
public class PromotionDialog extends JDialog implements ActionListener {
    private boolean flipped;
    private char selectedPiece;

    JButton queenButton;
    JButton rookButton;
    JButton bishopButton;
    JButton knightButton;

    protected boolean opaque = Shredder.getEngineInfo().isOpaque();

    /**
     * Construct and show the modal dialog. After it is closed,
     * getSelectedPiece() returns the selected piece.
     *
     * @param flipped True for the piece codes 2 to 5, false for 8 to 11
     * @param pieces  Image containing six pieces
     */
    public PromotionDialog(boolean flipped, Image pieces) {
        super(AppConfig.window.getMainFrame(), true);

        this.flipped = flipped;
        selectedPiece = 0;

        // Scale pieces
        double zoom = 50 / ((pieces.getWidth(this) - 7) / 6.0);
        BufferedImage zoomedPieces = new BufferedImage((int) (pieces.getWidth(this) * zoom),
                (int) (pieces.getHeight(this) * zoom),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = zoomedPieces.createGraphics();
        g2.drawImage(pieces, 0, 0, zoomedPieces.getWidth(), zoomedPieces.getHeight(),
                0, 0, pieces.getWidth(this), pieces.getHeight(this), this);
        g2.dispose();

        queenButton = new JButton(new ImageIcon(cropPieceImage(4, zoomedPieces)));
        rookButton = new JButton(new ImageIcon(cropPieceImage(3, zoomedPieces)));
        bishopButton = new JButton(new ImageIcon(cropPieceImage(2, zoomedPieces)));
        knightButton = new JButton(new ImageIcon(cropPieceImage(1, zoomedPieces)));

        JPanel p = new JPanel();

        p.setOpaque(opaque);
        p.setLayout(new FlowLayout());
        p.add(queenButton);
        p.add(rookButton);
        p.add(bishopButton);
        p.add(knightButton);

        queenButton.addActionListener(this);
        rookButton.addActionListener(this);
        bishopButton.addActionListener(this);
        knightButton.addActionListener(this);

        setContentPane(p);
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        getRootPane().setDefaultButton(queenButton);

        pack();
        setResizable(false);
        ComponentFactory.centerDialog(this);
        setVisible(true);
    }

    /**
     * Return a sub-image of a piece. Crop margins
     *
     * @param type  Index of the piece in the image
     * @param image Input Image
     * @return Cropped sub-image
     */
    private BufferedImage cropPieceImage(int type, BufferedImage image) {
        int size = (image.getWidth(this) - 7) / 6;

        return image.getSubimage(2 + type * (size + 1), 1, size, size);
    }

    /**
     * Return piece clicked by the user.
     *
     * @return The piece code. 0 if the user has not selected a piece yet
     */
    public char getSelectedPiece() {
        return selectedPiece;
    }

    /**
     * Click listener.
     *
     * @param e Click event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == queenButton) {
            if (flipped)
                selectedPiece = '\u0002';
            else
                selectedPiece = '\b';
            setVisible(false);
        } else if (e.getSource() == rookButton) {
            if (flipped)
                selectedPiece = '\u0003';
            else
                selectedPiece = '\t';
            setVisible(false);
        } else if (e.getSource() == bishopButton) {
            if (flipped)
                selectedPiece = '\u0004';
            else
                selectedPiece = '\n';
            setVisible(false);
        } else if (e.getSource() == knightButton) {
            if (flipped)
                selectedPiece = '\u0005';
            else
                selectedPiece = '\u000b';
            setVisible(false);
        }
    }
}
