/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 13;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class DeepShredder11 extends LinuxEngine {
	/**
	 * This string code is separate from the integer 13 that the version file stores.
	 */
	@Override
    public String getCode()            { return "ds11l"; }
	@Override
    public String getDisplayName()     { return "Deep Shredder 11"; }
	@Override
    public long getSize()           { return 75934; }
	@Override
    public long getCount()        { return 42290; }
	@Override
    public long getHashLow()     { return 3257971493031268651L; }
	@Override
    public long getHashHigh()    { return 4570558307254735175L; }
	@Override
    public long getBuildId()   { return 3397445881L; }
}
