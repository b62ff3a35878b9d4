/*
 * Drives an external UCI chess engine process: startEngine launches it and a reader thread that
 * feeds each output line to processLine, while the GUI sends commands through sendCommand. A
 * single state value (see the state legend below) ties the parts together: search starters set it,
 * the bestmove reply resets it to 0 and routes the move by the state it replaced, and info lines
 * are only reported in states 1 to 3. Any new search first stops the running one and blocks in
 * findPonderOption until the engine is idle. The inherited author field holds the FEN that
 * formatPv uses to turn engine moves into readable lines.
 */
package com.selnera.chess.engine;

import com.selnera.chess.FenCodec;
import com.selnera.chess.GameTextRenderer;
import com.selnera.chess.Move;
import com.selnera.chess.MoveGenerator;
import com.selnera.chess.MoveTree;
import com.selnera.chess.PgnGame;
import com.selnera.chess.PieceKinds;
import com.selnera.chess.Position;
import com.selnera.chess.Squares;
import com.selnera.chess.TimeControl;
import com.selnera.chess.engine.option.ButtonOption;
import com.selnera.chess.engine.option.CheckOption;
import com.selnera.chess.engine.option.ComboOption;
import com.selnera.chess.engine.option.EngineOption;
import com.selnera.chess.engine.option.SpinnerOption;
import com.selnera.chess.engine.option.TextOption;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.board.NavigationPanel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

// Engine states: 0 ready, 1 thinking, 2 pondering, 3 infinite analysis,
// 4 and 5 short background searches started by the GUI.
public class UciEngine extends EngineConnector {
 
	public boolean isPonder() {
		return ponderEnabled;
	}

	/**
	 * Clears the expected reply, stops any running search and then blocks until bestmove brings
	 * the state back to 0; in state 0 nothing is sent and the wait returns at once.
	 */
	public void abortSearch() {
		ponderMove = null;
		int state = getState();
		switch ( state ) {
		case 1:
		case 3:
			// leaving the thinking state keeps the pending bestmove from being played
			setState(2);
			stopSearch();
			break;
		case 4:
		case 5:
		case 2:
			stopSearch();
			break;
		}
		findPonderOption();
	}

	/**
	 * Streams stay null until startEngine runs; options starts empty and is filled by option
	 * lines.
	 */
	public UciEngine() {
		process = null;
		reader = null;
		writer = null;
		readerThread = null;
		options = new Vector<EngineOption>();
	}

	/**
	 * Each command gets a newline and is flushed at once, because the engine waits for whole
	 * lines. Any exception, including one from a null writer after shutdown, is caught and
	 * dropped, so callers get no signal.
	 */
	protected void sendCommand(String cmd) {
		if (ErrorReporter.traceOutgoing)
			ErrorReporter.report("GUI to engine: " + cmd);
		try {
			writer.write(cmd + "\n");
			writer.flush();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Waits for the idle state by polling every 50 ms. After each 3000 ms without a result it
	 * sends stop again, and on the third time (about 9 s) it reports the engine dead and restarts
	 * it.
	 */
	public void findPonderOption() {
		long lastPonder = System.currentTimeMillis();
		int deadReady = 0;
		while ( getState() != 0 ) {
			try {
				sleep(50);
				if ( (System.currentTimeMillis() - lastPonder) > 3000) {
					stopSearch();
					lastPonder = System.currentTimeMillis();
					deadReady++;
					if (deadReady >= 3) {
						ErrorReporter.report("Engine dead...");
						// State is forced to 0 before restarting, so the abortSearch inside
						// shutdown finds nothing to wait for, and this loop then ends.
						setState(0);
						startEngine(version);
					}
				}
			}
			catch (Exception e) {
				ErrorReporter.report(e);
			}
		}


	}

	/**
	 * Does nothing for a null path. Otherwise it shuts down any running engine, resets the
	 * per-engine flags and starts the executable in its own directory, for example "engines/foo"
	 * runs in "engines", or in "." when the path has no separator.
	 */
	public void startEngine(String version) throws IOException {
		if (version == null)
			return;
		shutdown();

		initialized = false;
		engineIdName = null;
		thinking = false;
		ponderEnabled = false;
		ponderMove = null;
		setState(0);

		int sep = Math.max(version.lastIndexOf("/"), version.lastIndexOf("\\"));
		String path = (sep < 0) ? "." : version.substring(0, sep);
		File dir = new File(path);
		String[] command;
		// When available, the process is started through "nice" with the absolute engine path as
		// its argument.
		if (JShredder.hasNiceProcess()) {
			command = new String[2];
			command[0] = "nice";
			command[1] = new File(version).getAbsolutePath();
		} else {
			command = new String[1];
			command[0] = new File(version).getAbsolutePath();
		}
		process = Runtime.getRuntime().exec(command, null, dir);

		this.version = version;
		reader = new BufferedReader(new InputStreamReader(process
				.getInputStream()));
		writer = new BufferedWriter(new OutputStreamWriter(process
				.getOutputStream(), "ISO8859_1"));

		// Polls ready() and sleeps 20 ms when nothing is buffered. The loop ends once shutdown
		// nulls the reader, and exceptions are reported without stopping the loop.
		readerThread = new Thread("UCIConnector") {
			final UciEngine owner = UciEngine.this;

			public void run() {
				String str;
				int freezeTest = 0;

				while (owner.reader != null) {
					try {
						if (owner.reader.ready()) {
							str = owner.reader.readLine();
							if (str != null) {
								owner.processLine(str);
							}
						} else {
							sleep(20);
						}
						freezeTest++;
					} catch (Exception e) {
						ErrorReporter.report(e);
					}
				}
			}
		};
		readerThread.start();
		// Sends "uci" so the engine answers with its id and option lines.
		findMultiPvOption();

	}

	/**
	 * Builds the long algebraic form UCI uses, such as "e2e4", plus the promotion piece symbol,
	 * for example "e7e8q". A null move gives an empty string.
	 */
	public String moveToString(Move move) {
		String str;
		if (move == null)
			return new String("");
		str = new String(Squares.squareNames[move.from]
				+ Squares.squareNames[move.to]);

		if (move.isPromotion())
			str += PieceKinds.pieceSymbols[move.promotion];

		return str;
	}

	/**
	 * Matches the first two characters, in any case, against the 64 square names. A null or
	 * unknown square is reported and yields 0, so it cannot be told apart from square index 0.
	 */
	public int parseFromSquare(String moveStr) {
		int i;
		String from;
		if (moveStr == null) {
			ErrorReporter.report("getMoveFrom: null");
			return 0;
		}
		from = moveStr.substring(0, 2);
		for (i = 0; i < 64; i++) {
			if (from.equalsIgnoreCase(Squares.squareNames[i]))
				return i;
		}
		ErrorReporter.report("getMoveFrom: move=" + moveStr);
		return 0;
	}

	/**
	 * Same lookup on characters 2 and 3, but a null or unknown square throws
	 * IllegalArgumentException instead.
	 */
	public int parseToSquare(String moveStr) {
		int i;
		String to;
		if (moveStr == null)
			throw new IllegalArgumentException();
		to = moveStr.substring(2, 4);
		for (i = 0; i < 64; i++) {
			if (to.equalsIgnoreCase(Squares.squareNames[i]))
				return i;
		}
		throw new IllegalArgumentException();
	}

	// piece codes: white queen, rook, bishop, knight 2..5, black 8..11
	public char parsePromotion(String moveStr) {
		// The colour is taken from the target rank in the fourth character, for example "e7e8q"
		// gives 2 and "a2a1n" gives 11. A move of four characters, any other rank, or an unknown
		// letter gives 0.
		char s;
		if (moveStr.length() > 4) {
			s = moveStr.charAt(4);
			if (moveStr.charAt(3) == '8') {
				if (s == 'q' || s == 'Q')
					return 2;
				if (s == 'r' || s == 'R')
					return 3;
				if (s == 'b' || s == 'B')
					return 4;
				if (s == 'n' || s == 'N')
					return 5;
			} else if (moveStr.charAt(3) == '1') {
				if (s == 'q' || s == 'Q')
					return 8;
				if (s == 'r' || s == 'R')
					return 9;
				if (s == 'b' || s == 'B')
					return 10;
				if (s == 'n' || s == 'N')
					return 11;
			}
		}

		return 0;
	}

	/**
	 * Dispatches one trimmed engine line by its leading keyword; lines with no matching keyword
	 * are ignored.
	 */
	public void processLine(String line) {
		line = line.trim();
		if (ErrorReporter.traceIncoming)
			ErrorReporter.report("Engine to GUI: " + line);
		if (line.startsWith("id")) {
			int n, a;
			n = line.indexOf("name");
			a = line.indexOf("author");
			// "id name Foo Bar" yields the name "Foo Bar" and "id author X" yields the author. A
			// line holding neither word, or both, fires nothing.
			if (n < 0 && a < 0)
				return;
			if (n < 0) {
				String author = line.substring(a + 6).trim();
				fireIdEvent(new EngineNameOnly(this, null, author));
				return;
			}
			if (a < 0) {
				String enginename = line.substring(n + 4).trim();
				fireIdEvent(new EngineNameOnly(this, enginename, null));
				return;
			}
			return;
		} else if (line.startsWith("uciok")) {
			fireSearchInfo(new EngineLoadError(this));
			return;
		} else if (line.startsWith("readyok")) {
				fireSearchInfo(new EngineLoadError(this));
			return;
		} else if (line.startsWith("bestmove")) {
			String mvs = line.substring("bestmove".length()).trim();
			int n = mvs.indexOf("ponder");
			int rqstate = getState();
			setState(0);
			if (n < 0) {
				if (rqstate == 1)
					fireBestMoveAsync(new EngineEntry(this, mvs, null));
				if ( rqstate == 4 )
					applyPonderMove(mvs);
				if ( rqstate == 5 )
					applyBestMove(mvs);
                // Without a ponder part there is no expected reply, so a later ponder request will
                // not start.
                ponderMove  = null;
                return;
			}
			String bmw = mvs.substring(0, n).trim();
			String bmp = mvs.substring(n + 6).trim();
			ponderMove = new String(bmp);
			if (rqstate == 1)
				fireBestMoveAsync(new EngineEntry(this, bmw, bmp));
			if ( rqstate == 4 )
				applyPonderMove(bmw);
			if ( rqstate == 5 )
				applyBestMove(bmw);
			return;
		} else if (line.startsWith("copyprotection")) {
			// "ok" is tested first, so a line containing it gives 2 even if other keywords appear.
			// The registration branch below uses the same codes.
			if (line.indexOf("ok") >= 0) {
				fireCountEvent(new ValueEvent(this, 2));
				return;
			} else if (line.indexOf("checking") >= 0) {
				fireCountEvent(new ValueEvent(this, 1));
				return;
			} else if (line.indexOf("error") >= 0) {
				fireCountEvent(new ValueEvent(this, 4));
				return;
			}
			return;
		} else if (line.startsWith("registration")) {
			if (line.indexOf("ok") >= 0) {
				fireStatusEvent(new EngineIntValue(this, 2));
				return;
			} else if (line.indexOf("checking") >= 0) {
				fireStatusEvent(new EngineIntValue(this, 1));
				return;
			} else if (line.indexOf("error") >= 0) {
				fireStatusEvent(new EngineIntValue(this, 4));
				return;
			}
			return;
		} else if (line.startsWith("info")) {
			int state = getState();
			// Output from the short background searches, states 4 and 5, never reaches the info
			// listeners.
			if ( !( state == 1 || state == 2 || state == 3 ) )
				return;
			String text;
			text = line.substring("info".length()).trim();
			InfoEvent info = new InfoEvent(this);
			int s = text.indexOf("string");
			String[] v;
			// Everything after "string" is free text; it is cut off before tokenizing so its words
			// are not read as keywords.
			if (s >= 0) {
				info.setCurrLineText(text.substring(s + 6).trim());
				text = text.substring(0, s).trim();
			}
			v = text.split("\\s+");
			// Each keyword consumes the token after it by advancing i, so values are never re-read
			// as keywords.
			for (int i = 0; i < v.length; i++) {
				if ( v[i].equals("depth")) {
					info.setNodesPerSec(new Integer(v[i + 1]).intValue());
					i++;
				} else if (v[i].equals("seldepth")) {
					info.setHashFull(new Integer(v[i + 1]).intValue());
					i++;
				} else if (v[i].equals("time")) {
					info.setTimeLong(new Long(v[i + 1]).longValue());
					i++;
				} else if (v[i].equals("nodes")) {
					info.setTime(new Long(v[i + 1]).longValue());
					i++;
				} else if (v[i].equals("currmove")) {
					Vector<String> pvv = new Vector<String>();
                    pvv.add(v[i + 1]);
                    info.setCurrMove(formatPv(pvv));
					i++;
				} else if (v[i].equals("currmovenumber")) {
					info.setCurrLine((new Integer(v[i + 1]).intValue()) + moveCountSuffix);
					i++;
				} else if (v[i].equals("hashfull")) {
					info.setTbHits(new Integer(v[i + 1]).intValue());
					i++;
				} else if (v[i].equals("nps")) {
					info.setNodes(new Long(v[i + 1]).longValue());
					i++;
				} else if (v[i].equals("tbhits")) {
					info.setTbHitsLong(new Long(v[i + 1]).longValue());
					i++;
				} else if (v[i].equals("cpuload")) {
					info.setDepth(new Integer(v[i + 1]).intValue());
					i++;
				} else if (v[i].equals("multipv")) {
					info.setCpuLoad(new Integer(v[i + 1]).intValue());
					i++;
				} else if ((v[i].equals("score"))) {
					if ((v[i + 1]).equals("cp")) {
						// The score sign is kept when scoreFlipped is set and negated otherwise,
						// for example "score cp 35" gives -35 when it is clear. Cp and mate scores
						// are told apart by the flag passed next.
						info.setMultiPv(Integer.parseInt(v[i + 2]) * ((scoreFlipped)?1:-1));
						info.setPonder(true);

						i += 2;
					} else if ((v[i + 1]).equals("mate")) {
						info.setMultiPv(Integer.parseInt(v[i + 2]) * ((scoreFlipped)?1:-1));
						info.setPonder(false);

						i += 2;
					}
				} else if (v[i].equals("lowerbound")) {
					info.setLowerBound(true);
				} else if (v[i].equals("upperbound")) {
					info.setUpperBound(true);
				} else if (v[i].equals("pv")) {
					Vector<String> pvv = new Vector<String>();
					// Collects moves for as long as tokens look like moves, so the principal
					// variation ends at the next keyword.
					while (i + 1 < v.length && isMoveToken(v[i + 1])) {
						pvv.add(v[i + 1]);
						i++;
					}
                    // firstPvMove feeds startBackgroundAnalysis during infinite analysis; it is
                    // refreshed subject to this multi-PV test, and becomes null for an empty line.
                    if (!info.isHasMultiPv() || (info.isHasMultiPv() && (info.getSelDepth() == 1)))
                        firstPvMove = (pvv.size()==0)?null:((String)pvv.elementAt(0));
                    info.setPv(formatPv(pvv));
				} else if (v[i].equals("refutation")) {
					String pvv = new String();
					while (i + 1 < v.length && isMoveToken(v[i + 1])) {
						pvv += (String) v[i + 1] + " ";
						i++;
					}
					info.setRefutation(pvv);
				} else if (v[i].equals("currline")) {
					String pvv = new String();
					int idx = -1;
					boolean num = true;
					if (i + 1 < v.length) {
						for (int k = 0; k < v[i + 1].length(); k++) {
							if (!Character.isDigit(v[i + 1].charAt(k)))
								num = false;
						}
					}
					if (num) {
						idx = new Integer(v[i + 1]).intValue();
						i++;
					}
					while (i + 1 < v.length && isMoveToken(v[i + 1])) {
						pvv += (String) v[i + 1] + " ";
						i++;
					}
					if (num)
						info.setRefutationText(pvv, idx);
					else
						info.setPvText(pvv);
				}

			}
			fireInfoEvent(info);
			return;
		} else if (line.startsWith("option")) {
			String name = null, type = null, min = null, max = null, def = null;
			Vector<String> vars = new Vector<String>();
			EngineOption e = null;
			String nm;
			// Each keyword's value runs until the next option keyword, so multi-word values
			// survive. For example "option name Skill Level type spin default 20" gives the name
			// "Skill Level".
			String[] v = line.split("\\s+");
			for (int i = 1; i < v.length; i++) {
				if ((v[i]).equals("name")) {
					name = v[i + 1];
					i++;
					while (((i + 1) < v.length) && !isOptionKeyword(v[i + 1])) {
						name += " " + v[i + 1];
						i++;
					}
				} else if (v[i].equals("type")) {
					type = v[i + 1];
					i++;
					while (((i + 1) < v.length) && !isOptionKeyword(v[i + 1])) {
						type += " " + v[i + 1];
						i++;
					}
				} else if (v[i].equals("min")) {
					min = v[i + 1];
					i++;
					while (((i + 1) < v.length) && !isOptionKeyword(v[i + 1])) {
						min += " " + v[i + 1];
						i++;
					}
				} else if (v[i].equals("max")) {
					max = v[i + 1];
					i++;
					while (((i + 1) < v.length) && !isOptionKeyword(v[i + 1])) {
						max += " " + v[i + 1];
						i++;
					}
				} else if (v[i].equals("var")) {
					nm = v[i + 1];
					i++;
					while (((i + 1) < v.length) && !isOptionKeyword(v[i + 1])) {
						nm += " " + v[i + 1];
						i++;
					}
					vars.add(nm);

				} else if (v[i].equals("default")) {
					def = v[i + 1];
					i++;
					while (((i + 1) < v.length) && !isOptionKeyword(v[i + 1])) {
						def += " " + v[i + 1];
						i++;
					}
				}
			}
			// Lines without a name or type, or with an unknown type, add no option.
			if (name == null || type == null)
				return;
			if (type.equals("spin"))
				e = new SpinnerOption(name, this);
			else if (type.equals("check"))
				e = new CheckOption(name, this);
			else if (type.equals("string"))
				e = new TextOption(name, this);
			else if (type.equals("button"))
				e = new ButtonOption(name, this);
			else if (type.equals("combo"))
				e = new ComboOption(name, this);
			else
				return;
			if (min != null) {
				e.setMax(min);
			}
			if (max != null) {
				e.setMin(max);
			}
			for (int i = 0; i < vars.size(); i++)
				e.addChoice((String) vars.elementAt(i));
			if (def != null) {
				e.setDefault(def);
			}
			addEngineListener(e);
			// Only the Ponder option changes the ponder flag, from its default: "true" in any case
			// enables it.
			if (name.equalsIgnoreCase("Ponder"))
				ponderEnabled = "true".equalsIgnoreCase(def);
			return;
		}

	}
    /**
     * Set by findLimitStrengthOption to "/N", where N is the legal move count, and appended to
     * currmovenumber, giving for example "7/34".
     */
    private String moveCountSuffix = "";

	GameTextRenderer notation = new GameTextRenderer();

	/**
	 * FEN of the position searched by startAnalysis; applyBestMove only acts while the game still
	 * has this FEN.
	 */
	protected String analysisFen;

	/**
	 * FEN of the game when a background search or highlight began; applyPonderMove compares
	 * against it.
	 */
	protected String altAnalysisFen;

    /**
     * Replays the engine moves on a copy of the position held in author. An odd ply count gives a
     * leading "N..." (ply 3 gives "2..."), and each move on an even ply gets "N." in front. A move
     * that cannot be parsed appears as "--" and does not advance the position. The result ends
     * with a space, and a null author gives "-".
     */
    private String formatPv(Vector pv) {
		if (author == null)
			return "-";
		Position pos = new Position();
		FenCodec.loadFen(author, pos);
		pos.goBackToStart();
		String res = new String();
		
		int ply=pos.getPlyCount();
		if ( ply % 2 == 1 ) {
			res += (ply/2+1)+"...";  
		}
		
		for (int i = 0; i < pv.size(); i++) {
			Move mv = parseMove((String)pv.elementAt(i), pos);
			
			if (mv == null) {
				res += "--";
				continue;
			} 
			
			int curno=pos.getPlyCount();
			String algmove = null;
			algmove = notation.formatMove(pos, mv);
			pos.makeMove(mv);
			
			res += ( ((curno % 2)==0)?((curno/2+1)+"."):"" ) + algmove + " ";
		}
		return res;
	}

	private void addEngineListener(EngineOption e) {
		options.addElement(e);
	}
	 
	/**
	 * Marks the six words that end a multi-word option value.
	 */
	private boolean isOptionKeyword(String name) {
		if (name.equals("name"))
			return true;
		if (name.equals("default"))
			return true;
		if (name.equals("var"))
			return true;
		if (name.equals("min"))
			return true;
		if (name.equals("max"))
			return true;
		if (name.equals("type"))
			return true;
		return false;
	}

	/**
	 * Accepts a letter, digit, letter, digit pattern of at most five characters, such as "e2e4" or
	 * "e7e8q"; "score" fails because 'c' is not a digit.
	 */
	private boolean isMoveToken(String mv) {
		if (mv.length() > 5)
			return false;
		if (!Character.isLetter(mv.charAt(0)))
			return false;
		if (!Character.isDigit(mv.charAt(1)))
			return false;
		if (!Character.isLetter(mv.charAt(2)))
			return false;
		if (!Character.isDigit(mv.charAt(3)))
			return false;
		return true;
	}

	/**
	 * Sends "uci" and marks options as pending, so the engine's option lines can be gathered.
	 */
	public void findMultiPvOption() {
		sendCommand("uci");
		setState(0);
		optionsPending = true;
		return;
	}

	/**
	 * Options are cleared first so a restarted engine registers its own. A running search is
	 * aborted and waited for before "quit", then the process is killed. Nulling the reader ends
	 * the reader thread's loop, and initialized is cleared even if a step throws.
	 */
	public void shutdown() {
		try {
			options = new Vector<EngineOption>();
			if (process != null) {
				abortSearch();
				sendCommand("quit");
			}
			if (process != null)
				process.destroy();
			process = null;
			reader = null;
			writer = null;
			readerThread = null;
			ponderEnabled = false;
			ponderMove = null;
			setState(0);
		} catch (Exception e) {
		}
		initialized = false;
	}

	/**
	 * "stop" is only sent when a search is active, because an idle engine would not answer it.
	 */
	public void stopSearch() {
		try {
			if ( getState() != 0 ) 
				sendCommand("stop");
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Walks from the current node back to the root, putting each move in front, so moves end up in
	 * game order. The standard start FEN uses the short startpos form and any other FEN is sent in
	 * full.
	 */
	private String buildPosition(PgnGame g) {
		String str = g.getFen();
		String moves = "";
		MoveTree mt = g.getCurrentNode();
		while (mt != null) {
			moves = moveToString(mt.getMove()) + " " + moves;
			mt = mt.getPreviousMove();
		}
        moves.trim();
            
        if ( str.equals("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1") )
            return "startpos moves " + moves;
        else
            return "fen " + str + " moves " + moves;

	}

    /**
     * Chooses the sign applied to info scores; tryBookMove sets it from the side the engine plays.
     */
    private boolean scoreFlipped = false;

	/**
	 * Starts a normal, ponder (eternal true) or analysis search for the game and returns true on
	 * every path. isBlackPlayer is true when White is to move while pondering, or Black is to move
	 * when not pondering.
	 */
	public boolean tryBookMove(boolean eternal, PgnGame g) {
        JShredder.getMainWindow().getPonderDisplay().setText("");
		boolean isBlackPlayer = g.getWhiteToMove()^eternal;
        scoreFlipped = isBlackPlayer;
        // A running normal search is left alone.
        if (getState() == 1)
			return true;

        author = FenCodec.toFen(g);

		long wTimeLeft=-1,  bTimeLeft=-1, wTimeInc=-1, bTimeInc=-1;
		int movesToControl=-1;
		int depth=-1, nodes=-1, mate=-1, mtime=-1;
		boolean inifinite = false;

		boolean isAnalyze = (JShredder.getSettings().getPlayMode() == 3);

		// In analysis mode the base class is skipped; otherwise a true result from it ends the
		// call before any engine search.
		if ( !isAnalyze && super.tryBookMove(eternal, g) )
			return true;
		
		TimeControl tc = g.getBoard();
		if (isAnalyze)  {
			inifinite = true;
			eternal = false;
		} else {
			boolean isClearBlackTime = false;
			boolean isClearWhiteTime = false;
			switch (tc.getType() ) {
			case 0:
				ErrorReporter.report("No TimeControl chosen!");
				break;
			case 1:
				inifinite=true;
				break;
			case 2:
				depth=tc.getGameTime();
				break;
			case 3:
				// Fixed-time control: the current time in ms is scaled for 15 moves, so 2 gives
				// wtime and btime of 30000 with movestogo 15.
				movesToControl = 15;
				wTimeLeft =(long) ( (tc.getCurrentTime(false)*1000) *15);
				bTimeLeft =wTimeLeft;
				inifinite = false;
				break;
			case 4:
				// Clock values are multiplied by 100 before sending, so 90.5 becomes 9050. The
				// pondering side counts from the next move number.
				wTimeLeft =  (long)(g.getBoardView().getWhiteTime()*100);
				bTimeLeft =  (long)(g.getBoardView().getBlackTime()*100);
				wTimeInc = (long)tc.getTimeAtMove(!isClearWhiteTime, g.getPlyCount() / 2);
				bTimeInc = (long)tc.getIncrementAtMove(!isClearBlackTime, g.getPlyCount() / 2);
				movesToControl = (eternal) ?
						tc.getMovesUntilControl((g.getPlyCount() / 2) + 1) :
							tc.getMovesUntilControl(g.getPlyCount() / 2);
				break;
			case 5:
				wTimeLeft =   (long)(g.getBoardView().getWhiteTime()*100);
				bTimeLeft =   (long)(g.getBoardView().getBlackTime()*100);
				wTimeInc = (long)tc.getTimeAtMove(!isClearWhiteTime, g.getPlyCount() / 2);
				bTimeInc = (long)tc.getIncrementAtMove(!isClearBlackTime, g.getPlyCount() / 2);
				break;
			}
		}
		try {
			Move moveToPonder = null;
			// A ponder request needs the Ponder option enabled.
			if (eternal && !ponderEnabled) {
				return true;
			}
			if (g.getCurrentNode() != null)
				moveToPonder = g.getCurrentNode().getMove();

			// If pondering is under way and the opponent played the expected reply, ponderhit
			// turns the running search into the real one without restarting.
			if (moveToPonder != null && ponderEnabled && (ponderMove != null) && (getState() == 2)) {
				String s1 = moveToString(moveToPonder);
				if (ponderMove.equalsIgnoreCase(s1)) {
					findHashOption();
					return true;
				}
			}
			if (eternal && (ponderMove==null)) {
				return true;
			}

			// The old search must end and be acknowledged before a new position is sent, or its
			// bestmove would be read as the new result.
			stopSearch();
			findPonderOption();

			String command = "position " + buildPosition(g);
			
			// A ponder search starts from the position after the expected reply.
			if (eternal && (ponderMove!=null) ) {
                 command += " " + ponderMove;
            }

            sendCommand(command);

			command = "go";

			if (eternal) {
				command += " ponder";
			}
			// -1 marks an unset limit, and increments are only sent when positive, so only chosen
			// limits reach "go".
			if (wTimeLeft >= 0) {
				command += " wtime " + wTimeLeft;
			}
			if (bTimeLeft >= 0) {
				command += " btime " + bTimeLeft;
			}
			if (wTimeInc > 0) {
				command += " winc " + wTimeInc;
			}
			if (bTimeInc > 0) {
				command += " binc " + bTimeInc;
			}
			if (movesToControl >= 0) {
				command += " movestogo " + movesToControl;
			}
			if (depth > 0) {
				command += " depth " + depth;
			}
			if (nodes > 0) {
				command += " nodes " + nodes;
			}
			if (mate > 0) {
				command += " mate " + mate;
			}
			if (mtime > 0) {
				command += " movetime " + mtime;
			}
			if (inifinite) {
				command += " infinite";
			}
			sendCommand(command);

			// Shows the expected reply and moves author past it, so info lines during pondering
			// format from the pondered position.
			if (command.indexOf("ponder")>=0) {
                 Vector<String> v = new Vector<String>();
                 v.add(ponderMove);
                JShredder.getMainWindow().getPonderDisplay().setText(formatPv(v));
				Position pp=new Position();
				FenCodec.loadFen(author, pp);
				pp.makeMove( parseMove(ponderMove, pp) );
				author = FenCodec.toFen( pp );
			}
			findLimitStrengthOption();
			
			// The state picked here decides how the later bestmove is routed: 3 for infinite, 2
			// for ponder, 1 for a normal move.
			if (inifinite)
				setState(3);
			else
				if (eternal) setState(2);
                    else setState(1);

			return true;
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return true;
	}

	/**
	 * Counts legal moves in the author position to build moveCountSuffix.
	 */
	private void findLimitStrengthOption() {
		Position pos = new Position();
		FenCodec.loadFen(author, pos);
		int size = MoveGenerator.legalMoves(pos).size();
		moveCountSuffix = new StringBuffer("/").append(size).toString();
	}

	/**
	 * For Ponder the value must be a Boolean; otherwise the cast fails and is reported before
	 * anything is sent. A search is stopped first, then for example "setoption name Hash value 64"
	 * is sent.
	 */
	public void setOption(String name, Object value) {
		try {
			if (name.equalsIgnoreCase("Ponder"))
				ponderEnabled = ((Boolean)value).booleanValue();
			stopSearch();
			sendCommand("setoption name " + name + " value " + value);
			setOptionValue(name, value);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

	}

	/**
	 * After ponderhit the search counts as normal thinking, so its bestmove is reported as the
	 * engine's move.
	 */
	public void findHashOption() {
		try {
			sendCommand("ponderhit");
			setState(1);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public void sendRegistration(boolean later, String name, String code) {
		if (later)
			sendCommand("register later");
		else
			sendCommand("register name " + name + " code " + code);
	}

	/**
	 * Hides, case-insensitively, options with the UCI_ prefix and the listed ones, which the GUI
	 * handles itself.
	 */
	private boolean isVisibleOption(String name) {
		if ( name.toUpperCase().startsWith("UCI_")) 
			return false; 
		if (name.equalsIgnoreCase("Hash"))
			return false;
		if (name.equalsIgnoreCase("NalimovPath"))
			return false;
		if (name.equalsIgnoreCase("NalimovCache"))
			return false;
		if (name.equalsIgnoreCase("Ponder"))
			return false;
		if (name.equalsIgnoreCase("OwnBook"))
			return false;
		if (name.equalsIgnoreCase("MultiPV"))
			return false;
		return true;

	}

	/**
	 * Returns a new vector each call, with the visible options in the order the engine announced
	 * them.
	 */
	public Vector getVisibleOptions() {
		Vector<EngineOption> screenOptions = new Vector<EngineOption>();
		for (EngineOption eo: (Vector<EngineOption>) options) {
				if (isVisibleOption(eo.getName()))
					screenOptions.add(eo);
		}
		return screenOptions;
	}

	/**
	 * Runs a 2000 ms search on the current position with the side to move switched, only when the
	 * game is undecided and no normal search is running. Ponder, analysis and background searches
	 * are stopped first. An invalid switched position starts nothing, and the result goes to
	 * applyBestMove through state 5.
	 */
	public void startAnalysis(PgnGame g) {
		if ( position.getGameOutcome() != 0 )
			return;
		
		if ( getState() == 5 ) 
			return;
		
		if ( getState() == 4 ) {
			abortSearch();
			findPonderOption();
		}		
		if ( getState() == 2 ) {
			abortSearch();
			findPonderOption();
		}		
		if ( getState() == 3  ) {
			abortSearch();
			findPonderOption();
		}		
		if ( getState() == 1  ) {
			return;
		}		
		if ( getState() == 0 ) {
			analysisFen = FenCodec.toFen(position);
			Position pc = position.copy();
			pc.toggleSide();
			if ( !pc.isValidPosition(false) )
				return;
			setStrengthLimit(false);
			
			sendCommand("position fen "+FenCodec.toFen(pc));
			sendCommand("go movetime 2000");
			setState(5);
		}
	}
	
	/**
	 * A result is only shown if the game still has the FEN it was computed for, so late replies
	 * for old positions are dropped.
	 */
	protected void applyBestMove(String mv) {
		NavigationPanel np = (NavigationPanel)JShredder.getMainWindow().getBoardPanel();
		if ( FenCodec.toFen(JShredder.getGame()).equals(analysisFen) ) { 
			np.clearHighlight(parseFromSquare(mv), parseToSquare(mv));
		}
	}
	
	protected void applyPonderMove(String mv) {
		NavigationPanel np = (NavigationPanel)JShredder.getMainWindow().getBoardPanel();
		if ( FenCodec.toFen(JShredder.getGame()).equals(altAnalysisFen) ) { 
			np.highlightSquare(parseFromSquare(mv), parseToSquare(mv));
		}
	}
	
	/**
	 * First move of the latest principal variation, filled in from info pv lines.
	 */
	private String firstPvMove=null;
	
	/**
	 * Highlights a suggested move for the game. While pondering it shows the expected reply and
	 * during infinite analysis the first PV move. When idle it starts a 2000 ms search in state 4.
	 * A running state-5 search is stopped first, and states 4 and 1 are left alone.
	 */
	public void startBackgroundAnalysis(PgnGame g) {
		if ( g.getGameOutcome() != 0 )
			return;
		
		if ( getState() == 5 ) {
			abortSearch();
			findPonderOption();
		}
		
		if ( getState() == 4 ) {
			return;
		}		
		if ( getState() == 2 )  {
			altAnalysisFen = FenCodec.toFen(g);
			applyPonderMove(ponderMove);
		}		
		if ( getState() == 3 ) {
			if ( firstPvMove !=null ) {
				altAnalysisFen = FenCodec.toFen(g);
				applyPonderMove(firstPvMove);
			}
			return;
		}		
		if ( getState() == 1  ) {
			return;
		}		
		if ( getState() == 0 ) {
			String pos = buildPosition(g);
			altAnalysisFen = FenCodec.toFen(g);
            setStrengthLimit(false);
            sendCommand("position "+pos);
			sendCommand("go movetime 2000");
			setState(4);
		}
	}
	
	/**
	 * Any search is stopped and waited for before "ucinewgame", since the engine should not
	 * receive it mid-search.
	 */
	public void newGame() {
		try {
			if ( getState() != 0 ) {
				abortSearch();
				findPonderOption();
			}
				
			sendCommand("ucinewgame");
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}


	Process process;

	/**
	 * Besides reading, a non-null reader keeps the reader thread running.
	 */
	BufferedReader reader;

	BufferedWriter writer;

	Thread readerThread;

	/**
	 * Whether ponder searches may start; set from the Ponder option default or from setOption.
	 */
	private boolean ponderEnabled;

	/**
	 * The engine's expected reply from the last bestmove; it is cleared by abortSearch, shutdown
	 * and a bestmove without ponder.
	 */
	private String ponderMove;
}
