/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 32;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class DeepShredder13 extends LinuxEngine {
	@Override
    public String getCode()            { return "ds13l"; }
	@Override
    public String getDisplayName()     { return "Deep Shredder 13"; }
	@Override
    public long getSize()           { return 29815; }
	@Override
    public long getCount()        { return 19668; }
	@Override
    public long getHashLow()     { return -3136332182027889434L; }
	@Override
    public long getHashHigh()    { return 8888080159984492941L; }
	/**
	 * The same build id as ShredderClassic returns.
	 */
	@Override
    public long getBuildId()   { return 2955736813L; }
}
