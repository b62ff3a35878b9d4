/*
 * Scroll pane wrapping a read-only, padded JTextPane for engine output text, with the pane, text
 * pane and viewport all transparent.
 */
package com.selnera.gui.engineoutput;

import com.selnera.gui.JShredder;

import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class OutputScrollPane extends JScrollPane {
    
    private JTextPane textPane;

    public JTextPane getTextPane() {
        return textPane;
    }
    
    /**
     * Read from the view setting once, when this field is initialized during construction.
     */
    protected boolean opaque = JShredder.getView().isOpaqueSetting();
    
    public OutputScrollPane() {
        super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        textPane = new JTextPane();
        
        // Enabled but not editable, so the text can still be selected and copied while typing is
        // blocked.
        textPane.setEnabled(true);
        textPane.setEditable(false);
        // The text pane, the scroll pane and its viewport must all be non-opaque for the
        // container's background to show through.
        textPane.setOpaque(false);
        setOpaque(false);
        getViewport().setOpaque(false);
        setBorder(null);
        // Ten pixels of padding on each side keep the text away from the pane's edges, since the
        // border is removed.
        textPane.setMargin(new Insets(10, 10, 10, 10));
        setViewportView(textPane); 
    }
}
