/*
 * Shows or hides a busy cursor by making the glass pane of a component's top-level window visible
 * with the wait cursor, or invisible with the default one. The JDialog overloads apply this to the
 * dialog's owner and to the dialog itself, so that owner must be a JFrame. Each show call should
 * be paired with a hide call.
 */
package com.selnera.gui;

import java.awt.Cursor;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

public class WaitCursor
{
    static Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    static Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /**
     * Display wait cursor
     */
    public static void showGlassPane(JComponent component)
    {
        // The top-level ancestor must exist and be a RootPaneContainer, such as a JFrame or
        // JDialog, or the cast or the call fails.
        RootPaneContainer root = (RootPaneContainer)component.getTopLevelAncestor();
        root.getGlassPane().setCursor(waitCursor);
        root.getGlassPane().setVisible(true);
    }
    public static void showGlassPane(javax.swing.JDialog dlg) {
        showGlassPane(((javax.swing.JFrame)dlg.getOwner()).getRootPane());
        showGlassPane(dlg.getRootPane());
    }
    public static void hideGlassPane(JComponent component)
    {
        RootPaneContainer root = (RootPaneContainer)component.getTopLevelAncestor();
        root.getGlassPane().setCursor(defaultCursor);
        root.getGlassPane().setVisible(false);
    }
    public static void hideGlassPane(javax.swing.JDialog dlg) {
        hideGlassPane(((javax.swing.JFrame)dlg.getOwner()).getRootPane());
        hideGlassPane(dlg.getRootPane());
    }
}
