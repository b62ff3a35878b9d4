/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 4;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class ShredderClassic extends LinuxEngine {
	@Override
    public String getCode()            { return "scl"; }
	@Override
    public String getDisplayName()     { return "Shredder Classic"; }
	/**
	 * Overrides the base default of false, so this engine reports itself as classic.
	 */
	@Override
    public boolean isClassic()      { return true; }
	@Override
    public long getSize()           { return 14214; }
	@Override
    public long getCount()        { return 24212; }
	@Override
    public long getHashLow()     { return 4865910281601689886L; }
	@Override
    public long getHashHigh()    { return 4872049084225072339L; }
	@Override
    public long getBuildId()   { return 2955736813L; }
}
