package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;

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
 * This dialog asks the user which piece he would like to promote his pawn to
 **/
public class PromotionDialog extends JDialog implements ActionListener {

	private boolean whiteSide;
	private char choice;
	JButton firstButton;
	JButton secondButton;
	JButton thirdButton;
	JButton fourthButton;

	protected boolean opaque = JShredder.getPlatform().usesOpaquePanels();

	public PromotionDialog(boolean whiteSide, Image iconSource) {
		// create
		super(Globals.view.getFrame(), true);
		this.whiteSide = whiteSide;
		choice = 0;

		// Resize the chess piece image so it fits the button
		double scale = 50.0 / (((double) (iconSource.getWidth(this)) - 7) / 6);
		BufferedImage dbi = new BufferedImage(
				(int) (iconSource.getWidth(this) * scale),
				(int) (iconSource.getHeight(this) * scale),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dbi.createGraphics();
		g.drawImage(iconSource, 0, 0, dbi.getWidth(), dbi.getHeight(), 0, 0,
				iconSource.getWidth(this), iconSource.getHeight(this), this);
		g.dispose();

		// Contents; one button per piece
		firstButton = new JButton(new ImageIcon(cropPiece(4, dbi)));
		secondButton = new JButton(new ImageIcon(cropPiece(3, dbi)));
		thirdButton = new JButton(new ImageIcon(cropPiece(2, dbi)));
		fourthButton = new JButton(new ImageIcon(cropPiece(1, dbi)));

		// now add them all to a panel
		JPanel cp = new JPanel();
		cp.setOpaque(opaque);
		cp.setLayout(new FlowLayout());
		cp.add(firstButton);
		cp.add(secondButton);
		cp.add(thirdButton);
		cp.add(fourthButton);
		firstButton.addActionListener(this);
		secondButton.addActionListener(this);
		thirdButton.addActionListener(this);
		fourthButton.addActionListener(this);

		// add the panel to the window
		setContentPane(cp);

		// make the background and default button the first piece
		this.getRootPane().setBorder(
				new LineBorder(this.getContentPane().getBackground(), 15));
		this.getRootPane().setOpaque(true);
		this.getRootPane().setDefaultButton(firstButton);

		// Do a pack (optimal size) and set a nice location on the screen
		pack();
		setResizable(false);
		DialogPlacer.place(this);
		setVisible(true);
	}

	/**
	 * The full image contains a row of six pieces with 1 pixel between the
	 * pieces; cuts the piece at the given index out of it.
	 **/
	private BufferedImage cropPiece(int stripe, BufferedImage fullStrip) {
		int pieceWidth = (fullStrip.getWidth(this) - 7) / 6;
		return fullStrip.getSubimage(2 + stripe * pieceWidth + stripe,
				1, pieceWidth, pieceWidth);
	}

	/** Returns the chosen piece code, or 0 if none was chosen **/
	public char getChoice() {
		return choice;
	}

	/** Stores the piece code for the pressed button **/
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == firstButton) {
			if (whiteSide) {
				choice = '\u0002';
			} else
				choice = '\b';
			setVisible(false);
			return;
		} else if (ae.getSource() == secondButton) {
			if (whiteSide) {
				choice = '\u0003';
			} else
				choice = '\t';
			setVisible(false);
			return;
		} else if (ae.getSource() == thirdButton) {
			if (whiteSide) {
				choice = '\u0004';
			} else
				choice = '\n';
			setVisible(false);
			return;
		} else if (ae.getSource() == fourthButton) {
			if (whiteSide) {
				choice = '\u0005';
			} else
				choice = '\u000b';
			setVisible(false);
			return;
		}
	}

}
