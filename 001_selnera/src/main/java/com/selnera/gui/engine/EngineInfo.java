/*
 * Describes one engine through abstract getters that each subclass answers with constants, plus a
 * per-instance label and lazily built options. loadFromFile is the entry point: it reads the
 * version file, turns the integer on the first line into one concrete subclass, and stores the
 * second line as that engine's label. Options are built by the subclass's createOptions on the
 * first getOptions call and reused after that.
 */
package com.selnera.gui.engine;

import com.selnera.gui.GuiConfig;
import com.selnera.gui.OperatingSystem;
import com.selnera.gui.VersionFile;
import com.selnera.gui.engine.mac.DeepShredder11Profile;
import com.selnera.gui.engine.mac.DeepShredder12Profile;
import com.selnera.gui.engine.mac.DeepShredder13Profile;
import com.selnera.gui.engine.mac.DeepShredder9Profile;
import com.selnera.gui.engine.mac.Shredder11Profile;
import com.selnera.gui.engine.mac.Shredder12Profile;
import com.selnera.gui.engine.mac.Shredder13Profile;
import com.selnera.gui.engine.mac.Shredder9Profile;
import com.selnera.gui.engine.mac.ShredderClassic3Profile;
import com.selnera.gui.engine.mac.ShredderClassic4CtProfile;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2010Profile;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2012Profile;
import com.selnera.gui.engine.mac.ShredderClassic4Profile;
import com.selnera.gui.engine.mac.ShredderClassic5Profile;
import com.selnera.gui.engine.mac.ShredderClassicProfile;
import com.selnera.gui.engine.windows.WindowsShredderClassicProfile;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Engine metadata.
 */
public abstract class EngineInfo {

	/**
	 * Starts empty and is replaced only by a non-null second line in loadFromFile, so getLabel
	 * never returns null.
	 */
	private String label = "";
	/**
	 * Cache for getOptions; stays null until the first call.
	 */
	private GuiConfig options;

	/* metadata */
	public abstract OperatingSystem getOperatingSystem();
	public abstract String getCode();
	public abstract String getDisplayName();
	public String getLabel() { return label; }
	public abstract long getSize();
	public abstract long getCount();
	public abstract long getHashLow();
	public abstract long getHashHigh();
	/**
	 * Final, so every subclass reports the same value 3 whatever the engine.
	 */
	public final long getFormatVersion() { return 3; }
	public abstract long getBuildId();
	/**
	 * Base default; subclasses such as ShredderClassic override it to return true.
	 */
	public boolean isClassic() { return false; }

	/* content */
	protected abstract GuiConfig createOptions();
	/**
	 * Lazy and unsynchronised: the first call builds the options and later calls return that same
	 * instance; if createOptions returns null, it is simply called again next time.
	 */
	public GuiConfig getOptions() {
		if (options == null) options = createOptions();
		return options;
	}

	/**
	 * Recovers the engine's information from the version file.
	 * @return the engine or null if it has not been stored
	 */
	public static EngineInfo loadFromFile() {

		// Stays null on any failure or unknown code, which is how callers learn that nothing
		// usable was stored.
		EngineInfo engine = null;
		BufferedReader reader = null;

		// Any exception is caught below and yields null: a missing file, an empty file (readLine
		// gives null and parseInt(null) throws), or a first line that is not a plain integer, such
		// as " 13" with a leading space.
		try {
			reader = new BufferedReader(new FileReader(VersionFile.versionFilePath));

			// first line: engine code, second line: optional label
			int engineCode = Integer.parseInt(reader.readLine());

			// Codes 1 to 32 each map to exactly one class, with mac profiles, the Windows profile
			// (7) and built-in Linux engines mixed together, so a new engine needs a new code and
			// case. Any other integer matches no case, leaves engine null and leaves the label
			// line unread.
			switch(engineCode) {
				case 1:
					engine = new ShredderClassicProfile();
					break;
				case 2:
					engine = new Shredder9Profile();
					break;
				case 3:
					engine = new DeepShredder9Profile();
					break;
				case 4:
					engine = new com.selnera.gui.engine.builtin.ShredderClassic();
					break;
				case 5:
					engine = new com.selnera.gui.engine.builtin.Shredder9();
					break;
				case 6:
					engine = new com.selnera.gui.engine.builtin.DeepShredder9();
					break;
				case 7:
					engine = new WindowsShredderClassicProfile();
					break;
				case 8:
					engine = new ShredderClassic3Profile();
					break;
				case 9:
					engine = new Shredder11Profile();
					break;
				case 10:
					engine = new DeepShredder11Profile();
					break;
				case 11:
					engine = new com.selnera.gui.engine.builtin.ShredderClassic3();
					break;
				case 12:
					engine = new com.selnera.gui.engine.builtin.Shredder11();
					break;
				case 13:
					engine = new com.selnera.gui.engine.builtin.DeepShredder11();
					break;
				case 14:
					engine = new ShredderClassic4Profile();
					break;
				case 15:
					engine = new Shredder12Profile();
					break;
				case 16:
					engine = new DeepShredder12Profile();
					break;
				case 17:
					engine = new com.selnera.gui.engine.builtin.ShredderClassic4();
					break;
				case 18:
					engine = new com.selnera.gui.engine.builtin.Shredder12();
					break;
				case 19:
					engine = new com.selnera.gui.engine.builtin.DeepShredder12();
					break;
				case 20:
					engine = new ShredderClassic4CtProfile();
					break;
				case 21:
					engine = new com.selnera.gui.engine.builtin.ShredderClassic4ct();
					break;
				case 22:
					engine = new ShredderClassic4Ct2010Profile();
					break;
				case 23:
					engine = new com.selnera.gui.engine.builtin.ShredderClassic4ct10();
					break;
				case 24:
					engine = new com.selnera.gui.engine.mac.ShredderClassic4MacI2011Profile();
					break;
				case 25:
					engine = new ShredderClassic4Ct2012Profile();
					break;
				case 26:
					engine = new com.selnera.gui.engine.builtin.ShredderClassic4ct12();
					break;
				case 27:
					engine = new ShredderClassic5Profile();
					break;
				case 28:
					engine = new Shredder13Profile();
					break;
				case 29:
					engine = new DeepShredder13Profile();
					break;
				case 30:
					engine = new com.selnera.gui.engine.builtin.ShredderClassic5();
					break;
				case 31:
					engine = new com.selnera.gui.engine.builtin.Shredder13();
					break;
				case 32:
					engine = new com.selnera.gui.engine.builtin.DeepShredder13();
					break;
			}

			// Example: a file holding "13" then "Lab" gives a builtin DeepShredder11 labelled
			// "Lab"; with no second line the label stays empty. An IOException here still returns
			// the engine, because it was assigned before this read.
			if (engine != null) {
				String line = reader.readLine();
				if (line != null) engine.label = line;
			}

		} catch (Exception ex) {
		} finally {
			// Runs on every path; when the file could not be opened reader is still null, and the
			// NullPointerException from close is absorbed by the inner catch.
			try {
				reader.close();
			} catch (Exception ex) {
			}
		}

		// Either a fully built engine or null; no exception leaves this method.
		return engine;
	}

}
