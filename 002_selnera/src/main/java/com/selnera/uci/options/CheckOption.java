/*
 * Represents an on/off engine option as a Swing check box that also serves as its label. The
 * Boolean value starts as false and is parsed from text by setValue and setDefault. readValue
 * copies the box state back and pushValue passes it to owner.setOption. getLabel must run before
 * readValue, because readValue uses the box that getLabel creates.
 */
package com.selnera.uci.options;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import com.selnera.engine.UciEngine;

public class CheckOption extends EngineOption {

    private JCheckBox checkBox;

    @Override
    public JComponent getLabel() {
        if (checkBox == null) {
            checkBox = new JCheckBox(name);
        }
        // Refreshed on every call so that a reused box shows the stored value instead of a click
        // that was never read back.
        checkBox.setSelected((Boolean) value);
        return checkBox;
    }

    @Override
    public JComponent getComponent() {
        return null; // Useless since label is the check box.
    }

    @Override
    public void readValue() {
        value = checkBox.isSelected();
    }

    @Override
    public void setValue(String newValue) {
        // Only "true" in any case counts, so text such as "yes" or "1" gives false.
        this.value = newValue.equalsIgnoreCase("true");
    }

    public CheckOption(String name, UciEngine owner) {
        super(name, owner);
        setDefault("false");
    }

    @Override
    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue.equalsIgnoreCase("true");
        this.value = this.defaultValue;
    }

    @Override
    public void addVar(String var) {
        // Not used.
    }

    @Override
    public void setMax(String max) {
        // Not used.
    }

    @Override
    public void setMin(String min) {
        // Not used.
    }

    @Override
    public void pushValue() {
        owner.setOption(name, value);
    }
}
