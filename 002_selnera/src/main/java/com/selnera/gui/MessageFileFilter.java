/*
 * Accepts names ending in ".msg", case-sensitive, and rejects a null name.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

class MessageFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        if (name == null) { return false; }
        return (name.endsWith(".msg"));
    }
}
