package com.selnera.gui.dialog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that validates name and code fields.
 */
class FieldValidationListener implements DocumentListener
{

    /** Owner dialog. */
    final RegistrationDialog owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            owner registration dialog
     */
    FieldValidationListener(final RegistrationDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Updates validation based on field contents.
     */
    private void updateValidity()
    {
        // invalidAttempt is true only when the name is non-empty and codeValidator accepts the
        // code.
        owner.invalidAttempt = owner.nameField.getText().length() > 0 && RegistrationDialog.codeValidator.isValid(owner.codeField.getText());
    }

    /**
     * Handles document updates.
     * 
     * @param event
     *            the document event
     */
    public void insertUpdate(DocumentEvent event)
    {
        // Every document event recomputes the flag, so it follows inserts, removals and attribute
        // changes alike.
        updateValidity();
    }

    /**
     * Handles document removals.
     * 
     * @param event
     *            the document event
     */
    public void removeUpdate(DocumentEvent event)
    {
        updateValidity();
    }

    /**
     * Handles document changes.
     * 
     * @param event
     *            the document event
     */
    public void changedUpdate(DocumentEvent event)
    {
        updateValidity();
    }

}
