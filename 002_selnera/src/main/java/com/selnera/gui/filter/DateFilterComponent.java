/*
 * Lets the user build a date filter from a combo box of four comparators and a 16-column text
 * field, and can show an existing one. buildFilter reads the field as an integer and pairs it with
 * the mode number from getCompareMode to create a DateFilter. loadFilter does the reverse through
 * setCompareMode.
 */
package com.selnera.gui.filter;

import com.selnera.book.filter.Filter;
import com.selnera.gui.Strings;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * GUI component to build a date filter.
 */
public class DateFilterComponent extends FilterComponent
{
	private JComboBox compareBox;
	private JTextField valueField;

	/**
	 * The order here matches modes 1 to 4. The box starts on the first entry, so a fresh component
	 * builds mode 1.
	 */
	private static String[] compareOptions =
		{ Strings.compareEqual, Strings.compareGreater, Strings.compareLess, Strings.compareUnequal };

	/**
	 * Create the date filter component.
	 */
	public DateFilterComponent()
	{
		super();
		valueField = new JTextField(16);
		compareBox = new JComboBox<>(compareOptions);
	}

	/**
	 * Map the selected comparator to its compare mode.
	 * 
	 * @return The compare mode.
	 */
	protected int getCompareMode()
	{
		// The mode numbers must stay in step with setCompareMode and with what DateFilter expects.
		if (compareBox.getSelectedItem().equals(Strings.compareEqual))
			return 1;
		else if (compareBox.getSelectedItem().equals(Strings.compareGreater))
			return 2;
		else if (compareBox.getSelectedItem().equals(Strings.compareLess))
			return 3;
		else if (compareBox.getSelectedItem().equals(Strings.compareUnequal))
			return 4;
		else
			throw new IllegalArgumentException(
					"GameFilterDateComponent.getCompareMode: " + "Unknown comparator");
	}
	

	/**
	 * Select the comparator for a compare mode.
	 * 
	 * @param mode
	 *            The compare mode.
	 */
	protected void setCompareMode(int mode)
	{
		switch (mode) {
		case 1:
			compareBox.setSelectedItem(Strings.compareEqual);
			break;
		case 2:
			compareBox.setSelectedItem(Strings.compareGreater);
			break;
		case 3:
			compareBox.setSelectedItem(Strings.compareLess);
			break;
		case 4:
			compareBox.setSelectedItem(Strings.compareUnequal);
			break;
		default:
			// Any mode outside 1 to 4 throws, so loadFilter rejects such a filter.
			throw new IllegalArgumentException();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selnera.gui.filter.FilterComponent#buildFilter()
	 */
	@Override
	public Filter buildFilter()
	{
		int value;

		// An empty field or non-numeric text such as "19a5" yields null instead of a filter. Text
		// "1995" yields DateFilter(1995, mode).
		if (valueField.getText().length() < 1)
			return null;
		try {
			value = Integer.parseInt(valueField.getText());
		} catch (Exception e) {
			return null;
		}
		return new com.selnera.book.filter.DateFilter(value, getCompareMode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selnera.gui.filter.FilterComponent#getCompareComponent()
	 */
	@Override
	public JComponent getCompareComponent()
	{
		return compareBox;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selnera.gui.filter.FilterComponent#getValueComponent()
	 */
	@Override
	public JComponent getValueComponent()
	{
		return valueField;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selnera.gui.filter.FilterComponent#loadFilter(com.selnera.book.
	 * filter.Filter)
	 */
	@Override
	public void loadFilter(Filter filter)
	{
		// Any other filter type fails this cast with a ClassCastException.
		com.selnera.book.filter.DateFilter dateFilter = (com.selnera.book.filter.DateFilter) filter;

		setCompareMode(dateFilter.getCompareMode());
		// Concatenating with the empty string turns the int into text, so 1995 shows as "1995".
		valueField.setText("" + dateFilter.getValue());
	}
}
