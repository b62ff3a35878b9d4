/*
 * Steps one move back through the game controller, with the Left arrow as shortcut on the
 * no-argument form. The enabled state is kept in step across every instance.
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

public class PreviousMoveAction extends AbstractAction
{
  /**
   * Static, so the list and the updating flag are shared by all PreviousMoveAction objects but
   * kept separate from the other navigation actions.
   */
  private static Vector instances = new Vector();
  
  private static boolean updating = false;
  
  public PreviousMoveAction(String caption, Icon icon)
  {
    super(caption, icon);
    
    instances.add(this);
  }
  
  public PreviousMoveAction()
  {
    super(Messages.previousMove, null);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false));
    
    instances.add(this);
  }
  
  // Enabling one instance enables or disables all of them together.
  @Override
  public void setEnabled(boolean enabled)
  {
    // The flag keeps the broadcast from calling itself again for each instance it reaches.
    if (updating)
    {
      super.setEnabled(enabled);
    }
    else
    {
      updating = true;
      
      for (Iterator i = instances.iterator(); i.hasNext();)
      {
        ((AbstractAction) i.next()).setEnabled(enabled);
      }
      
      updating = false;
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent ev)
  {
    GameController ctrl = Shredder.getGameManager();
    ctrl.navigate(GameEventType.PREVIOUSMOVE);
  }
}
