/*
 * Constant profile for the Deep Shredder 9 macOS engine; each accessor returns a literal, so
 * instances hold no state.
 */
package com.selnera.gui.engine.mac;

public class DeepShredder9Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "ds9m";
  }

  @Override
  public String getDisplayName() {
    return "Deep Shredder 9";
  }

  @Override
  public long getSize() {
    return 12456;
  }

  @Override
  public long getCount() {
    return 56443;
  }

  @Override
  public long getHashLow() {
    return 3306931631132632308L;
  }

  @Override
  public long getHashHigh() {
    return 1293762527136821666L;
  }

  @Override
  public long getBuildId() {
    return 2676432313L;
  }

}
