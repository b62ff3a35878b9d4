/*
 * Represents a UCI button option as a single Swing button whose click calls owner.setOption with
 * the option name and an empty string. The button is made on the first getLabel call and is the
 * only widget, since getComponent returns null. Value, default, limits and choices are all
 * ignored, so the value stays null.
 */
package com.selnera.uci.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import com.selnera.engine.UciEngine;

public class ButtonOption extends EngineOption implements ActionListener {

    private JButton button;

    @Override
    public JComponent getLabel() {
        // The button is built once and reused, so this option is registered as its listener only
        // once.
        if (button == null) {
            button = new JButton(name);
            button.addActionListener(this);
        }
        return button;
    }

    @Override
    public JComponent getComponent() {
        return null;
    }

    public ButtonOption(String name, UciEngine owner) {
        super(name, owner);
    }

    @Override
    public void addVar(String var) {
    }

    @Override
    public void setDefault(String defaultValue) {
    }

    @Override
    public void setMax(String max) {
    }

    @Override
    public void setMin(String min) {
    }

    @Override
    public void setValue(String newValue) {
    }

    @Override
    public void readValue() {
    }

    @Override
    public void pushValue() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs on each click, and the empty string carries no value.
        owner.setOption(name, "");
    }
}
