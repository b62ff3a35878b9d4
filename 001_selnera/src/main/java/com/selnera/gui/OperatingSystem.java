package com.selnera.gui;

/**
 * This is the OS Enum. It shows which OS is being used.
 */

public enum OperatingSystem
{
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    MAC,
    LINUX,
    WINDOWS;
}
