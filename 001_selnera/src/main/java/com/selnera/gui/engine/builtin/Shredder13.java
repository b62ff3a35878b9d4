/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 31;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class Shredder13 extends LinuxEngine {
	/**
	 * Unrelated to the integer 31 stored in the version file.
	 */
	@Override
    public String getCode()            { return "s13l"; }
	@Override
    public String getDisplayName()     { return "Shredder 13"; }
	@Override
    public long getSize()           { return 45371; }
	@Override
    public long getCount()        { return 21978; }
	@Override
    public long getHashLow()     { return 7807411158821312518L; }
	@Override
    public long getHashHigh()    { return -3762610669115505567L; }
	@Override
    public long getBuildId()   { return 2676432313L; }
}
