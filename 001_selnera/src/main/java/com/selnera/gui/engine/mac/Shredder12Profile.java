/*
 * Constant profile for the Shredder 12 macOS engine, under code s12m; every value is a literal
 * returned on each call.
 */
package com.selnera.gui.engine.mac;

public class Shredder12Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "s12m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder 12";
  }

  @Override
  public long getSize() {
    return 75422;
  }

  @Override
  public long getCount() {
    return 19847;
  }

  @Override
  public long getHashLow() {
    return 3309935667446078050L;
  }

  @Override
  public long getHashHigh() {
    return 2377605995139089366L;
  }

  @Override
  public long getBuildId() {
    return 4112107819L;
  }

}
