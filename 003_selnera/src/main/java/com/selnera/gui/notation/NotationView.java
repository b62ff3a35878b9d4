/*
 * Combines game and move listening with access to the component showing the notation, plus
 * refresh.
 */
package com.selnera.gui.notation;

import com.selnera.chess.MoveListener;
import com.selnera.gui.GameEventListener;

import javax.swing.JComponent;

public interface NotationView extends GameEventListener, MoveListener
{
    public JComponent getViewComponent();
    public void refresh();
}
