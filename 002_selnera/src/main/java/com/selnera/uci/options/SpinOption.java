/*
 * Represents an integer engine option as a name label plus a Swing spinner that steps by 1. The
 * default, minimum, maximum and value are parsed into Integer objects. The spinner model is built
 * from them only on the first getComponent call, so limits set later never reach it. readValue
 * copies the spinner value back and pushValue passes it to owner.setOption.
 */
package com.selnera.uci.options;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.selnera.engine.UciEngine;

public class SpinOption extends EngineOption {

    private JSpinner spinner;
    private SpinnerNumberModel spinnerModel;
    private JLabel label;

    @Override
    public void addVar(String var) {
        // Not used.
    }

    public SpinOption(String name, UciEngine owner) {
        super(name, owner);
        // Sets all three fields to 0 so that getComponent never unboxes null when the engine gives
        // no limits.
        setDefault("0");
        setMin("0");
        setMax("0");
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
        if (spinner == null) {
            // SpinnerNumberModel throws IllegalArgumentException unless min <= value <= max, so a
            // default of 20 with min 1 and max 10 fails here.
            spinnerModel = new SpinnerNumberModel(((Integer) value).intValue(), ((Integer) minValue).intValue(),
                    ((Integer) maxValue).intValue(), 1);
            spinner = new JSpinner(spinnerModel);
        }
        // Resyncs the reused spinner with value, which setValue may have changed since.
        spinnerModel.setValue(value);
        return spinner;
    }

    @Override
    public void setDefault(String defaultValue) {
        // Text that is not a decimal int, such as "" or "abc", throws NumberFormatException.
        this.defaultValue = new Integer(defaultValue);
        this.value = this.defaultValue;
    }
    @Override
    public void setMax(String max) {
        maxValue = new Integer(max);
    }
    @Override
    public void setMin(String min) {
        minValue = new Integer(min);
    }
    @Override
    public void setValue(String newValue) {
        value = new Integer(newValue);
    }

    @Override
    public void readValue() {
        value = spinner.getValue();
    }

    @Override
    public void pushValue() {
        owner.setOption(name, value);
    }
}
