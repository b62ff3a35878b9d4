/*
 * Paints tool tips either as several lines of text or as a chess diagram. A tip text containing
 * the marker #DIAG is treated as a diagram: the FEN after the marker, up to the next #, is turned
 * into a board and rendered with the user's board, colors, piece set and orientation. Any other
 * text is split at newlines and drawn one line per token. getPreferredSize follows the same split,
 * so the reserved size matches what paint draws.
 */
package com.selnera.gui;

import com.selnera.AppConfig;
import com.selnera.gui.board.DiagramBoard;
import com.selnera.pgn.Board;
import com.selnera.pgn.FenCodec;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

public class MultiLineToolTipUI extends BasicToolTipUI {

  /**
   *  An instance of the MultiLineToolTipUI
   */
  static MultiLineToolTipUI sharedInstance = new MultiLineToolTipUI();

  static int diagramSize = 216;

  /**
   * Returns the ToolTipUI. Since the MultiLineToolTipUI
   * is fairly simple all instances can share the same
   * UI delegate.
   * @param   c   the  JComponent with the ToolTipUI
   * @see     javax.swing.plaf.ComponentUI
   * @see     javax.swing.plaf.ToolTipUI
   * @see     javax.swing.JComponent
   */
  public static ComponentUI createUI(JComponent c) {
    // Every tool tip shares one delegate, which works because paint and getPreferredSize read
    // everything from the component passed in.
    return sharedInstance;
  }

  protected MultiLineToolTipUI() {
    super();
  }

  // draw the tip
  @Override
  public void paint(Graphics g, JComponent c) {


    FontMetrics metrics = c.getFontMetrics(c.getFont());
    int fontHeight = metrics.getHeight();
    int fontAscent = metrics.getAscent();

    g.setColor(c.getBackground());
    Dimension size = c.getSize();
    g.fillRect(0, 0, size.width, size.height);

    // draw the tip
    g.setColor(c.getForeground());
    int leftOffset = 2;
    int topOffset = 2 + fontAscent;

    JToolTip tip = (JToolTip) c;
    String fen = tip.getTipText();
    boolean isDiagram = (fen != null && fen.contains("#DIAG"));
    if (isDiagram) {
      DiagramBoard boardPanel = new DiagramBoard();
      boardPanel.loadBoard(AppConfig.options.getBoard());
      boardPanel.setDarkColor(AppConfig.options.getSolidBlack());
      boardPanel.setLightColor(AppConfig.options.getSolidWhite());
      boardPanel.loadPieceSet(AppConfig.options.getPieceset());
      if (!AppConfig.options.isWhiteOnBottom())
        boardPanel.flipBoard(true);
      // Skips the five marker characters, then cuts at the next #, so for x#DIAG<fen># only <fen>
      // remains. The closing # is required, since without it indexOf gives -1 and substring
      // throws.
      fen = fen.substring(fen.indexOf("#DIAG") + 5);
      fen = fen.substring(0, fen.indexOf("#"));
      Board board = new Board(FenCodec.toInternal(fen));
      boardPanel.setPieceCodes(board.getSquares());
      Image img = boardPanel.renderToImage(diagramSize * 8);
      g.drawImage(img, 0, 0, diagramSize, diagramSize, null);
    } else {
      // StringTokenizer drops empty tokens, so blank lines leave no gap.
      StringTokenizer lines = new StringTokenizer(fen, "\n");
      int lineCount = lines.countTokens();
      for (int i = 0; i < lineCount; i++) {
        g.drawString(lines.nextToken(), leftOffset, topOffset);
        topOffset += fontHeight;
      }
    }
  }

  // get the size of this component
  @Override
  public Dimension getPreferredSize(JComponent c) {

    FontMetrics fm = c.getFontMetrics(c.getFont());
    int fontHeight = fm.getHeight();

    JToolTip tip = (JToolTip) c;
    String fen = tip.getTipText();
    if (fen == null) {
      // Without text, only the 2-pixel padding on each side remains, giving 4 by 4.
      return new Dimension(2+2, 2+2);
    }
    if (fen.contains("#DIAG")) {
      return new Dimension(diagramSize, diagramSize);
    }
    StringTokenizer lines = new StringTokenizer(fen, "\n");
    int fenSize = lines.countTokens();
    // For three lines at a font height of 15, this is 4 + 45 = 49 pixels; the width is the widest
    // line plus 4.
    int totalHeight = 2 + 2 + fenSize * fontHeight;
    int maxWidth = 0;
    for (int i = 0; i < fenSize; i++) {
      int newWidth = fm.stringWidth(lines.nextToken());
      maxWidth = Math.max(maxWidth, newWidth);
    }
    int totalWidth = maxWidth + 2 + 2;
    return new Dimension(totalWidth, totalHeight);
  }
}
