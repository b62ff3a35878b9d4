/*
 * Runs one external UCI engine process and carries the conversation with it. launch spawns the
 * process, starts an EngineReader on its output and sends "uci"; each line that comes back passes
 * through handleLine, which parses it, shows it first to the attached search and then hands it to
 * a handler for its type, which informs the listeners. On uciok, handleUciOk sends the queued
 * EngineRegistry settings and the app's hash, ponder and MultiPV values, then asks isready. At
 * most one SearchCommand is attached at a time: attachAnalysis sends its changed options and
 * commands, and its done callback detaches it and attaches the next search in its chain. Outgoing
 * commands are expected on the event thread.
 */
package com.selnera.engine;

import com.selnera.AppConfig;
import com.selnera.pgn.Game;
import com.selnera.uci.options.ui.CheckOption;
import com.selnera.uci.options.ui.EngineOption;
import com.selnera.uci.options.ui.SpinOption;
import com.selnera.uci.options.ui.TextOption;
import com.selnera.uci.response.BestMoveResponse;
import com.selnera.uci.response.CopyProtectionResponse;
import com.selnera.uci.response.IdResponse;
import com.selnera.uci.response.InfoMessage;
import com.selnera.uci.response.OptionMessage;
import com.selnera.uci.response.ReadyOkMessage;
import com.selnera.uci.response.RegistrationMessage;
import com.selnera.uci.response.RegistrationStatus;
import com.selnera.uci.response.UciOkMessage;
import com.selnera.uci.response.UciResponse;
import com.selnera.engine.uci.search.SearchCommand;
import com.selnera.gui.Log;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.MessageInputDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

public class UciEngine extends Thread {

    /**
     * Console tracing switches: outgoing commands, incoming lines, and whether incoming info lines
     * are included.
     */
    private static boolean debugOutgoing = false;
    private static boolean debugIncoming = false;
    private static boolean debugInfo = false;
    private String engineName = "";
    /**
     * Process handles are replaced by launch and nulled by shutdown; EngineReader stops once
     * reader no longer refers to the reader it began with.
     */
    Process process;
    BufferedReader reader;
    BufferedWriter writer;
    Thread readerThread;

    /**
     * Mirrors the engine's Ponder option, from its reported default or from setOption.
     */
    protected boolean ponder;

    /**
     * Cached table-base paths; setOption compares new values with them to skip resending the same
     * path.
     */
    protected String infoText;
    protected String nalimovPath;
    protected String shredderbasesPath;

    protected String lastOutput = "";
    protected String lastInput = null;
    /**
     * Gets every option the engine reports, through updateOption.
     */
    private OptionStore sentOptions = new OptionStore();
    /**
     * Holds the current option values: the engine's reported options plus what searches have
     * applied; isChanged is checked against it.
     */
    private OptionStore options = new OptionStore();
    protected String enginePath;
    private ArrayList listeners = new ArrayList();
    /**
     * Set by startUci so that only the uciok that answers it applies the queued settings.
     */
    protected boolean uciSent = false;
    protected boolean ready = false;
    protected SearchCommand analysis;
    /**
     * The Game of the last attached search, compared by reference to decide when to send
     * ucinewgame.
     */
    private Game lastVariant;
    protected boolean hasError = false;
    protected boolean headless = false;
    protected String reportedName;
    /**
     * The latest info message, used to annotate the next best move; it is not reset after a
     * result.
     */
    protected InfoMessage searchInfo;

    /**
     * Volatile so that other threads can set it; while true, a registration error shows no dialog.
     */
    public volatile boolean stopping = false;

    /**
     * Runs as the search's done callback; the next search in the chain, if any, is attached at
     * once so there is no gap.
     */
    public void detachAnalysis(SearchCommand search) {
        assert SwingUtilities.isEventDispatchThread();
        assert this.analysis == search;
        analysis = null;

        if (search.getNext() != null)
            attachAnalysis(search.getNext());
    }

    /**
     * The order matters: the done callback and engine link are set first, then changed options are
     * sent, then ucinewgame if needed, then the search's own commands, and finally onEngineReady.
     */
    public void attachAnalysis(final SearchCommand search) {
        assert SwingUtilities.isEventDispatchThread();
        assert this.analysis == null;
        assert search != null;

        search.setOnDone(() -> detachAnalysis(search));

        this.analysis = search;
        this.analysis.setEngine(this);

        // update configuration options
        for (EngineOption update : search.getOptions()) {
            // An option with the same value as the stored one is neither applied nor stored, so
            // repeated searches do not resend unchanged settings.
            if (options.isChanged(update)) {
                update.apply(this);
                options.addOption(update);
            }
        }

        // new game?
        Game game = this.analysis.getGame();
        // A search without a game sends no ucinewgame but sets lastVariant to null, so the next
        // search with a game always starts a new game.
        if (game != null && lastVariant != game)
            sendCommand("ucinewgame");
        lastVariant = game;

        for (Object command : search.getCommands()) {
            sendCommand((String) command);
        }

        search.onEngineReady(this);
    }

    /**
     * The thread is started before the handles are set; those assignments only repeat the
     * defaults.
     */
    public UciEngine() {
        super("Engine");
        start();

        this.reader = null;
        this.readerThread = null;
        this.writer = null;
        this.process = null;
    }

    public OptionStore getOptions() {
        return options;
    }

    public void setEngineName(String name) {
        engineName = name != null ? name : "";
    }

    public String getEngineName() {
        return engineName;
    }

    public String getEnginePath() {
        return this.enginePath;
    }

    public void addListener(EngineListener listener) {
        listeners.add(listener);
    }

    public boolean isError() {
        return hasError;
    }

    /**
     * A null path is ignored. Otherwise any running process is shut down and per-process state is
     * reset before the new process starts.
     */
    public void launch(String path) throws IOException {
        if (path == null)
            return;

        shutdown();

        ready = false;
        reportedName = null;
        stopping = false;
        hasError = false;
        ponder = false;
        infoText = null;
        nalimovPath = null;
        shredderbasesPath = null;

        // Working directory is path up to its last '/' or '\'. For example, "engines/x/run.exe"
        // gives "engines/x". A path with neither separator uses the current directory.
        int sep = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
        String workingDir = sep >= 0 ? path.substring(0, sep) : ".";
        File dir = new File(workingDir);

        // where enabled, the engine is started through "nice"
        String[] cmdArray;
        // Where the app enables it, the engine is started through "nice".
        if (AppConfig.options.isNiceAvailable()) {
            cmdArray = new String[]{"nice", new File(path).getAbsolutePath()};
        } else {
            cmdArray = new String[]{new File(path).getAbsolutePath()};
        }

        // A null environment makes the child inherit this process's environment variables.
        this.process = Runtime.getRuntime().exec(cmdArray, null, dir);

        this.enginePath = path;
        this.reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Commands are written in ISO-8859-1, while replies are read with the platform default
        // charset.
        this.writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream(), "ISO8859_1"));
        this.readerThread = new EngineReader(this, "UCIConnector");
        this.readerThread.start();

        // uciSent makes the next call to handleUciOk push the stored settings exactly once.
        startUci();
    }

    public void startUci() {
        sendCommand("uci");
        uciSent = true;
    }

    /**
     * Sends stop and quit only while a process exists, then destroys it. Nulling reader ends the
     * EngineReader loop, and both option stores are cleared because a new process reports its
     * options again. The fields after the try block are reset even if an earlier step threw.
     */
    public void shutdown() {
        try {
            if (process != null) {
                interruptSearch();
                sendCommand("quit");
            }
            if (this.process != null) {
                this.process.destroy();
            }
            this.process = null;
            this.reader = null;
            this.writer = null;
            this.readerThread = null;
            this.ponder = false;
            this.nalimovPath = null;
            this.shredderbasesPath = null;
            this.infoText = null;

            options.clear();
            sentOptions.clear();
        } catch (Exception ex) {
        }
        ready = false;
        analysis = null;
        lastVariant = null;
    }

    /**
     * Ponder needs a Boolean value; any other type causes an exception, which is logged, and
     * nothing is sent. NalimovPath and ShredderbasesPath return early when the value equals the
     * cached one, ignoring case. For example, setOption("Hash", 64) sends "stop" and then
     * "setoption name Hash value 64", and updates the stored Hash value if one exists.
     */
    public void setOption(String name, Object value) {
        try {
            if (name.equalsIgnoreCase("Ponder")) {
                ponder = (Boolean) value;
            } else if (name.equalsIgnoreCase("NalimovPath")) {
                if (nalimovPath != null && nalimovPath.equalsIgnoreCase((String) value))
                    return;
                nalimovPath = (String) value;
            } else if (name.equalsIgnoreCase("ShredderbasesPath")) {
                if (shredderbasesPath != null && shredderbasesPath.equalsIgnoreCase((String) value))
                    return;
                shredderbasesPath = (String) value;
            }

            sendStop();

            sendCommand("setoption name " + name + " value " + value);
            EngineOption opt = options.getOption(name);
            if (opt != null)
                opt.setValue(value.toString());
        } catch (Exception ex) {
            Log.printError(ex);
        }
    }

    public void sendStop() {
        sendCommand("stop");
    }

    /**
     * Unlike sendStop, sends nothing when no search is attached.
     */
    public void stopIfSearching() {
        if (analysis != null) {
            sendCommand("stop");
        }
    }

    public void interruptSearch() {
        sendStop();
    }

    public void sendPonderHit() {
        sendCommand("ponderhit");
    }

    /**
     * Asserts the event thread. Each command ends with a newline and is flushed at once; with no
     * process the writer is null and the failure is only logged.
     */
    protected void sendCommand(String cmd) {
        assert SwingUtilities.isEventDispatchThread();

        if (debugOutgoing)
            System.out.println("GUI to engine: " + cmd);

        if (Log.showGuiToEngine)
            Log.info("GUI to engine: " + cmd);

        try {
            writer.write(cmd + "\n");
            writer.flush();
        } catch (Exception e) {
            Log.info(e.getMessage());
        }
    }

    /**
     * Records an engine-reported option in both stores, merging by name.
     */
    protected void updateOption(EngineOption option) {
        sentOptions.addOption(option);
        options.addOption(option);
    }

    /**
     * The search sees every parsed response, active or not, before the type handlers run; an
     * inactive response stops after the search. An option line is parsed again from its raw text
     * by EngineOption.parse.
     */
    public void handleLine(String in) {
        assert headless || SwingUtilities.isEventDispatchThread();

        if (debugIncoming && (debugInfo || !in.startsWith("info")))
            System.out.println("Engine to GUI: " + in);

        if (Log.showEngineToGui) {
            in = in.trim();
            Log.info("Engine to GUI: " + in);
        }

        // The attached search is read once, so the same search that parsed the line also receives
        // it.
        SearchCommand search = analysis;
        UciResponse out = UciResponse.parse(this, search, in);

        if (out == null)
            return;

        if (search != null)
            search.dispatch(out);

        if (!out.isActive())
            return;

        if (out instanceof IdResponse) {
            handleIdentity((IdResponse) out);
        } else if (out instanceof CopyProtectionResponse) {
            handleBestMove((CopyProtectionResponse) out);
        } else if (out instanceof UciOkMessage) {
            handleUciOk((UciOkMessage) out);
        } else if (out instanceof ReadyOkMessage) {
            handleReadyOk((ReadyOkMessage) out);
        } else if (out instanceof RegistrationMessage) {
            handleStatus((RegistrationMessage) out);
        } else if (out instanceof OptionMessage) {
            handleOption(in);
        } else if (out instanceof InfoMessage) {
            handleSearchInfo((InfoMessage) out);
        } else if (out instanceof BestMoveResponse) {
            handleResult((BestMoveResponse) out);
        }
    }

    /**
     * When a search stored the option before the engine reported it, the reported option replaces
     * that entry and takes over its value, keeping the engine's range.
     */
    private void handleOption(String in) {
        EngineOption option = EngineOption.parse(in);
        if (option != null) {
            // A search attached before the engine listed its options left a bare entry without
            // range; the engine's own option takes its place with the value already sent.
            EngineOption sent = options.getOption(option.getName());
            if (sent != null) {
                options.removeOption(sent);
                option.setValue(sent.getValue().toString());
            }
            updateOption(option);

            if (option.getName().equalsIgnoreCase("Ponder"))
                ponder = option.getValue().equals("true");
        }
    }

    /**
     * Returns 1 when the engine reports no MultiPV spin option.
     */
    public int getMultiPvMin() {
        if (options.getMultiPv() != null)
            return ((Integer) options.getMultiPv().getMin());
        else
            return 1;
    }

    public int getMultiPvMax() {
        if (options.getMultiPv() != null) {
            return ((Integer) options.getMultiPv().getMax());
        } else {
            return 1;
        }
    }

    /**
     * Clamps the request to the reported range before applying it; for example, with min 1 and max
     * 1024, a request of 4096 becomes 1024. Nothing happens if the engine has no Hash spin option.
     */
    public void setHash(int m) {
        if (options.getHash() != null) {
            SpinOption spin = options.getHash();
            if (m > (Integer) spin.getMax()) {
                m = (Integer) spin.getMax();
            }
            if (m < (Integer) spin.getMin()) {
                m = (Integer) spin.getMin();
            }
            spin.setValue(m + "");
            spin.apply(this);
        }
    }

    /**
     * Uses the same clamping as setHash, within the MultiPV limits; without that option the call
     * does nothing.
     */
    public void setMultiPv(int m) {
        if (options.getMultiPv() != null) {
            if (m > getMultiPvMax()) {
                m = getMultiPvMax();
            }
            if (m < getMultiPvMin()) {
                m = getMultiPvMin();
            }
            SpinOption spin = options.getMultiPv();
            spin.setValue(m + "");
            spin.apply(this);
        }
    }

    /**
     * Like the two path setters, this acts only when the engine reported the option with the
     * expected class.
     */
    public void setPonder(boolean ponder) {
        if (options.getPonder() != null) {
            CheckOption pondOpt = options.getPonder();
            pondOpt.setValue(ponder + "");
            pondOpt.apply(this);
        }
    }

    public void setShredderbasesPath(String path) {
        if (options.getShredderbasesPath() != null) {
            TextOption basesOpt = options.getShredderbasesPath();
            basesOpt.setValue(path);
            basesOpt.apply(this);
        }
    }

    public void setNalimovPath(String path) {
        if (options.getNalimovPath() != null) {
            TextOption nalimovOpt = options.getNalimovPath();
            nalimovOpt.setValue(path);
            nalimovOpt.apply(this);
        }
    }

    public void sendIsReady() {
        try {
            sendCommand("isready");
        } catch (Exception ex) {
            Log.printError(ex);
        }
    }

    /**
     * Becomes true on uciok, not on readyok.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * The flag is set after construction. From then on, handleLine may run on the reader thread,
     * and handleUciOk skips settings and listeners.
     */
    public static UciEngine createHeadless() {
        UciEngine engine = new UciEngine();
        engine.headless = true;
        return engine;
    }

    protected void handleReadyOk(ReadyOkMessage out) {
        for (Object o : listeners) {
            EngineListener listener = (EngineListener) o;
            listener.onReadyOk(out);
        }
    }

    /**
     * The queued settings go out first, then the app's hash, ponder and MultiPV, because the later
     * calls should win for any key in both. The queue is emptied so that a later uciok cannot
     * resend it, and isready follows the last setoption. Listeners hear of every uciok, including
     * one that was not answering startUci.
     */
    protected void handleUciOk(UciOkMessage uciOk) {
        ready = true;
        if (!headless) {
            if (uciSent) {
                for (Enumeration e = EngineRegistry.settings.keys(); e.hasMoreElements(); ) {
                    final String key = (String) e.nextElement();
                    Object value = EngineRegistry.settings.get(key);
                    setOption(key, value);
                }
                EngineRegistry.settings.clear();

                setHash(AppConfig.options.getHashSize());
                setPonder(AppConfig.options.isPermanentBrain());
                setMultiPv(AppConfig.options.getMultiPVNumber());
                // The settings stop a search begun before the engine was ready: analysis goes on.
                if (AppConfig.options.getMode() == 3) Shredder.startHint();

                uciSent = false;
                sendIsReady();
            }
            for (Object o : listeners) {
                EngineListener listener = (EngineListener) o;
                listener.onUciOk(uciOk);
            }
        }
    }

    /**
     * Appends depth and time to the score from the last info. For example, if formatScore gives
     * "+0.35", depth 18 makes it "+0.35/18", and a time part adds a space and formatTime's text.
     */
    protected void handleResult(BestMoveResponse out) {
        if (searchInfo != null) {
            String text = searchInfo.formatScore();
            if (searchInfo.hasDepth()) {
                text += "/" + searchInfo.getDepth();
            }
            if (searchInfo.hasTime()) {
                text += " " + searchInfo.formatTime();
            }
            out.setText(text);
            if (searchInfo.hasDepth()) {
                out.setDepth(searchInfo.getDepth());
            }
        }

        for (Object o : listeners) {
            EngineListener listener = (EngineListener) o;
            listener.onResult(out);
        }
    }

    protected void handleBestMove(CopyProtectionResponse out) {
        for (Object o : listeners) {
            EngineListener listener = (EngineListener) o;
            listener.onBestMove(out);
        }
    }

    public String getReportedName() {
        return reportedName;
    }

    /**
     * Only a response that carries a name changes reportedName; the listeners are told in every
     * case.
     */
    protected void handleIdentity(IdResponse out) {
        if (out.getName() != null) {
            reportedName = out.getName();
        }
        for (Object o : listeners) {
            EngineListener listener = (EngineListener) o;
            listener.onIdentity(out);
        }
    }

    /**
     * OK clears the error flag and ERROR sets it; other statuses leave it unchanged. The dialog
     * appears only when not stopping and the GUI is not enabled.
     */
    protected void handleStatus(RegistrationMessage out) {
        if (out.getStatus() == RegistrationStatus.OK) {
            hasError = false;
        }
        if (out.getStatus() == RegistrationStatus.ERROR) {
            hasError = true;

            if (!stopping && !Shredder.isGuiEnabled()) {
                MessageInputDialog dlg = new MessageInputDialog();
                dlg.setVisible(true);
            }
        }
        for (Object o : listeners) {
            EngineListener listener = (EngineListener) o;
            listener.onStatus(out);
        }
    }

    /**
     * Keeps the message for handleResult before passing it on.
     */
    protected void handleSearchInfo(InfoMessage out) {
        searchInfo = out;
        for (Object o : listeners) {
            EngineListener listener = (EngineListener) o;
            listener.onSearchInfo(out);
        }
    }

    public SearchCommand getAnalysis() {
        return this.analysis;
    }
}
