/*
 * Moves the global game to its end. It stops the game first and updates the board orientation
 * afterwards, and does nothing while no game exists. Every instance joins a shared static list,
 * and enabling or disabling any one of them is passed on to all of them, so every copy shows the
 * same enabled state.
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
 * <code>GoToEnd</code> setzt den Spielstand auf das Spielende.
 */
public class GoToEndAction extends AbstractAction{

    private static Vector instances = new Vector();

    public GoToEndAction(final String name, final Icon icon){
        super(name, icon);
        instances.add(this);
    }

    /**
     * Konstruktor.
     */
    public GoToEndAction(){
        this(Strings.goToEndName, null);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_END, 0, false));
        instances.add(this);
    }

    private static boolean updating = false;

    @Override
    public void setEnabled(final boolean b){
        // The flag turns an outside call into a broadcast. It loops over all instances, and each
        // nested setEnabled call sees the flag set and falls through to the real
        // AbstractAction.setEnabled.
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
    public void actionPerformed(final ActionEvent arg0){
        final com.selnera.book.Game game = Globals.game;
        if(game != null){
            game.stop();
            game.goToEnd();
            game.updateOrientation();
        }
    }
};
