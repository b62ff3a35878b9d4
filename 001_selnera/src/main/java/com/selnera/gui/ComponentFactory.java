/*
 * Builds Swing labels, buttons, check boxes, radio buttons and panels that all take their opacity
 * from one static flag, plus helpers for high-quality rendering hints and for centring a dialog on
 * the screen. setOpaque affects only components created after the call, because each one copies
 * the flag when it is built. Set the flag before the GUI is assembled.
 */
package com.selnera.gui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Factory class that creates various GUI components with consistent settings.
 */
public class ComponentFactory {
    /**
     * Read by every create method; false until setOpaque is called.
     */
    private static boolean opaque;

    /**
     * Create a JLabel with component factory settings.
     */
    public static JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setOpaque(opaque);
        return label;
    }

    /**
     * Create a JButton with component factory settings.
     */
    public static JButton createButton(String text) {
        JButton button = new JButton(text);
        button.setOpaque(opaque);
        return button;
    }

    /**
     * Create a JButton and set an action listener.
     */
    public static JButton createButtonWithListener(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.setOpaque(opaque);
        // A null listener is not added, so the button can be wired later.
        if (listener != null)
            button.addActionListener(listener);
        return button;
    }

    /**
     * Create a BasicArrowButton with component factory settings.
     */
    public static BasicArrowButton createArrowButton(int direction, ActionListener listener) {
        BasicArrowButton button = new BasicArrowButton(direction);
        button.setOpaque(opaque);
        if (listener != null)
            button.addActionListener(listener);
        return button;
    }

    /**
     * Create a JCheckBox with component factory settings.
     */
    public static JCheckBox createCheckBox(String text) {
        JCheckBox checkBox = new JCheckBox(text);
        checkBox.setOpaque(opaque);
        // Check boxes and radio buttons are not focusable, so clicking them does not take keyboard
        // focus away from other components.
        checkBox.setFocusable(false);
        return checkBox;
    }

    /**
     * Create a JRadioButton with component factory settings.
     */
    public static JRadioButton createRadioButton(String text, ButtonGroup group) {
        JRadioButton button = new JRadioButton(text);
        button.setOpaque(opaque);
        button.setFocusable(false);
        // With a null group the button stays independent rather than mutually exclusive with
        // others.
        if (group != null)
            group.add(button);
        return button;
    }

    /**
     * Create a JPanel with component factory settings.
     */
    public static JPanel createPanel(LayoutManager layout) {
        JPanel panel = new JPanel();
        // A null layout keeps JPanel's default FlowLayout.
        if (layout != null)
            panel.setLayout(layout);
        panel.setOpaque(opaque);
        return panel;
    }

    public static boolean isOpaque() {
        return opaque;
    }

    public static void setOpaque(boolean opaque) {
        ComponentFactory.opaque = opaque;
    }

    /**
     * Each hint favours quality over speed: bicubic image scaling, quality alpha blending and
     * rendering, and antialiased edges.
     */
    public static void setRenderingHints(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
    }

    public static void centerDialog(JDialog dialog) {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the dialog's current size, so size it first, for example with pack. Example: a
        // 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
        dialog.setBounds((d.width-dialog.getWidth())/2, (d.height-dialog.getHeight())/2,
                dialog.getWidth(), dialog.getHeight());
    }
}
