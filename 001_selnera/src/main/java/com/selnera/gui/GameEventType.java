package com.selnera.gui;

/**
 * This is the enum for game events.
 */
public enum GameEventType
{
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    GAMESTART,
    VARIATIONEND,
    GAMEEND,
    NEXTMOVE,
    PREVIOUSMOVE;
}
