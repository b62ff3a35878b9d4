/*
 * Lets the user build an Eco filter from a two-entry comparison combo box and a free text field.
 * getFilter turns the current widget state into a GameEcoFilter and setFilter loads one back. Both
 * directions use mode 1 for equals and 2 for contains.
 */
package com.selnera.gui.gamefilter;

import com.selnera.chess.gamefilter.GameEcoFilter;
import com.selnera.chess.gamefilter.GameFilter;
import com.selnera.gui.Messages;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * GUI component for defining GameEcoFilter objects.
 */
public class GameFilterEcoComponent extends GameFilterComponent {
  private JComboBox compareBox;
  private JTextField valueField = new JTextField(16);
  private static String[] compareItems = {Messages.compareEquals, Messages.compareContains};

  public GameFilterEcoComponent() {
    compareBox = new JComboBox(compareItems);
  }

  /**
   * Matches the selected label by its text. Any label other than the two listed throws.
   */
  protected int getCompareMode() {
    if (compareBox.getSelectedItem().equals(Messages.compareEquals)) {
      return 1;
    } else if (compareBox.getSelectedItem().equals(Messages.compareContains)) {
      return 2;
    } else {
      throw new IllegalArgumentException("GameFilterEcoComponent.getCompareMode: Unknown comparator");
    }
  }

  protected void setCompareMode(int compareMode) {
    switch (compareMode) {
      case 1:

        compareBox.setSelectedItem(Messages.compareEquals);
        break;
      case 2:

        compareBox.setSelectedItem(Messages.compareContains);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Returns null when the field is empty. Otherwise the text is passed on exactly as typed, with
   * no trimming or case change.
   */
  public GameFilter getFilter() {
    if (valueField.getText().length() < 1) {
      return null;
    }
    return new GameEcoFilter(valueField.getText(), getCompareMode());
  }

  public JComponent getCompareComponent() {
    return compareBox;
  }

  public JComponent getValueComponent() {
    return valueField;
  }

  public void setFilter(GameFilter filter) {
    // Throws ClassCastException if handed a filter of any other type.
    GameEcoFilter ecoFilter = (GameEcoFilter) filter;

    setCompareMode(ecoFilter.getCompareMode());
    valueField.setText(ecoFilter.getEco());
  }
}
