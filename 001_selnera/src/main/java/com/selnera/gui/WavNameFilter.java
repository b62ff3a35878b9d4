/*
 * Accepts files whose names end in .wav and contain the given text anywhere, both checks
 * case-sensitive; SoundPlayer uses it with move and cap.
 */
package com.selnera.gui;

import java.io.File;
import java.io.FilenameFilter;

class WavNameFilter implements FilenameFilter {

    protected String nameContains;

    final SoundPlayer owner;
    
    public WavNameFilter(SoundPlayer owner, String nameContains) {
        this.owner = owner;
        this.nameContains = nameContains;
    }

    @Override
    public boolean accept(File dir, String name) {
        return (name.endsWith(".wav") && (name.indexOf(nameContains) >= 0));
    }
}
