package com.selnera.gui;

/**
 * Operating systems known to the GUI.
 */
public enum OperatingSystem {
    /**
     * Ordinals follow declaration order, so reordering changes ordinal() and compareTo.
     */
    MAC, LINUX, WINDOWS;
}
