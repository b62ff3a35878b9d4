/*
 * Constant profile for Shredder Classic 5 on macOS, marked classic; each accessor returns a fixed
 * literal.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassic5Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "sc5m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic 5";
  }

  @Override
  public boolean isClassic() {
    return true;
  }

  @Override
  public long getSize() {
    return 23187;
  }

  @Override
  public long getCount() {
    return 20981;
  }

  @Override
  public long getHashLow() {
    return -9092060135634456570L;
  }

  @Override
  public long getHashHigh() {
    return -6815425664132252547L;
  }

  @Override
  public long getBuildId() {
    return 3242604793L;
  }

}
