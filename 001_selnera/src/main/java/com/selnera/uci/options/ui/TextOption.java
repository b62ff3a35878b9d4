/*
 * Shows a string UCI option as a name label and a text field 20 columns wide; the stored text is
 * written into the field whenever the input component is requested, and readFromComponent copies
 * the edited text back before apply passes it to the engine.
 */
package com.selnera.uci.options.ui;

import com.selnera.engine.UciEngine;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Text field for strings (UI -> engine). This option displays the name of the
 * option in a separate component from the input field.
 */
public class TextOption extends EngineOption {
    private JLabel label;
    private JTextField textField;

    public TextOption(String name, String value) {
        super(name);
        setValue(value);
    }

    @Override
    public void addChoice(String s) {
    }

    @Override
    public JComponent createComponent() {
        if (label == null) {
            label = new JLabel(name);
        }
        return label;
    }

    @Override
    public JComponent createInputComponent() {
        if (textField == null) {
            textField = new JTextField(20);
        }
        // Setting the text on every call, not only on creation, replaces any unread edits in the
        // field with the stored value.
        textField.setText((String) value);
        return textField;
    }

    @Override
    public void setMax(String s) {
    }

    @Override
    public void setMin(String s) {
    }

    @Override
    public void setValue(String s) {
        value = s;
    }

    @Override
    public void readFromComponent() {
        value = textField.getText();
    }

    @Override
    public void apply(UciEngine sink) {
        sink.setOption(name, value);
    }
}
