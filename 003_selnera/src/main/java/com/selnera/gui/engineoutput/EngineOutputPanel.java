/*
 * Shows a chess engine's live search output in a styled text pane and offers a right-click menu
 * for changing how many engine lines are shown. Engine callbacks such as onInfoEvent, plus reset,
 * appendOutput and refreshEngineName, store formatted strings in fields and in the lines array and
 * stamp lastUpdate. A background thread wakes every second and, whenever lastUpdate is newer than
 * its previous rebuild, builds a fresh document from those fields and hands it to the text pane on
 * the event thread. onBestMove only flags a reset, and the next info event carries it out.
 * stopUpdates interrupts that thread, which is the only way its loop ends.
 */
package com.selnera.gui.engineoutput;

import com.selnera.chess.Nags;
import com.selnera.chess.engine.EngineConnector;
import com.selnera.chess.engine.EngineEntry;
import com.selnera.chess.engine.EngineIntValue;
import com.selnera.chess.engine.EngineListener;
import com.selnera.chess.engine.EngineLoadError;
import com.selnera.chess.engine.EngineNameOnly;
import com.selnera.chess.engine.InfoEvent;
import com.selnera.chess.engine.ValueEvent;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.menu.MenuActionCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Panel for showing the engine thinking info.
 */
public class EngineOutputPanel extends JPanel implements EngineListener {
    /**
     * These static colors are read only when a panel's styles are built in the constructor, so
     * changing them later affects only panels created afterwards.
     */
    protected static Color boldColor = Color.BLACK;

    protected static Color textColor = Color.BLACK;

    protected static Color engineLineColor = Color.BLUE;

    protected static Color statsColor = new Color(100, 100, 100);

    /** Style attribute used for printing the engine line. */
    protected AttributeSet moveStyle;

    /** Style attribute used for printing the statistics. */
    protected AttributeSet statsStyle;

    /** Style attribute used for printing the engine name. */
    protected AttributeSet depthStyle;

    /** Style attribute used for printing the other info. */
    protected AttributeSet infoStyle;

    /** Tab settings for arranging the text in tabular form. */
    private AttributeSet tabStyle;

    /** Name of the engine. */
    private String engineName = "";

    /**
     * The header fields from here down are rewritten by onInfoEvent and emptied by reset, and the
     * info thread reads them on each rebuild.
     */
    private String principalVariation = "";

    private String searchDepth = "";

    private String scoreText = "";

    private String speedText = "";

    /** Message appended to the output lines. */
    private String messageText = "";

    /** Text pane for output. */
    private OutputScrollPane textPane;

    /** Engine connection. */
    private EngineConnector engine;

    /**
     * Rebuilds the display once a second and runs until stopUpdates interrupts it.
     */
    private Thread infoThread;

    /// Save last time the output data was updated.
    protected volatile long lastUpdate = 0;

    /**
     * Base time for the blinking dot after the engine name; reset() restarts it.
     */
    volatile long startTime;

    /**
     * One slot per engine line, indexed by onInfoEvent from getSelDepth minus one, each holding
     * the moves, a newline, then the tab-separated stats; empty slots hold "" rather than null.
     */
    String lines[] = new String[200];

    /**
     * Set by onBestMove so the next onInfoEvent clears the old output before writing new data.
     */
    public volatile boolean pendingReset = false;

    // Clear multipv lines.
    private void clearLines() {
        // Filling every slot with "" lets the info thread call length() on any entry without a
        // null check.
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "";
        }
    }

    public EngineOutputPanel(EngineConnector engine) {
        // Must run before the info thread starts, since that thread reads lines[i] immediately.
        clearLines();

        // Set opacity.
        boolean opaque = JShredder.getView().useOpaquePanels();
        this.engine = engine;
        setOpaque(opaque);

        // Create styles.
        StyleContext sc = StyleContext.getDefaultStyleContext();
        moveStyle = sc.addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, engineLineColor);
        statsStyle = sc.addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, statsColor);
        sc = StyleContext.getDefaultStyleContext();
        depthStyle = sc.addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, boldColor);
        // Adds bold on top of the foreground color, so the engine-name header is both colored and
        // bold.
        depthStyle = sc.addAttribute(depthStyle, StyleConstants.Bold, new Boolean(
                true));
        infoStyle = sc.addAttribute(SimpleAttributeSet.EMPTY,
                StyleConstants.Foreground, textColor);
        startTime = System.currentTimeMillis();

        // Create scroll pane with text pane.
        textPane = new OutputScrollPane();

        // Create layout.
        setLayout(new BorderLayout());
        add(textPane, BorderLayout.CENTER);

        // Registers this panel so the engine's info and best-move callbacks reach it.
        engine.addEngineListener(this);

        // Runs before the thread starts so tabStyle is set before the first rebuild uses it.
        setTabStops();

        // Fetch engine name.
        refreshEngineName();

        // Start update thread.
        infoThread = new Thread("CSEO: InfoThread") {
            boolean running = false;

            {
                // Instance initializer: restarts the dot timer when the thread object is created.
                startTime = System.currentTimeMillis();
            }

            private void updateThinkingTime() {

                // Checks the globally active engine rather than the panel's own engine field.
                EngineConnector engine = JShredder.getActiveEngine();

                // No engine active.
                if (engine == null) {
                    return;
                }

                // While the active engine is in state 1, 2 or 3, lastUpdate is bumped every
                // second, so the document is rebuilt each tick even without new info and the dot
                // keeps blinking.
                if (engine.getState() == 3
                        || engine.getState() == 1
                        || engine.getState() == 2)
                    lastUpdate = System.currentTimeMillis();
            }

            private String elapsedDots() {
                // Returns "." on odd elapsed seconds and "" on even ones; for example, 7 seconds
                // gives "." and 8 gives "", so the dot blinks once per rebuild.
                int secondsElapsed = (int) (System.currentTimeMillis() - startTime) / 1000;
                if (secondsElapsed > 0) {
                    if (JShredder.getActiveEngine() != null
                            && JShredder.getActiveEngine().getState() != 0) {
                        return (secondsElapsed % 2 != 0) ? "." : "";
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }

            }

            // Polls once a second and reports any exception, then keeps looping until interrupted.
            // The document is built off the event thread and only handed to the text pane on it.
            public void run() {
                running = true;
                long lastUpdateTime = 0;
                // Only the InterruptedException handler clears running; any other exception is
                // reported and the loop keeps going.
                while (running) {
                    try {
                        Thread.sleep(1000);
                        updateThinkingTime();

                        // Only rebuild the document when new data has arrived.
                        if (lastUpdateTime < lastUpdate) {
                            StyledDocument doc = new DefaultStyledDocument();

                            // Print engine name and state.
                            doc.setParagraphAttributes(0, 0, tabStyle, false);
                            // Uses the panel's own engine to decide whether to show the thinking
                            // marker, while elapsedDots checks the globally active engine.
                            doc.insertString(doc.getLength(), engineName
                                    + (engine.isThinking() ? " -" + Messages.thinkingText + "-"
                                                : "") + " " + elapsedDots() + "\n\n", depthStyle);

                            // Print score, depth, current move and speed.
                            doc.insertString(doc.getLength(),
                                    scoreText + "\t" + searchDepth + "\t"
                                            + principalVariation + "\t"
                                            + speedText + "\n\n", infoStyle);

                            // Shows the multi-PV count from settings only when an engine is
                            // active; any mode other than 3 forces a single line, and mode 3 with
                            // no active engine prints no lines.
                            int pvNb = 0;
                            if (JShredder.getActiveEngine() != null)
                                pvNb = JShredder.getSettings().getMultiPv();
                            if (JShredder.getSettings().getMode() != 3)
                                pvNb = 1;
                            for (int i = 0; i < pvNb; i++) {
                                String moveStr = lines[i];
                                // Skips cleared slots, whose value is "".
                                if (lines[i].length() > 1) {
                                    int idx = moveStr.indexOf("\n");
                                    // Stored entries always contain the newline written by
                                    // onInfoEvent, which splits the moves from the stats.
                                    if (idx >= 0) {
                                        String line = moveStr.substring(0, idx);
                                        // stats keeps its leading newline, so the stats print on
                                        // their own row under the moves. A separating newline
                                        // follows every line except the last.
                                        String stats = moveStr.substring(idx);
                                        doc.insertString(doc.getLength(), line,
                                                moveStyle);
                                        doc.insertString(doc.getLength(), stats
                                                + (i == pvNb - 1 ? "" : "\n"),
                                                statsStyle);
                                    }
                                }
                            }

                            // Update GUI.
                            lastUpdateTime = System.currentTimeMillis();
                            // run executes on the info thread, so the document is normally passed
                            // to the event thread through invokeLater.
                            if (SwingUtilities.isEventDispatchThread()) {
                                textPane.getTextPane().setStyledDocument(doc);
                            } else {
                                SwingUtilities.invokeLater(new Runnable() {
                                    private final StyledDocument styledDocument = doc;

                                    public void run() {
                                        // Set new text for text pane.
                                        textPane.getTextPane().setStyledDocument(
                                                styledDocument);
                                    }
                                });
                            }
                        }
                    } catch (InterruptedException e) {
                        // The panel was replaced (stopUpdates).
                        running = false;
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        };
        infoThread.start();
        createPopupMenu();
        textPane.getTextPane().addMouseListener(popupMouseListener);
    }

    /** Ends the update thread; EngineOutputTabs calls this when it replaces the panel. */
    void stopUpdates() {
        // Interrupting the thread during its sleep raises InterruptedException, which stops the
        // loop.
        infoThread.interrupt();
    }

    /**
     * Sets the tab stops.
     */
    protected void setTabStops() {
        // Stops at 90, 145, 260 and 400 points line up the tab-separated header fields and the
        // stats rows of each engine line.
        TabStop ts[] = new TabStop[4];
        ts[0] = new TabStop(90, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        ts[1] = new TabStop(145, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        ts[2] = new TabStop(260, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        ts[3] = new TabStop(400, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        TabSet tabs = new TabSet(ts);
        tabStyle = StyleContext.getDefaultStyleContext().addAttribute(
                SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tabs);
    }

    /**
     * Refreshes the engine name.
     */
    public void refreshEngineName() {
        engineName = engine.getName();
        // Stamping lastUpdate makes the info thread show the new name on its next tick.
        lastUpdate = System.currentTimeMillis();
    }

    public void onBestMove(EngineEntry event) {
        // Only flags the reset; clearing happens in the next onInfoEvent, so the final output
        // stays visible until new info arrives.
        if (JShredder.getSettings().getMode() == 1
                && engine.getState() == 0) {
            pendingReset = true;
        }
    }

    public void onCountEvent(ValueEvent event) {
    }

    public void onIdEvent(EngineNameOnly event) {
    }

    public void onLoadError(EngineLoadError event) {
    }

    public void onInfoEvent(InfoEvent event) {
        // Perform a reset requested earlier by onBestMove.
        if (pendingReset) {
            // The flag is cleared before reset() is called, because reset skips clearing while
            // pendingReset is true.
            pendingReset = false;
            reset();
        }

        // Update entire info we have from engine.
        boolean hasTbHits = event.isHasTbHits();
        boolean hasCurrLine = event.isHasCurrLine();

        String sc = "";
        if (event.isHasHashFull()) {
            // Treats getMultiPv as hundredths. For example, -145 gives sign "-", scDec 1 and
            // scFrac 45, so the text is " (-1.45)", and 7 gives "+0.07". A value of 0 gets no sign
            // and reads "0.00".
            if (event.isPonder()) {
                int scVal = event.getMultiPv();
                if (scVal < 0) {
                    sc += "-";
                    scVal *= -1;
                } else if (scVal > 0) {
                    sc += "+";
                }
                int scDec = scVal / 100;
                int scFrac = scVal % 100;
                String scString;
                if (scFrac < 10) {
                    scString = sc + scDec + ".0" + scFrac;
                } else {
                    scString = sc + scDec + "." + scFrac;
                }
                sc = " (" + scString + ")";

                // Picks a symbol prefix from the raw value in bands: below 30 in size, 30 to 89,
                // 90 to 259, and 260 or more, each with its own index for each sign. For example,
                // -145 falls in the band at index 17.
                if (event.getMultiPv() > -30 && event.getMultiPv() < 30) {
                    sc = Nags.nagSymbols[11] + sc;
                } else if (event.getMultiPv() > -90 && event.getMultiPv() <= -30) {
                    sc = Nags.nagSymbols[15] + sc;
                } else if (event.getMultiPv() > -260 && event.getMultiPv() <= -90) {
                    sc = Nags.nagSymbols[17] + sc;
                } else if (event.getMultiPv() <= -260) {
                    sc = Nags.nagSymbols[19] + sc;
                } else if (event.getMultiPv() < 90 && event.getMultiPv() >= 30) {
                    sc = Nags.nagSymbols[14] + sc;
                } else if (event.getMultiPv() < 260 && event.getMultiPv() >= 90) {
                    sc = Nags.nagSymbols[16] + sc;
                } else if (event.getMultiPv() >= 260) {
                    sc = Nags.nagSymbols[18] + sc;
                }
            } else {
                // When isPonder is false, the value is shown after "#" with no scaling.
                sc += "#" + event.getMultiPv();
            }

            // The header score is taken from events without multi-PV, or from the event whose
            // getSelDepth is 1 or less, so other lines do not overwrite it.
            if (!event.isHasMultiPv() || event.isHasMultiPv()
                    && event.getSelDepth() <= 1) {
                scoreText = sc;
            }
        }

        // Update depth.
        String depth = "";
        if (event.isHasDepth()) {
            depth += event.getDepth();
        }
        if (event.isHasSelDepth()) {
            // For example, depth 12 and getHashFull 20 give "12/20". With neither present, depth
            // stays "" and the previous searchDepth is kept.
            depth += "/" + event.getHashFull();
        }

        if (depth.length() > 0)
            searchDepth = depth;

        // principalVariation changes only on events flagged isHasCheckmate, and gets getCurrLine
        // in parentheses when isHasCurrMove is set.
        if (event.isHasCheckmate()) {
            String move = event.getCurrMove();
            if (event.isHasCurrMove()) {
                move += "(" + event.getCurrLine() + ")";
            }
            principalVariation = move;
        }

        boolean hasMultiPv = event.isHasMultiPv();
        boolean hasNodes = event.isHasNodes();

        // Update speed.
        if (event.isHasNps()) {
            // Integer division: getNodes 1234567 shows "1234 kn/s".
            speedText = event.getNodes() / 1000 + " kn/s"; //$NON-NLS-1$
        }

        // Update time as m:ss.
        String time = "";
        if (event.isHasTime()) {
            // For example, 125000 ms gives secs 125, mins 2 and secs 5, shown as "2:05"; the zero
            // pad keeps two-digit seconds.
            long secs = event.getTime() / 1000;
            long mins = secs / 60;
            secs = secs % 60;
            if (secs < 10) {
                time = mins + ":0" + secs;
            } else {
                time = mins + ":" + secs;
            }
        }

        if (event.isHasPvMoves()) {
            String pvMoves = event.getPv();
            // Append parameters to line if necessary:
            if (event.isHasMultiPv()) {
                // getSelDepth picks the slot: 3 writes lines[2], and 0 or less writes lines[0].
                // The message text is copied in now, so a later appendOutput shows only once new
                // info rewrites the line.
                lines[(event.getSelDepth() - 1) >= 0 ? event.getSelDepth() - 1
                        : 0] = (pvMoves + "\n" + sc + "\t" + time + "\t"
                        + depth + "\t" + messageText);
            } else {
                // Without multi-PV only slot 0 is written, and the score is not included in the
                // stats.
                lines[0] = (pvMoves + "\n" + time + "\t" + depth + "\t" + messageText);
            }
        }

        event.isHasCpuLoad();
        event.isUpperBound();
        event.isAfter();

        // Stamping lastUpdate makes the info thread redraw on its next tick.
        lastUpdate = System.currentTimeMillis();
    }

    public void onIntValue(EngineIntValue event) {
    }

    public void reset() {
        // A direct call made while a reset is pending only drops the flag and leaves the output as
        // it is.
        if (!pendingReset) {
            startTime = System.currentTimeMillis();
            principalVariation = "";
            searchDepth = "";
            scoreText = "";
            speedText = "";
            clearLines();
            lastUpdate = System.currentTimeMillis();
        }
        pendingReset = false;
    }

    public void appendOutput(String text) {
        // Null or one-character text clears the message; anything longer becomes the prefix, ": "
        // and the text. It reaches the engine lines only at the next onInfoEvent.
        messageText = (text == null || text.length() <= 1) ? "" : Messages.messagePrefix
                + ": " + text;
        lastUpdate = System.currentTimeMillis();
    }

    protected JPopupMenu popupMenu;

    protected JMenuItem decreaseItem;

    protected JMenuItem increaseItem;

    protected JMenuItem settingsItem;

    protected JMenuItem optionsItem;

    protected MouseAdapter popupMouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent ev) {
            showPopup(ev);
        }

        public void mousePressed(MouseEvent ev) {
            showPopup(ev);
        }

        public void mouseReleased(MouseEvent ev) {
        }

        public void showPopup(MouseEvent ev) {
            // Both mousePressed and mouseClicked call this; the isShowing check stops a second
            // show when both fire for one right click.
            if (ev.isPopupTrigger() || ev.getButton() == MouseEvent.BUTTON3) {
                if (popupMenu.isShowing()) {
                    return;
                }
                // Enable/disable menu items.
                updateMenuState();
                // Offsets the menu 5 pixels from the pointer, relative to the scroll pane.
                popupMenu.show(textPane, ev.getX() + 5, ev.getY() + 5);
            }
        }
    };

    /**
     * Settings and options items are enabled exactly when an engine is active. Decrease needs
     * multiPv above both the engine's minimum and 1, increase needs multiPv below the maximum, and
     * both need mode 3. For example, with multiPv 1, decrease stays disabled whatever the minimum
     * is.
     */
    protected void updateMenuState() {
        boolean canDecrease = true;
        boolean canIncrease = true;
        boolean canConfigure = true;
        boolean canOpenOptions = true;
        if (JShredder.getActiveEngine() == null) {
            canDecrease = false;
            canIncrease = false;
            canConfigure = false;
            canOpenOptions = false;
        }
        int multiPv = JShredder.getSettings().getMultiPv();
        if (JShredder.getActiveEngine() != null) {
            int min = JShredder.getActiveEngine().getMultiPvMin();
            int max = JShredder.getActiveEngine().getMultiPvMax();
            if (multiPv <= min || multiPv <= 1) {
                canDecrease = false;
            }
            if (multiPv >= max) {
                canIncrease = false;
            }
        }
        if (JShredder.getSettings().getMode() != 3) {
            canDecrease = false;
            canIncrease = false;
        }
        decreaseItem.setEnabled(canDecrease);
        increaseItem.setEnabled(canIncrease);
        settingsItem.setEnabled(canConfigure);
        optionsItem.setEnabled(canOpenOptions);
    }

    /**
     * Caches the class looked up by name in createPopupMenu, so the lookup runs only once for all
     * panels.
     */
    static Class searchActionClass;

    static Class setupPositionActionClass;

    /**
     * Creates the popup menu.
     */
    private void createPopupMenu() {
        popupMenu = new JPopupMenu();

        Class c = searchActionClass;
        if (c == null) {
            try {
                c = Class.forName("com.selnera.gui.menu.h");
            } catch (ClassNotFoundException cne) {
                // A missing class is rethrown as NoClassDefFoundError, which fails panel
                // construction.
                throw new NoClassDefFoundError(cne.getMessage());
            }

            searchActionClass = c;
        }

        // The shared action for that class supplies the item's text and behavior through
        // MenuActionCache.
        settingsItem = MenuActionCache.createMenuItem(MenuActionCache
                .getAction(c));
        popupMenu.add(settingsItem);

        Class c2 = setupPositionActionClass;
        if (c2 == null) {
            try {
                c2 = Class.forName("com.selnera.gui.menu.aa");
            } catch (ClassNotFoundException cne) {
                throw new NoClassDefFoundError(cne.getMessage());
            }

            setupPositionActionClass = c2;
        }
        optionsItem = MenuActionCache
                .createMenuItem(MenuActionCache.getAction(c2));
        popupMenu.add(optionsItem);
        popupMenu.addSeparator();

        // Decrease PV.
        decreaseItem = new JMenuItem(Messages.decreaseLinesText);
        popupMenu.add(decreaseItem);

        // Increase PV.
        increaseItem = new JMenuItem(Messages.increaseLinesText);
        popupMenu.add(increaseItem);

        decreaseItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (JShredder.getActiveEngine() == null)
                    return;
                int min = JShredder.getActiveEngine().getMultiPvMin();
                int multiPV = JShredder.getSettings().getMultiPv();

                // Lowers the count only above both the engine minimum and 1, matching the rule
                // updateMenuState uses to enable the item.
                if (multiPV > min && multiPV > 1) {
                    multiPV--;
                    // Reads the state before changing multi-PV, so the running analysis is
                    // restarted only if it was in state 3 before the change.
                    boolean analyse = JShredder.getActiveEngine().getState() == 3;
                    // Settings and engine are both updated, so the info thread's pvNb matches the
                    // number of lines the engine sends.
                    JShredder.getSettings().setMultiPv(multiPV);
                    JShredder.getActiveEngine().setMultiPv(multiPV);
                    if (analyse) {
                        JShredder.getActiveEngine().updateAnalysis();
                    }
                }
            }
        });

        increaseItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (JShredder.getActiveEngine() == null)
                    return;
                int max = JShredder.getActiveEngine().getMultiPvMax();
                int multiPV = JShredder.getSettings().getMultiPv();

                // Stops at the engine's maximum, so the count never goes past getMultiPvMax.
                if (multiPV >= max)
                    return;
                multiPV++;
                // As with decrease, only an engine already in state 3 gets updateAnalysis after
                // the new count is set.
                boolean analyse = JShredder.getActiveEngine().getState() == 3;
                JShredder.getSettings().setMultiPv(multiPV);
                JShredder.getActiveEngine().setMultiPv(multiPV);
                if (analyse) {
                    JShredder.getActiveEngine().updateAnalysis();
                }
            }
        });
    }
}
