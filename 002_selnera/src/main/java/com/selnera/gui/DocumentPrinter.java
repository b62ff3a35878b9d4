/*
 * Prints the current game through an AWT printer job, either as paginated styled text or as one
 * board diagram. Both entry points show the page dialog and then the print dialog; the job then
 * calls print once or more per page index. In text mode the pager is built on the first call and
 * reused for later pages, and it is dropped once no page remains. boardMode decides which branch
 * print takes.
 */
package com.selnera.gui;

import com.selnera.Globals;
import com.selnera.book.GameDocumentWriter;
import com.selnera.gui.board.BoardComponent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * Prints the current game either as a styled text document
 * or as a board image.
 */
public class DocumentPrinter implements Printable {

   // Points per inch and page dimensions in points
   private final int pointsPerInch  = 72;
   private final double pageWidthPoints  = 595.4399999999999;
   private final double pageHeightPoints = 360.0;

   /**
    * The text pager shared by the print calls of one job; null means the next call lays out the
    * game anew.
    */
   ClippedBoxView pager;

   /**
    * Prints the current game as a styled text document.
    */
   public void printDocument() {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      // If the user cancels the page dialog, it returns the default page passed in, so printing
      // still goes ahead with that format.
      PageFormat pageFormat = printJob.pageDialog(printJob.defaultPage());
      printJob.setPrintable(this, pageFormat);
      // printDialog returns false on cancel, and then nothing is printed.
      if (printJob.printDialog()) {
         try {
             printJob.print();
         } catch (PrinterException pe) {
             pe.printStackTrace();
         }
      }
   }

   /**
    * When true, print renders the board image instead of text. Only printBoardImage sets it.
    */
   boolean boardMode = false;

   public void printBoardImage() {
       boardMode = true;
       PrinterJob printJob = PrinterJob.getPrinterJob();
       PageFormat pageFormat = printJob.pageDialog(printJob.defaultPage());
       printJob.setPrintable(this, pageFormat);
       if (printJob.printDialog()) {
           try {
               printJob.print();
           } catch (PrinterException pe) {
               pe.printStackTrace();
           }
       }
   }

   /**
    * Generates the visible portion of the document for a given page
    * @param graphics             the current graphics object
    * @param pageFormat           the current page format for the printer
    * @param pageIndex            the current page
    */
   public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
      // Moves the origin to the printable area so drawing at (0,0) lands inside the margins. The
      // clip keeps rows from painting past the page.
      graphics.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
      int w = (int)pageFormat.getImageableWidth(),
          h = (int)pageFormat.getImageableHeight();
      graphics.setClip(0,0,w,h);
      boolean more = false;
      // A null pager marks the first call of a text job. Board mode always lands here because it
      // never creates a pager.
      if (pager == null) {
          if (!boardMode) {
              StyledDocument doc = new DefaultStyledDocument();

              GameDocumentWriter gdw = new GameDocumentWriter();
              gdw.setMonochrome();
              gdw.writeGame(Globals.game, null, doc);        
                
              // The game text is laid out through a JTextPane root view so the pager can split
              // rows against the printable width w and height h.
              final JTextPane gtp = new JTextPane(doc);
              final BasicTextUI ui = (BasicTextUI) gtp.getUI();
              final View rv = ui.getRootView(gtp);
              final Element rootElement = doc.getDefaultRootElement();
              pager = new ClippedBoxView(this, rootElement, rv, w, h);
              more = pager.paintVisibleRows(graphics, h, pageIndex);
          } else {     
              BoardComponent bc = new BoardComponent();
              bc.loadBoardImage(102);
              bc.setLightSquare(Color.white);
              bc.setDarkSquare(Color.LIGHT_GRAY);
              bc.loadPieceImages(1);
              bc.setPosition(Globals.game.getPosition());
              // The board is rendered at 1728 pixels and drawn scaled to 216 points, an 8x
              // reduction. At 72 points per inch that gives a 3-inch diagram.
              int bdim = 1728;
              int tgt  = 216;
              graphics.drawImage(bc.renderToImage(bdim), 0, 0, tgt, tgt, null);
              // Board mode has a single page: index 0 reports PAGE_EXISTS and any later index
              // reports NO_SUCH_PAGE.
              more = (pageIndex == 0);
          }
      } else if (!boardMode) {
          // Later pages reuse the pager built on the first call and paint the rows belonging to
          // this index.
          more = pager.paintVisibleRows(graphics, h, pageIndex);
      }
      System.gc();
      if (more) return Printable.PAGE_EXISTS;
      // Clearing the pager makes the next job rebuild its layout from the game as it is then.
      pager = null;
      return Printable.NO_SUCH_PAGE;
   }

}
