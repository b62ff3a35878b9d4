package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A filename filter for .emd files and directories.
 */
public class EmdFileFilter implements FilenameFilter
{
    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    public boolean accept(File dir, String name)
    {
        // Directories always pass. The extension check ignores case.
        if (new File(dir, name).isDirectory())
        {
            return true;
        }
        else
        {
            return name.toLowerCase().endsWith(".emd");
        }
    }
}
