/*
 * Accepts any file whose name ends in ".bkt", in any letter case; the directory is ignored.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class BktFileFilter implements FilenameFilter
{
	public BktFileFilter()
	{
	}

	public boolean accept(File dir, String name)
	{
		if (name.toLowerCase().endsWith(".bkt"))
			return true;
		return false;
	}
}
