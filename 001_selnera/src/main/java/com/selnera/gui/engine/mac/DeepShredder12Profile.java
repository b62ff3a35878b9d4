/*
 * Fixed constants for the Deep Shredder 12 macOS engine; the operating system and the options
 * model come from AbstractMacEngine.
 */
package com.selnera.gui.engine.mac;

public class DeepShredder12Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "ds12m";
  }

  @Override
  public String getDisplayName() {
    return "Deep Shredder 12";
  }

  @Override
  public long getSize() {
    return 87429;
  }

  @Override
  public long getCount() {
    return 23784;
  }

  @Override
  public long getHashLow() {
    return 2175397361535333795L;
  }

  @Override
  public long getHashHigh() {
    return 2964001778374157122L;
  }

  @Override
  public long getBuildId() {
    return 2479439401L;
  }

}
