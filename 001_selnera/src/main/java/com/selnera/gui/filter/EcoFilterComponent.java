/*
 * Builds an ECO code filter from an operator combo box and a text field, and restores both from an
 * EcoFilter. Operator labels map to mode 1 for exactly and 2 for starts with. getPredicate passes
 * the typed text unchanged together with that mode.
 */
package com.selnera.gui.filter;

import com.selnera.database.filter.EcoFilter;
import com.selnera.gui.Messages;

import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Component for entering filter conditions for ECO codes.
 */
public class EcoFilterComponent implements FilterComponent {
    private JComboBox operatorBox;
    private JTextField valueField = new JTextField(16);
    private static String[] operators = { Messages.exactly,
            Messages.startsWith };

    /** Create a new EcoFilterComponent. */
    public EcoFilterComponent() {
        operatorBox = new JComboBox(operators);
    }

    /** Returns mode corresponding to operator selected.
     * @return 1 for exactly, 2 for starts with.
     */
    protected int getCompareMode() {
        if (operatorBox.getSelectedItem().equals(Messages.exactly))
            return 1;
        if (operatorBox.getSelectedItem().equals(Messages.startsWith))
            return 2;
        // Reached only if the selected entry matches neither label.
        throw new IllegalArgumentException(
                        "GameFilterEcoComponent.getCompareMode: Unknown comparator");
    }

    /** Sets operator according to mode.
     * @param compareMode 1 for exactly, 2 for starts with.
     */
    protected void setCompareMode(int compareMode) {
        switch (compareMode) {
        case 1:
            operatorBox.setSelectedItem(Messages.exactly);
            break;
        case 2:
            operatorBox.setSelectedItem(Messages.startsWith);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Predicate getPredicate() {
        // Empty text gives null instead of a filter; other text, such as "B2" with starts with
        // selected, becomes EcoFilter("B2", 2) with no trimming or case change.
        if (valueField.getText().length() < 1) return null;
        return new EcoFilter(valueField.getText(), getCompareMode());
    }

    @Override
    public JComponent getOperatorComponent() {
        return operatorBox;
    }

    @Override
    public JComponent getValueComponent() {
        return valueField;
    }

    @Override
    public void setPredicate(Predicate predicate) {
        // Accepts only an EcoFilter; other Predicate types throw ClassCastException.
        EcoFilter filter = (EcoFilter)predicate;
        setCompareMode(filter.getMode());
        valueField.setText(filter.getText());
    }
}
