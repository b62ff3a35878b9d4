/*
 * Lets the user build a player-name filter from a four-entry comparison combo box, a name text
 * field and two color flags that are set from code. getFilter combines the typed name, both flags
 * and the selected mode into a GamePlayerFilter, and setFilter loads the mode and name back. The
 * modes are 1 equals, 2 contains, 3 less-or-equal and 4 greater-or-equal, and getCompareMode and
 * setCompareMode must keep that mapping in step.
 */
package com.selnera.gui.gamefilter;

import com.selnera.chess.gamefilter.GameFilter;
import com.selnera.chess.gamefilter.GamePlayerFilter;
import com.selnera.gui.Messages;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * GUI component for defining GamePlayerFilter objects.
 */
public class GamePlayerFilterComponent extends GameFilterComponent {
  private JComboBox compareBox;
  private JTextField valueField = new JTextField(16);
  /**
   * Both flags start true and change only through setColorFilter. setFilter does not touch them.
   */
  private boolean includeWhite, includeBlack;
  private static String[] compareItems = {Messages.compareEquals, Messages.compareContains,
                                          Messages.compareNameLessOrEqual, Messages.compareNameGreaterOrEqual};

  public GamePlayerFilterComponent() {
    compareBox = new JComboBox(compareItems);
    includeWhite = true;
    includeBlack = true;
  }

  /**
   * The new flags affect only filters built by later getFilter calls, not filters already
   * returned.
   */
  public void setColorFilter(boolean includeWhite, boolean includeBlack) {
    this.includeWhite = includeWhite;
    this.includeBlack = includeBlack;
  }

  /**
   * Resolves the mode by comparing the selected label text. An unknown label throws.
   */
  protected int getCompareMode() {
    if (compareBox.getSelectedItem().equals(Messages.compareEquals)) {
      return 1;
    } else if (compareBox.getSelectedItem().equals(Messages.compareContains)) {
      return 2;
    } else if (compareBox.getSelectedItem().equals(Messages.compareNameLessOrEqual)) {
      return 3;
    } else if (compareBox.getSelectedItem().equals(Messages.compareNameGreaterOrEqual)) {
      return 4;
    } else {
      throw new IllegalArgumentException("GamePlayerFilgerComponent.getCompareMode: Unknown comparator");
    }
  }

  /**
   * A code outside 1 to 4 throws IllegalArgumentException.
   */
  protected void setCompareMode(int compareMode) {
    switch (compareMode) {
      case 1:

        compareBox.setSelectedItem(Messages.compareEquals);
        break;
      case 2:

        compareBox.setSelectedItem(Messages.compareContains);
        break;
      case 3:

        compareBox.setSelectedItem(Messages.compareNameLessOrEqual);
        break;
      case 4:

        compareBox.setSelectedItem(Messages.compareNameGreaterOrEqual);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * An empty name yields null. The color flags are read at call time.
   */
  public GameFilter getFilter() {
    if (valueField.getText().length() < 1) {
      return null;
    }
    return new GamePlayerFilter(valueField.getText(), includeWhite, includeBlack,
                                getCompareMode());
  }

  public JComponent getCompareComponent() {
    return compareBox;
  }

  public JComponent getValueComponent() {
    return valueField;
  }

  public void setFilter(GameFilter filter) {
    // Throws ClassCastException for any other filter type.
    GamePlayerFilter playerFilter = (GamePlayerFilter) filter;

    setCompareMode(playerFilter.getCompareMode());
    valueField.setText(playerFilter.getName());
  }
}
