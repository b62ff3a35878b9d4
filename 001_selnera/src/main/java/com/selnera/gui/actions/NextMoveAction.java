/*
 * Steps one move forward through the game controller. The no-argument form carries a caption and
 * the Right-arrow shortcut, and all instances stay enabled or disabled together.
 */
package com.selnera.gui.actions;

import com.selnera.gui.GameEventType;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.GameController;
import com.selnera.pgn.MoveNotation;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NextMoveAction extends AbstractAction
{
  /**
   * Shared by every instance; each constructor adds itself here.
   */
  private static Vector instances = new Vector();
  
  private static boolean updating = false;
  private boolean flag = false;

  MoveNotation helper = new MoveNotation();
  
  public NextMoveAction()
  {
    super(Messages.nextMove, null);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false));
    
    instances.add(this);
  }

  public NextMoveAction(String caption, Icon icon)
  {
    super(caption, icon);
    
    instances.add(this);
  }
  
  // Enabling one instance enables or disables all of them together.
  @Override
  public void setEnabled(boolean enabled)
  {
    // Example: with two instances, setEnabled(false) on one sets updating and calls
    // setEnabled(false) on both. Each call takes this branch and sets its own flag, and then
    // updating is cleared.
    if (updating)
    {
      super.setEnabled(enabled);
    }
    else
    {
      updating = true;
      
      for (Iterator i = instances.iterator(); i.hasNext();)
      {
        ((AbstractAction)i.next()).setEnabled(enabled);
      }
      
      updating = false;
    }
  }

  @Override
  public void actionPerformed(ActionEvent ev)
  {
    GameController ctrl = Shredder.getGameManager();

    ctrl.navigate(GameEventType.NEXTMOVE);
  }
}
