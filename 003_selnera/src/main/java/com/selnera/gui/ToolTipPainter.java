package com.selnera.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tool tip UI that paints the tip text line by line.
 */
public class ToolTipPainter extends BasicToolTipUI {

    /**
     * One shared delegate serves all tips; it keeps no per-component state, so sharing is
     * possible.
     */
    static ToolTipPainter instance = new ToolTipPainter();

    /**
     * Constructs painter.
     */
    protected ToolTipPainter() {
      super();
    }

    /**
     * Paints the tool tip on the specified graphics context.
     * 
     * @param g
     *            The graphics context.
     * @param c
     *            The component.
     */
    @Override
    public void paint(final Graphics g, final JComponent c) {
      final FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
      final int height = fontMetrics.getHeight();
      final int ascent = fontMetrics.getAscent();
      g.setColor(c.getBackground());
      final Dimension size = c.getSize();
      // The background is filled before the null check, so a tip without text still clears its
      // area.
      g.fillRect(0, 0, size.width, size.height);
      g.setColor(c.getForeground());
      // A 2-pixel inset with the baseline at ascent places the top of the first line at y = 2.
      // This matches the +4 added in getPreferredSize.
      int y = 2 + ascent;
      final String tipText = ((JToolTip)c).getTipText();
      if (tipText == null) {
        return;
      }
      // StringTokenizer skips empty tokens, so "a\n\nb" draws two lines, not three. Both methods
      // tokenize the same way, so the size and the painting agree.
      final StringTokenizer st = new StringTokenizer(tipText, "\n");
      final int count = st.countTokens();
      for (int i = 0; i < count; i++) {
        g.drawString(st.nextToken(), 2, y);
        y += height;
      }
    }

    /**
     * Returns the preferred size of the specified component.
     * 
     * @param c
     *            The component.
     * @return The preferred size.
     */
    @Override
    public Dimension getPreferredSize(final JComponent c) {
      final FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
      final int height = fontMetrics.getHeight();
      final String tipText = ((JToolTip)c).getTipText();
      if (tipText == null) {
        return new Dimension(4, 4);
      }
      final StringTokenizer st = new StringTokenizer(tipText, "\n");
      final int count = st.countTokens();
      // Example: 3 lines at height 15 give 45, and 49 after the 4-pixel inset.
      final int prefHeight = count * height;
      int prefWidth = 0;
      for (int i = 0; i < count; i++) {
        prefWidth = Math.max(prefWidth, fontMetrics.stringWidth(st.nextToken()));
      }
      return new Dimension(prefWidth + 4, prefHeight + 4);
    }

}
