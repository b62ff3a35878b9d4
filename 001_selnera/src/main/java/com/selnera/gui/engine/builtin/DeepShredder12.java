/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 19;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class DeepShredder12 extends LinuxEngine {
	/**
	 * Unrelated to the integer 19 stored in the version file.
	 */
	@Override
    public String getCode()            { return "ds12l"; }
	@Override
    public String getDisplayName()     { return "Deep Shredder 12"; }
	@Override
    public long getSize()           { return 35843; }
	@Override
    public long getCount()        { return 38452; }
	@Override
    public long getHashLow()     { return 3724580523695288565L; }
	@Override
    public long getHashHigh()    { return 4176220657408973130L; }
	@Override
    public long getBuildId()   { return 3061763011L; }
}
