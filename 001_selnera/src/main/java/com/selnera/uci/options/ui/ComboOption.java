/*
 * Shows a combo-type UCI option as a name label plus a drop-down filled from the choices collected
 * by addChoice; the value starts as the default text, becomes the selected item once
 * readFromComponent runs, and apply passes it to the engine.
 */
package com.selnera.uci.options.ui;

import com.selnera.engine.UciEngine;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Drop-down menu with several fixed choices (UI -> engine). The name is
 * displayed in a separate label.
 */
public class ComboOption extends EngineOption {
    private JLabel label;
    private JComboBox comboBox;

    public ComboOption(String name, String value) {
        super(name);
        setValue(value);
    }

    @Override
    public void addChoice(String s) {
        choices.add(s);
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
        if (comboBox == null) {
            // The drop-down is filled only on the first call, so choices added afterwards do not
            // appear; later calls just reselect the current value.
            comboBox = new JComboBox();
            for (int i = 0; i < choices.size(); i++)
                comboBox.addItem(choices.elementAt(i));
        }
        comboBox.setSelectedItem(value);
        return comboBox;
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
        // Needs createInputComponent to have run first; the result is the selected item object,
        // not the text given to setValue.
        value = comboBox.getSelectedItem();
    }

    @Override
    public void apply(UciEngine sink) {
        sink.setOption(name, value);
    }
}
