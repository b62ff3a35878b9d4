/*
 * Loads the logo image once, copies it into an ARGB buffer and paints that buffer at a fixed size.
 */
package com.selnera.gui.clock;

import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that displays the logo image.
 * 
 */
public class LogoPanel extends JPanel {
    BufferedImage logoImage;

    public LogoPanel() {
        // A relative path, resolved against the working directory.
        Image img = Toolkit.getDefaultToolkit().getImage("images/logo_68_pix.png");
        try {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(img, 0); tracker.waitForID(0);
        } catch (Exception xc) {
            ErrorReporter.report(xc);
        }
        // Image.getWidth gives -1 if the image never loaded, and BufferedImage rejects sizes below
        // 1, so a failed load yields a 1 by 1 image.
        logoImage = new BufferedImage(
            Math.max(1, img.getWidth(this)), Math.max(1, img.getHeight(this)),
            BufferedImage.TYPE_INT_ARGB
        );
        Graphics2D g2d = logoImage.createGraphics();
        g2d.drawImage(img, 0, 0, this);
        g2d.dispose();
        // Opacity follows the current view's setting instead of a fixed value.
        setOpaque(JShredder.getView().useOpaquePanels());
        // Minimum, maximum and preferred sizes all equal the image, so layouts keep the panel at
        // exactly the logo's size.
        this.setMinimumSize(
            new Dimension(logoImage.getWidth(), logoImage.getHeight())
        );
        this.setMaximumSize(
            new Dimension(logoImage.getWidth(), logoImage.getHeight())
        );
        this.setPreferredSize(
            new Dimension(logoImage.getWidth(), logoImage.getHeight())
        );
        this.setSize(logoImage.getWidth(), logoImage.getHeight());
    }

    public void paintComponent(Graphics g) {
        if (logoImage != null) {
            g.drawImage(logoImage, 0, 0, this);
        }
    }
}
