package com.selnera.gui.filter;

import java.util.function.Predicate;

import javax.swing.JComponent;

/**
 * Common interface for all game filter components.
 */
public interface FilterComponent {

    /** Returns Predicate corresponding to user input in this component.
     */
    Predicate getPredicate();

    /** Sets user input in this component from Predicate.
     */
    void setPredicate(Predicate predicate);
    
    /** Returns component for setting operator/comparator. */
    JComponent getOperatorComponent();

    /** Returns component for user input. */
    JComponent getValueComponent();
}
