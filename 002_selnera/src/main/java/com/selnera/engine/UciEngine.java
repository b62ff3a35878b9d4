package com.selnera.engine;

import com.selnera.Globals;
import com.selnera.openings.ChessEngine;
import com.selnera.book.BookListener;
import com.selnera.book.Fen;
import com.selnera.book.Game;
import com.selnera.book.GameEvent;
import com.selnera.book.Move;
import com.selnera.book.MoveGenerator;
import com.selnera.book.MoveList;
import com.selnera.book.MoveTree;
import com.selnera.book.PieceCodes;
import com.selnera.book.Position;
import com.selnera.book.TimeControl;
import com.selnera.book.engine.event.AnalysisInfoEvent;
import com.selnera.book.engine.event.BestMoveEvent;
import com.selnera.book.engine.event.EngineStatusEvent;
import com.selnera.book.engine.event.ErrorEvent;
import com.selnera.book.engine.event.InfoEvent;
import com.selnera.book.engine.event.MoveEvent;
import com.selnera.gui.DebugLog;
import com.selnera.gui.Dialogs;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;
import com.selnera.gui.actions.AbortGameAction;
import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.board.BoardPanel2;
import com.selnera.gui.dialog.PlayerNamesDialog;
import com.selnera.gui.dialog.TimeControlDialog;
import com.selnera.uci.options.EngineOption;
import com.selnera.uci.options.OptionList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class UciEngine extends Thread implements BookListener
{
	
	
	
	public volatile AnalysisState state;
	
	
	protected Game game;

	
	/** engine name */
	private String engineName = "";
	
	

	protected boolean copyProtectionError;
	
	

	protected boolean reversed;
	
	
	/** move to ponder on, as reported by the engine */
	protected String ponderMove;

	
	/** value of the engine's "Ponder" option */
	protected boolean ponder;


	/** last NalimovPath sent to the engine */
	protected String nalimovPath;


	/** last ShredderbasesPath sent to the engine */
	protected String shredderbasesPath;

	
	/** legal move count text passed to the analysis info, e.g. "/20" */
	protected String moveCountText = "";

	

	/** first move of the current main analysis line */
	protected String analysisMove = null;
	
	
	/** list of engine options */
	public OptionList options = new OptionList();

	/** the UCI engine process */
	Process process;
	
	
	/** engine's stdout */
	BufferedReader input;


	/** engine's stdin */
	BufferedWriter output;


	/** thread reading lines sent by the engine */
	Thread connector;
	

	/** FEN of last board position, needed for threats line */
	protected String threatPosition;


	/** FEN of last board position, needed for hints */
	protected String hintPosition;
	
	
	/** filesystem path of UCI engine */
	protected String enginePath;
	
	
	/** Elo limit currently sent to the engine, or -1 if strength is not limited */
	protected int eloLimit = -1;


	/** MultiPV value currently sent to the engine */
	protected int multiPv = -1;
	

	/** event listeners registered by other classes */
	protected EventListenerList listeners;
	
	
	/** UCI initialization command sent, but not answered */
	protected boolean uciInitPending = false;
	
	
	/** UCI initialization completed */
	protected boolean uciOk = false;
	
	
	/** UCI_AnalyseMode has been switched on */
	boolean analyseModeOn = false;
	
	
	/**
	 * True for engines from createAnalysisEngine; see onUciOk and handleRegistration.
	 */
	protected boolean analysisEngine = false;
	

	/** last engine position send as FEN string */
	protected String serializedPosition;
	
	
	/** last move hint sent to BoardPanel */
	protected String hintMove;
	
	

	/** last info line of the main variation during the current search */
	protected AnalysisInfoEvent analysisInfo;
	
	
	/** suppress the registration dialog */
	public volatile boolean suppressDialogs = false;

	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Create a UciEngine object and prepare for launching an UCI engine.
	 */
	public UciEngine()
	{
		super("Engine");
		setEngineState(AnalysisState.STOPPED);
		listeners = new EventListenerList();
		start();
		input = null;
		connector = null;
		output = null;
		process = null;
	}
	
	
	/**
	 * Change the engine state and notify all UI widgets affected by the change.
	 * 
	 * @param s	the new engine state
	 */
	protected void setEngineState(AnalysisState s)
	{
		state = s;
		JShredder.updateEngineStatus();
	}

	/**
	 * Return the current engine state.
	 * 
	 * @return the current engine state
	 */
	public AnalysisState getEngineState()
	{
		return state;
	}
	
	
	
	/**
	 * Update the analysis state of the engine, according to user settings.
	 */
	public void updateAnalysisMode()
	{
		if (state != AnalysisState.RUNNING_ANALYSIS && state != AnalysisState.STOPPED)
			stopEngine();
		
		// While the time-control dialog runs, analysis mode is on with a single variation, and no
		// search starts here.
		if (TimeControlDialog.running)
		{
			if (!analyseModeOn)
			{
				setOption("UCI_AnalyseMode", true);
				analyseModeOn = true;
			}
			if (options.hasMultiPv())
				sendCommand("setoption name MultiPV value 1");
			return;
		}
		
		// Play mode 3 is the one goSearch treats as infinite analysis. The stored MultiPV is
		// pushed when switching into it.
		if (Globals.PlaySettings.getPlayMode() == 3)
		{
			if (!analyseModeOn)
			{
				setOption("UCI_AnalyseMode",true);
				if (options.hasMultiPv())
					options.getMultiPvOption().pushValue();
			}
			analyseModeOn = true;
			updateStrengthLimit(false);
			goSearch(false,game);
		} else
		{
			// Leaving analysis mode stops the engine and resets MultiPV to 1.
			stopEngine();
			if (analyseModeOn)
			{
				setOption("UCI_AnalyseMode", false);
				if (options.hasMultiPv())
					sendCommand("setoption name MultiPV value 1");
			}
			analyseModeOn = false;
		}
	}
	
	
	
	/**
	 * Return true if the engine reported a copy protection error.
	 * 
	 * @return true if a copy protection error has to be displayed
	 */
	public boolean isCopyProtectionError()
	{
		return copyProtectionError;
	}

	
	/**
	 * Ensure that the UCI engine's strength is limit accordingly to the user
	 * settings.
	 * 
	 * @param canForce	true if the engine should always be limited in case the
	 * 					user has activated such a limit 
	 */
	protected void updateStrengthLimit(boolean canForce)
	{
		int flag;
		
		// With canForce false, or while the time-control dialog runs, a limit already sent is
		// switched off.
		flag = (canForce && Globals.PlaySettings.isEloLimited()) ? 1 : 0;
		if (TimeControlDialog.running)
			flag = 0;
		
		// eloLimit < 0 means no limit is active on the engine.
		if (eloLimit < 0 && flag == 0)
			return;
		
		if (eloLimit < 0 && flag != 0)
		{
			applyEloLimit();
			return;
		}
		
		if (eloLimit >= 0 && flag == 0)
		{
			setOption("UCI_LimitStrength", false);
			eloLimit = -1;
			return;
		}

		// Both remaining cases resend the limit whether or not the setting changed, so the clamp
		// is applied again.
		if (eloLimit >= 0 && eloLimit == Globals.PlaySettings.getEloLimit())
		{
			applyEloLimit();
			return;
		}
	
		if (eloLimit >= 0 && eloLimit != Globals.PlaySettings.getEloLimit())
		{
			applyEloLimit();
		}
	}
	
	
	/**
	 * Clamps the wanted Elo to the engine's range and writes the clamped value back to the
	 * settings: 900 with a minimum of 1000 sends and stores 1000. eloLimit then holds the value
	 * sent.
	 */
	private void applyEloLimit()
	{
		setOption("UCI_LimitStrength", true);
		int i = Globals.PlaySettings.getEloLimit();
		if (i < getOptions().getEloMin())
			i = getOptions().getEloMin();
		if (i > getOptions().getEloMax())
			i = getOptions().getEloMax();
		if (i != Globals.PlaySettings.getEloLimit())
			Globals.PlaySettings.setEloLimit(i);
		setOption("UCI_Elo", i);
		eloLimit = i;
	}

	
	/**
	 * Set the engine's name.
	 * 
	 * @param n	engine name
	 */
	public void setEngineName(String n)
	{
		if (n != null)
			engineName = n;
		else
			engineName = "";
	}

	/**
	 * Return the name of the engine.
	 * 
	 * @return the engine's name, or an empty string if the engine name is
	 * not yet known 
	 */
	public String getEngineName()
	{
		return engineName;
	}

	
	/**
	 * Return the filesystem path to the UCI engine.
	 * 
	 * @return filesystem path to the UCI engine
	 */
	public String getEnginePath()
	{
		return enginePath;
	}
	
	
	/**
	 * Launch a new UCI engine.
	 * 
	 * @param	path	filesystem path to UCI engine
	 * @throws IOException	in case the engine cannot be launched
	 */
	public void launchEngine(String path) throws IOException
	{
		if (path == null)
			return;
		File dir;
		String dirpath;
		String cmd[];
		
		// Any running engine is shut down first, and per-engine state is reset so nothing carries
		// over.
		shutdown();
		uciOk = false;
		bestMove = null;
		
		suppressDialogs = false;
		copyProtectionError = false;
		ponder = false;
		ponderMove = null;
		
		nalimovPath = null;
		shredderbasesPath = null;
	
		setEngineState(AnalysisState.STOPPED);
	
		// The working directory is the engine's own directory: "/opt/eng/shredder" gives
		// "/opt/eng", and either separator counts. A path with no separator uses the current
		// directory.
		int sep = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
		dirpath = sep >= 0 ? path.substring(0, sep) : ".";
	
		dir = new File(dirpath);

		if (Globals.PlaySettings.isNiceEnabled())
		{
			cmd = new String[2];
			cmd[0] = "nice";
			cmd[1] = new File(path).getAbsolutePath();
		} else
		{
			cmd = new String[1];
			cmd[0] = new File(path).getAbsolutePath();
		}
		process = Runtime.getRuntime().exec(cmd, null, dir);
	
		enginePath = path;

		/* Get handles to engine's stdin and stdout. */
		input = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Commands are written as ISO-8859-1, while engine output is read with the platform
		// default charset.
		output = new BufferedWriter(new OutputStreamWriter(process.getOutputStream(), "ISO8859_1"));
		
		/* Start a thread to read lines sent by the engine. */
		connector = new UciConnector(this, "UCIConnector");
		// The reader is started before "uci" is sent, so the engine's replies are handled.
		connector.start();
	
		initUci();
	}
	
	
	/**
	 * Send initialization command to the UCI engine.
	 */
	public void initUci()
	{
		sendCommand("uci");
		setEngineState(AnalysisState.STOPPED);
		// Makes onUciOk push the pending options once, on the first uciok or readyok after this.
		uciInitPending = true;
	}
	
	
	/**
	 * Shutdown the engine and clean up data structures.
	 */
	public void shutdown()
	{
		// Cleared first, so a new engine starts from its own declarations.
		options.clear();
		try
		{
			if (process != null)
			{
				// A running search is stopped and awaited before quit.
				stopEngine();
				sendCommand("quit");
			}
			if (process != null)
				process.destroy();
			process = null;
			input = null;
			output = null;
			connector = null;
			ponder = false;
			nalimovPath = null;
			shredderbasesPath = null;

			ponderMove = null;

			setEngineState(AnalysisState.STOPPED);
		} catch (Exception ex){}
		// Reset outside the try, so it happens even if cleanup throws.
		uciOk = false;
	}
	
	/**
	 * Return true if the engine is not analyzing / pondering, but searching for
	 * a move to be played.
	 * 
	 * @return true if we should wait for the engine to tell us its move
	 */
	public boolean isRunningNormal()
	{
		if (state == AnalysisState.RUNNING_NORMAL)
			return true;
		return false;
	}

	/**
	 * Try to reply to the current move with a book move.
	 * 
	 * @param pondering	true in pondering mode
	 * @param game	the GUI's game
	 * 
	 * @return true if a book move could be found
	 */
	public boolean tryBookMove(boolean pondering, Game game)
	{
		// A finished game counts as handled: the engine is stopped and true keeps goSearch from
		// searching.
		if (game.getStatus() != 0)
		{
			stopEngine();
			return true;
		}
		boolean analyse = TimeControlDialog.running;
		ChessEngine bf = Globals.clockListener;
		if (bf != null && !analyse)
		{
			int clocksec;
			int mintime = 1000;
			int maxTime;
			Move m = null;
			if (Globals.PlaySettings.isEloLimited())
				clocksec = Globals.PlaySettings.getEloLimit();
			else
				clocksec = 100000;
			// Book moves are used up to move (limit - 1000) / 100, at least 1. Elo 1500 allows
			// moves 1 to 5; without an Elo limit the bound is 990.
			maxTime = Math.max(1, (clocksec - mintime) / 100);
			if (game.getPly() / 2 + 1 <= maxTime)
			{
				m = bf.findBookMove(game);
			}
			if (m != null)
			{
				// When pondering, a book reply is not applied; returning true just skips the
				// ponder search.
				if (pondering)
				{
					return true;
				} else if (!pondering)
				{
					m.setBookMove(true);
					if (Globals.PlaySettings.isAnnotateMoves())
						m.setComment(Strings.bookMoveComment);
					applyMove(this.game,m);
					return true;
				} else
				{
					stopEngine();
				}
			}
		}
		return false;
	}

	/**
	 * Apply move to the GUI game and view. 
	 * 
	 * @param g	the GUI's game
	 * @param m	the move to apply
	 */
	public void applyMove(Game g, Move m)
	{
		m.setHighlighted(true);
		g.makeMove(m);
	}
	
	/**
	 * Handle a new bestmove reported by the engine and apply it to the game.
	 * During a computer game, offer to abort the game if the score has turned
	 * decisive.
	 * 
	 * @param s
	 *            the move send by the UCI engine
	 */
	public void onEngineStatus(EngineStatusEvent s)
	{
		Move m = null;

		JShredder.setEnabled2(false);
		String mv = null;
		if (s.hasMove())
		{
			m = s.getMove();

		} else
		{
			mv = s.getMoveText();
			m = game.parseMove(mv);
		}
		// A move that cannot be parsed is ignored and nothing is applied.
		if (m == null)
			return;
		if (s.hasScore())
			m.parseEval(s.getScore());
		if (s.hasDepth())
		{
			m.setDepth(s.getDepth());
			if (Globals.PlaySettings.isAnnotateMoves())
				m.setComment("" + s.getInfoText());
			if (!TimeControlDialog.running && Globals.PlaySettings.isScoreWarningEnabled())
			{
				
				/* during a normal computer match, check if the score has
				 * turned decisive compared to the previous move */
				if (game == Globals.game)
				{
					// The warning applies only when the last move is not highlighted, i.e. not
					// applied through applyMove, and the move before it has an evaluation to
					// compare with.
					if (game.getLastNode() != null && game.getLastNode().getMove() != null)
						if (!game.getLastNode().getMove().isHighlighted())
							if (game.getLastNode().getPrevious() != null && game.getLastNode().getPrevious().getMove() != null)
							{
								Move oldMove = game.getLastNode().getPrevious().getMove();
								if (oldMove.hasEval())
								{
									int oldEval = oldMove.getEval();
									int newEval = m.getEval();
									if (Dialogs.isDecisiveAdvantageNow(PieceCodes.colorOf(m.piece), oldEval, newEval))
									{
										// No dialog appears when the move matches the last hint
										// shown. A dialog result of 2 aborts the game, and the
										// move is not applied.
										if (hintMove == null
												|| Move.parseFromSquare(hintMove) != m.from
												|| Move.parseToSquare(hintMove) != m.to)
										{
											Globals.AppConfig.getBoard()
													.releaseSquare(m.from, m.to);
											if (Dialogs.confirmAfterDelay(1500) == 2)
											{
												ActionFactory
														.getAction(AbortGameAction.class)
														.actionPerformed(null);
												return;
											}
										}
									}
								}
							}
				}
			}
		}
		hintMove = null;
		applyMove(game,m);
		return;
	}

	/**
	 * Send an UCI option to the engine.
	 * 
	 * @param name
	 *            option name
	 * @param value
	 *            option value
	 */
	public void setOption(String name, Object value)
	{
		try
		{
			// Ponder expects a Boolean and the two path options a String. A value of another type
			// throws and is logged, and nothing is sent.
			if (name.equalsIgnoreCase("Ponder"))
			{
				ponder = (Boolean) value;
			} else if (name.equalsIgnoreCase("NalimovPath"))
			{
				// An unchanged path, compared ignoring case, is not resent.
				if (nalimovPath != null)
				{
					if (nalimovPath.equalsIgnoreCase((String) value))
						return;
				}
				nalimovPath = (String) value;
			} else if (name.equalsIgnoreCase("ShredderbasesPath"))
			{
				if (shredderbasesPath != null)
				{
					if (shredderbasesPath.equalsIgnoreCase((String) value))
						return;
				}
				shredderbasesPath = (String) value;
			}
			// A running search is told to stop before the option goes out, without waiting for it
			// to end.
			stopSearch();
			sendCommand("setoption name " + name + " value " + value);
			options.setOption(name, value);
		} catch (Exception ex)
		{
			DebugLog.error(ex);
		}
	}

	/**
	 * Send the registration command over UCI.
	 * 
	 * @param later if true send "register later" command
	 * 
	 * @param name name of user
	 * @param code if name is specified, the registration code
	 */
	public void sendRegistration(boolean later, String name, String code)
	{
		if (later)
		{
			sendCommand("register later");
		} else
		{
			sendCommand("register name " + name + " code " + code);
		}
	}

	/**
	 * Send "stop" command to the engine process.
	 */
	public void stopSearch()
	{
		try
		{
			if (getEngineState() != AnalysisState.STOPPED)
			{
				sendCommand("stop");
			}
		} catch (Exception ex)
		{
			DebugLog.error(ex);
		}
	}

	
	/**
	 * Stop pondering, analyzing and any (internal) search.
	 */
	public void stopEngine()
	{
		ponderMove = null;
		switch (getEngineState()) {
		case RUNNING_NORMAL:
		case RUNNING_ANALYSIS:
			// Switching to RUNNING_PONDERING before "stop" keeps the bestmove that answers it out
			// of the game, because handleBestMove plays a move only when the previous state was
			// RUNNING_NORMAL. The fall-through into the next case is intended.
			setEngineState(AnalysisState.RUNNING_PONDERING);
		case RUNNING_PONDERING:
			stopSearch();
			break;
		default:

		}
		waitUntilStopped();
	}

	/**
	 * Tell the engine that we are going to start a new game.
	 */
	public void newGame()
	{
		try
		{
			if (getEngineState() != AnalysisState.STOPPED)
			{
				stopEngine();
				waitUntilStopped();
			}
			sendCommand("ucinewgame");
		} catch (Exception ex)
		{
			DebugLog.error(ex);
		}
	}

	public void ponderHit()
	{
		try
		{
			sendCommand("ponderhit");
			// From here on the search counts as normal, so its bestmove is applied.
			setEngineState(AnalysisState.RUNNING_NORMAL);
		} catch (Exception e)
		{
			DebugLog.error(e);
		}
	}

	/**
	 * Set the game the engine is currently playing on.
	 * 
	 * @param g
	 *            the current game
	 */
	public void setGame(Game g)
	{
		this.game = g;
	}

	/**
	 * Start an infinite search on the game position.
	 */
	public void startAnalysis()
	{
		updateStrengthLimit(true);
		goSearch(false, game);
	}

	/**
	 * Process an GameEvent fired by the game, telling us that the opening
	 * book for the game has been loaded.
	 * 
	 * @param event	event fired by game
	 */
	public void onBookLoaded(GameEvent event)
	{
		new BookLoadedHandler(this, event).run();
	}

	
	/**
	 * Send a command line to the engine.
	 * 
	 * @param line	command line to send
	 */
	protected void sendCommand(String line)
	{
		if (DebugLog.showGuiToEngine)
			DebugLog.info("GUI to engine: " + line);
		try
		{
			// Each command is one newline-terminated line, flushed at once. Before launch or after
			// shutdown output is null, the exception is swallowed and the command is dropped.
			output.write(line + "\n");
			output.flush();
		} catch (Exception ex)
		{}
	}
	
	
	/**
	 * Add an UCI option to the engine's option list.
	 * 
	 * @param o	the UCI option to add
	 */
	protected void addOption(EngineOption o)
	{
		options.addElement(o);
	}

	/**
	 * Return true if pondering is enabled for the engine.
	 * 
	 * @return true if the engine's "Ponder" option is on
	 */
	public boolean isPondering()
	{
		return ponder;
	}

	/**
	 * Wait until the engine reports a state of 'stopped'.
	 */
	public void waitUntilStopped()
	{
		// Polls every 50 ms. Every 3 s without a bestmove another "stop" is sent. On the third
		// resend, about 9 s in, the state is forced to STOPPED and the engine is relaunched from
		// enginePath. sleep is the static Thread.sleep, so it pauses the calling thread, not this
		// one.
		long lastTime = System.currentTimeMillis();
		int killCount = 0;
		
		while (getEngineState() != AnalysisState.STOPPED)
		{
			try {
				sleep(50);
				// wait for "bestmove" line, but send another "stop"
				// after 3s just to be safe
				if (System.currentTimeMillis() - lastTime > 3000)
				{
					stopSearch();
					lastTime = System.currentTimeMillis();
					if (++killCount >= 3)
					{
						DebugLog.info("Engine dead...");
						setEngineState(AnalysisState.STOPPED);
						launchEngine(enginePath);
					}
				}

			} catch (Exception e)
			{
				DebugLog.error(e);
			}
		}
	}

	/**
	 * Format a list of moves (vec1) from the last serialized position.
	 * 
	 * @param vec1	the moves to format
	 * @param vec2	not used
	 * @return the move text
	 */
	public MoveList getPonderResult(Vector vec1, Vector vec2)
	{
		// Before any search position is known, an empty list is returned.
		if (serializedPosition == null)
			return new MoveList();
		Position p = new Position();
		Fen.parseFen(serializedPosition, p);
		return p.formatMoveList(vec1);
	}

	/**
	 * Highlight squares for a hint.
	 * 
	 * @param mv
	 *            UCI representation of the hint
	 */
	protected void showHint(String mv)
	{
		BoardPanel2 brd = Globals.AppConfig.getBoard();
		hintMove = mv;
		// Squares are marked only if the main game still stands at the position the hint was
		// requested for. hintMove is kept either way for the score warning.
		if (Fen.gameToFen(Globals.game).equals(hintPosition))
		{
			brd.selectSquare(Move.parseFromSquare(mv), Move
					.parseToSquare(mv));
		}
	}

	/**
	 * Pass the squares of a threat move to the board.
	 * 
	 * @param mv
	 *            UCI representation of the threat move
	 */
	protected void showThreat(String mv)
	{
		BoardPanel2 brd = Globals.AppConfig.getBoard();
		if (Fen.gameToFen(Globals.game).equals(threatPosition))
		{
			brd.releaseSquare(Move.parseFromSquare(mv), Move.parseToSquare(mv));
		}
	}

	/**
	 * Parse a line coming from the UCI engine.
	 * 
	 * @param l
	 *            the engine's output
	 */
	public void handleEngineLine(String l)
	{
		l = l.trim();
		if (DebugLog.showEngineToGui)
			DebugLog.info("Engine to GUI: " + l);
		// Dispatch is by prefix, and unrecognised lines are ignored.
		if (l.startsWith("id"))
		{
			handleId(l);
		} else if (l.startsWith("uciok"))
		{
			onUciOk(new BestMoveEvent(this));
		} else if (l.startsWith("readyok"))
		{
			onUciOk(new BestMoveEvent(this));
		} else if (l.startsWith("bestmove"))
		{
			handleBestMove(l);
		} else if (l.startsWith("copyprotection"))
		{
			handleCopyProtection(l);
		} else if (l.startsWith("registration"))
		{
			handleRegistration(l);
		} else if (l.startsWith("info"))
		{
			handleInfo(l);
		} else if (l.startsWith("option"))
		{
			handleOption(l);
		}
	}

	private void handleId(String l)
	{
		MoveEvent e = MoveEvent.parse(this, l);
		if (e != null)
			fireIdInfo(e);
	}

	private void handleBestMove(String l)
	{
		String nl;
		// "bestmove e2e4 ponder e7e5" gives nl "e2e4 ponder e7e5" and idx 5, so bestmv is "e2e4"
		// and ponder is "e7e5". idx+6 skips the word "ponder".
		nl = l.substring("bestmove".length()).trim();
		int idx = nl.indexOf("ponder");
		AnalysisState prevState = getEngineState();
		// The state goes to STOPPED before anything is fired, which releases waitUntilStopped.
		// prevState decides what the line means: a played move after RUNNING_NORMAL, a hint after
		// RUNNING_HINT, a threat after RUNNING_THREAT, and nothing after pondering or analysis.
		setEngineState(AnalysisState.STOPPED);
		if (idx < 0)
		{
			// Without a ponder token the whole remainder is the move text and any stored ponder
			// move is dropped. Hints and threats are shown only from the other branch.
			if (prevState == AnalysisState.RUNNING_NORMAL)
				fireBestMove(new EngineStatusEvent(this, nl, null));
			ponderMove = null;
		} else
		{
			String bestmv = nl
					.substring(0, idx).trim();
			String ponder = nl.substring(idx+6).trim();
			ponderMove = ponder;
			if (prevState == AnalysisState.RUNNING_NORMAL)
				fireBestMove(new EngineStatusEvent(this, bestmv, ponder));
			if (prevState == AnalysisState.RUNNING_HINT)
				showHint(bestmv);
			if (prevState == AnalysisState.RUNNING_THREAT)
				showThreat(bestmv);
		}
	}

	private void handleCopyProtection(String l)
	{
		InfoEvent e = InfoEvent.parse(this, l);
		if (e != null)
			fireCopyProtection(e);
	}

	private void handleRegistration(String l)
	{
		// Analysis engines ignore registration lines.
		if (analysisEngine)
			return;
		ErrorEvent e;
		e = ErrorEvent.parse(this, l);
		if (e != null)
			onRegistrationStatus(e);
	}

	private void handleInfo(String l)
	{
		// Info lines are dropped unless a normal, pondering or analysis search runs, so hint and
		// threat searches never reach the analysis display.
		if (isIdle())
			return;
		AnalysisInfoEvent e;
		e = AnalysisInfoEvent.parse(l, moveCountText, reversed, this);
		// analysisMove follows only the first move of the main line, and an empty PV clears it.
		// requestHint shows it during analysis.
		if (!e.hasMultiPv() || (e.hasMultiPv() && e.getMultiPvIndex() == 1))
		{
			Vector moves = e.getPv();
			if (moves == null || moves.size() == 0)
				analysisMove = null;
			else
				analysisMove = (String) moves.elementAt(0);
		}
		fireSearchInfo(e);
	}

	private boolean isIdle()
	{
		if (getEngineState() == AnalysisState.RUNNING_ANALYSIS
				|| getEngineState() == AnalysisState.RUNNING_NORMAL
				|| getEngineState() == AnalysisState.RUNNING_PONDERING)
			return false;
		return true;
	}

	private void handleOption(String l)
	{
		EngineOption opt;
		opt = EngineOption.parse(this, l);
		if (opt != null)
		{
			addOption(opt);
			// The Ponder flag starts from the default the engine declares for it.
			if (opt.getName().equalsIgnoreCase("Ponder"))
				ponder = opt.getValueString().equals("true");
		}
	}

	/**
	 * Serialize a game to a position command.
	 * 
	 * @param g
	 *            the game to serialize
	 * @return the "position fen..." command
	 */
	protected String buildPositionCommand(Game g)
	{
		String fen = g.getFen();
		String movetext = "";
		MoveTree t = g.getLastNode();
		// Walking back from the last node and prepending gives the moves in game order from the
		// game's starting FEN. After 1.e4 e5 from the standard start this yields "startpos moves
		// e2e4 e7e5".
		while (t != null)
		{
			movetext = t.getMove().toUci() + " " + movetext;
			t = t.getPrevious();
		}
		movetext = movetext.trim();
		if (fen.equals("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1"))
			return "startpos moves " + movetext;
		return "fen " + fen + " moves " + movetext;
	}

	/**
	 * Update legal move count information.
	 */
	protected void updateMoveCount()
	{
		// Update moveCountText for display in the analysis info line
		Position pos = new Position();
		Fen.parseFen(serializedPosition, pos);
		// The start position gives "/20".
		int legalmoves = MoveGenerator.generateMoves(pos).size();
		moveCountText = "/" + legalmoves;
	}

	/**
	 * Start a search from the current game's position. First, check
	 * the opening book for a book move, if requested. Second, if a book move
	 * could not be found or was not requested, start engine calculation.
	 * 
	 * @param ponder
	 *            if true use current ponder move
	 * @param game2
	 *            the current game
	 */
	public boolean goSearch(boolean ponder, Game game2)
	{
		long wtime;
		long btime;
		long winc;
		long binc;
		int movestogo;
		int depth;
		int nodes;
		int mate;
		int movetime;
		String movelist;
		boolean infinite;
		boolean analyse;
		int tcType;
		// Cleared so the bestmove info text comes only from this search.
		analysisInfo = null;

		Globals.AppConfig.getPonderView().setMoveText("");

		analyse = TimeControlDialog.running;

		// When pondering, the search starts after the predicted reply, so the side to move flips.
		// reversed is handed to AnalysisInfoEvent.parse for every info line.
		reversed = game2.isBlackToMove() ^ ponder;

		// only start move request after game is ready and current move is
		// not yet completed
		if (getEngineState() == AnalysisState.RUNNING_NORMAL)
			return true;

		serializedPosition = Fen.gameToFen(game2);

		// initialize variables
		wtime = -1;
		btime = -1;
		winc = -1;
		binc = -1;
		movestogo = -1;
		depth = -1;
		nodes = -1;
		mate = -1;
		movetime = -1;
		infinite = false;
		tcType = Globals.PlaySettings.getPlayMode();
		boolean analysismode = tcType == 3;

		// try to find move in opening book
		if (!analysismode)
		{
			// tryBookMove also returns true for a finished game, after stopping the engine, so no
			// search starts then.
			if (tryBookMove(ponder, game2))
				return true;
		}

		TimeControl tc2 = game2.getTimeControl();

		String limitStr = "";
				
		// user wants a search that ends automatically
		// after finite time
		if (analyse)
		{
			// Finite analysis from the time-control dialog: totalTime 10 gives wtime = btime =
			// 30000 ms with movestogo 3. With currentColor set, both clocks are halved and the
			// search is restricted by "searchmoves".
			wtime = TimeControlDialog.totalTime * 1000 * 3;
			btime = wtime;
			movestogo = 3;
			if (TimeControlDialog.currentColor != null)
			{
				wtime = wtime / 2;
				btime = btime / 2;
				limitStr = " searchmoves " + TimeControlDialog.currentColor;
			}
		} else
		{
			// user wants analysis mode or 'infinite'
			if (analysismode)
			{
				infinite = true;
				ponder = false;
			} else
			// user wants to play
			{
				int whiteSide = 0;
				int blackSide = 0;
				// configure time limits according to user preferences
				switch (tc2.getMode())
				{
				case 0:
					DebugLog.info("No TimeControl chosen!");
					break;
				case 1:
					infinite = true;
					break;
				case 2:
					depth = tc2.getWhiteTime();
					break;
				case 3:
					// A budget of 4 s per move gives wtime = btime = 60000 ms for 15 moves.
					movestogo = 15;
					wtime = tc2.getTimeBudget(false) * 1000 * 15;
					btime = wtime;
					infinite = false;
					break;
				case 4:
					wtime = game2.getBoardView().getWhiteClock() * 100;
					btime = game2.getBoardView().getBlackClock() * 100;
					// whiteSide and blackSide are always 0 here, so both budget calls get true.
					winc = tc2.getMoveBudget(whiteSide == 0, game2.getPly()/2);
					binc = tc2.getMoveBudgetBonus(blackSide == 0, game2.getPly()/2);
					// When pondering, the search stands one move further on, so moves to go are
					// counted from the next move.
					if (ponder)
						movestogo = tc2.getMovesUntilPeriodEnd(game2.getPly()/2 + 1);
					else
						movestogo = tc2.getMovesUntilPeriodEnd(game2.getPly()/2);
					// Clocks are floored at 100 ms, so a side that is nearly out of time never
					// sends zero or a negative time.
					if (wtime < 100)
						wtime = 100;
					if (btime < 100)
						btime = 100;
					break;
				case 5:
					wtime = game2.getBoardView().getWhiteClock() * 100;
					btime = game2.getBoardView().getBlackClock() * 100;
					winc = tc2.getMoveBudget(whiteSide == 0, game2.getPly()/2);
					binc = tc2.getMoveBudgetBonus(blackSide == 0, game2.getPly()/2);
					if (wtime < 100)
						wtime = 100;
					if (btime < 100)
						btime = 100;
					break;
				default:
					break;
				}
			}
		}
		try
		{
			// With the engine's Ponder option off, a ponder request does nothing and any running
			// search is left alone.
			if (ponder && !this.ponder)
				return true;

			// if engine is currently pondering
			Move lastmove = null;
			if (game2.getLastNode() != null)
				lastmove = game2.getLastNode().getMove();

			// if engine is pondering right now, and
			// we played ponder move, and
			// that's what UCIEngine is configured for...
			if (lastmove != null && this.ponder && ponderMove != null
					&& getEngineState() == AnalysisState.RUNNING_PONDERING)
			{
				// The opponent played the predicted move, so the pondering search becomes a normal
				// one through ponderhit instead of being restarted.
				String lastmoveUci = lastmove.toUci();
				if (ponderMove.equalsIgnoreCase(lastmoveUci))
				{
					// send ponderhit
					ponderHit();
					return true;
				}

			}

			// A ponder search needs a predicted move; without one nothing is started.
			if (ponder && ponderMove == null)
				return true;

			// The old search is stopped and its bestmove awaited before the new position is sent,
			// so that bestmove cannot follow the new go.
			stopSearch();
			waitUntilStopped();

			movelist = "position " + buildPositionCommand(game2);
			
			// send commands to UCI engine
			if (ponder && ponderMove != null)
				movelist += " " + ponderMove;

			sendCommand(movelist);

			// send go XXX...
			movelist = "go";
			if (ponder)
				movelist += " ponder";
			// -1 marks a limit as unset. Times and movestogo are sent at zero or above, the other
			// limits only when positive.
			if (wtime >= 0)
				movelist += " wtime " + wtime;
			if (btime >= 0)
				movelist += " btime " + btime;
			if (winc > 0)
				movelist += " winc " + winc;
			if (binc > 0)
				movelist += " binc " + binc;
			if (movestogo >= 0)
				movelist += " movestogo " + movestogo;
			if (depth > 0)
				movelist += " depth " + depth;
			if (nodes > 0)
				movelist += " nodes " + nodes;
			if (mate > 0)
				movelist += " mate " + mate;
			if (movetime > 0)
				movelist += " movetime " + movetime;
			// Infinite analysis uses the user's MultiPV, pushed only when it differs from the
			// value last recorded. Every other search forces MultiPV 1. multiPv starts at -1, so
			// the first timed search always sends it.
			if (infinite)
			{
				movelist += " infinite";
				EngineOption multiPvOpt = options.getMultiPvOption();
				if (multiPvOpt != null)
				{
					if ((Integer) multiPvOpt.getValue() != multiPv)
					{
						multiPvOpt.pushValue();
						multiPv = (Integer) multiPvOpt.getValue();
					}
				}
			} else if (multiPv != 1)
			{
				sendCommand("setoption name MultiPV value 1");
				multiPv = 1;
			}
			movelist += limitStr;
			sendCommand(movelist);
			// For a ponder search the ponder view shows the predicted move. serializedPosition is
			// then moved past that move, so the legal move count refers to the position the engine
			// is searching.
			if (movelist.indexOf("ponder") >= 0)
			{
				Vector vec = new Vector();
				vec.add(ponderMove);
				MoveList ml = getPonderResult(vec, null);
				Globals.AppConfig.getPonderView()
						.setMoveText(ml.toMoveText());
				Position p = new Position();
				Fen.parseFen(serializedPosition, p);
				p.makeMove(p.parseMove(ponderMove));
				serializedPosition = Fen.toFen(p);
			}
			updateMoveCount();
			// The state is set only after go is sent. Info lines are dropped while the state
			// counts as idle (see isIdle).
			if (infinite)
				setEngineState(AnalysisState.RUNNING_ANALYSIS);
			else if (ponder)
				setEngineState(AnalysisState.RUNNING_PONDERING);
			else
				setEngineState(AnalysisState.RUNNING_NORMAL);
		} catch (Exception e)
		{
			DebugLog.error(e);
		}
		return true;
	}

	/**
	 * Return a list of UCI options as reported by the engine.
	 * 
	 * @return the OptionList object
	 */
	public OptionList getOptions()
	{
		return options;
	}

	
	/**
	 * Return the minimum number of variations/principal variations shown during
	 * an analysis.
	 * 
	 * @return minimum number of PVs during analysis
	 */
	public int getMinMultiPv()
	{
		int pv = 1;
		if (options.hasMultiPv())
			pv = ((Integer) options.getMultiPvOption().getMinValue()).intValue();
		return pv;
	}

	
	/**
	 * Return the maximum number of variations/principal variations shown during
	 * an analysis.
	 * 
	 * @return maximum number of PVs during analysis
	 */
	public int getMaxMultiPv()
	{
		int pv = 1;
		if (options.hasMultiPv())
			pv = ((Integer) options.getMultiPvOption().getMaxValue()).intValue();
		return pv;
	}

	/**
	 * Set the engine's hash option, clamped to the option's range.
	 */
	public void setEloValue(int a)
	{
		if (options.hasHash())
		{
			if (a > options.getHashMax())
				a = options.getHashMax();
			if (a < options.getHashMin())
				a = options.getHashMin();
			EngineOption opt = options.getHashOption();
			opt.setValue("" + a);
			opt.pushValue();
		}
	}

	public void setMultiPv(int a)
	{
		if (options.hasMultiPv())
		{
			if (a > getMaxMultiPv())
				a = getMaxMultiPv();
			if (a < getMinMultiPv())
				a = getMinMultiPv();
			EngineOption opt = options.getMultiPvOption();
			opt.setValue("" + a);
			opt.pushValue();
		}
	}

	public void setBoolOption(boolean b)
	{
		if (options.hasPonder())
		{
			EngineOption opt = options.getPonderOption();
			opt.setValue("" + b);
			opt.pushValue();
		}
	}

	public void setStringOption(String str)
	{
		if (options.hasShredderbasesPath())
		{
			EngineOption opt = options.getShredderbasesPathOption();
			opt.setValue(str);
			opt.pushValue();
		}
	}

	/**
	 * Request a hint for move from engine.
	 */
	public void requestHint(Game gw2)
	{
		if (gw2.getStatus() != 0)
			return;

		// stop any running threat calculations
		if (getEngineState() == AnalysisState.RUNNING_THREAT)
		{
			stopEngine();
			waitUntilStopped();
		}

		// if we have a hint already, just return
		if (getEngineState() == AnalysisState.RUNNING_HINT)
			return;

		// While pondering, the predicted ponder move is shown as the hint without a new search.
		if (getEngineState() == AnalysisState.RUNNING_PONDERING)
		{
			hintPosition = Fen.gameToFen(gw2);
			showHint(ponderMove);
		}
		if (getEngineState() == AnalysisState.RUNNING_ANALYSIS)
		{
			if (analysisMove != null)
			{
				hintPosition = Fen.gameToFen(gw2);
				showHint(analysisMove);
			}
			return;
		}
		if (getEngineState() == AnalysisState.RUNNING_NORMAL)
			return;

		// Otherwise a 2-second search starts, and its bestmove is shown through handleBestMove in
		// RUNNING_HINT.
		if (getEngineState() == AnalysisState.STOPPED)
		{
			// send go XXX...
			String movelist;
			movelist = buildPositionCommand(gw2);

			hintPosition = Fen.gameToFen(gw2);

			// With canForce false, any Elo limit is switched off for this search.
			updateStrengthLimit(false);
			sendCommand("position " + movelist);
			sendCommand("go movetime 2000");

			setEngineState(AnalysisState.RUNNING_HINT);
		}
	}

	/**
	 * Request a threat for the current position from engine.
	 */
	public void requestThreat(Game gw2)
	{
		if (game.getStatus() != 0)
			return;

		// if we have a threat already, just return
		if (getEngineState() == AnalysisState.RUNNING_THREAT)
			return;

		// stop any running hint calculations
		if (getEngineState() == AnalysisState.RUNNING_HINT)
		{
			stopEngine();
			waitUntilStopped();
		}

		// if PONDERING, stop
		if (getEngineState() == AnalysisState.RUNNING_PONDERING)
		{
			stopEngine();
			waitUntilStopped();
		}

		// if ANALYZING, stop
		if (getEngineState() == AnalysisState.RUNNING_ANALYSIS)
		{
			stopEngine();
			waitUntilStopped();
		}

		// if NORMAL SEARCH IN PROGRESS... should not be possible...
		if (getEngineState() == AnalysisState.RUNNING_NORMAL)
			return;

		if (getEngineState() == AnalysisState.STOPPED)
		{
			// send go XXX...
			threatPosition = Fen.gameToFen(game);

			// switch to opponent move
			Position pos;
			pos = game.getPosition();
			// The side to move is switched so the engine searches the opponent's next move. Setups
			// that isLegalSetup rejects get no threat search.
			pos.toggleSide();
			if (!pos.isLegalSetup(false))
				return;

			updateStrengthLimit(false);

			sendCommand("position fen " + Fen.toFen(pos));

			sendCommand("go movetime 2000");

			setEngineState(AnalysisState.RUNNING_THREAT);
		}
	}

	public void sendIsReady()
	{
		try
		{
			sendCommand("isready");
		} catch (Exception ex)
		{

			DebugLog.error(ex);
		}
	}

	public void addListener(ShredderApp ual)
	{
		listeners.add(ShredderApp.class, ual);
	}

	public boolean isUciOk()
	{
		return uciOk;
	}

	/**
	 * Create an engine used for analysis.
	 */
	public static UciEngine createAnalysisEngine()
	{
		UciEngine ce = new UciEngine();
		ce.analysisEngine = true;
		return ce;
	}

	/**
	 * Both uciok and readyok land here. The first answer after initUci sends pending and stored
	 * options, then isready. Its readyok returns here with uciInitPending false and only notifies
	 * listeners. An analysis engine only records uciOk.
	 */
	protected void onUciOk(BestMoveEvent e)
	{
		uciOk = true;
		if (!analysisEngine)
		{
			if (uciInitPending)
			{
				for (Enumeration keys = EngineNames.pendingOptions.keys(); keys.hasMoreElements();)
				{
					String key = (String) keys.nextElement();
					setOption(key, (Object) EngineNames.pendingOptions.get(key));
				}
				EngineNames.pendingOptions.clear();
				// Hash size goes through setEloValue, which clamps it to the engine's Hash range.
				setEloValue(Globals.PlaySettings.getHashSize());
				setMultiPv(Globals.PlaySettings.getMultiPv());
				setBoolOption(Globals.PlaySettings.isPonderEnabled());
				uciInitPending = false;
				sendIsReady();
			}
			Object[] evs = listeners.getListenerList();
			// EventListenerList keeps class/listener pairs in one array. Stepping down by 2
			// notifies the most recently added listener first; the other fire methods do the same.
			for (int i = evs.length - 2; i >= 0; i -= 2)
			{
				if (evs[i] == ShredderApp.class)
				{
					((ShredderApp) evs[i + 1]).uciReady(e);
				}
			}
		}
	}

	protected void fireBestMove(EngineStatusEvent e)
	{
		// The info text is the depth text, then "/" and the selective depth, then the score text,
		// taken from the last complete main-line info.
		if (analysisInfo != null)
		{
			String str = analysisInfo.getDepthText();
			if (analysisInfo.hasSelDepth())
				str += "/" + analysisInfo.getSelDepth();
			if (analysisInfo.hasScore())
				str += " " + analysisInfo.getScoreText();
			e.setInfoText(str);
			if (analysisInfo.hasSelDepth())
				e.setSelDepth(analysisInfo.getSelDepth());
		}
		// Listeners run on a separate thread, so the caller returns without waiting for them.
		Thread t = new BestMoveNotifier(this, "UCI: fireBestMove", e);
		t.start();
	}

	protected void fireCopyProtection(InfoEvent e)
	{
		Object[] evs = listeners.getListenerList();
		for (int i = evs.length - 2; i >= 0; i -= 2)
		{
			if (evs[i] == ShredderApp.class)
			{
				((ShredderApp) evs[i + 1]).copyProtectionReceived(e);
			}
		}
	}

	public String getBestMove()
	{
		return bestMove;
	}

	/**
	 * Holds the text of the last id line that had one; launchEngine resets it to null.
	 */
	protected String bestMove;

	protected void fireIdInfo(MoveEvent e)
	{
		if (e.getText() != null)
			bestMove = e.getText();
		Object[] evs = listeners.getListenerList();
		for (int i = evs.length - 2; i >= 0; i -= 2)
		{
			if (evs[i] == ShredderApp.class)
			{
				((ShredderApp) evs[i + 1]).idReceived(e);
			}
		}
	}

	protected void fireSearchInfo(AnalysisInfoEvent e)
	{
		// Only complete lines of the main variation (no MultiPV, or index 1) are kept for the
		// bestmove info text.
		if (e.isComplete())
		{
			if ((e.hasMultiPv() && e.getMultiPvIndex() == 1) || e.hasMultiPv() == false)
				analysisInfo = e;
		}
		Object[] evs = listeners.getListenerList();
		for (int i = evs.length - 2; i >= 0; i -= 2)
		{
			if (evs[i] == ShredderApp.class)
			{
				((ShredderApp) evs[i + 1]).infoReceived(e);
			}
		}
	}

	protected void onRegistrationStatus(ErrorEvent e)
	{
		// Status 2 clears the error flag. Status 4 sets it and shows the names dialog unless
		// dialogs are suppressed or the welcome screen is shown.
		if (e.getStatus() == 2)
			copyProtectionError = false;
		if (e.getStatus() == 4)
		{
			copyProtectionError = true;
			if (!suppressDialogs && !JShredder.getShowWelcome())
			{
				new PlayerNamesDialog().setVisible(true);
			}
		}
		Object[] evs = listeners.getListenerList();
		for (int i = evs.length - 2; i >= 0; i -= 2)
		{
			if (evs[i] == ShredderApp.class)
			{
				((ShredderApp) evs[i + 1]).registrationReceived(e);
			}
		}
	}
}
