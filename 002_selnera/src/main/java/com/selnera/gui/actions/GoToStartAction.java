/*
 * Moves the global game to its start. It stops the game first and updates the orientation
 * afterwards, and does nothing while no game exists. Both constructors add the new instance to a
 * shared static list, so enabling or disabling one instance reaches all of them through
 * setEnabled.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * <code>GoToStartAction</code> setzt den Spielstand auf den Spielanfang.
 */
public class GoToStartAction extends AbstractAction {

    /** Liste aller erzeugten Instanzen dieser Action. */
    private static Vector instances = new Vector();

    /**
     * Konstruktor.
     */
    public GoToStartAction(final String name, final Icon icon){
        super(name, icon);
        instances.add(this);
    }

    /**
     * Konstruktor.
     */
    public GoToStartAction(){
        super(Strings.goToStartName, null);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false));
        instances.add(this);
    }

    /**
     * Guard for setEnabled. False means the call came from outside and is broadcast to every
     * listed instance. True means it is one of those broadcast calls and only updates this
     * instance. It is reset to false once the loop ends.
     */
    private static boolean updating = false;

    public void setEnabled(final boolean b){
        if(!updating){
            updating = true;
            final Iterator it = instances.iterator();
            while(it.hasNext()){
                final AbstractAction a = (AbstractAction)it.next();
                a.setEnabled(b);
            }
            updating = false;
        } else{
            super.setEnabled(b);
        }
    }

    @Override
    public void actionPerformed(ActionEvent arg0){
        com.selnera.book.Game game = Globals.game;
        if(game != null){
            game.stop();
            game.goToStart();
            game.updateOrientation();
        }
    }
};
