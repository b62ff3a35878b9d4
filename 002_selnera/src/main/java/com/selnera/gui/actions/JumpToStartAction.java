/*
 * Sets the board view of the current game to mode 0, without stopping the game or checking the
 * view for null.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class JumpToStartAction extends AbstractAction{

    /**
     * <code>JumpToStart</code> Konstruktor.
     */
    public JumpToStartAction(){
        super(Strings.jumpToStartName);
    }

    @Override
    public void actionPerformed(final ActionEvent arg0){
        Globals.game.getBoardView().setMode(0);
    }
};
