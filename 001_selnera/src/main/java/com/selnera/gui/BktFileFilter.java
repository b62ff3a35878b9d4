package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A filename filter that accepts only files with extension '.bkt'.
 */
public class BktFileFilter implements FilenameFilter
{
    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    public boolean accept(File dir, String name)
    {
        // Case-insensitive, so "X.BKT" matches. A directory passes only if its name ends that way.
        return name.toLowerCase().endsWith(".bkt");
    }
}
