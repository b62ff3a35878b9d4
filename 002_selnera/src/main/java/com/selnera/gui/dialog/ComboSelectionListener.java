/*
 * When a combo box reports that an item was deselected, asks the filter dialog to apply its filter
 * using that combo box.
 */
package com.selnera.gui.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class ComboSelectionListener implements ItemListener {
  final FilterDialog owner;
  ComboSelectionListener(FilterDialog owner) {
    this.owner = owner;
  }
  public void itemStateChanged(ItemEvent e) {
    // Selection events are ignored, so each change of choice triggers one filter update, not two.
    if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
       JComboBox c = (JComboBox) e.getSource();
       owner.applyFilter(c);
    }
  }
}
