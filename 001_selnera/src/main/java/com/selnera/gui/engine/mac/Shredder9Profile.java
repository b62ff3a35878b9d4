/*
 * Constant profile for the Shredder 9 macOS engine, under code s9m; it does not override
 * isClassic.
 */
package com.selnera.gui.engine.mac;

public class Shredder9Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "s9m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder 9";
  }

  @Override
  public long getSize() {
    return 11291;
  }

  @Override
  public long getCount() {
    return 29631;
  }

  @Override
  public long getHashLow() {
    return 1479421872114123755L;
  }

  @Override
  public long getHashHigh() {
    return 3710858387039931315L;
  }

  @Override
  public long getBuildId() {
    return 2323619803L;
  }

}
