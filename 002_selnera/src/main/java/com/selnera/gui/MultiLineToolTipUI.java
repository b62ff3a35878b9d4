/*
 * Draws tool tips in one of two ways. Plain text is drawn one line per newline-separated segment.
 * Text containing "#DIAG" is drawn as a board diagram built from the FEN that follows the marker,
 * using the current board settings. getPreferredSize applies the same marker test, so paint and
 * size agree.
 */
package com.selnera.gui;

import com.selnera.Globals;
import com.selnera.book.Fen;
import com.selnera.book.Position;
import com.selnera.gui.board.BoardComponent;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

public class MultiLineToolTipUI extends BasicToolTipUI {
    /**
     * Diagram edge in pixels, used both when rendering and as the preferred size.
     */
    static int diagramSize = 216;

    /**
     * One instance, returned by createUI for every tooltip component.
     */
    static MultiLineToolTipUI instance = new MultiLineToolTipUI();

    protected MultiLineToolTipUI() {}

    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
        int lineHeight = fontMetrics.getHeight();
        int fontAscent = fontMetrics.getAscent();
        g.setColor(c.getBackground());
        Dimension size = c.getSize();
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(c.getForeground());
        // The first baseline sits 2 pixels below the top, matching the 4 pixels of padding added
        // in getPreferredSize.
        int baseline = fontAscent + 2;
        String tipText = ((JToolTip)c).getTipText();
        if (!tipText.contains("#DIAG")) {
            StringTokenizer tokenizer =
                new StringTokenizer(tipText, "\n");
            int     numberOfLines = tokenizer.countTokens();
            // StringTokenizer skips empty segments, so "a\n\nb" draws two lines and reserves
            // height for two.
            for (int i = 0; i < numberOfLines; i++) {
                g.drawString(tokenizer.nextToken(), 2, baseline);
                baseline += lineHeight;
            }
        } else {
            BoardComponent bc = new BoardComponent();
            bc.setLightSquare(Globals.PlaySettings.getLightSquareColor());
            bc.loadBoardImage(Globals.PlaySettings.getBoardImage());
            bc.setDarkSquare(Globals.PlaySettings.getDarkSquareColor());
            bc.loadPieceImages(Globals.PlaySettings.getPieceSet());
            if (!Globals.PlaySettings.isWhiteAtBottom()) bc.setFlipped(true);
            Position position = new Position();
            // The FEN runs from just after the five-character marker up to the next '#'; in
            // "x#DIAG<fen>#y" only <fen> is parsed.
            tipText = tipText.substring(tipText.indexOf("#DIAG") + 5);
            Fen.parseFen(tipText.substring(0, tipText.indexOf("#")), position);
            bc.setPosition(position);
            g.drawImage(bc.renderToImage(diagramSize), 0, 0, diagramSize, diagramSize, null);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
        int lineHeight = fontMetrics.getHeight();
        int width = 0;
        int height = 0;
        int fontHeight = lineHeight;
        String tipText = ((JToolTip)c).getTipText();
        if (tipText == null) {
            return new Dimension(4,4);
        }
        if (tipText.contains("#DIAG")) {
            return new Dimension(diagramSize, diagramSize);
        }
        StringTokenizer tokenizer =
            new StringTokenizer(tipText, "\n");
        int numberOfLines = tokenizer.countTokens();
        height += numberOfLines * fontHeight;
        for (int i = 0; i < numberOfLines; i++) {
            width = Math.max(width, fontMetrics.stringWidth(
                tokenizer.nextToken()));
        }
        // Width is the widest line plus 4 and height is line count times line height plus 4, which
        // leaves 2 pixels on each side.
        return new Dimension(width + 4, height + 4);
    }
}
