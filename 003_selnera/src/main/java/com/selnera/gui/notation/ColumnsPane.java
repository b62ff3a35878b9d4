/*
 * Shows the current game's moves in a two-column layout inside a transparent scroll pane, with a
 * shaded band behind the columns, and lets a click select a move. Tab stops are derived from half
 * the text pane's width and recomputed only when that width changes, and the same positions set
 * the band that HighlightTextPane paints. updateDocument formats the game into a fresh document
 * through the shared MoveListFormatter, passing movesByPly along, then installs the document and
 * moves the caret. A click looks up the caret offset in movesByPly, and a resize triggers a
 * rebuild.
 */
package com.selnera.gui.notation;

import com.selnera.chess.MoveListFormatter;
import com.selnera.chess.MoveTree;
import com.selnera.chess.PgnGame;
import com.selnera.gui.JShredder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class ColumnsPane extends JScrollPane
{
    /**
     * Stays null until setGame is called, and updateDocument does nothing while it is null.
     */
    private PgnGame game;
    /**
     * Integer-keyed map handed to the formatter on every rebuild and read by findMoveAtOrBefore
     * using caret offsets as keys.
     */
    private Map movesByPly;
    private AttributeSet tabAttributes;
    private HighlightTextPane textPane;

    private int lastWidth = 1;

    protected boolean smoothText = JShredder.getView().usesOpaquePanels();

    /**
     * The formatter's current offset is only meaningful right after formatGame, so the format and
     * the offset read are locked together below.
     */
    MoveListFormatter renderer = new MoveListFormatter();

    public ColumnsPane()
    {
        super(20, 30);
        game = null;
        movesByPly = new Hashtable();
        // A width of -1 never matches a real pane width, so the first updateDocument always builds
        // the tab stops and tabAttributes.
        lastWidth = -1;

        this.textPane = new HighlightTextPane();
        textPane.setMargin(new Insets(10, 10, 10, 10));
        textPane.setEnabled(true);
        textPane.setEditable(false);

        textPane.setOpaque(false);
        setBorder(null);

        setOpaque(false);
        getViewport().setOpaque(false);

        setViewportView(textPane);
        textPane.addMouseListener(clickListener);
        addComponentListener(resizeListener);
    }


    public void setGame(PgnGame game)
    {
        this.game = game;
    }


    protected void updateTabStops()
    {
        int spaceWidth = 20;
        int width = 70;
        int w = (int)textPane.getWidth()/2;
        lastWidth = (int)textPane.getWidth();

        // For a 400-pixel pane w is 200, which gives a right-aligned stop at 110, a left stop at
        // 130 and another at 210, so the band runs from 130 to 210.
        TabStop[] tabStops =
        {
            new TabStop(w-width-spaceWidth, TabStop.ALIGN_RIGHT, TabStop.LEAD_NONE),
            new TabStop(w-width),
            new TabStop(w+10)
        };

        textPane.setHighlightRange((int)tabStops[0].getPosition(),
                                   (int)tabStops[1].getPosition(),
                                   (int)tabStops[2].getPosition());
        TabSet tabSet = new TabSet(tabStops);

        // Holds only the TabSet, and updateDocument applies it to each new document.
        tabAttributes = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY,
                                                StyleConstants.TabSet, tabSet);
    }

    public void updateDocument()
    {
        if(game == null)
        {
            return;
        }

        // Tab stops depend on the width, so they are rebuilt only when it differs from the width
        // used last time.
        if(lastWidth != (int)textPane.getWidth())
            updateTabStops();
        
        // Document building and pane updates run on the event thread; from any other thread they
        // are queued, and the queued task reads game and tabAttributes when it runs, not when it
        // is queued.
        if (SwingUtilities.isEventDispatchThread())
        {
            StyledDocument document = new DefaultStyledDocument();
            // Sets the tabs on the paragraph at offset 0 of the empty document before the
            // formatter writes into it.
            document.setParagraphAttributes(0, 0, tabAttributes, false);

            synchronized (renderer)
            {
                renderer.formatGame(game, movesByPly, document);
                textPane.setStyledDocument(document);
                // The caret is placed after the new document is installed, so the offset refers to
                // the new content.
                textPane.setCaretPosition(renderer.getCurrentOffset());
            }
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    StyledDocument document = new DefaultStyledDocument();
                    document.setParagraphAttributes(0, 0, tabAttributes, false);

                    synchronized (renderer)
                    {
                        renderer.formatGame(game, movesByPly, document);
                        textPane.setStyledDocument(document);
                        textPane.setCaretPosition(renderer.getCurrentOffset());
                    }
                }
            });
        }
    }


    /**
     * Text pane that paints a grey gutter and a white band behind its text, at positions set by
     * updateTabStops.
     */
    private class HighlightTextPane extends JTextPane
    {
        private int highlightStart, highlightEnd;
        private Color gutterColor = new Color(220, 220, 220),
            highlightColor = new Color(255, 255, 255);


        public HighlightTextPane()
        {
            super();
            setOpaque(false);
        }


        public void setHighlightRange(int x, int s, int e)
        {
            highlightStart = s;
            highlightEnd = e;
        }


        /**
         * With a band from 130 to 210, the grey fills cover 85 to 130 and 210 to 290 and white
         * covers 130 to 210. super.paint runs last so the text is drawn on top, which works
         * because the pane is not opaque.
         */
        public void paint(Graphics g)
        {
            g.setColor(gutterColor);
            g.fillRect(highlightStart-45, 0, 45, getHeight());
            g.fillRect(highlightEnd, 0, highlightEnd-highlightStart, getHeight());

            g.setColor(highlightColor);
            g.fillRect(highlightStart, 0, highlightEnd-highlightStart, getHeight());
            super.paint(g);
        }
    }


    /**
     * Walks down from the given key to 0 and returns the first map entry found. With an entry only
     * at 12, an input of 15 checks 15, 14, 13 and 12 and returns that entry. An input of 0 or less
     * gives null.
     */
    private MoveTree findMoveAtOrBefore(int ply)
    {
        if(ply == 0)
            return null;

        for(MoveTree result = null; ply >= 0; --ply)
        {
            result = (MoveTree)movesByPly.get(new Integer(ply));
            if(result != null)
                return result;
        }

        return null;
    }


      /**
       * Uses the caret offset after the click as the lookup key, and does nothing if no move is at
       * or before it.
       */
      private MouseAdapter clickListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e)
            {
            int caretPosition = textPane.getCaretPosition();
            MoveTree move = findMoveAtOrBefore(caretPosition);
            if(move != null)
                  game.setVariation(move);
            }
            };

      
      /**
       * Width changes reach the text pane through resizes of this scroll pane, so each resize
       * rebuilds the document and, if needed, the tab stops.
       */
      private ComponentAdapter resizeListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent e)
            {
                  updateDocument();
            }
            };
}
