/*
 * Abstract description of one engine: program name, version, resource limits and a lazily built
 * FeatureFlags object, supplied by concrete subclasses. loadEngine reads the engine config file
 * and builds one of nineteen platform-specific subclasses from the number on its first line. An
 * optional second line becomes the command line returned by getCommandLine.
 */
package com.selnera.gui.engine;

import com.selnera.gui.FeatureFlags;
import com.selnera.gui.FilePaths;
import com.selnera.gui.OperatingSystem;
import com.selnera.gui.engines.linux.Shredder9Linux;
import com.selnera.gui.engines.linux.ShredderClassicLinux;
import com.selnera.gui.engines.linux.DeepShredder9Linux;
import com.selnera.gui.engines.linux.ShredderClassic3Linux;
import com.selnera.gui.engines.linux.Shredder11Linux;
import com.selnera.gui.engines.linux.DeepShredder11Linux;
import com.selnera.gui.engines.linux.ShredderClassic4Linux;
import com.selnera.gui.engines.linux.Shredder12Linux;
import com.selnera.gui.engines.linux.DeepShredder12Linux;
import com.selnera.gui.engines.mac.Shredder9Mac;
import com.selnera.gui.engines.mac.ShredderClassic4Mac;
import com.selnera.gui.engines.mac.ShredderClassic3Mac;
import com.selnera.gui.engines.mac.ShredderClassicMac;
import com.selnera.gui.engines.mac.DeepShredder9Mac;
import com.selnera.gui.engines.mac.Shredder11Mac;
import com.selnera.gui.engines.mac.DeepShredder11Mac;
import com.selnera.gui.engines.mac.Shredder12Mac;
import com.selnera.gui.engines.mac.DeepShredder12Mac;
import com.selnera.gui.engines.windows.ShredderClassicWindows;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 *  Defines characteristics specific to a particular instance of an
 *  engine.
 *  @see FeatureFlags
 */

public abstract class EngineInfo {

    public abstract OperatingSystem createPanel();

    public abstract String getProgramName();

    public abstract String getVersionString();

    /**
     * Private and written only by loadEngine, so it stays "" unless the config file has a second
     * line.
     */
    private String commandLine = "";

    public String getCommandLine() {
        return commandLine;
    }

    public abstract long getMemoryLimit();

    public abstract long getTimeLimit();

    public abstract long getDepthLimit();

    public abstract long getThreadCount();

    /**
     * Final, so every engine reports 3 regardless of subclass.
     */
    public final long getDefaultCount() {
        return 3;
    }

    public abstract long getHashSize();

    public boolean isExperimental() {
        return false;
    }

    //  The FeatureFlags instance is created lazily, when first requested.
    protected abstract FeatureFlags createSettings();

    private FeatureFlags settings;

    /**
     * Caches the first result of createSettings; if that returns null, it is called again on the
     * next request.
     */
    public FeatureFlags getSettings() {
        //  Delayed creation.
        if (settings == null) {
            settings = createSettings();
        }
        return settings;
    }

    /**
     * Returns null when the file is missing or empty, when the first line is not an integer, or
     * when the number is outside 1 to 19; every exception is swallowed. For example, a file with
     * "15" and then "x" yields Shredder12Mac with command line "x".
     */
    public static EngineInfo loadEngine() {
        EngineInfo engine = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(FilePaths.engineConfig));
            String line;
            int engineNumber;
            line = br.readLine();
            engineNumber = Integer.parseInt(line);
            // Codes 1-3 and 8-10 and 14-16 select Mac builds, 4-6 and 11-13 and 17-19 select Linux
            // builds, and 7 selects the Windows build.
            switch (engineNumber) {
            case 1:
                engine = new ShredderClassicMac();
                break;
            case 2:
                engine = new Shredder9Mac();
                break;
            case 3:
                engine = new DeepShredder9Mac();
                break;
            case 4:
                engine = new ShredderClassicLinux();
                break;
            case 5:
                engine = new Shredder9Linux();
                break;
            case 6:
                engine = new DeepShredder9Linux();
                break;
            case 7:
                engine = new ShredderClassicWindows();
                break;
            case 8:
                engine = new ShredderClassic3Mac();
                break;
            case 9:
                engine = new Shredder11Mac();
                break;
            case 10:
                engine = new DeepShredder11Mac();
                break;
            case 11:
                engine = new ShredderClassic3Linux();
                break;
            case 12:
                engine = new Shredder11Linux();
                break;
            case 13:
                engine = new DeepShredder11Linux();
                break;
            case 14:
                engine = new ShredderClassic4Mac();
                break;
            case 15:
                engine = new Shredder12Mac();
                break;
            case 16:
                engine = new DeepShredder12Mac();
                break;
            case 17:
                engine = new ShredderClassic4Linux();
                break;
            case 18:
                engine = new Shredder12Linux();
                break;
            case 19:
                engine = new DeepShredder12Linux();
                break;
            default:
                engine = null;
                break;
            }
            // The second line is read only after an engine was recognized; a one-line file leaves
            // the command line "".
            if(engine != null) {
                String cmdline = br.readLine();
                if(cmdline != null ) engine.commandLine = cmdline;
            }
        } catch (Exception x) {

        } finally {
            // If the file could not be opened, br is still null here, and the inner catch absorbs
            // the resulting NullPointerException.
            try {
                br.close();
            } catch (Exception e) {
            }
        }
        return engine;
    }
}
