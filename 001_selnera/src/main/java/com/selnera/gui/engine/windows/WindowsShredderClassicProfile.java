/*
 * Constant profile for Shredder Classic on Windows, code scw; it extends LinuxEngine rather than
 * AbstractMacEngine, so its operating system and options are whatever LinuxEngine provides.
 */
package com.selnera.gui.engine.windows;

import com.selnera.gui.engine.builtin.LinuxEngine;

public class WindowsShredderClassicProfile extends LinuxEngine {
  @Override
  public String getCode() {
    return "scw";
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
    return 0x3039L;
  }

  @Override
  public long getCount() {
    return 0xD431L;
  }

  @Override
  public long getHashLow() {
    return 7345710254018241923L;
  }

  @Override
  public long getHashHigh() {
    return 4899588239769726002L;
  }

  @Override
  public long getBuildId() {
    return 2609932441L;
  }
}
