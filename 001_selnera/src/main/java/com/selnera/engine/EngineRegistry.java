/*
 * Maps descriptive engine names to config files whose lines have the form key, "value". Each
 * lookup lists and re-reads every file in the directory, so edits on disk show up on the next
 * call. selectEngine, createEngine and createDefaultEngine all clear settings first, then launch
 * through applyConfig, which fills settings again. UciEngine.handleUciOk later turns each queued
 * entry into a setoption command and then empties the table. saveConfig writes the same line
 * format that readConfig parses.
 */
package com.selnera.engine;

import com.selnera.AppConfig;
import com.selnera.gui.Log;
import com.selnera.gui.Messages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Finds engine configs in *.eng files under "engines", relative to the working directory. settings
 * holds the options queued for the engine's next handleUciOk.
 */
public class EngineRegistry {

    /**
     * Picks every *.eng file for name lookups and listings.
     */
    static private FilenameFilter engineFilter = new EngineFileFilter();
    /**
     * Picks only default.eng, for createDefaultEngine.
     */
    static private FilenameFilter defaultFilter = new DefaultEngineFilter();

    /**
     * Shared by every engine: a later select or create call clears what an earlier one queued if
     * handleUciOk has not run yet.
     */
    public static Hashtable settings = new Hashtable();

    /**
     * Returns 2 for the custom entry or for a config whose Protected is "true" in any case, 1 when
     * no config matches the name, and 3 otherwise; for example, Protected "false" gives 3.
     */
    public static int protectionLevel(String name) {
        if (name.equalsIgnoreCase(Messages.custom))
            return 2;

        Hashtable config = findConfig(name);
        if (config == null)
            return 1;

        if (config.get("Protected") != null) {
            if (((String) config.get("Protected")).equalsIgnoreCase("true"))
                return 2;
        }

        return 3;
    }

    /**
     * Unlike findConfig, this match is case-sensitive, and it returns the absolute path of the
     * first matching file.
     */
    private static String findPathByName(String name) {
        File[] files = new File("engines").listFiles(engineFilter);

        for (File next : files) {
            Hashtable<String, String> config = readConfig(next.getAbsolutePath());
            if (config.get("DescriptiveName") != null && config.get("DescriptiveName").equals(name)) {
                return next.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Gives one entry per .eng file, in listFiles order; a file without a DescriptiveName shows as
     * "ERROR" so the array length still matches the file count.
     */
    public static String[] listEngineNames() {
        File[] files = new File("engines").listFiles(engineFilter);

        String[] engineNames = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            Hashtable<String, String> config = readConfig(files[i].getAbsolutePath());
            engineNames[i] = config.get("DescriptiveName");
            if (engineNames[i] == null) {
                engineNames[i] = "ERROR";
            }
        }

        return engineNames;
    }

    /**
     * Parses each trimmed line: the key is the text before the first comma and the value is the
     * text between the next two double quotes. For example, Path, "engines/x/run.exe" gives key
     * Path and value engines/x/run.exe. Lines shorter than 2 characters and lines starting with #
     * are skipped, and any exception ends the read quietly, keeping the keys found so far.
     */
    private static Hashtable readConfig(String path) {
        Hashtable<String, String> config = new Hashtable<>();
        BufferedReader in = null;

        try {
            in = new BufferedReader(new FileReader(path));
            while (in.ready()) {
                String line = in.readLine().trim();

                if (line.length() < 2 || line.startsWith("#"))
                    continue;

                int comma = line.indexOf(",");

                if (comma > 0) {
                    // The key is not trimmed at its end, so Path , "x" is stored under "Path "
                    // with a trailing space.
                    String key = line.substring(0, comma);

                    int quote1 = line.indexOf("\"", comma);
                    if (quote1 > 0) {
                        String temp = line.substring(quote1 + 1);
                        int quote2 = temp.indexOf("\"");
                        // quote2 > 0 drops an empty value "", so the key stays absent rather than
                        // mapping to an empty string.
                        if (quote2 > 0) {
                            String value = temp.substring(0, quote2);
                            config.put(key, value);
                        }
                    }

                }
            }
            in.close();
        } catch (Exception ex) {
        }

        return config;
    }

    /**
     * Returns the first file whose DescriptiveName equals name, ignoring case; a config without a
     * DescriptiveName never matches because equalsIgnoreCase(null) is false.
     */
    private static Hashtable findConfig(String name) {
        File[] files = new File("engines").listFiles(engineFilter);

        for (File file : files) {
            Hashtable config = readConfig(file.getAbsolutePath());
            if (name.equalsIgnoreCase((String) config.get("DescriptiveName"))) {
                return config;
            }
        }

        return null;
    }

    /**
     * The loop reads at most the first default.eng found; the result is null when there is none.
     */
    private static Hashtable findDefaultConfig() {
        File[] eng_files = new File("engines").listFiles(defaultFilter);

        Hashtable config = null;
        for (File file : eng_files) {
            config = readConfig(file.getAbsolutePath());
            break;
        }

        return config;
    }

    /**
     * Reconfigures an existing engine instead of creating one; a missing config or Path leaves the
     * engine untouched and settings empty.
     */
    public static void selectEngine(UciEngine engine, String name) {
        Hashtable config = findConfig(name);
        settings.clear();

        if (config == null)
            return;

        String path = (String) config.get("Path");
        if (path == null)
            return;

        applyConfig(engine, name, config, path);
    }

    public static UciEngine createEngine(String name) {
        Hashtable config = findConfig(name);
        settings.clear();

        if (config == null)
            return null;

        String path = (String) config.get("Path");
        if (path == null)
            return null;

        UciEngine engine = new UciEngine();
        applyConfig(engine, name, config, path);
        return engine;
    }

    /**
     * Launches the engine, then queues every config key except Protected, DescriptiveName and Path
     * for handleUciOk. The table-base paths from app settings are queued even if launch failed.
     */
    private static void applyConfig(UciEngine engine, String name, Hashtable config, String path) {
        // The name is set before launch, so it stays set even if launching throws.
        engine.setEngineName(name);

        try {
            engine.launch(path);

            for (Enumeration e = config.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                String value = (String) config.get(key);
                if (!key.equals("Protected") && !key.equals("DescriptiveName") && !key.equals("Path")) {
                    settings.put(key, value);
                }
            }
        } catch (Exception ex) {
            Log.printError(ex);
        }

        // These are written after the config keys, so a non-empty app setting replaces a
        // NalimovPath or UCI_ShredderbasesPath taken from the config file.
        String nalimovPath = AppConfig.options.getNalimovPathList();
        String shredderbasesPath = AppConfig.options.getActiveShredderBasesPath();

        if (nalimovPath != null && nalimovPath.length() > 0) {
            settings.put("NalimovPath", nalimovPath);
        }

        if (shredderbasesPath != null && shredderbasesPath.length() > 0) {
            settings.put("UCI_ShredderbasesPath", shredderbasesPath);
        }
    }

    /**
     * The target is chosen in this order: the given path, then the existing file with the same
     * DescriptiveName, then a new userN.eng. Errors are logged and may leave the file partly
     * written.
     */
    public static void saveConfig(String path, Hashtable config) {
        try {
            if (path == null)
                path = findPathByName((String) config.get("DescriptiveName"));
            if (path == null)
                path = newUserConfigPath();

            BufferedWriter out = new BufferedWriter(new FileWriter(path));
            for (Enumeration e = config.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                // Each line mirrors what readConfig parses, for example DescriptiveName, "Engine
                // A"; the key order follows the Hashtable enumeration and is unspecified.
                out.write(key + ", \"" + config.get(key).toString() + "\"" + "\n");
            }
            out.close();
        } catch (Exception ex) {
            Log.printError(ex);
        }
    }

    public static boolean isInstalled(String name) {
        Hashtable config = findConfig(name);
        return (config != null);
    }

    /**
     * Tries user1.eng, user2.eng and so on until it finds a name that does not exist yet. No file
     * is created, so two calls made before either save return the same path.
     */
    public static String newUserConfigPath() {
        File f;
        int i = 1;
        String path = "engines" + File.separator + "user" + i + ".eng";
        f = new File(path);
        while (f.exists()) {
            i++;
            path = "engines" + File.separator + "user" + i + ".eng";
            f = new File(path);
        }
        return path;
    }

    /**
     * Writes a minimal config holding only the name and the executable path to a fresh userN.eng.
     */
    public static void addEngine(String name, String path) {
        String filename = newUserConfigPath();

        Hashtable config = new Hashtable();
        config.put("DescriptiveName", name);
        config.put("Path", path);
        saveConfig(filename, config);
    }

    public static UciEngine createDefaultEngine() {
        Hashtable config = findDefaultConfig();
        settings.clear();

        if (config == null)
            return null;

        String path = (String) config.get("Path");
        // DescriptiveName may be missing here; setEngineName then stores "".
        String name = (String) config.get("DescriptiveName");
        if (path == null)
            return null;

        UciEngine engine = new UciEngine();
        applyConfig(engine, name, config, path);
        return engine;
    }
}
