package com.selnera.gui.clock;

import com.selnera.pgn.Listener;

import javax.swing.JComponent;

/**
 * A clock view that receives game updates as a Listener and can report or switch its display mode.
 */
public interface ClockComponent extends Listener {
    public JComponent getComponent();

    public boolean isAnalogueMode();

    public void setAnalogueMode(boolean tf);
}
