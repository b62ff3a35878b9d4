/*
 * Accepts names ending in ".pgn", ignoring letter case.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class PgnFileFilter implements FilenameFilter {
    public boolean accept(File f, String name) {
        return (name.toLowerCase().endsWith(".pgn"));
    }
}
