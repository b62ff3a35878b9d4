/*
 * Accepts any file whose name ends in ".pgn", in any letter case; the directory is ignored.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

public class PgnFileFilter implements FilenameFilter {

	public PgnFileFilter() 
	{

	}

	public boolean accept(File dir, String name) 
	{
		if (name.toLowerCase().endsWith(".pgn")) return true;
		return false;
	}
}
