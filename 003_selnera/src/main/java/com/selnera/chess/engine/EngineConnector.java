package com.selnera.chess.engine;

import com.selnera.book.OpeningBook;
import com.selnera.chess.ChessEvent;
import com.selnera.chess.Move;
import com.selnera.chess.MoveGenerator;
import com.selnera.chess.MoveList;
import com.selnera.chess.MoveListener;
import com.selnera.chess.PgnGame;
import com.selnera.chess.Position;
import com.selnera.chess.engine.option.EngineOption;
import com.selnera.gui.JShredder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public abstract class EngineConnector extends Thread implements MoveListener {

    private int state;

    protected PgnGame game;

    public EngineConnector() {
        super("EngineConnector");
        setState(0);
        listeners = new EventListenerList();
        start();
    }

    protected void setState(int state) {
        this.state = state;
        JShredder.updateEngineMenus();
    }

    public int getEngineState() {
        return state;
    }


    boolean analyseMode = false;

    public void updateAnalysis() {

        if (state != 3 && state != 0)
            abortSearch();

        if (JShredder.getSettings().getMode() == 3) {

            if (!analyseMode) {

                setOption("UCI_AnalyseMode", new Boolean(true));

                if (hasMultiPvOption()) {

                    EngineOption multiPv = findMultiPvOption();
                    multiPv.saveValue();
                }
            }

            analyseMode = true;
            setStrengthLimit(false);
            tryBookMove(false, game);

        } else {
            abortSearch();

            if (analyseMode) {
                setOption("UCI_AnalyseMode", new Boolean(false));
                if (hasMultiPvOption()) ((UciEngine) this).sendCommand("setoption name MultiPV value 1");
            }

            analyseMode = false;
        }
    }

    protected boolean thinking = false;

    public boolean isThinking() { return thinking;}

    protected void setStrengthLimit(boolean forcePlay) {
        boolean limit = forcePlay && JShredder.getSettings().isLimitStrength();

        if (strengthElo < 0 && !limit) return;

        if (strengthElo < 0 && limit) {
            setOption("UCI_LimitStrength", new Boolean(true)); 
            setOption("UCI_Elo", new Integer(JShredder.getSettings().getElo())); 
            strengthElo = JShredder.getSettings().getElo(); 
            return;
        }

        if (strengthElo >= 0 && !limit) {
            setOption("UCI_LimitStrength", new Boolean(false)); 
            strengthElo = -1; 
            return;
        }

        if (strengthElo >=0 && strengthElo == JShredder.getSettings().getElo() ) {
            setOption("UCI_LimitStrength", new Boolean(true)); 
            setOption("UCI_Elo",new Integer(JShredder.getSettings().getElo())); 
            strengthElo = JShredder.getSettings().getElo(); 
            return;
        }

        if (strengthElo >= 0 && strengthElo != JShredder.getSettings().getElo()) {
            setOption("UCI_LimitStrength", new Boolean(true)); 
            setOption("UCI_Elo", new Integer(JShredder.getSettings().getElo())); 
            strengthElo = JShredder.getSettings().getElo(); 
            return;
        }
    }

    private String name = "";
    protected String author;
    protected Vector options;
    protected String version;

    public void setEngineName(String name) {
        this.name = name != null ? name : "";
    }

    public String getEngineName() {
        return name;
    }

    public String getVersion() { return version; }

    public abstract void startEngine(String file) throws IOException;

    public abstract void shutdown();

    public boolean isReady() {
        if (state == 1) return true;
        return false;
    }

    public boolean tryBookMove(boolean background, PgnGame game) {
        if (game.getGameOutcome() != 0) {
            abortSearch();
            return true;
        }
        OpeningBook book = JShredder.getBook();
        if (book != null) {
            Move bookMove = book.findBookMove(game);
            if (bookMove != null) {
                if (background) return true;
                if (!background) {
                    playMove(this.game, bookMove);
                    return true;
                }
                abortSearch();
            }
        }
        return false;
    }

    public void playMove(PgnGame game, Move move) {
        move.setSorted(true);
        game.makeMove(move);
    }

    public void handleBestMove(EngineEntry bestMove) {

        JShredder.setSplashDone(false);
        if (bestMove.hasPosition()) {
            playMove(game, bestMove.getPosition());
            return;
        }
        Move move = parseMove(bestMove.getName(), game);
        if (move == null) return;
        playMove(game, move);
    }

    protected Move parseMove(String text, Position pos) {
        int from = parseFromSquare(text);
        int to = parseToSquare(text);
        char promotion = parsePromotion(text);
        MoveList moves = MoveGenerator.generateMoves(pos);
        Move move = moves.findMove(from, to);
        if (move == null) return null;
        // a pawn reaching the last rank needs the promotion piece to pick the move
        if (((pos.getSquare(from) == '\u0006') && from >= 48
             || (pos.getSquare(from) == '\f') && from <= 15)) {
            if (promotion == 0) return null;
            move = moves.findMoveWithPromotion(from, to, promotion);
            if (move == null) return null;
        }
        return move;
    }

    public abstract void setOption(String s, Object val);

    public abstract void sendRegistration(boolean sendLater, String s, String s1);

    public abstract void stopSearch();

    public abstract void abortSearch();

    public abstract void newGame();

    public abstract int parseFromSquare(String s);

    public abstract int parseToSquare(String s);

    public abstract boolean isPonder();

    public abstract char parsePromotion(String s);

    public abstract Vector getVisibleOptions();

    public void setGame(PgnGame game) {
        this.game = game;
    }

    public void refreshAnalysis() {
        setStrengthLimit(true);
        tryBookMove(false, game);
    }

    public void movePlayed(ChessEvent ev) {
        if (JShredder.getSettings().getMode() == 2) return;
        if (JShredder.getSettings().getMode() == 3) {
            setStrengthLimit(false);
            tryBookMove(false, game);
            return;
        }
        if (!game.isCurrentNode(game.getCurrentNode())) return;
        if (game.isInsufficientMaterial() || game.isThreefoldRepetition() || game.getHalfmoveClock() >= 100) return;
        if (!game.isModified()) {
            setStrengthLimit(true);
            tryBookMove(false, game);
        } else {
            if (isPonder()) {
                setStrengthLimit(true);
                tryBookMove(true, game);
            }
        }
    }

    public void setOptionValue(String name, Object value) {
        if (options == null) return;
        for (Iterator it = options.iterator(); it.hasNext();) {
            EngineOption option = (EngineOption) it.next();
            if (option.getName().equalsIgnoreCase(name)) {
                option.setValue(value.toString());
                break;
            }
        }
    }

    private EngineOption findPonderOption() {
        if (options == null) return null;
        for (Iterator it = options.iterator(); it.hasNext();) {
            EngineOption option = (EngineOption) it.next();
            if (option.getName().equalsIgnoreCase("Ponder")) return option;
        }
        return null;
    }

    private EngineOption findMultiPvOption() {
        if (options == null) return null;
        for (Iterator it = options.iterator(); it.hasNext();) {
            EngineOption option = (EngineOption) it.next();
            if (option.getName().equalsIgnoreCase("MultiPV")) return option;
        }
        return null;
    }

    private EngineOption findHashOption() {
        for (Iterator it = options.iterator(); it.hasNext();) {
            EngineOption option = (EngineOption) it.next();
            if (option.getName().equalsIgnoreCase("Hash")) return option;
        }
        return null;
    }

    private EngineOption findLimitStrengthOption() {
        for (Iterator it = options.iterator(); it.hasNext();) {
            EngineOption option = (EngineOption) it.next();
            if (option.getName().equalsIgnoreCase("UCI_LimitStrength")) return option;
        }
        return null;
    }

    private EngineOption findEloOption() {
        for (Iterator it = options.iterator(); it.hasNext();) {
            EngineOption option = (EngineOption) it.next();
            if (option.getName().equalsIgnoreCase("UCI_Elo")) return option;
        }
        return null;
    }

    public boolean hasPonderOption() {
        if (findPonderOption() != null) return true;
        return false;
    }

    public boolean hasMultiPvOption() {
        if (findMultiPvOption() != null) return true;
        return false;
    }

    public boolean hasHashOption() {
        if (findHashOption() != null) return true;
        return false;
    }

    public boolean hasLimitStrengthOption() {
        if (findLimitStrengthOption() != null) return true;
        return false;
    }

    public int getHashMin() {
        if (hasHashOption())  {
            return ((Integer) findHashOption().getMin()).intValue();
        }
        return 0;
    }

    public int getHashMax() {
        if (hasHashOption())  {
            return ((Integer) findHashOption().getMax()).intValue();
        }
        return 0;
    }

    public int getMultiPvMin() {
        if (hasMultiPvOption())  {
            return ((Integer) findMultiPvOption().getMin()).intValue();
        }
        return 1;
    }

    public int getMultiPvMax() {
        if (hasMultiPvOption())  {
            return ((Integer) findMultiPvOption().getMax()).intValue();
        }
        return 1;
    }

    public void setHash(int value) {
        if (hasHashOption()) {
            if (value > getHashMax()) value = getHashMax();
            if (value < getHashMin()) value = getHashMin();
            EngineOption option = findHashOption();
            option.setValue((new StringBuilder()).append(value).toString());
            option.saveValue();
        }
    }

    public void setMultiPv(int value) {
        if (hasMultiPvOption()) {
            if (value > getMultiPvMax()) value = getMultiPvMax();
            if (value < getMultiPvMin()) value = getMultiPvMin();
            EngineOption option = findMultiPvOption();
            option.setValue((new StringBuilder()).append(value).toString());
            option.saveValue();
        }
    }

    public void setPonder(boolean value) {
        if (hasPonderOption()) {
            EngineOption option = findPonderOption();
            option.setValue((new StringBuilder()).append(value).toString());
            option.saveValue();
        }
    }

    public int getEloMin() { return ((Integer) findEloOption().getMin()).intValue(); }

    public int getEloMax() { return ((Integer) findEloOption().getMax()).intValue(); }

    public abstract void startBackgroundAnalysis(PgnGame pgngame);

    public abstract void startAnalysis(PgnGame pgngame);

    protected int strengthElo = -1;
    protected EventListenerList listeners;

    public void addEngineListener(EngineListener listener) { listeners.add(EngineListener.class, listener); }

    protected boolean optionsPending = false;
    protected boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    // set on probe instances, which notify no listeners
    protected boolean ready = false;
    protected String engineIdName;

    public static UciEngine createProbe() {
        UciEngine engine = new UciEngine();
        engine.ready = true;
        return engine;
    }

    protected void fireSearchInfo(EngineLoadError err) {
        initialized = true;
        if (ready) return;
        if (optionsPending) {
            // send the stored option values, then the hash, ponder and MultiPV settings
            Enumeration keys = EngineRegistry.loadedOptions.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                setOption(key, EngineRegistry.loadedOptions.get(key));
            }

            EngineRegistry.loadedOptions.clear();

            setHash(JShredder.getSettings().getHashSize());

            setPonder(JShredder.getSettings().isPonder());

            setMultiPv(JShredder.getSettings().getMultiPv());

            optionsPending = false;
        }
        Object[] listenerArray = listeners.getListenerList();
        for (int idx = listenerArray.length - 2; idx >= 0; idx -= 2) {
            if (listenerArray[idx] == EngineListener.class) {
                ((EngineListener) listenerArray[idx + 1]).searchInfo(err);
            }
        }
    }

    protected void fireBestMoveAsync(final EngineEntry bestMove) {
        (new Thread(new Runnable() {

            public void run() {
                Object listenerArray[] = listeners.getListenerList();
                for (int idx = listenerArray.length - 2; idx >= 0; idx -= 2)
                    if (listenerArray[idx] == EngineListener.class)
                        ((EngineListener) listenerArray[idx + 1]).bestMoveFound(bestMove);

                handleBestMove(bestMove);
            }
        }, "UCI: fireBestMove")).start();
    }


    protected void fireCountEvent(ValueEvent ev) {
        Object[] listenerArray = listeners.getListenerList();
        for (int idx = listenerArray.length - 2; idx >= 0; idx -= 2) {
            if (listenerArray[idx] == EngineListener.class) {
                ((EngineListener) listenerArray[idx + 1]).countChanged(ev);
            }
        }
    }

    public String getEngineIdName() {
        return engineIdName;
    }


    protected void fireIdEvent(EngineNameOnly id) {
        if (id.getName() != null) {
            engineIdName = id.getName();
        }
        Object[] listenerArray = listeners.getListenerList();
        for (int idx = listenerArray.length - 2; idx >= 0; idx -= 2) {
            if (listenerArray[idx] == EngineListener.class) {
                ((EngineListener) listenerArray[idx + 1]).idReceived(id);
            }
        }
    }

    protected void fireInfoEvent(InfoEvent ev) {
        Object[] listenerArray = listeners.getListenerList();
        for (int idx = listenerArray.length - 2; idx >= 0; idx -= 2) {
            if (listenerArray[idx] == EngineListener.class) {
                ((EngineListener) listenerArray[idx + 1]).infoReceived(ev);
            }
        }
    }

    protected void fireStatusEvent(EngineIntValue ev) {
        if (ev.getValue() == 2) thinking = false;

        if (ev.getValue() == 4) thinking = true;

        Object[] listenerArray = listeners.getListenerList();
        for (int idx = listenerArray.length - 2; idx >= 0; idx -= 2) {
            if (listenerArray[idx] == EngineListener.class) {
                ((EngineListener) listenerArray[idx + 1]).statusChanged(ev);
            }
        }
    }
}
