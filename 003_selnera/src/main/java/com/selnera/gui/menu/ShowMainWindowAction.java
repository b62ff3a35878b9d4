package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shows the main window and restores it if it is iconified. The item is
 * checked while the main window is showing and not iconified.
 */
public class ShowMainWindowAction extends ToggleMenuItemAction {
  public ShowMainWindowAction() {
    super(Messages.showMainWindow);
  }

  /**
   * Null-safe while the main window or its frame is not yet created.
   */
  public boolean isChecked() {
    if (JShredder.getMainWindow() == null) {
      return false;
    }
    if (JShredder.getMainWindow().getMainFrame() == null) {
      return false;
    }
    // Tests only the ICONIFIED bit, so a maximized frame that is showing still counts as checked.
    return (JShredder.getMainWindow().getMainFrame().isShowing() &&
            ( (JShredder.getMainWindow().getMainFrame().getState() & JFrame.ICONIFIED) == 0));
  }

  public void actionPerformed(ActionEvent ev) {
    // Deferred to the Swing event thread. The frame is looked up when the task runs and is not
    // null-checked there.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // NORMAL clears both the iconified and the maximized state before the frame is shown.
        JShredder.getMainWindow().getMainFrame().setExtendedState(JFrame.NORMAL);
        JShredder.getMainWindow().getMainFrame().setVisible(true);
      }
    });
  }
}
