/*
 * Base class for the macOS engine profiles: it reports MAC as the operating system and supplies a
 * MenuModel as each profile's options.
 */
package com.selnera.gui.engine.mac;

import com.selnera.gui.GuiConfig;
import com.selnera.gui.MenuModel;
import com.selnera.gui.OperatingSystem;
import com.selnera.gui.engine.EngineInfo;

public abstract class AbstractMacEngine extends EngineInfo {

  /**
   * Final, so no macOS profile can report a different operating system.
   */
  @Override
  public final OperatingSystem getOperatingSystem() {
    return OperatingSystem.MAC;
  }

  @Override
  public GuiConfig createOptions() {
    return new MenuModel();
  }

}
