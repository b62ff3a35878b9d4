/*
 * Shows live analysis output from a UCI engine in a scrolling text pane. The panel registers
 * itself as the engine's listener, and onAnalysisInfo copies the latest move, depth, score, speed
 * and per-line principal variation text into plain fields and arrays. It never draws these itself:
 * the InfoUpdateThread started in the constructor polls the fields and rebuilds the pane's
 * document whenever lastRefresh has moved past its previous build, so each state change also
 * stamps lastRefresh. A stop seen in engine mode 1 only marks a reset as pending, and the next
 * analysis info carries out that reset before applying its data. A popup menu on the text pane
 * offers engine actions and changes to the line count.
 */
package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.MoveList;
import com.selnera.engine.AnalysisState;
import com.selnera.engine.EngineListener;
import com.selnera.engine.UciEngine;
import com.selnera.engine.events.AnalysisInfoEvent;
import com.selnera.engine.events.BestMoveEvent;
import com.selnera.engine.events.ErrorEvent;
import com.selnera.engine.events.EngineStatusEvent;
import com.selnera.engine.events.InfoEvent;
import com.selnera.engine.events.MoveEvent;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;
import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.actions.AnalysisToggleAction;
import com.selnera.gui.actions.NavigateAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class EngineInfoPanel extends JPanel implements EngineListener {

    /**
     * Shared by every instance; bold and plain text are both black, so the header differs from
     * body text only by the Bold attribute added in the constructor.
     */
    protected static Color boldColor = Color.BLACK;
    protected static Color textColor = Color.BLACK;
    protected static Color blueColor = Color.BLUE;
    protected static Color grayColor = new Color(100, 100, 100);

    /**
     * Built once in the constructor and read by the InfoUpdateThread each time it rebuilds the
     * document.
     */
    protected AttributeSet blueStyle;
    protected AttributeSet grayStyle;
    protected AttributeSet boldStyle;
    protected AttributeSet textStyle;
    /**
     * Holds the paragraph tab stops from initTabStops; the update thread applies it to the first
     * paragraph of each new document.
     */
    AttributeSet tabStyle;

    /**
     * Written by onAnalysisInfo, refreshName and reset, and read by the update thread; each starts
     * empty, so the first document shows blank columns.
     */
    String engineName = "";
    String scoreText = "";
    String depthText = "";
    String moveText = "";
    String speedText = "";

    /**
     * titleText is set through setTitle and is appended to principal variation lines as they are
     * built, not to the header.
     */
    private String titleText = "";
    private String tablebaseText = "";
    private String syzygyText = "";

    MovesScrollPane infoPane;
    UciEngine engine;

    /**
     * Time of the last data change; the update thread rebuilds only when this is newer than its
     * last build, and volatile lets it see writes made on other threads.
     */
    protected volatile long lastRefresh = 0;

    /**
     * Base time for the header's blinking dot; restarted by reset and by the InfoUpdateThread
     * constructor.
     */
    volatile long startTime = 0;

    /**
     * lines and lineInfos share one index, multipv minus one, from 0 to 199; each lines entry
     * holds the PV text, a newline, then a tab-separated detail row.
     */
    String[] lines = new String[200];
    /**
     * Only slot 0 gets a list in the constructor; the other slots stay null until setEngineLine
     * fills them.
     */
    MoveList[] lineInfos = new MoveList[200];

    /**
     * Sets every slot to an empty string, so the update thread's length check on each line never
     * meets null.
     */
    private void clearLines() {
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "";
        }
    }


    /**
     * Styles and tab stops are created before the InfoUpdateThread starts, because that thread
     * reads them on every rebuild; the engine listener is added before then, so events can arrive
     * while construction goes on.
     */
    public EngineInfoPanel(UciEngine engine) {

        // Gives the pane a first line object before any analysis arrives.
        lineInfos[0] = new MoveList();

        clearLines();

        boolean opaque = JShredder.getPlatform().isPanelOpaque();

        this.engine = engine;
        setOpaque(opaque);

        blueStyle = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, blueColor);

        grayStyle = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, grayColor);

        // addAttribute returns a new set, so the bold style is built in two steps: first the
        // colour, then the Bold flag on top of it.
        StyleContext ctx = StyleContext.getDefaultStyleContext();
        boldStyle = ctx.addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, boldColor);
        boldStyle = ctx.addAttribute(boldStyle, StyleConstants.Bold, Boolean.TRUE);

        textStyle = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, textColor);

        startTime = System.currentTimeMillis();

        infoPane = new MovesScrollPane();
        infoPane.setLines(lineInfos);

        setLayout(new BorderLayout());
        add(infoPane, BorderLayout.CENTER);

        engine.addListener(this);

        initTabStops();

        refreshName();

        Thread t = new InfoUpdateThread(this);
        t.start();

        createPopupMenu();
        infoPane.getTextPane().addMouseListener(popupListener);
    }

    /**
     * Four left-aligned stops at 90, 145, 260 and 400 line up the tab-separated move, depth, score
     * and speed columns and the PV detail rows.
     */
    protected void initTabStops() {
        TabStop[] stops = new TabStop[4];
        stops[0] = new TabStop(90, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        stops[1] = new TabStop(145, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        stops[2] = new TabStop(260, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        stops[3] = new TabStop(400, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);

        TabSet tabSet = new TabSet(stops);
        tabStyle = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.TabSet, tabSet);
    }


    /**
     * Stamping lastRefresh makes the update thread redraw the header with the new engine name.
     */
    public void refreshName() {
        engineName = engine.getEngineName();
        lastRefresh = System.currentTimeMillis();
    }

    /**
     * Instead of clearing at once, a stop in mode 1 only sets resetPending, so the old output
     * stays visible until the next analysis info arrives.
     */
    public void onEngineStatus(EngineStatusEvent e) {
        if (Globals.panel.getEngineMode() == 1 &&
                engine.getEngineState() == AnalysisState.STOPPED) {
            resetPending = true;
        }
    }

    public void onInfoEvent(InfoEvent e) {
    }

    public void onMoveEvent(MoveEvent e) {
    }

    public void onBestMoveEvent(BestMoveEvent e) {
    }

    /**
     * Each field is replaced only when the event carries that value, so values missing from an
     * event keep what the previous event set.
     */
    public void onAnalysisInfo(AnalysisInfoEvent e) {

        if (resetPending) {
            resetPending = false;
            reset();
        }

        e.hasCurrMoveNumber();
        e.hasInfoString();

        String moveString = "";

        // Only the first line (no multipv, or multipv 1 or less) updates moveText, so secondary
        // lines never overwrite the header move.
        if (e.hasMove()) {
            moveString = e.getMove();
            if (!e.hasMultiPv() ||
                    (e.hasMultiPv() && e.getMultiPv() <= 1)) {
                moveText = moveString;
            }
        }

        String depString = "";

        // Depth 18 with seldepth 27 gives "18/27"; with only seldepth 27 the text is "/27", and
        // with neither the old depthText is kept.
        if (e.hasDepth())
            depString = "" + e.getDepth();

        if (e.hasSelDepth())
            depString += "/" + e.getSelDepth();

        if (depString.length() > 0)
            depthText = depString;


        // The score bound, when given, is appended in parentheses after the score.
        if (e.hasScore()) {
            String s = e.getScore();
            if (e.hasScoreBound()) {
                s += "(" + e.getScoreBound() + ")";
            }

            scoreText = s;
        }


        e.hasMultiPv();
        e.hasNodes();
        if (e.hasTbHits()) {
            tablebaseText = "TB:" + e.getTbHits();
        }
        if (e.hasSbHits()) {
            syzygyText = "SB:" + e.getSbHits();
        }

        // The node rate is divided by 1000 and shown as kn/s.
        if (e.hasNps())
            speedText = e.getNps() / 1000 + " kn/s";

        String timeString = "";

        // Formats minutes and zero-padded seconds: 125000 ms gives s 125, tm 2, s 5, so "2:05";
        // minutes are not capped, so 3725000 ms gives "62:05".
        if (e.hasTime()) {
            final long ms = e.getTime();
            long s = ms / 1000;
            long tm = s / 60;
            s = s % 60;
            if (s < 10)
                timeString = "" + tm + ":0" + s;
            else
                timeString = "" + tm + ":" + s;
        }

        if (e.hasPv()) {

            // Each hit count gets a leading space so it separates from the title text before it.
            String tbsg1g2 = "";
            if (e.hasTbHits()) {
                tbsg1g2 += " TB:" + e.getTbHits();
            }
            if (e.hasSbHits()) {
                tbsg1g2 += " SB:" + e.getSbHits();
            }

            // A multipv of 0 is clamped to slot 0; multi-PV rows also carry the move, while the
            // single-line form leaves it out.
            if (e.hasMultiPv()) {
                int index = e.getMultiPv() - 1;
                if (index < 0)
                    index = 0;
                lines[index] = e.getPv() + "\n" + moveString + "\t" + timeString + "\t" + depString + "\t" + titleText + tbsg1g2;
                setEngineLine(index, e.getPvMoves());
            } else {
                lines[0] = e.getPv() + "\n" + timeString + "\t" + depString + "\t" + titleText + tbsg1g2;
                setEngineLine(0, e.getPvMoves());
            }
        }

        e.hasCpuLoad();
        e.hasHashFull();
        e.hasTbHits();

        // Stamped last, so the update thread sees every field written above as one change.
        lastRefresh = System.currentTimeMillis();
    }

    /**
     * Replaces the slot's list object; the update thread later writes its document offset into
     * whichever list is stored here.
     */
    private void setEngineLine(int index, MoveList engineInfoMoveList) {
        lineInfos[index] = engineInfoMoveList;
    }

    public void onErrorEvent(ErrorEvent e) {
    }

    /**
     * Set from onEngineStatus and read and cleared in onAnalysisInfo; volatile so those callbacks
     * see each other's writes.
     */
    public volatile boolean resetPending = false;


    /**
     * When called while a reset is pending it only lowers the flag and keeps the fields;
     * onAnalysisInfo lowers the flag before calling, so its call always clears everything.
     */
    public void reset() {
        if (!resetPending) {
            startTime = System.currentTimeMillis();
            scoreText = "";
            depthText = "";
            moveText = "";
            speedText = "";
            tablebaseText = "";
            syzygyText = "";
            clearLines();
            lastRefresh = System.currentTimeMillis();
        }
        resetPending = false;
    }

    /**
     * A title of length 0 or 1, such as "X", counts as no title; the new text only reaches lines
     * built by later analysis infos.
     */
    public void setTitle(String title) {
        if (title != null && title.length() > 1) {
            titleText = Strings.titleLabel + ": " + title;
        } else
            titleText = "";

        lastRefresh = System.currentTimeMillis();
    }


    //
    // Popup menu stuff
    //

    protected MouseAdapter popupListener = new PopupMouseHandler(this);
    /**
     * Filled by createPopupMenu; popupListener, a field initializer, already exists when the
     * constructor adds it to the text pane.
     */
    protected JPopupMenu popupMenu;

    protected JMenuItem primaryItem;
    protected JMenuItem secondaryItem;
    protected JMenuItem optionItem;
    protected JMenuItem settingsItem;
    protected JMenuItem clearItem;

    /**
     * Uses the current engine from JShredder, not this panel's engine: all four items are disabled
     * without one. With min 1, max 5 and 1 line in mode 3, "fewer" is off and "more" is on.
     * clearItem is never changed here.
     */
    protected void updateMenuItems() {
        boolean primaryEnabled = true;
        boolean secondaryEnabled = true;
        boolean optionsEnabled = true;
        boolean settingsEnabled = true;

        UciEngine current = JShredder.getCurrentDiagram();
        if (current == null) { // no engine
            primaryEnabled = false;
            secondaryEnabled = false;
            optionsEnabled = false;
            settingsEnabled = false;
        }

        int linecount = Globals.panel.getLineCount();
        if (current != null) {
            int minLinecount = current.getMinLines();
            int maxLinecount = current.getMaxLines();

            if (linecount <= minLinecount ||
                    linecount <= 1)
                primaryEnabled = false;

            if (linecount >= maxLinecount)
                secondaryEnabled = false;
        }

        // Changing the line count is only possible in mode 3
        if (Globals.panel.getEngineMode() != 3) {
            primaryEnabled = false;
            secondaryEnabled = false;
        }

        primaryItem.setEnabled(primaryEnabled);
        secondaryItem.setEnabled(secondaryEnabled);
        optionItem.setEnabled(optionsEnabled);
        settingsItem.setEnabled(settingsEnabled);
    }

    /**
     * Menu order: options, settings, separator, fewer lines, more lines, separator, clear; the
     * fewer and more items get the decrement and increment listeners, and clearItem gets
     * ShowDialogListener.
     */
    private void createPopupMenu() {
        popupMenu = new JPopupMenu();

        optionItem = ActionFactory.createMenuItem(
                ActionFactory.getAction(NavigateAction.class));
        popupMenu.add(optionItem);

        settingsItem = ActionFactory.createMenuItem(
                ActionFactory.getAction(AnalysisToggleAction.class));
        popupMenu.add(settingsItem);

        popupMenu.addSeparator();

        primaryItem = new JMenuItem(Strings.fewerLines);
        popupMenu.add(primaryItem);
        secondaryItem = new JMenuItem(Strings.moreLines);
        popupMenu.add(secondaryItem);

        popupMenu.addSeparator();

        clearItem = new JMenuItem(Strings.clearLabel);
        popupMenu.add(clearItem);

        primaryItem.addActionListener(new DepthDecrementListener(this));
        secondaryItem.addActionListener(new DepthIncrementListener(this));
        clearItem.addActionListener(new ShowDialogListener(this));
    }

}
