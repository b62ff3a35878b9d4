package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class TbeFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        // Accepts every name whenever dir is a directory. Otherwise it accepts only names ending
        // in ".tbe", ignoring case.
        return (dir.isDirectory() || name.toLowerCase().endsWith(".tbe"));
    }
}
