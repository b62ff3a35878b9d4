package com.selnera.gui.board;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts .wav files whose name contains a given fragment.
 * 
 */

public class SoundFileFilter implements FilenameFilter {
	protected String nameFragment;

	/*
	 * Create a filter with a given file name fragment
	 * 
	 * @param nameFragment String that all files accepted by this filter must
	 * contain
	 */
	public SoundFileFilter(String nameFragment) {
		this.nameFragment = nameFragment;
	}

	/*
	 * Accept a File if it is .wav format and contains the specified name
	 * fragment
	 * 
	 * @param dir Unused
	 * 
	 * @param name File name to test
	 * 
	 * @return True if and only if the the file is a .wav file and contains
	 * nameFragment
	 */
	public boolean accept(File dir, String name) {
		// The suffix test is case-sensitive, so ".WAV" is rejected. dir is ignored, and a null
		// fragment makes indexOf throw NullPointerException.
		if (name.endsWith(".wav") && name.indexOf(nameFragment) >= 0)
			return true;
		return false;
	}
}
