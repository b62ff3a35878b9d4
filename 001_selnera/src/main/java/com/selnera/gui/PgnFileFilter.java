/*
 * Accepts names ending in .pgn in any letter case; directories are not accepted unless their name
 * ends that way.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class PgnFileFilter implements FilenameFilter
{
    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    public boolean accept(File dir, String name)
    {
        return name.toLowerCase().endsWith(".pgn");
    }
}
