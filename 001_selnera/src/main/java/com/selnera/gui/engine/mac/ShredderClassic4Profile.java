/*
 * Constant profile for Shredder Classic 4 on macOS, marked classic, with its own size, count, hash
 * halves and build id.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassic4Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "sc4m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic 4";
  }

  @Override
  public boolean isClassic() {
    return true;
  }

  @Override
  public long getSize() {
    return 75493;
  }

  @Override
  public long getCount() {
    return 87538;
  }

  @Override
  public long getHashLow() {
    return 2647327818297453054L;
  }

  @Override
  public long getHashHigh() {
    return 2522050215147684532L;
  }

  @Override
  public long getBuildId() {
    return 2754663487L;
  }

}
