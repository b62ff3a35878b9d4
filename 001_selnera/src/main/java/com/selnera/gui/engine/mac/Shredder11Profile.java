/*
 * Constant profile for the Shredder 11 macOS engine, under code s11m, inheriting MAC and the
 * MenuModel options.
 */
package com.selnera.gui.engine.mac;

public class Shredder11Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "s11m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder 11";
  }

  @Override
  public long getSize() {
    return 48332;
  }

  @Override
  public long getCount() {
    return 43221;
  }

  @Override
  public long getHashLow() {
    return 2656907765522464455L;
  }

  @Override
  public long getHashHigh() {
    return 4058350683486824357L;
  }

  @Override
  public long getBuildId() {
    return 3386339023L;
  }

}
