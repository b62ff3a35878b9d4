package com.selnera;

import com.selnera.book.Game;
import com.selnera.engine.ChessClock;
import com.selnera.engine.ChessEngine;
import com.selnera.gui.JShredder;
import com.selnera.gui.Options;
import com.selnera.gui.WindowManager;
import com.selnera.gui.engine.EngineInfo;

/**
 * Application-wide shared references held as public static fields; each starts null and has no
 * guard, so readers must expect null until assigned.
 */
public class Globals {

	/** Reference to the JShredder instance */
	public static JShredder app;

	/** Reference to the options panel */
	public static Options panel;

	/** Reference to the top level view */
	public static WindowManager view;

	/** Reference to the chess clock */
	public static ChessClock clock;

	/** Reference to the chess engine */
	public static ChessEngine clockListener;

	/** Reference to the engine info dialog */
	public static EngineInfo dialog;

	/** Reference to the current game */
	public static Game game;

}
