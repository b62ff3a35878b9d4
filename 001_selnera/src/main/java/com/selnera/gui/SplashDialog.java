package com.selnera.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class SplashDialog extends JDialog {

    KeyAdapter keyListener = new ResetOptionsKeyListener(this);
    final SplashScreen owner;

    public SplashDialog(SplashScreen owner) {
        super();
        this.owner = owner;
        addKeyListener(keyListener);
        // Because the dialog is modal, setVisible on the splash thread blocks until dispose is
        // called.
        setModal(true);
        setUndecorated(true);
        // A border in the background colour adds 15 pixels of padding inside the black outline
        // drawn in paint.
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        getContentPane().setLayout(new BorderLayout(15, 15));
        ImageIcon imageIcon = new ImageIcon("images/logo_68_pix.png");
        JLabel imageLabel = new JLabel(imageIcon);
        JLabel shredderLabel = new JLabel(Shredder.getAppTitle());
        JLabel loadLabel = new JLabel("Loading ...");
        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(new BoxLayout(gridPanel, BoxLayout.Y_AXIS));
        gridPanel.add(new JLabel(" "));
        gridPanel.add(shredderLabel);
        gridPanel.add(new JLabel(" "));
        gridPanel.add(loadLabel);
        gridPanel.add(new JLabel(" "));
        getContentPane().add(imageLabel, BorderLayout.CENTER);
        getContentPane().add(gridPanel, BorderLayout.EAST);
        pack();
        ComponentFactory.centerDialog(this);
    }

    // JComponent interface

    /**
     * Paints the dialog. The main job is to draw a black border around
     * the dialog and to set the ready flag in the splash screen so that
     * the main thread may return to its normal operation.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.black);
        // Subtracting one from width and height keeps the right and bottom edges of the rectangle
        // inside the window.
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        // The flag is set after painting, so the waiting constructor resumes only once the splash
        // is on screen.
        owner.ready = true;
    }
}
