package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class TbeFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        // Accepts every name that denotes a directory inside dir. Otherwise it accepts only names ending
        // in ".tbe", ignoring case.
        return (new File(dir, name).isDirectory() || name.toLowerCase().endsWith(".tbe"));
    }
}
