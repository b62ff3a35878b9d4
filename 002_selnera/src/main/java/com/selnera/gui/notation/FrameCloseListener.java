/*
 * Window listener for AnalysisFrame. When the user closes the window, it hides the shared
 * Globals.panel component.
 */
package com.selnera.gui.notation;

import com.selnera.Globals;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
    final AnalysisFrame frame;

    FrameCloseListener(AnalysisFrame analysisframe) {
        super();
        frame = analysisframe;
    }

    public void windowClosing(WindowEvent windowevent) {
        Globals.panel.setVisible(false);
    }
}
