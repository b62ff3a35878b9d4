/*
 * Wraps a raw NAG number and looks it up in the NagTables arrays; a number outside the
 * FIDE_NAG_KINDS range yields kind 0 and an empty symbol.
 */
package com.selnera.pgn;

public class NagAnnotation {

    public final int value;
    
    public NagAnnotation(int value) {
        this.value = value;
    }
    
    public int getValue() {
        if (value >= 0 && value < NagTables.FIDE_NAG_KINDS.length) {
            return NagTables.FIDE_NAG_KINDS[value];
        }
        return 0;
    }
    
    public String getSymbol() {
        if (value >= 0 && value < NagTables.FIDE_NAG_KINDS.length) {
            return NagTables.FIDE_NAG_SYMBOLS[value];
        }
        return "";
    }
}
