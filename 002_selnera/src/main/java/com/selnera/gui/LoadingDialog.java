/*
 * Modal, undecorated splash dialog with a logo on the left, and the platform name and a loading
 * message on the right, positioned by DialogPlacer. Each paint draws a one-pixel black frame
 * inside the edges and sets the owner's ready flag.
 */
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

public class LoadingDialog extends JDialog
{
    KeyAdapter keyHandler = new ReloadKeyListener(this);

	final WindowHolder owner;
	 
    public LoadingDialog(WindowHolder owner)
    {
	this.owner = owner;
        addKeyListener(keyHandler);
        // Being modal, making it visible blocks the caller until it is hidden.
        setModal(true);
        setUndecorated(true);
        // A 15-pixel border in the content background colour acts as padding inside the black
        // frame.
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),15));
        getRootPane().setOpaque(true);
        getContentPane().setLayout(new BorderLayout(15,15));
        ImageIcon logo = new ImageIcon("images/logo_68_pix.png");
        JLabel logoLabel = new JLabel(logo);
        JLabel label1 = new JLabel(JShredder.getPlatformName());
        JLabel label2 = new JLabel("Loading ...");
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Blank labels add vertical spacing between the text lines.
        panel.add(new JLabel(" "));
        panel.add(label1);
        panel.add(new JLabel(" "));
        panel.add(label2);
        panel.add(new JLabel(" "));
        getContentPane().add(logoLabel, BorderLayout.CENTER);
        getContentPane().add(panel, BorderLayout.EAST);
        pack();
        DialogPlacer.place(this);
    }

    public void paint(Graphics screen)
    {
    	super.paint(screen);
    	screen.setColor(Color.black);
    	screen.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
    	// Set on every paint, so ready turns true once the dialog has been painted at least once.
    	owner.ready = true;
    }

}
