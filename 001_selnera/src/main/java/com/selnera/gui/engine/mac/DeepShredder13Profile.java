/*
 * Returns fixed identity data for the Deep Shredder 13 macOS engine through the EngineInfo
 * accessors.
 */
package com.selnera.gui.engine.mac;

public class DeepShredder13Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "ds13m";
  }

  @Override
  public String getDisplayName() {
    return "Deep Shredder 13";
  }

  @Override
  public long getSize() {
    return 62719;
  }

  @Override
  public long getCount() {
    return 17624;
  }

  @Override
  public long getHashLow() {
    return -4415507979252614920L;
  }

  @Override
  public long getHashHigh() {
    return -430926893995886602L;
  }

  @Override
  public long getBuildId() {
    return 2882167621L;
  }

}
