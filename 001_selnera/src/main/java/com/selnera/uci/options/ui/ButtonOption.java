/*
 * Represents a UCI option of type button as a Swing button labeled with the option name; it has no
 * value, so the value, range, choice, read and apply methods do nothing.
 */
package com.selnera.uci.options.ui;

import com.selnera.engine.UciEngine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/** Button for UCI (UI -> engine). */
public class ButtonOption extends EngineOption implements ActionListener {
    private JButton button;

    @Override
    public JComponent createComponent() {
        // The button is built once and then reused, so this object is registered as its listener
        // only once however often the component is requested.
        if (button == null) {
            button = new JButton(name);
            button.addActionListener(this);
        }
        return button;
    }

    @Override
    public JComponent createInputComponent() {
        return null;
    }

    public ButtonOption(String name) {
        super(name);
    }

    @Override
    public void addChoice(String s) {
    }

    @Override
    public void setMax(String s) {
    }

    @Override
    public void setMin(String s) {
    }

    @Override
    public void setValue(String s) {
    }

    @Override
    public void readFromComponent() {
    }

    @Override
    public void apply(UciEngine sink) {
    }

    /**
     * Invoked when a button is pressed.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Pressing the button only writes this message to standard error; nothing is sent to an
        // engine.
        System.err.println("Engine not set");
    }
}
