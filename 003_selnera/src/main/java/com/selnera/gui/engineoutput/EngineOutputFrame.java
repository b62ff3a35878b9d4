/*
 * A window whose content pane is the component of the EngineOutputView it holds.
 */
package com.selnera.gui.engineoutput;

import javax.swing.JFrame;

/**
 * Frame that shows an engine output view.
 */
public class EngineOutputFrame extends JFrame {
 
    EngineOutputView view;
    
    public EngineOutputFrame(EngineOutputView view) {
        this.view = view;
        setContentPane(view.asComponent());
    }
    
    public EngineOutputView getView() {
        return view;
    }
}
