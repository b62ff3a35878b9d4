/*
 * Lists the registration states a registration reply can report, printing CHECKING, OK and ERROR
 * as lowercase words.
 */
package com.selnera.uci.response;

public enum RegistrationStatus {
    UKNOWN, CHECKING, OK, ERROR;
    
    public String toString() {
        switch (this) {
        case CHECKING:
            return "checking";
        case OK:
            return "ok";
        case ERROR:
            return "error";
        }
        // UKNOWN matches no case and reaches this return.
        return null;
    }
}
