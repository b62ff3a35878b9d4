/*
 * Accepts only names ending in lower-case .msg: matching is case-sensitive, and a null name is
 * rejected.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

final class MsgFileFilter implements FilenameFilter
{
	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name)
	{
		if (name == null) return false;
		return (name.endsWith(".msg"));
	}
}
