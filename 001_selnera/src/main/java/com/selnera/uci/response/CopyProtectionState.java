package com.selnera.uci.response;

/**
 * Copy-protection status; toString gives the lower-case protocol word, and null for UKNOWN.
 */
public enum CopyProtectionState {
    UKNOWN, CHECKING, OK, ERROR;
    @Override
    public String toString() {
        switch (this) {
        case CHECKING: return "checking";
        case OK: return "ok";
        case ERROR: return "error";
        }
        return null;
    }
}
