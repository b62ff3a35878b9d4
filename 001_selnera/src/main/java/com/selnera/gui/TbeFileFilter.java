/*
 * Accepts every directory and every name ending in .tbe in any case; the directory test runs
 * first.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class TbeFileFilter implements FilenameFilter
{
	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name)
	{
		return (new File(dir, name).isDirectory() || name.toLowerCase().endsWith(".tbe"));
	}
}
