package com.selnera.gui.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Zwischenschicht fuer Actions zur gegebenenfalls notwendigen erkennung ob eine Methode aktiv sein darf oder nicht.
 */
public abstract class StateAction extends AbstractAction {

    /**
     * Aktive Action.
     * 
     * @return Methode ob die Aktion aktiv ist oder nicht
     */
    public abstract boolean isActive();

    /**
     * Standard Konstruktor.
     */
    public StateAction() {
    	// Subclasses report their on/off state through isActive, which menus and toolbars can
    	// read.
    	super();
        // empty by intention
    }

    /**
     * Standard Konstruktor mit Ueberlieferung des Names.
     * @param s Name
     */
    public StateAction(final String s) {
        super(s);
        // empty by intention
    }

    /**
     * Standard Konstruktor mit Ueberlieferung des Names und Icons.
     * @param s Name
     * @param i Icon
     */
    public StateAction(final String s, final Icon i) {
        super(s ,i);
        // empty by intention
    }
};
