/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 12;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class Shredder11 extends LinuxEngine {
	/**
	 * Unrelated to the integer 12 stored in the version file.
	 */
	@Override
    public String getCode()            { return "s11l"; }
	@Override
    public String getDisplayName()     { return "Shredder 11"; }
	@Override
    public long getSize()           { return 48764; }
	@Override
    public long getCount()        { return 59831; }
	@Override
    public long getHashLow()     { return 4269410050080835005L; }
	@Override
    public long getHashHigh()    { return 3288004346651220388L; }
	@Override
    public long getBuildId()   { return 2899712731L; }
}
