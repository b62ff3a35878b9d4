/*
 * Constant profile for the plain Shredder Classic macOS engine, code scm, marked classic through
 * isClassic.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassicProfile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "scm";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic";
  }

  @Override
  public boolean isClassic() {
    return true;
  }

  @Override
  public long getSize() {
    return 19946;
  }

  @Override
  public long getCount() {
    return 21297;
  }

  @Override
  public long getHashLow() {
    return 3458403440028502526L;
  }

  @Override
  public long getHashHigh() {
    return 2990247544185668658L;
  }

  @Override
  public long getBuildId() {
    return 2882167621L;
  }

}
