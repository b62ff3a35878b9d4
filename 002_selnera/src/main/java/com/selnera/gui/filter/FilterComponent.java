package com.selnera.gui.filter;

import com.selnera.book.filter.Filter;

import javax.swing.JComponent;

/**
 * Base class for GUI components to build game filters.
 */
public abstract class FilterComponent
{
	/**
	 * Build the selected filter.
	 * 
	 * @return The filter object.
	 */
	public abstract Filter buildFilter();

	/**
	 * Get the GUI component for the compare field.
	 * 
	 * @return The component.
	 */
	public abstract JComponent getCompareComponent();

	/**
	 * Get the GUI component for the value field.
	 * 
	 * @return The component.
	 */
	public abstract JComponent getValueComponent();

	/**
	 * Load the GUI components from a filter object.
	 * 
	 * @param filter
	 *            The filter object.
	 */
	public abstract void loadFilter(Filter filter);
}
