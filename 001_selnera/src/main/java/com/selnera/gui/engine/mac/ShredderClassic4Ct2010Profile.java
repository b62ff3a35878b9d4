/*
 * Subclass of ShredderClassic4CtProfile that changes only its code and display name, inheriting
 * every other value.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassic4Ct2010Profile extends ShredderClassic4CtProfile {

  @Override
  public String getCode() {
    return "sc4ct10m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic 4 ct 2010";
  }

}
