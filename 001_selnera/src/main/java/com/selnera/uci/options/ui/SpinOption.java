/*
 * Shows an integer UCI option as a name label and a JSpinner with step 1; min, max and value are
 * kept as Integer objects and turned into a SpinnerNumberModel the first time the input component
 * is requested.
 */
package com.selnera.uci.options.ui;

import com.selnera.engine.UciEngine;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Spin control for integers (UI -> engine). This option displays the name of
 * the option in a separate component.
 */
public class SpinOption extends EngineOption {
    private JLabel label;
    private JSpinner spinner;
    private SpinnerNumberModel model;

    public SpinOption(String name, String value) {
        super(name);
        // Bounds start at 0 and are replaced by parse when the line has min or max, e.g. "default
        // 64 min 1 max 1024" gives the model (64, 1, 1024, 1).
        setMin("0");
        setMax("0");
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
        if (spinner == null) {
            // The model takes the bounds present on this first call; SpinnerNumberModel rejects a
            // value outside min..max, so with both bounds left at 0 the value must be 0.
            model = new SpinnerNumberModel(((Integer) value).intValue(),
                    ((Integer) min).intValue(), ((Integer) max).intValue(), 1);
            spinner = new JSpinner(model);
        }
        model.setValue(value);
        return spinner;
    }

    @Override
    public void setMax(String s) {
        max = new Integer(s);
    }

    @Override
    public void setMin(String s) {
        min = new Integer(s);
    }

    @Override
    public void setValue(String s) {
        value = new Integer(s);
    }

    @Override
    public void readFromComponent() {
        value = spinner.getValue();
    }

    @Override
    public void apply(UciEngine sink) {
        sink.setOption(name, value);
    }
}
