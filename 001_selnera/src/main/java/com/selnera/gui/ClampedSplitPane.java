/*
 * Split pane whose int setDividerLocation raises any request below its width minus the right
 * component's maximum width up to that bound; with width 1000 and maximum 650, a request of 200
 * becomes 350, so the right side stays within its maximum.
 */
package com.selnera.gui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Split pane that keeps the right component within its maximum width.
 */
class ClampedSplitPane extends JSplitPane
{
    public ClampedSplitPane(MainFrame mainFrame, int orientation, JComponent leftComponent, JComponent rightComponent)
    {
        super(orientation, leftComponent, rightComponent);
        frame = mainFrame;
    }

    public void setDividerLocation(int location)
    {
        // The bound is recomputed on every call, so it follows the pane's current width and the
        // right component's current maximum size.
        if (location < getWidth() - getRightComponent().getMaximumSize().width)
        {
            location = getWidth() - getRightComponent().getMaximumSize().width;
        }
        super.setDividerLocation(location);
    }

    final MainFrame frame;
}
