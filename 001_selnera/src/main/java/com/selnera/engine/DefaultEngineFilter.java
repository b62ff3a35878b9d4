/*
 * Accepts only a file named default.eng, ignoring case, to locate the default engine config.
 */
package com.selnera.engine;

import java.io.File;
import java.io.FilenameFilter;

final class DefaultEngineFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name != null && name.equalsIgnoreCase("default.eng");
    }
}
