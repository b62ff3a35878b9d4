/*
 * Constant profile for Shredder Classic 3 on macOS, marked classic; ShredderClassic4CtProfile
 * returns the same size, count, hash halves and build id.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassic3Profile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "sc3m";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic 3";
  }

  @Override
  public boolean isClassic() {
    return true;
  }

  @Override
  public long getSize() {
    return 45839;
  }

  @Override
  public long getCount() {
    return 53322;
  }

  @Override
  public long getHashLow() {
    return 3122431983662728045L;
  }

  @Override
  public long getHashHigh() {
    return 3490595861541882636L;
  }

  @Override
  public long getBuildId() {
    return 2714380423L;
  }

}
