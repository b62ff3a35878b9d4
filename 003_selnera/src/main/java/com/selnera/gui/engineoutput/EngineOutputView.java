/*
 * Contract for a component that shows engine output and book data, receives game events, and can
 * be embedded through asComponent.
 */
package com.selnera.gui.engineoutput;

import com.selnera.chess.engine.EngineConnector;
import com.selnera.gui.GameEventListener;

import javax.swing.JComponent;

/**
 * Interface for the view which displays engine output.
 */
public interface EngineOutputView extends GameEventListener {
    JComponent asComponent();
    void setInfo(EngineConnector connector); 
    void appendOutput(String output);
    void clearOutput();
    void onGenerationChanged(int generation);
}
