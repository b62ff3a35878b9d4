package com.selnera.gui.filter;

import com.selnera.book.filter.Filter;
import com.selnera.gui.Strings;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * GUI component to build an ECO filter.
 */
public class EcoFilterComponent extends FilterComponent
{
	private JComboBox compareBox;
	private JTextField valueField;

	/**
	 * With only two comparators, the valid modes here are 1 and 2.
	 */
	private static String[] compareOptions = { Strings.compareEqual, Strings.compareNotEqual };

	/**
	 * Create the ECO filter component.
	 */
	public EcoFilterComponent()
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
		// This numbering is what EcoFilter receives and must stay the exact inverse of
		// setCompareMode. Any other selection throws.
		if (compareBox.getSelectedItem().equals(Strings.compareEqual))
			return 1;
		else if (compareBox.getSelectedItem().equals(Strings.compareNotEqual))
			return 2;
		else
			throw new IllegalArgumentException(
					"GameFilterEcoComponent.getCompareMode: " + "Unknown comparator");
	}

	/**
	 * Select the comparator for a compare mode.
	 * 
	 * @param mode
	 *            The compare mode.
	 */
	protected void setCompareMode(int mode)
	{
		// Modes 3 and 4, valid for other components, throw here.
		switch (mode) {
		case 1:
			compareBox.setSelectedItem(Strings.compareEqual);
			break;
		case 2:
			compareBox.setSelectedItem(Strings.compareNotEqual);
			break;
		default:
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
		// An empty field means no ECO filter. Otherwise the text goes to EcoFilter as typed, with
		// no trimming or case change.
		if (valueField.getText().length() < 1)
			return null;
		return new com.selnera.book.filter.EcoFilter(valueField.getText(), getCompareMode());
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
		// The caller must pass an EcoFilter; any other Filter throws ClassCastException.
		com.selnera.book.filter.EcoFilter ecoFilter = (com.selnera.book.filter.EcoFilter) filter;

		setCompareMode(ecoFilter.getCompareMode());
		valueField.setText(ecoFilter.getValue());
	}
}
