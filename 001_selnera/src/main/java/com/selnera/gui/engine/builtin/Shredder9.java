/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 5;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class Shredder9 extends LinuxEngine {
	/**
	 * Unrelated to the integer 5 stored in the version file.
	 */
	@Override
    public String getCode()            { return "s9l"; }
	@Override
    public String getDisplayName()     { return "Shredder 9"; }
	@Override
    public long getSize()           { return 24311; }
	@Override
    public long getCount()        { return 23141; }
	@Override
    public long getHashLow()     { return 6142803047746191404L; }
	@Override
    public long getHashHigh()    { return 4372701226155172641L; }
	@Override
    public long getBuildId()   { return 2574167389L; }
}
