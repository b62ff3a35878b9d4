/*
 * Represents a free-text engine option as a name label plus a 20-column Swing text field. The
 * value is a string and is empty by default. getComponent writes the value into the field,
 * readValue copies the field text back, and pushValue passes it to owner.setOption. Minimum,
 * maximum and choices are ignored, and readValue needs getComponent to have run first.
 */
package com.selnera.uci.options;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.selnera.engine.UciEngine;

public class StringOption extends EngineOption {

    private JTextField textField;
    private JLabel label;

    @Override
    public void addVar(String var) {
    }

    public StringOption(String name, UciEngine owner) {
        super(name, owner);
        setDefault("");
    }

    @Override
    public JComponent getLabel() {
        if (label == null) {
            label = new JLabel(name);
        }
        return label;
    }

    @Override
    public JComponent getComponent() {
        if (textField == null) {
            textField = new JTextField(20);
        }
        // Rewritten on each call, so the reused field drops edits that readValue never stored.
        textField.setText((String) value);
        return textField;
    }

    @Override
    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
        this.value = this.defaultValue;
    }
    @Override
    public void setMax(String max) {
        // Useless for this type.
    }
    @Override
    public void setMin(String min) {
        // Useless for this type.
    }
    @Override
    public void setValue(String newValue) {
        this.value = newValue;
    }

    @Override
    public void readValue() {
        this.value = textField.getText();
    }

    @Override
    public void pushValue() {
        owner.setOption(name, value);
    }

}
