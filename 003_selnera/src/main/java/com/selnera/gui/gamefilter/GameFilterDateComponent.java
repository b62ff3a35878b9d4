/*
 * Lets the user build a date filter from a combo box of four comparison labels and a 16-column
 * text field that holds the date as an integer. getFilter reads both widgets to build a
 * GameDateFilter, and setFilter loads an existing filter back into them. Both directions rely on
 * the same compare-mode codes, 1 to 4.
 */
package com.selnera.gui.gamefilter;

import com.selnera.chess.gamefilter.GameDateFilter;
import com.selnera.chess.gamefilter.GameFilter;
import com.selnera.gui.Messages;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * GUI component for defining GameDateFilter objects.
 */
public class GameFilterDateComponent extends GameFilterComponent {
  private JComboBox compareBox;
  private JTextField valueField = new JTextField(16);
  /**
   * This array is static and shared by all instances. Its order sets only the display order,
   * because getCompareMode derives each code from the label text.
   */
  private static String[] compareItems = {Messages.compareEquals, Messages.compareDateLessOrEqual,
                                          Messages.compareDateGreaterOrEqual, Messages.compareDateNone};

  public GameFilterDateComponent() {
    compareBox = new JComboBox(compareItems);
  }

  /**
   * Maps the selected label to a code by string equality: equals gives 1, less-or-equal 2,
   * greater-or-equal 3 and none 4. Any other selection throws.
   */
  protected int getCompareMode() {
    if (compareBox.getSelectedItem().equals(Messages.compareEquals)) {
      return 1;
    } else if (compareBox.getSelectedItem().equals(Messages.compareDateLessOrEqual)) {
      return 2;
    } else if (compareBox.getSelectedItem().equals(Messages.compareDateGreaterOrEqual)) {
      return 3;
    } else if (compareBox.getSelectedItem().equals(Messages.compareDateNone)) {
      return 4;
    } else {
      throw new IllegalArgumentException("GameFilterDateComponent.getCompareMode: Unknown comparator");
    }
  }

  /**
   * This is the inverse of getCompareMode. A code outside 1 to 4 throws IllegalArgumentException.
   */
  protected void setCompareMode(int compareMode) {
    switch (compareMode) {
      case 1:

        compareBox.setSelectedItem(Messages.compareEquals);
        break;
      case 2:

        compareBox.setSelectedItem(Messages.compareDateLessOrEqual);
        break;
      case 3:

        compareBox.setSelectedItem(Messages.compareDateGreaterOrEqual);
        break;
      case 4:

        compareBox.setSelectedItem(Messages.compareDateNone);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * An empty field, or text that Integer.parseInt rejects, yields null instead of a filter. For
   * example, "123" gives a filter with date 123, while "abc" gives null.
   */
  public GameFilter getFilter() {
    if (valueField.getText().length() < 1) {
      return null;
    }
    int date = 0;

    try {
      date = Integer.parseInt(valueField.getText());
    } catch (Exception e) {
      return null;
    }
    return new GameDateFilter(date, getCompareMode());
  }

  public JComponent getCompareComponent() {
    return compareBox;
  }

  public JComponent getValueComponent() {
    return valueField;
  }

  public void setFilter(GameFilter filter) {
    // Any other filter type throws ClassCastException here.
    GameDateFilter dateFilter = (GameDateFilter) filter;

    setCompareMode(dateFilter.getCompareMode());
    // The date is written back in decimal form, so date 123 shows as "123".
    valueField.setText(new StringBuffer().append(dateFilter.getDate()).toString());
  }
}
