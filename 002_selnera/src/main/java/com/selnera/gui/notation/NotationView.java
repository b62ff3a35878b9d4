package com.selnera.gui.notation;

import com.selnera.book.BookListener;
import com.selnera.gui.GameListener;

import javax.swing.JComponent;

/**
 * One view that receives both book and game events. getComponent is what a frame embeds.
 */
public interface NotationView
    extends BookListener, GameListener {
    public abstract JComponent getComponent();

    public abstract void refresh();
}
