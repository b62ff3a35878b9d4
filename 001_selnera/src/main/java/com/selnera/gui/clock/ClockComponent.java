package com.selnera.gui.clock;

import com.selnera.pgn.ClockListener;

import javax.swing.JComponent;

/**
 * A clock view that receives game updates as a ClockListener and can report or switch its display mode.
 */
public interface ClockComponent extends ClockListener {
    public JComponent getComponent();

    public boolean isAnalogueMode();

    public void setAnalogueMode(boolean tf);
}
