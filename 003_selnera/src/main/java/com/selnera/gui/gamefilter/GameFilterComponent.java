package com.selnera.gui.gamefilter;

import com.selnera.chess.gamefilter.GameFilter;

import javax.swing.JComponent;

/**
 * Base class for components used to enter game filter settings.
 * Derived classes can create two components; one component in which a comparison type is
 * selected and another one in which a value is entered.
 */
public abstract class GameFilterComponent {
  /**
   * Returns null when the entered value is empty or cannot be used, so callers must treat null as
   * "no filter".
   */
  public abstract GameFilter getFilter();
  public abstract JComponent getCompareComponent();
  public abstract JComponent getValueComponent();
  /**
   * Subclasses cast the argument to their own filter type, so passing another filter type throws
   * ClassCastException.
   */
  public abstract void setFilter(GameFilter filter);
}
