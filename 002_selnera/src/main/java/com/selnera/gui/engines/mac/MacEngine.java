package com.selnera.gui.engines.mac;

import com.selnera.gui.FeatureFlags;
import com.selnera.gui.OperatingSystem;
import com.selnera.gui.ResourceSettings;
import com.selnera.gui.engine.EngineInfo;

/**
 * The superclass of all the Mac engine info classes.
 * 
 */
public abstract class MacEngine extends EngineInfo {
	/**
	 * Returns this engine info's platform, which is always Mac.
	 */
	@Override
	public final OperatingSystem createPanel() {
		// Final, so every subclass of MacEngine returns MAC here and none can change it.
		return OperatingSystem.MAC;
	}

	/**
	 * Creates resources for this engine info's engine to run on Mac.
	 */
	@Override
	public FeatureFlags createSettings() {
		// Builds a new ResourceSettings on every call; subclasses may override this.
		return new ResourceSettings();
	}
}
