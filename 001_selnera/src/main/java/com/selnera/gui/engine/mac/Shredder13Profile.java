/*
 * Constant profile for the Shredder 13 macOS engine, under code s13m; it relies on
 * AbstractMacEngine for the operating system and options.
 */
package com.selnera.gui.engine.mac;

public class Shredder13Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "s13m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder 13";
  }

  @Override
  public long getSize() {
    return 39174;
  }

  @Override
  public long getCount() {
    return 38792;
  }

  @Override
  public long getHashLow() {
    return -8005756912683926260L;
  }

  @Override
  public long getHashHigh() {
    return -5802954260548121179L;
  }

  @Override
  public long getBuildId() {
    return 4218990421L;
  }

}
