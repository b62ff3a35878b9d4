package com.selnera.gui.filter;

import com.selnera.book.filter.Filter;
import com.selnera.gui.Strings;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * GUI component to build a result filter.
 */
public class ResultFilterComponent extends FilterComponent
{
	private JComboBox compareBox;
	private JComboBox resultBox;

	/**
	 * These are display labels. The draw is shown as ½-½ but is passed to and read from
	 * ResultFilter as "1/2-1/2".
	 */
	private String[] resultOptions =
		{ "1-0", "0-1", "\u00bd-\u00bd", "*" };
	private static String[] compareOptions =
		{ Strings.resultIs, Strings.resultIsNot };

	/**
	 * Create the result filter component.
	 */
	public ResultFilterComponent()
	{
		super();
		resultBox = new JComboBox<>(resultOptions);
		compareBox = new JComboBox<>(compareOptions);

	}

	/**
	 * Map the selected comparator to its compare mode.
	 * 
	 * @return The compare mode.
	 */
	protected int getCompareMode()
	{
		// Mode 1 means the result must match and mode 2 means it must differ. This numbering must
		// stay the exact inverse of setCompareMode.
		if (compareBox.getSelectedItem().equals(Strings.resultIs))
			return 1;
		else if (compareBox.getSelectedItem().equals(Strings.resultIsNot))
			return 2;
		else
			throw new IllegalArgumentException(
					"GameFilterResultComponent.getCompareMode: " + "Unknown comparator");
	}

	/**
	 * Select the comparator for a compare mode.
	 * 
	 * @param mode
	 *            The compare mode.
	 */
	protected void setCompareMode(int mode)
	{
		// Any mode other than 1 or 2 throws, so loadFilter fails on a ResultFilter carrying an
		// unknown mode.
		switch (mode) {
		case 1:
			compareBox.setSelectedItem(Strings.resultIs);
			break;
		case 2:
			compareBox.setSelectedItem(Strings.resultIsNot);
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
		// Unlike the text components, this always builds a filter, because the non-editable box
		// starts with its first option selected.
		String result = (String) resultBox.getSelectedItem();
		// This converts the display label into the form ResultFilter uses.
		if ("\u00bd-\u00bd".equals(result))
			result = "1/2-1/2";
		return new com.selnera.book.filter.ResultFilter(result, getCompareMode());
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
		return resultBox;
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
		com.selnera.book.filter.ResultFilter resultFilter = (com.selnera.book.filter.ResultFilter) filter;
		String result;

		setCompareMode(resultFilter.getCompareMode());
		result = resultFilter.getValue();
		// This reverses the label conversion in buildFilter. A value matching no option is ignored
		// by the non-editable box, so the previous selection stays.
		if (result.equals("1/2-1/2"))
			result = "\u00bd-\u00bd";
		resultBox.setSelectedItem(result);
	}
}
