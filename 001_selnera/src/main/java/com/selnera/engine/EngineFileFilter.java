/*
 * Accepts any file whose name ends in .eng, matched case-sensitively; null names are rejected.
 */
package com.selnera.engine;

import java.io.File;
import java.io.FilenameFilter;

final class EngineFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name != null && name.endsWith(".eng");
    }
}
