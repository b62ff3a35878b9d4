/*
 * Accepts file names ending in ".bkt", ignoring letter case.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class BktFileFilter implements FilenameFilter {
    public boolean accept(File f, String name) {
        return (name.toLowerCase().endsWith(".bkt"));
    }
}
