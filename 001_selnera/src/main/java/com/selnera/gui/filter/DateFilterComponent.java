/*
 * Builds a year filter from an operator combo box and a text field, and fills both back in from an
 * existing YearFilter. getCompareMode translates the operator's label to a numeric mode and
 * setCompareMode translates it back. getPredicate parses the field as a year and pairs it with
 * that mode.
 */
package com.selnera.gui.filter;

import com.selnera.database.filter.YearFilter;
import com.selnera.gui.Messages;

import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Component for entering filter conditions for the year.
 */
public class DateFilterComponent implements FilterComponent {
    private JComboBox operatorBox;
    private JTextField valueField = new JTextField(16);
    /**
     * The order of these labels is the order of the combo box entries, and mode numbers 1 to 4
     * follow it.
     */
    private static String[] operators = { Messages.exactly, Messages.fromYear,
            Messages.untilYear, Messages.aroundYear };

    /**
     * Create a new DateFilterComponent.
     */
    public DateFilterComponent() {
        operatorBox = new JComboBox(operators);
    }

    /**
     * Returns the selected mode corresponding to the operator selected.
     * 
     * @return 1 for exactly, 2 for from, 3 for until, 4 for around.
     */
    protected int getCompareMode() {
        // Labels are compared by string value; a selection matching none of the four labels throws
        // IllegalArgumentException.
        if (operatorBox.getSelectedItem().equals(Messages.exactly))
            return 1;
        if (operatorBox.getSelectedItem().equals(Messages.fromYear))
            return 2;
        if (operatorBox.getSelectedItem().equals(Messages.untilYear))
            return 3;
        if (operatorBox.getSelectedItem().equals(Messages.aroundYear))
            return 4;
        throw new IllegalArgumentException("GameFilterDateComponent.getCompareMode: Unknown comparator");
    }

    /**
     * Sets the operator based on the given mode.
     * 
     * @param compareMode
     *            1 for exactly, 2 for from, 3 for until, 4 for around.
     */
    protected void setCompareMode(int compareMode) {
        switch (compareMode) {
            case 1:
                operatorBox.setSelectedItem(Messages.exactly);
                break;
            case 2:
                operatorBox.setSelectedItem(Messages.fromYear);
                break;
            case 3:
                operatorBox.setSelectedItem(Messages.untilYear);
                break;
            case 4:
                operatorBox.setSelectedItem(Messages.aroundYear);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public Predicate getPredicate() {
        // An empty field yields null instead of a filter.
        if (valueField.getText().length() < 1)
            return null;
        int number;
        try {
            // Text that is not a plain integer, such as "1985 " with a trailing space or "85a",
            // also yields null; "1985" with "from" selected gives YearFilter(1985, 2).
            number = Integer.parseInt(valueField.getText());
        }
        catch (Exception ex) {
            return null;
        }
        return new YearFilter(number, getCompareMode());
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
        // Any predicate other than a YearFilter throws ClassCastException here.
        YearFilter filter = (YearFilter) predicate;
        setCompareMode(filter.getMode());
        valueField.setText(filter.getNumber() + "");
    }
}
