/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 30;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class ShredderClassic5 extends LinuxEngine {
	@Override
    public String getCode()            { return "sc5l"; }
	@Override
    public String getDisplayName()     { return "Shredder Classic 5"; }
	/**
	 * Overrides the base default of false, so this engine reports itself as classic.
	 */
	@Override
    public boolean isClassic()      { return true; }
	@Override
    public long getSize()           { return 21823; }
	@Override
    public long getCount()        { return 20981; }
	@Override
    public long getHashLow()     { return -7085009555124740656L; }
	@Override
    public long getHashHigh()    { return -77680364913910790L; }
	@Override
    public long getBuildId()   { return 2323619803L; }
}
