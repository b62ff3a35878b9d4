package com.selnera.pgn;

public class NagAnnotation {

    public final int value;
    
    public NagAnnotation(int value) {
        this.value = value;
    }
    
    public int getValue() {
        if (value >= 0 && value < NagTables.nagKinds.length) {
            return NagTables.nagKinds[value];
        }
        return 0;
    }
    
    public String getSymbol() {
        if (value >= 0 && value < NagTables.nagKinds.length) {
            return NagTables.nagSymbols[value];
        }
        return "";
    }
}
