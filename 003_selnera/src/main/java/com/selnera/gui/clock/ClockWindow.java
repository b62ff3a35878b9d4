/*
 * Shows a clock view in a frame, using the view's component as the content pane; getComponent
 * returns the view itself.
 */
package com.selnera.gui.clock;

import java.awt.HeadlessException;

import javax.swing.JFrame;

/**
 * A frame that shows a clock view.
 * 
 */
public class ClockWindow extends JFrame {

    ClockView view;

    public ClockWindow(ClockView view) throws HeadlessException {
        this.view = view;
        setContentPane(view.getComponent());
    }

    public ClockView getComponent() {
        return view;
    }
}
