/*
 * Shows a true/false UCI option as a checkbox labeled with its name, holding the value as a
 * Boolean that createComponent copies into the box, readFromComponent copies back and apply passes
 * to the engine under the option name.
 */
package com.selnera.uci.options.ui;

import com.selnera.engine.UciEngine;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/** Option representing "true" or "false" values (UI -> engine). */
public class CheckOption extends EngineOption {
    private JCheckBox checkBox;

    @Override
    public JComponent createComponent() {
        if (checkBox == null)
            checkBox = new JCheckBox(name);
        checkBox.setSelected(((Boolean) value).booleanValue());
        return checkBox;
    }

    @Override
    public JComponent createInputComponent() {
        return null; // No separate component
    }

    @Override
    public void readFromComponent() {
        // Requires createComponent to have run first, because the checkbox is created there.
        value = Boolean.valueOf(checkBox.isSelected());
    }

    @Override
    public void setValue(String s) {
        // Any text other than "true" in any letter case, such as "false" or "yes", gives false; s
        // must not be null, since equalsIgnoreCase is called on it.
        value = Boolean.valueOf(s.equalsIgnoreCase("true"));
    }

    public CheckOption(String name, String value) {
        super(name);
        setValue(value);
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
    public void apply(UciEngine sink) {
        sink.setOption(name, value);
    }
}
