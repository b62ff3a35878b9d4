/*
 * Displays the live search output of one UCI engine as a styled text document. The engine calls
 * onSearchInfo, onResult and onStatus, which store formatted fields (score, depth, current move,
 * speed, PV texts and their move lists) and stamp lastUpdate. A message from a different search
 * object first calls reset to clear them. A background UpdateThread wakes at least once a second
 * and calls rebuildDocument on the event thread when lastUpdate is newer than its last rebuild or
 * a search is running. rebuildDocument builds a fresh document from the stored fields and swaps it
 * in. A right-click popup offers go, stop, more or fewer lines and engine options.
 */
package com.selnera.gui.info;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.GoAction;
import com.selnera.gui.actions.StopSearchAction;
import com.selnera.gui.dialogs.AnalyseGameDialog;
import com.selnera.pgn.MoveListEntry;
import com.selnera.pgn.MoveTextList;
import com.selnera.engine.EngineListener;
import com.selnera.engine.UciEngine;
import com.selnera.uci.response.BestMoveResponse;
import com.selnera.uci.response.InfoMessage;
import com.selnera.uci.response.RegistrationMessage;
import com.selnera.engine.uci.search.InfiniteSearch;
import com.selnera.engine.uci.search.PonderSearch;
import com.selnera.engine.uci.search.SearchCommand;
import com.selnera.engine.uci.search.TimeControlSearch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class InfoPanel extends JPanel implements EngineListener {
    /**
     * Text panel for PV lines with diagrams. Text may change any time.
     */

    // colors
    protected static Color defaultColor = Color.BLACK;
    /**
     * Despite its name, boldColor is the foreground of normalStyle; boldStyle takes defaultColor
     * and adds the bold attribute.
     */
    protected static Color boldColor = Color.BLACK;
    protected static Color blueColor = Color.BLUE;
    protected static Color grayColor = new Color(100, 100, 100);

    // attributes for text display
    protected AttributeSet blueStyle;
    protected AttributeSet grayStyle;
    protected AttributeSet boldStyle;
    protected AttributeSet normalStyle;
    /**
     * Paragraph attribute holding the tab stops from initTabStops, so tab-separated fields line up
     * in columns.
     */
    private AttributeSet tabStyle;
    /**
     * Display texts read by rebuildDocument; reset empties all of them except header, which only
     * refreshHeader sets.
     */
    private String header = "";
    private String moveText = "";
    private String depthText = "";
    private String scoreText = "";
    private String speedText = "";
    private String currentMove = "";
    private String tbText = "";
    private String sbText = "";


    /**
     * Holds the text pane and shares the pvBoards array for tooltip lookup.
     */
    InfoScrollPane scrollPane;
    private UciEngine engine; // engine shown
    /**
     * Num of millisecs when the last update was made
     */
    protected volatile long lastUpdate = 0;
    /**
     * Num of millisecs from which the blinking dot is timed
     */
    volatile long blinkStart;

    /**
     * One slot per PV line, indexed by MultiPV number minus one. Each text is the move sequence, a
     * newline, then tab-separated details. rebuildDocument shows only the first getMultiPVNumber
     * slots.
     */
    String[] pvTexts = new String[200];
    /**
     * Move lists parallel to pvTexts. The same array object is given to the scroll pane, so
     * replacements made by setBoard are seen by the tooltip lookup.
     */
    MoveTextList[] pvBoards = new MoveTextList[200];

    /**
     * Its monitor is also what onResult, onStatus and reset notify to make it rebuild without
     * waiting for the one-second timeout.
     */
    UpdateThread updater;
    /**
     * Compared by reference with each incoming message's search; a different object means a new
     * search and triggers reset.
     */
    private SearchCommand search = null;
    protected MouseAdapter popupListener;
    // popup menu
    protected JPopupMenu popupMenu;
    protected JMenuItem fewerLinesItem;
    protected JMenuItem moreLinesItem;
    protected JMenuItem goItem;
    protected JMenuItem stopItem;
    protected JMenuItem settingsItem;

    /**
     * Clears PV info
     */
    private void clearLines() {
        for (int i = 0; i < pvTexts.length; i++) {
            // Empty strings rather than null, because rebuildDocument calls length() on every slot
            // it shows.
            pvTexts[i] = "";
        }
    }

    /**
     * Returns primary information for an engine to be displayed
     */
    private String buildHeader() {
        StringBuilder s = new StringBuilder(header);

        // An engine in error state gets the not-registered marker after its name.
        if ((engine).isError())
            s.append(" -").append(Messages.engineNotRegistered).append("-");

        // The Elo suffix appears only when limited strength is on, the mode option is not 3, and
        // no game analysis dialog is running.
        if (AppConfig.options.isUseLimitedStrength()
                && AppConfig.options.getMode() != 3 && ! AnalyseGameDialog.running) {
            int elo = AppConfig.options.getLimitedElo();
            s.append(" (").append(elo).append(" Elo)");
        }
        // Ends with an empty string or a single dot, placed after a space.
        String status = blinkSuffix();
        s.append(" ").append(status);

        s.append("\n\n");
        return s.toString();
    }

    private String blinkSuffix() {
        // No dot at all unless the current engine is running an infinite, time-control or ponder
        // search.
        if (! isEngineActive()) return "";
        // Whole seconds since blinkStart; an odd count yields a dot, so the dot toggles every
        // second. For example, 3400 ms elapsed gives 3, which is odd, so "." is returned.
        int elapsedSeconds = (int) (System.currentTimeMillis() - blinkStart) / 1000;
        return (elapsedSeconds % 2 != 0) ? "." : "";
    }

    public InfoPanel(UciEngine g) {
        // Slot 0 gets an empty move list up front; the tooltip scan in InfoTextPane stops at the
        // first null slot.
        pvBoards[0] = new MoveTextList();
        clearLines();
        // Opacity follows the engine info setting.
        boolean trans = Shredder.getEngineInfo().isOpaque();
        engine = g;

        setOpaque(trans);

        blueStyle = StyleContext.getDefaultStyleContext().addAttribute(
                SimpleAttributeSet.EMPTY, StyleConstants.Foreground, blueColor);
        grayStyle = StyleContext.getDefaultStyleContext().addAttribute(
                SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
                grayColor);
        StyleContext c = StyleContext.getDefaultStyleContext();
        boldStyle = c.addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, defaultColor);
        // Bold is added on top of the foreground set above, so boldStyle carries both attributes.
        boldStyle = c.addAttribute(boldStyle, StyleConstants.Bold,
                Boolean.TRUE);
        normalStyle = StyleContext.getDefaultStyleContext()
                .addAttribute(SimpleAttributeSet.EMPTY,
                        StyleConstants.Foreground, boldColor);
        // Starting the blink clock here means the first second shows no dot.
        blinkStart = System.currentTimeMillis();
        scrollPane = new InfoScrollPane();
        // Passes the array itself, not a copy, so later setBoard calls are visible to the scroll
        // pane.
        scrollPane.setLines(pvBoards);


        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);

        // Engine messages may arrive from here on; they only store fields and wake the updater.
        engine.addListener(this);
        // tabStyle must exist before the updater starts, since rebuildDocument applies it to every
        // new document.
        initTabStops();
        // Sets the header text and stamps lastUpdate, so the updater's first check finds a pending
        // change.
        refreshHeader();
        // The same panel is passed as both the timestamp owner and the panel to rebuild.
        updater = new UpdateThread(this, this);
        updater.start();


        createPopupMenu();
        popupListener = new PopupListener(this);
        // The popup listener sits on the text pane, where right clicks land.
        scrollPane.getTextPane().addMouseListener(popupListener);


    }

    // Tab stops for the info lines
    protected void initTabStops() {
        // Stops at 90, 145, 260 and 400 points. The header row's score, depth, move and speed
        // start at 0, 90, 145 and 260. A MultiPV detail line's score, time, depth and move start
        // at 0, 90, 145 and 260, with any TB/SB hits following the current move.
        final TabStop[] tabs = {new TabStop(90), new TabStop(145),
                new TabStop(260), new TabStop(400)};
        TabSet tabset = new TabSet(tabs);
        tabStyle = StyleContext.getDefaultStyleContext().addAttribute(
                SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tabset);
    }

    /**
     * Refreshes the engine name shown in the header
     */
    public void refreshHeader() {
        header = engine.getEngineName();
        // Stamping lastUpdate makes the updater rebuild at its next wake so the new name appears.
        lastUpdate = System.currentTimeMillis();
    }

    @Override
    public void onResult(final BestMoveResponse result) {
        // Engine callbacks are expected on the event thread, the same thread on which
        // rebuildDocument reads these fields.
        assert SwingUtilities.isEventDispatchThread();

        // Reset happens before search is replaced, so stale lines from the previous search never
        // mix with the new one.
        if (search != result.getSearch()) reset();
        search = result.getSearch();
        synchronized (updater) {
            // Wakes the updater at once instead of letting it wait out its one-second timeout.
            updater.notifyAll();
        }
    }

    @Override
    public void onSearchInfo(final InfoMessage info) {
        assert SwingUtilities.isEventDispatchThread();

        if (search != info.getSearch()) reset();
        search = info.getSearch();
        // store move info for display
        if (info.getMoveNotation() != null)
            currentMove = info.getMoveNotation();

        if (info.hasCpuLoad()) {
        }

        if (info.hasCurrLine()) {
        }

        // This local shadows the field. It carries the score into this message's PV text, while
        // the header field below changes only for the primary line.
        String scoreText = "";
        if (info.hasScore()) {
            scoreText = info.describeScore();

            // Updates the header score only when MultiPV is absent or at most 1. For example, info
            // for multipv 2 changes pvTexts[1] but leaves the header score unchanged.
            if (!info.hasMultiPv() || info.hasMultiPv()
                    && info.getMultiPv() <= 1) {
                this.scoreText = scoreText;
            }

        }

        String depthString = "";
        if (info.hasDepth()) {
            // Depth and selective depth combine as "depth/seldepth", e.g. 18 and 27 give "18/27".
            // A message with neither leaves the previous depthText in place.
            depthString = "" + info.getDepth();
        }
        if (info.hasSelDepth()) {
            depthString += "/" + info.getSelDepth();
        }
        if (depthString.length() > 0) {
            this.depthText = depthString;
        }

        if (info.hasCurrMove()) {
            String s = info.getCurrMove();
            if (info.hasCurrMoveNumber()) {
                // The current move gets its number in parentheses, e.g. "e2e4 (5)".
                s += " (" + info.getCurrMoveNumber() + ")";
            }
            moveText = s;
        }


        if (info.hasMultiPv()) {
        }
        if (info.hasNodes()) {
        }

        if (info.hasTbHits()) {
            this.tbText = "TB:" + info.getTbHits();
        }
        if (info.hasSbHits()) {
            this.sbText = "SB:" + info.getSbHits();
        }
        if (info.hasNps()) {
            // Integer division by 1000 truncates; 1,234,567 nodes per second shows as "1234 kn/s".
            this.speedText =  ""+(info.getNps() / 1000 ) + " kn/s";
        }
        // time

        String timeString = "";
        if (info.hasTime()) {
            // Milliseconds become whole seconds, then minutes and seconds. For example, 75,300 ms
            // gives 75 s, shown as "1:15". 65,000 ms gives "1:05" via the zero-padding branch.
            long time = info.getTime() / 1000;
            long minutes = time / 60;
            long seconds = time % 60;

            if (seconds < 10) {
                timeString = minutes + ":0" + seconds;
            } else {
                timeString = minutes + ":" + seconds;
            }
        }

        if (info.hasPv()) {
            String extraInfo = "";
            // Hit counts are appended only to this message's PV detail line, not carried from
            // earlier messages.
            if (info.hasTbHits()) extraInfo += " TB:" + info.getTbHits();
            if (info.hasSbHits()) extraInfo += " SB:" + info.getSbHits();


            if (info.hasMultiPv()) {// transfer to PV area
                int lineIndex = info.getMultiPv() - 1 >= 0 ? info
                        .getMultiPv() - 1 : 0;
                // Text before the newline is the move sequence, drawn in blue; the rest becomes
                // the gray detail line.
                pvTexts[lineIndex] = info.getPv()
                        + "\n"
                        + scoreText + "\t" + timeString + "\t" + depthString
                        + "\t" + currentMove + extraInfo;
                setBoard(lineIndex, info.getVariation());
            } else {
                // Without MultiPV the detail line omits the score, because the header already
                // carries it in that case.
                pvTexts[0] = info.getPv() + "\n" + timeString + "\t"
                        + depthString + "\t" + currentMove + extraInfo;
                setBoard(0, info.getVariation());
            }
        }
        if (info.hasRefutation()) {
        }
        if (info.hasInfoString()) {
        }
        if (info.hasTbHits()) {
        }
        // No notify here; the updater picks this change up within its one-second wait.
        lastUpdate = System.currentTimeMillis();
    }

    private void setBoard(int index, MoveTextList line) {
        // Replaces the slot in the shared array, so the tooltip lookup sees the new line at once.
        pvBoards[index] = line;

    }

    @Override
    public void onStatus(final RegistrationMessage message) {
        // Status messages change only the header's inputs, so a timestamp and a wake-up are
        // enough.
        lastUpdate = System.currentTimeMillis();
        synchronized (updater) {
            updater.notifyAll();
        }
    }

    /**
     * Synchronized on the panel, and then on the updater inside it, to wake the thread.
     */
    public synchronized void reset() {
        // Restarting the blink clock turns the dot off for the first second of the new search.
        blinkStart = System.currentTimeMillis();
        moveText = "";
        depthText = "";
        scoreText = "";
        speedText = "";
        currentMove = "";
        tbText = "";
        sbText = "";
        clearLines();
        lastUpdate = System.currentTimeMillis();
        synchronized (updater){
            updater.notifyAll();
        }
    }

    /** Not really updating document, creating new each time */
    public void rebuildDocument() {
        // A new document on every call, so nothing from an earlier build lingers; it replaces the
        // old one at the end.
        final StyledDocument doc = new DefaultStyledDocument();
        // Set on the empty document's single paragraph before any insert, so paragraphs created by
        // later newlines carry the same tab stops.
        doc.setParagraphAttributes(0, 0, tabStyle, false);
       try {
                // First line: engine name, status markers and blink dot in bold, followed by a
                // blank line.
                doc.insertString(doc.getLength(), buildHeader(), boldStyle);

                new MoveListEntry(this.scoreText, null, doc.getLength());
                doc.insertString(doc.getLength(), this.scoreText + "\t", normalStyle);

                new MoveListEntry(this.depthText, null,doc.getLength());
                doc.insertString(doc.getLength(), this.depthText + "\t", normalStyle);

                new MoveListEntry(this.moveText, null,doc.getLength());
               doc.insertString(doc.getLength(), this.moveText + "\t", normalStyle);

                new MoveListEntry(this.speedText, null,doc.getLength());
                doc.insertString(doc.getLength(), this.speedText + "\n\n", normalStyle);

                int lines = 0;
                // With no current engine, the count stays 0 and no PV lines are shown.
                if (Shredder.getEngine() != null) lines = AppConfig.options.getMultiPVNumber();
                for (int n = 0; n < lines; n++) { // for each PV line

                    // Slots of length 0 or 1 are skipped, so cleared or not yet filled lines
                    // produce no text.
                    if (pvTexts[n].length() > 1) {
                        final String txt = pvTexts[n];
                        final int whereCr = txt.indexOf("\n");
                        if (whereCr >= 0) {
                            final String move = txt.substring(0, whereCr);
                            final String rest = txt.substring(whereCr);
                            // Stores on that line's move list the document offset where its move
                            // text starts.
                            pvBoards[n].offset =   doc.getLength();
                            doc.insertString(doc.getLength(), move, blueStyle);
                            // A newline separates lines but is not added after the last one, so
                            // the document ends without a blank line.
                            doc.insertString(doc.getLength(), rest
                                            + ((n != lines - 1) ? "\n"
                                    : ""),
                                    grayStyle);

                        }
                    }
                }
            } catch (BadLocationException e) {
            }
        // Swapping the whole document makes the new text appear in one step.
        scrollPane.getTextPane().setStyledDocument(doc);
    }

    protected void updateMenuState() {
        boolean fewerEnabled = true;
        boolean moreEnabled = true;
        boolean goEnabled = true;
        boolean stopEnabled = true;
        // Without an engine, all four items are disabled.
        if (Shredder.getEngine() == null) {
            fewerEnabled = false;
            moreEnabled = false;
            goEnabled = false;
            stopEnabled = false;
        }
        // deduce from MultiPv settings
        int pvLines = (AppConfig.options.getMultiPVNumber());

        if (Shredder.getEngine() != null) {
            int minPv = Shredder.getEngine().getMultiPvMin();
            int maxPv = Shredder.getEngine().getMultiPvMax();

            // "Fewer" turns off at the engine minimum or at 1 line, and "more" at the maximum. For
            // example, with min 1, max 4 and 4 lines, "fewer" stays on and "more" turns off.
            if (pvLines <= minPv || pvLines <= 1)
                fewerEnabled = false;
            if (pvLines >= maxPv)
                moreEnabled = false;
        }

        fewerLinesItem.setEnabled(fewerEnabled);
        moreLinesItem.setEnabled(moreEnabled);
        goItem.setEnabled(goEnabled);
        stopItem.setEnabled(stopEnabled);
    }

    /**
     * Creates the context menu of the PV text
     */
    private void createPopupMenu() {
        // instantiate components

        popupMenu = new JPopupMenu();


        // Go and stop come from the shared action registry; the other three items get listeners
        // defined in this package.
        goItem = ActionRegistry.createMenuItem(ActionRegistry.getInstance(GoAction.class));
        popupMenu.add(goItem);

        stopItem = ActionRegistry.createMenuItem(ActionRegistry.getInstance(StopSearchAction.class));
        popupMenu.add(stopItem);
        popupMenu.addSeparator();
        fewerLinesItem = new JMenuItem(Messages.analyseLess);
        popupMenu.add(fewerLinesItem);

        moreLinesItem = new JMenuItem(Messages.analyseMore);
        popupMenu.add(moreLinesItem);
        popupMenu.addSeparator();
        settingsItem = new JMenuItem(Messages.engineOptions);
        popupMenu.add(settingsItem);


        // handler
        fewerLinesItem.addActionListener(new FewerLinesListener(this));
        moreLinesItem.addActionListener(new MoreLinesListener(this));
        settingsItem.addActionListener(new SettingsListener(this));
    }

    /**
     * Reads the current global engine rather than this panel's engine. Only infinite, time-control
     * and ponder searches count as active; no engine, no search, or any other search kind count as
     * idle.
     */
    static boolean isEngineActive() {
        final UciEngine e = Shredder.getEngine();
        if (e == null) return false;
        final SearchCommand s = e.getAnalysis();
        if (s == null) return false;
        return s instanceof InfiniteSearch || s instanceof TimeControlSearch
                || s instanceof PonderSearch;
    }
}
