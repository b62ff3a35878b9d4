/*
 * Describes the Deep Shredder 11 macOS engine with fixed constants: code, display name, size,
 * count, two hash halves and build id.
 */
package com.selnera.gui.engine.mac;

public class DeepShredder11Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "ds11m";
  }

  @Override
  public String getDisplayName() {
    return "Deep Shredder 11";
  }

  @Override
  public long getSize() {
    return 58439;
  }

  @Override
  public long getCount() {
    return 34285;
  }

  @Override
  public long getHashLow() {
    return 4196200029602642250L;
  }

  @Override
  public long getHashHigh() {
    return 4171969244436362932L;
  }

  @Override
  public long getBuildId() {
    return 2525617813L;
  }

}
