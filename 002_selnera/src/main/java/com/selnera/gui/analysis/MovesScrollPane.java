/*
 * Wraps a read-only, transparent TooltipTextPane in a scroll pane and keeps the move lists that
 * the text pane uses to pick tooltips under the mouse.
 */
package com.selnera.gui.analysis;

import com.selnera.book.MoveList;

import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * A viewport for moves from the principal variation.
 */
public class MovesScrollPane extends JScrollPane {

    TooltipTextPane textPane = new TooltipTextPane(this);
    /**
     * Read by TooltipTextPane.mouseMoved, which stops at the first null entry, so filled lines
     * must come first.
     */
    MoveList [] lines;
    
    public MovesScrollPane()
    {
        super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textPane.setEnabled(true);
        textPane.setEditable(false);
        textPane.setOpaque(false);
        setOpaque(false);
        getViewport().setOpaque(false);
        setBorder(null);
        textPane.setMargin(new Insets(10, 10, 10, 10));
        setViewportView(textPane);
    }
    
    public TooltipTextPane getTextPane()
    {
        return textPane;
    }
    
    public void setLines(MoveList [] lines)
    {
        this.lines = lines;
    }
}
