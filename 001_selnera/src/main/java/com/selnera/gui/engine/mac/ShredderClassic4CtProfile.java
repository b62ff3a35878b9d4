/*
 * Constant profile for Shredder Classic 4 ct on macOS and the parent of three subclasses that
 * override only their code and display name.
 */
package com.selnera.gui.engine.mac;

public class ShredderClassic4CtProfile extends AbstractMacEngine {

  @Override
  public String getCode() {
    return "sc4ctm";
  }

  @Override
  public String getDisplayName() {
    return "Shredder Classic 4 ct";
  }

  @Override
  public boolean isClassic() {
    return false;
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
