package com.selnera.gui;

import java.io.File;

/**
 * Holds the path of the version file in the options folder.
 */
public class VersionFile {

    /**
     * Relative path, so it resolves against the current working directory.
     */
    public static final String versionFilePath = "options"
        + File.separator + "shredder.ver";
}
