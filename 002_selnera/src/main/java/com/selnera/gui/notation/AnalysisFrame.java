/*
 * Window that shows a NotationView's component as its whole content, keeps that view for getView,
 * and hides the shared Globals.panel through FrameCloseListener when the user closes it.
 */
package com.selnera.gui.notation;

import com.selnera.gui.Strings;

import javax.swing.JFrame;

public class AnalysisFrame extends JFrame {
    private NotationView view;

    public AnalysisFrame(NotationView notationview) {
        super(Strings.notationFrameTitle);
        view = notationview;
        getContentPane().add(notationview.getComponent());
        addWindowListener(new FrameCloseListener(this));
    }

    public NotationView getView() {
        return view;
    }
}
