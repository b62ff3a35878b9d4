/*
 * Builds a game result filter from two combo boxes, one for is or is not and one for the result
 * value, and restores both from a ResultFilter. The draw is shown as ½-½ but stored in the filter
 * as 1/2-1/2, so getPredicate and setPredicate translate between the two forms.
 */
package com.selnera.gui.filter;

import com.selnera.database.filter.ResultFilter;
import com.selnera.gui.Messages;

import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Component for entering filter conditions for the game result.
 */
public class ResultFilterComponent implements FilterComponent {
    private JComboBox operatorBox;
    private JComboBox resultBox;
    private static final String DRAW_SYMBOL = "½-½";
    /**
     * Display values; all of them except the draw symbol go into the filter exactly as shown.
     */
    private String[] resultValues = { "1-0", "0-1", DRAW_SYMBOL, "*" };
    /**
     * Mode 1 is "is" and mode 2 is "is not".
     */
    private static String[] operators = { Messages.is, Messages.isNot };

    /** Create a new ResultFilterComponent. */
    public ResultFilterComponent() {
        resultBox = new JComboBox(resultValues);
        operatorBox = new JComboBox(operators);
    }

    /**
     * Returns the selected compare mode.
     * 
     * @return 1 for is, 2 for is not.
     */
    protected int getCompareMode() {
        if (operatorBox.getSelectedItem().equals(Messages.is))
            return 1;
        if (operatorBox.getSelectedItem().equals(Messages.isNot))
            return 2;
        throw new IllegalArgumentException("GameFilterResultComponent.getCompareMode: Unknown comparator");
    }

    /**
     * Sets the compare mode operator.
     * 
     * @param compareMode
     *            1 for is, 2 for is not.
     */
    protected void setCompareMode(int compareMode) {
        switch (compareMode) {
        case 1:
            operatorBox.setSelectedItem(Messages.is);
            break;
        case 2:
            operatorBox.setSelectedItem(Messages.isNot);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Predicate getPredicate() {
        // Unlike the text-field components this never returns null, because the result box starts
        // with its first value, 1-0, selected.
        String value = (String)resultBox.getSelectedItem();
        // For example, ½-½ with "is not" selected gives ResultFilter("1/2-1/2", 2).
        if (DRAW_SYMBOL.equals(value)) value = "1/2-1/2";
        return new ResultFilter(value, getCompareMode());
    }

    @Override
    public JComponent getOperatorComponent() {
        return operatorBox;
    }

    @Override
    public JComponent getValueComponent() {
        return resultBox;
    }

    @Override
    public void setPredicate(Predicate predicate) {
        // Only ResultFilter is accepted; any other Predicate throws ClassCastException.
        ResultFilter filter = (ResultFilter)predicate;
        setCompareMode(filter.getMode());
        // Reverses the mapping in getPredicate so that a draw filter selects the symbol shown in
        // the list.
        resultBox.setSelectedItem(filter.getValue().equals("1/2-1/2") ?
                                  DRAW_SYMBOL : filter.getValue());
    }
}
