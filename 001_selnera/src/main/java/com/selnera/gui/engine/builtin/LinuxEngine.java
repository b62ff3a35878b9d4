/*
 * Base for the built-in engines: it fixes the operating system to LINUX and provides a
 * DefaultSettingsProvider, which EngineInfo.getOptions creates once and caches.
 */
package com.selnera.gui.engine.builtin;

import com.selnera.gui.GuiConfig;
import com.selnera.gui.DefaultSettingsProvider;
import com.selnera.gui.OperatingSystem;
import com.selnera.gui.engine.EngineInfo;

public abstract class LinuxEngine extends EngineInfo {

	/**
	 * Final, so no built-in engine can report another system.
	 */
	@Override
    public final OperatingSystem getOperatingSystem() { return OperatingSystem.LINUX; }
	/**
	 * Made public here, and a direct call skips the getOptions cache and returns a new provider
	 * each time.
	 */
	@Override
    public GuiConfig createOptions() {
		return new DefaultSettingsProvider();
	}
}
