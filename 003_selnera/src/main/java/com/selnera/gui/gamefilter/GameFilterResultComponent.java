/*
 * Lets the user build a result filter from two combo boxes, one choosing is or is not and one
 * choosing a fixed result string. The list shows the draw with the one-half character, but the
 * filter holds it as 1/2-1/2. getFilter and setFilter therefore each translate between the two
 * forms, while mode 1 means is and 2 means is not.
 */
package com.selnera.gui.gamefilter;

import com.selnera.chess.gamefilter.GameFilter;
import com.selnera.chess.gamefilter.GameResultFilter;
import com.selnera.gui.Messages;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * GUI component for defining GameResultFilter objects.
 */
public class GameFilterResultComponent extends GameFilterComponent {
  private JComboBox compareBox;
  private JComboBox resultBox;
  /**
   * The third entry is the draw written with the one-half character. It appears only in the list
   * and is never stored in a filter.
   */
  private String[] resultItems = {"1-0", "0-1", "\u00bd-\u00bd", "*"};
  private static String[] compareItems = {Messages.resultIs, Messages.resultIsNot};

  public GameFilterResultComponent() {
    resultBox = new JComboBox(resultItems);
    compareBox = new JComboBox(compareItems);
  }

  protected int getCompareMode() {
    if (compareBox.getSelectedItem().equals(Messages.resultIs)) {
      return 1;
    } else if (compareBox.getSelectedItem().equals(Messages.resultIsNot)) {
      return 2;
    } else {
      throw new IllegalArgumentException("GameFilterResultComponent.getCompareMode: Unknown comparator");
    }
  }

  protected void setCompareMode(int compareMode) {
    switch (compareMode) {
      case 1:

        compareBox.setSelectedItem(Messages.resultIs);
        break;
      case 2:

        compareBox.setSelectedItem(Messages.resultIsNot);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Unlike the text-based components, there is no empty check, so a filter is built from whatever
   * is selected. For example, the half-symbol draw with is not gives a filter holding 1/2-1/2 and
   * mode 2.
   */
  public GameFilter getFilter() {
    String result = (String) resultBox.getSelectedItem();

    if ("\u00bd-\u00bd".equals(result)) {
      result = "1/2-1/2";
    }
    return new GameResultFilter(result, getCompareMode());
  }

  public JComponent getCompareComponent() {
    return compareBox;
  }

  public JComponent getValueComponent() {
    return resultBox;
  }

  public void setFilter(GameFilter filter) {
    // Throws ClassCastException for any other filter type.
    GameResultFilter resultFilter = (GameResultFilter) filter;

    setCompareMode(resultFilter.getCompareMode());
    // Maps 1/2-1/2 back to its display form and selects every other stored result as it is.
    resultBox.setSelectedItem(resultFilter.getResult().equals("1/2-1/2") ? "\u00bd-\u00bd" : resultFilter.getResult());
  }
}
