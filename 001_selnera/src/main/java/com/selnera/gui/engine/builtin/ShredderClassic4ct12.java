/*
 * Inherits every value from ShredderClassic4ct and changes only the code and name; loadFromFile
 * builds it for file code 26.
 */
package com.selnera.gui.engine.builtin;

public class ShredderClassic4ct12 extends ShredderClassic4ct {
	@Override
    public String getCode()            { return "sc4ct12l"; }
	@Override
    public String getDisplayName()     { return "Shredder Classic 4 ct 2012"; }
}
