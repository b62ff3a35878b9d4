/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 21; it
 * is also the parent of ShredderClassic4ct10 and ShredderClassic4ct12.
 */
package com.selnera.gui.engine.builtin;

public class ShredderClassic4ct extends LinuxEngine {
	@Override
    public String getCode()            { return "sc4ctl"; }
	@Override
    public String getDisplayName()     { return "Shredder Classic 4 ct"; }
	/**
	 * Restates the base default of false, and both subclasses inherit it.
	 */
	@Override
    public boolean isClassic()      { return false; }
	/**
	 * Size, count, both hashes and the build id all equal ShredderClassic3's values.
	 */
	@Override
    public long getSize()           { return 85739; }
	@Override
    public long getCount()        { return 32759; }
	@Override
    public long getHashLow()     { return 1589061396849131980L; }
	@Override
    public long getHashHigh()    { return 3962839661136475932L; }
	@Override
    public long getBuildId()   { return 2600505163L; }
}
