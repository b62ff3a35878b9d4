/*
 * Subclass of ShredderClassic4CtProfile that overrides only its code and display name, keeping the
 * inherited numbers and isClassic.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassic4MacI2011Profile extends ShredderClassic4CtProfile {

  @Override
  public String getCode() {
    return "sc3mai11m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic 4 Mac & i 2011";
  }

}
