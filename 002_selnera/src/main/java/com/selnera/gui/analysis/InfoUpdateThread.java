/*
 * Redraws the engine info panel about once a second on a background thread. Each tick it reads the
 * panel's text fields, builds a fresh StyledDocument, and hands it to the Swing event thread
 * through SetDocumentTask. A build only happens when the panel's lastRefresh is newer than the
 * previous build; while the current engine is running, refreshActivity moves lastRefresh every
 * tick so the blinking dot keeps changing. The document holds a bold header, a tab-separated row
 * of move, depth, score and speed, and the principal variation lines in blue with gray details.
 */
package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.NamedRange;
import com.selnera.engine.AnalysisState;
import com.selnera.engine.UciEngine;
import com.selnera.gui.DebugLog;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

class InfoUpdateThread extends Thread {

    final EngineInfoPanel panel;

    /**
     * Loop condition for run; set true when the loop starts.
     */
    boolean running = false;

    /**
     * Restarts the panel's blink timer when the thread is created.
     */
    public InfoUpdateThread(EngineInfoPanel inPanel) {
        super("CSEO: InfoThread");
        panel = inPanel;
        panel.startTime = System.currentTimeMillis();
    }


    /**
     * Returns early without a current engine; while one is running, this keeps lastRefresh fresh
     * so each tick rebuilds.
     */
    private void refreshActivity() {

		UciEngine currGame = JShredder.getCurrentDiagram();
		if (currGame == null) {
			return;
		}
        if (currGame.getEngineState() == AnalysisState.RUNNING_ANALYSIS ||
                currGame.getEngineState() == AnalysisState.RUNNING_NORMAL ||
                currGame.getEngineState() == AnalysisState.RUNNING_PONDERING) {
            panel.lastRefresh = System.currentTimeMillis();
        }
    }

    /**
     * Uses whole seconds since startTime: at 3.4 s, sec is 3, which is odd, so a dot shows if the
     * engine is not stopped; the first second never shows one.
     */
    private String blinkDot() {
        final int sec = (int) (System.currentTimeMillis() - panel.startTime) / 1000;
        if (sec > 0) {
            if (JShredder.getCurrentDiagram() != null && JShredder.getCurrentDiagram().getEngineState() != AnalysisState.STOPPED) {
                if (sec % 2 != 0)
                    return ".";
            }
        }
        return "";
    }

    @Override
    public void run() {
        running = true;
        // Starts at 0, so the first tick rebuilds, since the panel set lastRefresh when it was
        // constructed.
        long lastDocCreation = 0;

        while (running) {
            try {
                // Sleeps first, so the first document appears after about one second.
                sleep(1000);

                refreshActivity();

                if (lastDocCreation < panel.lastRefresh) {

                    // A new document is built each time instead of editing the one on screen, so
                    // nothing shown is changed off the Swing thread.
                    StyledDocument d = new DefaultStyledDocument();

                    // Applies the tab stops to the paragraph at offset 0 before any text is
                    // inserted.
                    d.setParagraphAttributes(0, 0, panel.tabStyle, false);

                    String heading = buildHeader();
                    d.insertString(d.getLength(), heading, panel.boldStyle);

                    // Records where the move text begins and ends: after a 20-character header, a
                    // 4-character move spans 20 to 24.
                    NamedRange mt = new NamedRange(panel.moveText, "BLUB");
                    mt.minValue = d.getLength();
                    mt.maxValue = mt.minValue + panel.moveText.length();
                    d.insertString(d.getLength(), panel.moveText + "\t", panel.textStyle);

                    NamedRange sdep = new NamedRange(panel.depthText, "BLUB");
                    sdep.minValue = d.getLength();
                    sdep.maxValue = sdep.minValue + panel.depthText.length();
                    d.insertString(d.getLength(), panel.depthText + "\t", panel.textStyle);

                    NamedRange ssc = new NamedRange(panel.scoreText, "BLUB");
                    ssc.minValue = d.getLength();
                    ssc.maxValue = ssc.minValue + panel.scoreText.length();
                    d.insertString(d.getLength(), panel.scoreText + "\t", panel.textStyle);

                    NamedRange spd = new NamedRange(panel.speedText, "BLUB");
                    spd.minValue = d.getLength();
                    spd.maxValue = spd.minValue + panel.speedText.length();
                    // The blank line after speed separates the header row from the PV lines.
                    d.insertString(d.getLength(), panel.speedText + "\n\n", panel.textStyle);

                    int linecount;
                    final UciEngine currGame = JShredder.getCurrentDiagram();

                    // In mode 3 with no current engine no lines are shown; in any other mode
                    // exactly one line is shown, even with no engine.
                    linecount = currGame != null ? Globals.panel.getLineCount() : 0;

                    // Only mode 3 shows more than one line
                    if (Globals.panel.getEngineMode() != 3)
                        linecount = 1;

                    // Slots whose text is shorter than 2 characters are skipped. The text before
                    // the first newline is drawn in blue; the rest, starting with that newline, is
                    // gray, with an extra newline between lines but none after the last line.
                    for (int i = 0; i < linecount; i++) {
                        if (panel.lines[i].length() > 1) {
                            String sline = panel.lines[i];
                            int lineIdx = sline.indexOf("\n");
                            if (lineIdx >= 0) {
                                String sbe = sline.substring(0, lineIdx);
                                String sre = sline.substring(lineIdx);

                                // Stores where this PV starts in the document.
                                panel.lineInfos[i].offset = d.getLength();
                                d.insertString(d.getLength(), sbe, panel.blueStyle);
                                if (i == linecount - 1) {
                                    d.insertString(d.getLength(), sre, panel.grayStyle);
                                } else {
                                    d.insertString(d.getLength(), sre + "\n", panel.grayStyle);
                                }
                            }
                        }
                    }

                    // Stamped after the build, so only changes made after this moment trigger the
                    // next rebuild.
                    lastDocCreation = System.currentTimeMillis();
                    // The finished document is handed to the Swing event thread, which swaps it
                    // into the pane.
                    SwingUtilities.invokeLater(new SetDocumentTask(this, d));
                }
            } catch (Exception e) {
                // Any exception, an interrupted sleep included, is logged and the loop continues.
                DebugLog.error(e);
            }
        }
    }

    /**
     * Builds the engine name, a copy-protection marker on error, an Elo note when strength is
     * limited and the engine is not analysing, then the blink dot and a blank line.
     */
    private String buildHeader() {
		StringBuilder heading = new StringBuilder(panel.engineName);
		if (panel.engine.isCopyProtectionError()) {
			heading.append(" -").append(Strings.copyProtectionError).append("-");
		}
		if (Globals.panel.isEloLimited() && (panel.engine.getEngineState() != AnalysisState.RUNNING_ANALYSIS)) {
			int elo = Globals.panel.getElo();
			heading.append(" (").append(elo).append(" Elo)");
		}

		heading.append(" ").append(blinkDot());
		heading.append("\n\n");
		return heading.toString();
	}
}
