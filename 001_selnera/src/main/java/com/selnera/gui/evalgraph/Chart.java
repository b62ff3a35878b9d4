package com.selnera.gui.evalgraph;

import com.selnera.pgn.PositionAtNode;

import java.util.function.Consumer;

import javax.swing.JComponent;

/**
 * Interface of evaluation graph components.
 */
public interface Chart {
    /**
     * Enables the chart to send moves to the game tabs.
     */
    void setMoveListener(Consumer listener);
    
    /**
     * Sets the current position, which will be highlighted in the chart.
     */
    void setPosition(PositionAtNode position);
    
    /**
     * Returns the swing component of the chart.
     * Can be embedded into a panel.
     */
    JComponent getComponent();
}
