/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 17;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class ShredderClassic4 extends LinuxEngine {
	@Override
    public String getCode()            { return "sc4l"; }
	@Override
    public String getDisplayName()     { return "Shredder Classic 4"; }
	/**
	 * Overrides the base default of false, so this engine reports itself as classic.
	 */
	@Override
    public boolean isClassic()      { return true; }
	@Override
    public long getSize()           { return 48750; }
	@Override
    public long getCount()        { return 54839; }
	@Override
    public long getHashLow()     { return 3225596917930693604L; }
	/**
	 * The same high hash constant as ShredderClassic3 and ShredderClassic4ct return.
	 */
	@Override
    public long getHashHigh()    { return 3962839661136475932L; }
	@Override
    public long getBuildId()   { return 3251360947L; }
}
