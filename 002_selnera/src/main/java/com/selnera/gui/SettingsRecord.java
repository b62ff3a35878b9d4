/*
 * write and read use the same field order (ratio, enabled, count, stamp), so changing one side
 * means changing the other.
 */
package com.selnera.gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A record of four values stored as one space-separated line.
 */
public class SettingsRecord {
    float   ratio;
    boolean enabled;
    int     count;
    long    stamp;
    
    void write(BufferedWriter out) throws IOException {
        out.append(Float.toString(ratio) + " ");
        out.append(Boolean.toString(enabled) + " ");
        out.append(Integer.toString(count) + " ");
        out.append(Long.toString(stamp) + "\n");
    }
    
    static SettingsRecord read(BufferedReader in) {
        SettingsRecord item = new SettingsRecord();
        try {
            String line = in.readLine();
            // A missing or very short line, or any parse failure including too few fields, yields
            // null rather than a partial record.
            if (line == null || line.length() < 2) return null;
            String[] fields = line.split(" ");
            item.ratio   = Float.parseFloat(fields[0]);
            // parseBoolean returns false for any text other than "true", ignoring case, so this
            // field never makes the parse fail.
            item.enabled = Boolean.parseBoolean(fields[1]);
            item.count   = Integer.parseInt(fields[2]);
            item.stamp   = Long.parseLong(fields[3]);
                                
        } catch (Exception ex) { return null; }
        return item;
    }

}
