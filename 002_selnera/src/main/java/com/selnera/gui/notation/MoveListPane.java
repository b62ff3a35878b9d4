/*
 * Scrolling move-list view built on NotationPane and NotationWriter, with three tab stops placed
 * around the centre of the text width. refresh recomputes those stops whenever the width has
 * changed. It then rebuilds the whole document on the event dispatch thread, or hands the rebuild
 * to MoveListRefresher when called from other threads. The writer records offset-to-move entries
 * in moveMap, which the click and hover listeners read through moveAt. ResizeListener calls
 * refresh on every resize.
 */
package com.selnera.gui.notation;

import com.selnera.book.Game;
import com.selnera.book.MoveTree;
import com.selnera.book.NotationWriter;
import com.selnera.gui.DebugLog;
import com.selnera.gui.JShredder;

import java.awt.Insets;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class MoveListPane extends JScrollPane {
    Game game;
    Map moveMap;
    /**
     * Paragraph attributes holding the current TabSet; this stays null until updateTabStops first
     * runs.
     */
    AttributeSet tabAttributes;
    NotationPane textPane;
    private int lastWidth;
    protected boolean diagnostics;
    final NotationWriter renderer;

    public MoveListPane() {
        super(20, 30);
        lastWidth = 1;
        diagnostics = JShredder.getPlatform().supportsTransparency();
        renderer = new NotationWriter();
        game = null;
        moveMap = new Hashtable();
        // This overwrites the earlier 1. A component width is never negative, so the first refresh
        // always sees a difference and builds the tab stops.
        lastWidth = -1;
        textPane = new NotationPane(this);
        textPane.setMargin(new Insets(10, 10, 10, 10));
        textPane.setEnabled(true);
        textPane.setEditable(false);
        textPane.setOpaque(false);
        setBorder(null);
        setOpaque(false);
        getViewport().setOpaque(false);
        setViewportView(textPane);
        MoveListClickListener mouseadapter = new MoveListClickListener(this);
        textPane.addMouseListener(mouseadapter);
        ResizeListener resizelistener = new ResizeListener(this);
        textPane.addMouseMotionListener(new NotationMotionAdapter(this));
        // The resize listener sits on the scroll pane itself, while the mouse listeners sit on the
        // text pane.
        addComponentListener(resizelistener);
    }


    public void setGame(Game game) {
		this.game = game;
	}

	// Tab stops are laid out around the centre of the current pane width
	protected void updateTabStops() {
        int j = 20;
        int k = 70;
        // Example: a width of 400 gives a centre of 200 and stops at 110, 130 and 210; setRange
        // then receives those three values.
        int l = textPane.getWidth() / 2;
        lastWidth = textPane.getWidth();
        TabStop atabstop[] = new TabStop[3];
        // Alignment 1 is TabStop.ALIGN_RIGHT and 0 is ALIGN_LEFT, both with no leader, so the
        // first column ends at its stop and the other two start at theirs.
        atabstop[0] = new TabStop(l - k - j, 1, 0);
        atabstop[1] = new TabStop(l - k, 0, 0);
        atabstop[2] = new TabStop(l + 10, 0, 0);
        textPane.setRange((int)atabstop[0].getPosition(), (int)atabstop[1].getPosition(), (int)atabstop[2].getPosition());
        TabSet tabset = new TabSet(atabstop);
        tabAttributes = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tabset);
    }

    public void refresh() {
        if (game == null) {
            return;
        }
        try {
            // Stops are updated before the thread check, so both the direct path and the queued
            // MoveListRefresher use the current tabAttributes.
            if (lastWidth != textPane.getWidth()) {
                updateTabStops();
            }
            if (SwingUtilities.isEventDispatchThread()) {
                DefaultStyledDocument defaultstyleddocument = new DefaultStyledDocument();
                if (tabAttributes != null) {
                    // The tab set goes onto the first paragraph of the empty document before the
                    // writer fills it.
                    defaultstyleddocument.setParagraphAttributes(0, 0, tabAttributes, false);
                }
                // The lock is shared with MoveListRefresher, so getLastOffset reports on the write
                // just finished.
                synchronized (renderer) {
                    renderer.writeDocument(game, moveMap, defaultstyleddocument);
                    textPane.setStyledDocument(defaultstyleddocument);
                    textPane.setCaretPosition(renderer.getLastOffset());
                }
            } else {
                SwingUtilities.invokeLater(new MoveListRefresher(this));
            }
        } catch (Exception exception) {
            DebugLog.error(exception);
        }
    }

    // Nearest move recorded at or before the given document offset
    MoveTree moveAt(int i) {
        // Offset 0 and negative offsets give null. Example: with entries at 3 and 8, an offset of
        // 10 checks 10 and 9, then returns the move at 8.
        if (i == 0) {
            return null;
        }
        for (; i >= 0; i--) {
            MoveTree movetree = (MoveTree)moveMap.get(i);
            if (movetree != null) {
                return movetree;
            }
        }

        return null;
    }
}
