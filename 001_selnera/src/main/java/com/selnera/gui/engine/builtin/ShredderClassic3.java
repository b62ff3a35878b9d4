/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 11;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class ShredderClassic3 extends LinuxEngine {
	@Override
    public String getCode()            { return "sc3l"; }
	@Override
    public String getDisplayName()     { return "Shredder Classic 3"; }
	/**
	 * Overrides the base default of false, so this engine reports itself as classic.
	 */
	@Override
    public boolean isClassic()      { return true; }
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
