/*
 * Represents a choice-list engine option as a name label plus a Swing combo box. The value is a
 * string and is empty by default. Choices collected through addVar fill the box only when
 * getComponent first builds it, so choices added afterwards never appear. getComponent selects the
 * value, readValue takes the selected item back, and pushValue passes it to owner.setOption.
 * readValue needs getComponent to have run first.
 */
package com.selnera.uci.options;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import com.selnera.engine.UciEngine;

public class ComboOption extends EngineOption {

    private JComboBox combo;
    private JLabel label;

    public ComboOption(String name, UciEngine owner) {
        super(name, owner);
        // Gives value an empty string rather than null until a default is parsed.
        setDefault("");
    }

    /**
     * Adds a new choice to the list.
     * 
     * @param var the new choice.
     */
    @Override
    public void addVar(String var) {
        choices.add(var);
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
        if (combo == null) {
            combo = new JComboBox();

            for (int i = 0; i < choices.size(); i++) {
                combo.addItem(choices.elementAt(i));
            }
        }
        // If value is not one of the choices, the non-editable box keeps its current selection,
        // which is the first item after building.
        combo.setSelectedItem(value);
        return combo;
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
        // Takes back one of the added choice strings, or null if the box has no items.
        value = combo.getSelectedItem();
    }

    @Override
    public void pushValue() {
        owner.setOption(name, value);
    }

}
