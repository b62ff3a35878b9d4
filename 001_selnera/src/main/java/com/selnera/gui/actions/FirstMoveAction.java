/*
 * Moves the controller to the start of the game. The no-argument form has a caption and the Home
 * key as shortcut, and every instance shares one enabled state.
 */
package com.selnera.gui.actions;

import com.selnera.gui.GameEventType;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.GameController;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class FirstMoveAction extends AbstractAction
{
  /**
   * Filled by both constructors, so it holds every instance created.
   */
  private static Vector instances = new Vector();
  
  private static boolean updating = false;
  
  public FirstMoveAction(String caption, Icon icon)
  {
    super(caption, icon);
    
    instances.add(this);
  }
  
  public FirstMoveAction()
  {
    super(Messages.firstMove, null);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false));
    
    instances.add(this);
  }
  
  // Enabling one instance enables or disables all of them together.
  @Override
  public void setEnabled(boolean enabled)
  {
    // updating is true only during a broadcast. The instances reached by the loop, this one
    // included, therefore set their own state here instead of starting another loop.
    if (updating)
    {
      super.setEnabled(enabled);
    }
    else
    {
      updating = true;
      
      for (Iterator i = instances.iterator(); i.hasNext();)
        ((AbstractAction) i.next()).setEnabled(enabled);
      
      updating = false;
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent ev)
  {
    GameController ctrl = Shredder.getGameManager();
    ctrl.navigate(GameEventType.GAMESTART);
  }
}
