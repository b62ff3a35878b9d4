package com.selnera.gui.filter;

import com.selnera.book.filter.Filter;
import com.selnera.gui.Strings;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * GUI component to build a player filter.
 */
public class PlayerFilterComponent extends FilterComponent
{
	private JComboBox compareBox;
	private JTextField valueField;
	/**
	 * Both flags default to true. They are passed unchanged to PlayerFilter and are not shown in
	 * either component.
	 */
	private boolean whiteFlag;
	private boolean blackFlag;

	private static String[] compareOptions = { Strings.compareEqual, Strings.compareNotEqual, Strings.compareContains, Strings.compareNotContains
	};

	/**
	 * Create the player filter component.
	 */
	public PlayerFilterComponent()
	{
		super();
		valueField = new JTextField(16);
		compareBox = new JComboBox<>(compareOptions);
		whiteFlag = true;
		blackFlag = true;
	}

	/**
	 * Set the color flags.
	 * 
	 * @param whiteFlag
	 *            The white flag.
	 * @param blackFlag
	 *            The black flag.
	 */
	public void setColorFlags(boolean whiteFlag, boolean blackFlag)
	{
		// This takes effect on the next buildFilter. loadFilter never restores the flags, so they
		// keep whatever was last set here.
		this.whiteFlag = whiteFlag;
		this.blackFlag = blackFlag;
	}

	/**
	 * Map the selected comparator to its compare mode.
	 * 
	 * @return The compare mode.
	 */
	protected int getCompareMode()
	{
		// Modes 1 to 4 follow the order of compareOptions and are what PlayerFilter receives, so
		// this numbering and setCompareMode must stay exact inverses. Any other selection throws.
		if (compareBox.getSelectedItem().equals(Strings.compareEqual))
			return 1;
		else if (compareBox.getSelectedItem().equals(Strings.compareNotEqual))
			return 2;
		else if (compareBox.getSelectedItem().equals(Strings.compareContains))
			return 3;
		else if (compareBox.getSelectedItem().equals(Strings.compareNotContains))
			return 4;
		else
			throw new IllegalArgumentException(
					"GamePlayerFilgerComponent.getCompareMode: " + "Unknown comparator");
	}

	/**
	 * Select the comparator for a compare mode.
	 * 
	 * @param mode
	 *            The compare mode.
	 */
	protected void setCompareMode(int mode)
	{
		// Any mode outside 1 to 4 throws, so loadFilter fails on a PlayerFilter carrying an
		// unknown mode.
		switch (mode) {
		case 1:
			compareBox.setSelectedItem(Strings.compareEqual);
			break;
		case 2:
			compareBox.setSelectedItem(Strings.compareNotEqual);
			break;
		case 3:
			compareBox.setSelectedItem(Strings.compareContains);
			break;
		case 4:
			compareBox.setSelectedItem(Strings.compareNotContains);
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
		// An empty field means no player filter. Otherwise the text is passed as typed, without
		// trimming, so a single space still builds a filter.
		if (valueField.getText().length() < 1)
			return null;
		return new com.selnera.book.filter.PlayerFilter(valueField.getText(), whiteFlag, blackFlag,
				getCompareMode());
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
		// The caller must pass a PlayerFilter; any other Filter throws ClassCastException.
		com.selnera.book.filter.PlayerFilter playerFilter = (com.selnera.book.filter.PlayerFilter) filter;

		setCompareMode(playerFilter.getCompareMode());
		valueField.setText(playerFilter.getValue());
	}
}
