/*
 * Places a notation view's component in a top-level window and keeps the view for getView.
 */
package com.selnera.gui.notation;

import javax.swing.JFrame;

public class NotationFrame extends JFrame
{
    private NotationView view;

    public NotationFrame(NotationView view)
    {
        this.view = view;
        getContentPane().add(view.getViewComponent());
    }

    public NotationView getView()
    {
        return view;
    }

}
