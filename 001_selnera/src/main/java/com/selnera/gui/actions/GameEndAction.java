/*
 * Moves the controller to the end of the game. The no-argument form has the last-move caption and
 * the End key as shortcut, and all instances are enabled or disabled as one.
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

public class GameEndAction extends AbstractAction
{
  private static Vector instances = new Vector();
  
  private static boolean updating = false;
  
  public GameEndAction(String caption, Icon icon)
  {
    super(caption, icon);
    
    instances.add(this);
  }
  
  public GameEndAction()
  {
    this(Messages.lastMove, null);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_END, 0, false));
    
    instances.add(this);
  }
  
  // Enabling one instance enables or disables all of them together.
  @Override
  public void setEnabled(boolean enabled)
  {
    // Calls made from inside the loop see updating set and fall through to AbstractAction, which
    // ends the recursion. The flag is cleared once every instance has been updated.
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
    ctrl.navigate(GameEventType.GAMEEND);
  }
}
