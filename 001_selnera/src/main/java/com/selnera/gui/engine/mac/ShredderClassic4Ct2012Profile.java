/*
 * Subclass of ShredderClassic4CtProfile overriding only code and display name; isClassic and all
 * numbers are inherited.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassic4Ct2012Profile extends ShredderClassic4CtProfile {

  @Override
  public String getCode() {
    return "sc4ct12m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic 4 ct 2012";
  }

}
