/*
 * Builds a player name filter from an operator combo box and a text field, limited to white, black
 * or both players as set through setColors. getCompareMode turns the selected label into mode 1 to
 * 4 (exactly, starts with, contains, similar), and setCompareMode does the reverse. getPredicate
 * combines the text, the colour flags and the mode into a NameFilter.
 */
package com.selnera.gui.filter;

import com.selnera.database.filter.NameFilter;
import com.selnera.gui.Messages;

import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class PlayerFilterComponent implements FilterComponent {

	private JComboBox operatorBox;
    private JTextField valueField = new JTextField(16);
    private boolean includeWhite;
    private boolean includeBlack;
    private static String[] operators = {
		Messages.exactly,
        Messages.startsWith,
	    Messages.contains,
	    Messages.similar
    };
	
    public PlayerFilterComponent() {
    	operatorBox = new JComboBox(operators);
        // Both flags start true, so until setColors is called every NameFilter built here is given
        // true for white and black.
        includeWhite = true;
        includeBlack = true;
    }
	
    /**
     * Call before getPredicate, since the flags are read only when a predicate is built.
     */
    public void setColors(boolean includeWhite, boolean includeBlack) {
    	this.includeWhite = includeWhite;
    	this.includeBlack = includeBlack;
    }
    
    protected int getCompareMode() {
        if (operatorBox.getSelectedItem().equals(Messages.exactly))
            return 1;
        if (operatorBox.getSelectedItem().equals(Messages.startsWith))
            return 2;
        if (operatorBox.getSelectedItem().equals(Messages.contains))
            return 3;
        if (operatorBox.getSelectedItem().equals(Messages.similar))
        	return 4;
        throw new IllegalArgumentException("GamePlayerFilgerComponent.getCompareMode: Unknown comparator");
    }

    protected void setCompareMode(int compareMode) {
        switch (compareMode) {
        case 1:
        	operatorBox.setSelectedItem(Messages.exactly);
            break;
        case 2:
            operatorBox.setSelectedItem(Messages.startsWith);
            break;
        case 3:
        	operatorBox.setSelectedItem(Messages.contains);
        	break;
        case 4:
        	operatorBox.setSelectedItem(Messages.similar);
        	break;
        default:
            throw new IllegalArgumentException();
        }
    }
	
    @Override
    public Predicate getPredicate() {
        // Empty text gives null; "ab" with contains selected gives NameFilter("ab", true, true, 3)
        // under the default colours.
        if (valueField.getText().length() < 1) return null;
        return new NameFilter(valueField.getText(), 
        					  includeWhite, includeBlack, 
        					  getCompareMode());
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
        // Only the mode and text are restored; includeWhite and includeBlack keep their current
        // values, and a predicate that is not a NameFilter throws ClassCastException.
        NameFilter filter = (NameFilter)predicate;
        setCompareMode(filter.getMode());
        valueField.setText(filter.getText());
    }
}
