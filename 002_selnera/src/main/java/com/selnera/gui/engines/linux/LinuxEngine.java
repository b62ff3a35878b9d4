package com.selnera.gui.engines.linux;

import com.selnera.gui.FeatureFlags;
import com.selnera.gui.MenuResources;
import com.selnera.gui.OperatingSystem;
import com.selnera.gui.engine.EngineInfo;

/**
 * The superclass of all the Linux engines.
 * 
 */
public abstract class LinuxEngine extends EngineInfo {
	/**
	 * Returns this engine info's operating system, which is always Linux.
	 */
	@Override
	public final OperatingSystem createPanel() {
		// Final, so every subclass of LinuxEngine returns LINUX here and none can change it.
		return OperatingSystem.LINUX;
	}

	/**
	 * Creates the settings used by this engine info's engine to run on Linux.
	 */
	@Override
	public FeatureFlags createSettings() {
		// Builds a new MenuResources on every call; unlike createPanel, subclasses may override
		// this.
		return new MenuResources();
	}
}
