package com.selnera.gui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that handles close events.
 */
class CloseWindowListener extends WindowAdapter
{

    /** Owner dialog. */
    final RegistrationDialog owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            owner registration dialog
     */
    CloseWindowListener(final RegistrationDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Handles window closing event.
     * 
     * @param event
     *            the window event
     */
    @Override
    public void windowClosing(WindowEvent event)
    {
        // Closing the window has the same effect as clicking the continue button.
        owner.continueButton.doClick();
    }

}
