/*
 * Toggles the analysis mode, which is mode 3 in the options. When analysis is off, it either
 * starts it or shows a message that the feature is unavailable. Which one happens depends on the
 * engine info type in AppConfig. When analysis is on, it switches back to the mode saved before
 * analysis by running the matching mode action from ActionRegistry. Both isSelected and
 * actionPerformed do nothing useful until Shredder has an engine.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.engine.builtin.ShredderClassic4ct;
import com.selnera.gui.engine.builtin.ShredderClassic4ct10;
import com.selnera.gui.engine.builtin.ShredderClassic4ct12;
import com.selnera.gui.engine.mac.ShredderClassic4CtProfile;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2010Profile;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2012Profile;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class PaidFeatureAction extends CheckableAction {

  public PaidFeatureAction() {
	super(Messages.analyse);
    // bind to the menu shortcut key plus A
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("A"
      .toUpperCase().charAt(0), Toolkit
      .getDefaultToolkit().getMenuShortcutKeyMask(), false));
  }

  /**
   * Reports checked only when an engine exists and the current mode is 3, so the menu shows the
   * toggle as off while no engine is loaded.
   */
  @Override
  public boolean isSelected() {
	  if (Shredder.getEngine() == null) return false;
	  return (AppConfig.options.getMode()==3);	  
  }
  
  public void actionPerformed(ActionEvent e) {
	if (Shredder.getEngine()==null) return;
    if (!isSelected()) {    		
    	// The base engine-info types get the message dialog, unless they are also one of the four
    	// excluded subtypes or profiles; every other engine info starts analysis.
    	if ((AppConfig.engineInfo instanceof ShredderClassic4ct || AppConfig.engineInfo instanceof ShredderClassic4CtProfile) && 
    		!(AppConfig.engineInfo instanceof ShredderClassic4ct10) && !(AppConfig.engineInfo instanceof ShredderClassic4Ct2010Profile) && !(AppConfig.engineInfo instanceof ShredderClassic4ct12) && !(AppConfig.engineInfo instanceof ShredderClassic4Ct2012Profile)) {
     	   JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), "Diese Funktion gibt es nicht in dieser kostenlosen\nSpezialversion von Shredder Classic sondern\nnur in den Shredderversionen von selnera.de.");	  				
		} else {
    		Shredder.startAnalysis();
		}
    } else {    	
    	// Only saved modes 1 and 2 are restored; for any other value, pressing the action while in
    	// analysis leaves the mode unchanged.
    	int mode = AppConfig.options.getModeBeforeAnalysis();    	
    	switch (mode) {
    		case 1:
    			ActionRegistry.getInstance(ModeOneAction.class).actionPerformed(new ActionEvent(PaidFeatureAction.this, 0, ""));
    			break;
    		case 2:
    			ActionRegistry.getInstance(ModeTwoAction.class).actionPerformed(new ActionEvent(PaidFeatureAction.this, 0, ""));    	
    			break;
    	}    	
    }
  }
}
