/*
 * Keeps a registry of chess engines as ".eng" text files in a relative "engines" folder, each read
 * into a Hashtable of key/value strings. Lookups scan every file on each call; there is no cache.
 * Loading an engine finds its configuration by descriptive name, starts the process from the
 * "Path" entry, and copies the remaining entries into the shared static loadedOptions table.
 * saveEngine writes the same line format that readEngineFile parses, so files written here can be
 * read back.
 */
package com.selnera.chess.engine;

import com.selnera.gui.ErrorReporter;
import com.selnera.gui.Messages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Hashtable;

public class EngineRegistry {
	/**
	 * Returns the protection level of the named engine.
	 * <ul>
	 * <li>1 - not installed</li>
	 * <li>2 - protected (or the built-in engine)</li>
	 * <li>3 - installed but unprotected</li>
	 * </ul>
	 */
	public static int getProtectionLevel(String engineName) {
		// The built-in engine has no configuration file, so it is reported as protected before any
		// file lookup.
		if (engineName.equalsIgnoreCase(Messages.builtInEngineName)) {
			return 2;
		}

		Hashtable config = findEngineConfig(engineName);
		if (config == null) {
			return 1;
		}

		// Only the exact text "true", ignoring case, counts as protected. For example "Protected,
		// \"TRUE\"" gives 2, a missing or "yes" value gives 3, and no matching file gives 1.
		String isProtected = (String) config.get("Protected");
		if (isProtected != null && isProtected.equalsIgnoreCase("true")) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * Not instantiable.
	 */
	private EngineRegistry() {

	}

	/**
	 * Selects configuration files by the ".eng" suffix alone; any other file in the folder is
	 * ignored.
	 */
	private static FilenameFilter engineFileFilter = new FilenameFilter() {
		public boolean accept(File dir, String fileName) {
			if (fileName == null) {
				return false;
			}
			return fileName.endsWith(".eng");
		}
	};

	/**
	 * Returns the absolute path of the configuration file of the engine with
	 * the given name, or <code>null</code> if no such engine is installed.
	 */
	private static String findEnginePath(String engineName) {
		File engineFolder = new File("engines");
		File[] files = engineFolder.listFiles(engineFileFilter);
		for (int i = 0; i < files.length; i++) {
			Hashtable configuration = readEngineFile(files[i].getAbsolutePath());
			String descriptiveName = (String) configuration.get("DescriptiveName");
			// Matching is case-sensitive here, unlike findEngineConfig, so "Stockfish" does not
			// find a file named "stockfish".
			if (descriptiveName != null && descriptiveName.equals(engineName)) {
				return files[i].getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Returns the descriptive names of the installed engines; "ERROR" stands
	 * for a configuration file without a name.
	 */
	public static String[] listEngineNames() {
		File engineFolder = new File("engines");
		File[] files = engineFolder.listFiles(engineFileFilter);
		String[] ret = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			Hashtable configuration = readEngineFile(files[i].getAbsolutePath());
			ret[i] = (String) configuration.get("DescriptiveName");
			if (ret[i] == null) {
				// Keeps the array aligned with the file list even when a file has no
				// DescriptiveName.
				ret[i] = "ERROR";
			}
		}
		return ret;
	}

	/**
	 * Parses lines of the form key, "value". For example, Path, "bin/eng.exe" gives key "Path" and
	 * value "bin/eng.exe". Blank or one-character lines, "#" comments and malformed lines are
	 * skipped. Any read error ends parsing quietly, and the entries read so far are returned.
	 */
	private static Hashtable readEngineFile(String absolutePath) {
		Hashtable ret = new Hashtable();
		try {
			BufferedReader fReader = new BufferedReader(
					new FileReader(absolutePath));
			while (fReader.ready()) {
				String line = fReader.readLine();
				line = line.trim();
				if (line.length() < 2)
					continue;
				if (line.startsWith("#"))
					continue;

				int separator = line.indexOf(",");
				// A value of -1 means there is no comma, and 0 means the key would be empty; both
				// lines are skipped.
				if (separator <= 0)
					continue;

				String key = line.substring(0, separator);
				int first = line.indexOf("\"", separator);
				// The search starts at the comma, so a quote found here is always past index 0.
				// This test only catches a missing opening quote.
				if (first <= 0)
					continue;

				String tempString = line.substring(first + 1);
				int second = tempString.indexOf("\"");
				// An empty quoted value ("") gives index 0 and is skipped, so keys with empty
				// values are never stored.
				if (second <= 0)
					continue;

				String value = tempString.substring(0, second);
				ret.put(key, value);
			}
			fReader.close();
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * Returns the configuration of the first installed engine whose
	 * descriptive name matches the given name ignoring case, or
	 * <code>null</code> if there is none.
	 */
	private static Hashtable findEngineConfig(String engineName) {
		File engineFolder = new File("engines");
		File[] files = engineFolder.listFiles(engineFileFilter);
		for (int i = 0; i < files.length; i++) {
			Hashtable configuration = readEngineFile(files[i].getAbsolutePath());
			// equalsIgnoreCase returns false for a null DescriptiveName, so unnamed files never
			// match. The first match in directory listing order wins.
			if (engineName.equalsIgnoreCase((String) configuration
					.get("DescriptiveName"))) {
				return configuration;
			}
		}
		return null;
	}

	/**
	 * Shared by every load. It holds the configuration entries other than Protected,
	 * DescriptiveName and Path for the engine loaded most recently.
	 */
	public static Hashtable loadedOptions = new Hashtable();

	public static void loadEngine(EngineConnector host, String name) {
		Hashtable configuration = findEngineConfig(name);
		// The table is cleared even when the lookup fails, so a failed load leaves no options from
		// an earlier engine.
		loadedOptions.clear();
		if (configuration == null)
			return;
		String path = (String) configuration.get("Path");
		if (path == null)
			return;
		// The name is set before startEngine, so the host carries it even if starting fails.
		host.setName(name);
		try {
			host.startEngine(path);
			Enumeration e = configuration.keys();
			while (e.hasMoreElements()) {
				String option = (String) e.nextElement();
				String optionline = (String) configuration.get(option);
				if (!option.equals("Protected")
						&& !option.equals("DescriptiveName")
						&& !option.equals("Path")) {
					loadedOptions.put(option, optionline);
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

	}

	public static UciEngine createEngineProcess(String engineName) {
		Hashtable configuration = findEngineConfig(engineName);
		loadedOptions.clear();
		if (configuration == null)
			return null;
		String path = (String) configuration.get("Path");
		if (path == null)
			return null;
		// A fresh UciEngine is returned even if starting it threw. Callers get null only when no
		// configuration or Path exists.
		UciEngine ret = new UciEngine();
		ret.setName(engineName);
		try {
			ret.startEngine(path);
			Enumeration e = configuration.keys();
			while (e.hasMoreElements()) {
				String option = (String) e.nextElement();
				String optionline = (String) configuration.get(option);
				if (!option.equals("Protected")
						&& !option.equals("DescriptiveName")
						&& !option.equals("Path")) {
					loadedOptions.put(option, optionline);
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return ret;
	}

	public static void saveEngine(String filepath, Hashtable options) {
		try {

			// When no path is given, an existing file with the same DescriptiveName is
			// overwritten. Only when none exists is a new userN.eng file created.
			if (filepath == null) {
				filepath = findEnginePath((String) options
						.get("DescriptiveName"));
			}
			if (filepath == null) {
				filepath = newUserEnginePath();
			}

			BufferedWriter engWriter = new BufferedWriter(new FileWriter(
					filepath));

			// Hashtable key order is unspecified, so the written line order can differ from one
			// save to the next.
			Enumeration e = options.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				engWriter.write(key + ", \"" + options.get(key).toString()
						+ "\"\n");
			}
			engWriter.close();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public static boolean isEngineInstalled(String name) {
		if (findEngineConfig(name) != null)
			return true;
		return false;
	}

	/**
	 * Returns the first unused "engines/userN.eng" path.
	 */
	public static String newUserEnginePath() {

		// Counts up from 1 until a name is free. For example, if user1.eng and user2.eng exist, it
		// returns "engines/user3.eng" (with the platform separator).
		int nextNum = 1;

		File temp = new File("engines" + File.separator + "user" + nextNum
				+ ".eng");

		while (temp.exists()) {
			nextNum++;
			temp = new File("engines" + File.separator + "user" + nextNum
					+ ".eng");
		}

		return "engines" + File.separator + "user" + nextNum + ".eng";

	}

	/**
	 * The new file has no Protected entry, so getProtectionLevel reports the engine as 3.
	 */
	public static void addEngine(String engName,String path) {
		String filepath;
		
		filepath=newUserEnginePath();
		
		
		Hashtable engOptions = new Hashtable();
		engOptions.put("DescriptiveName",engName);
		engOptions.put("Path",path);
		saveEngine(filepath,engOptions);
	}
}
