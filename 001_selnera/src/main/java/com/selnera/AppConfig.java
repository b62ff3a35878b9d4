package com.selnera;

import com.selnera.book.MoveBook;
import com.selnera.book.EcoTable;
import com.selnera.gui.MainWindow;
import com.selnera.gui.Options;
import com.selnera.gui.Shredder;
import com.selnera.gui.engine.EngineInfo;

/**
 * Application-wide shared references held as public static fields; each starts null and has no
 * guard, so readers must expect null until assigned.
 */
public class AppConfig {

	/** Reference to the Shredder instance */
	public static Shredder app;

	/** Reference to the options */
	public static Options options;

	/** Reference to the main window */
	public static MainWindow window;

	/** Reference to the product profile */
	public static EngineInfo engineInfo;

	/** Reference to the opening book */
	public static MoveBook moveBook;

	/** Reference to the ECO code and opening name table */
	public static EcoTable ecoTable;

}
