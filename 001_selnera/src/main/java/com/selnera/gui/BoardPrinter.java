/*
 * Prints the current game either as PGN text or as a board diagram through the Java print API.
 * printText and printDiagram each show the page setup and print dialogs, then hand this object to
 * the PrinterJob, which calls print for each page index, possibly more than once per index. For
 * text, the first call renders the game into a styled document and builds a PrintPageView that
 * later pages reuse. A diagram is drawn on page 0 only. pageView is cleared when a job runs out of
 * pages, so the next job starts from a fresh layout.
 */
package com.selnera.gui;

import com.selnera.gui.board.DiagramBoard;
import com.selnera.pgn.PgnDocumentRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.View;

public class BoardPrinter implements Printable {

    private final int pointsPerInch = 72; 

    private final double paperWidth = 595.4399999999999; 

    private final double paperHeight = 360.0; 

    /**
     * Page splitter for text printing; it is null between jobs and stays null in diagram mode, so
     * a diagram is rebuilt on every call.
     */
    PrintPageView pageView;

    boolean printDiagram = false;

    public void printText() {
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat defaultFormat = job.defaultPage();
        defaultFormat = job.pageDialog(defaultFormat);
        job.setPrintable(this, defaultFormat);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        }
    }

    public void printDiagram() {
        printDiagram = true;
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat defaultFormat = job.defaultPage();
        defaultFormat = job.pageDialog(defaultFormat);
        job.setPrintable(this, defaultFormat);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int print(Graphics g, PageFormat pf, int pi) { 

        // Moves the origin to the corner of the printable area and clips to it, so all drawing
        // below uses page-relative coordinates.
        g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
        int wPage = (int) pf.getImageableWidth();
        int hPage = (int) pf.getImageableHeight(); 
        g.setClip(0, 0, wPage, hPage);

        boolean moreData = false;

        if (pageView == null) {
            if (!printDiagram) {
                DefaultStyledDocument doc = new DefaultStyledDocument();
                PgnDocumentRenderer docRenderer = new PgnDocumentRenderer();
                docRenderer.usePlainStyles();
                docRenderer.render(Shredder.getGameManager().getGame(), null, null, doc);
                JTextPane textPane = new JTextPane(doc);
                BasicTextUI ui = (BasicTextUI) textPane.getUI();
                View root = ui.getRootView(textPane);
                Element elem = doc.getDefaultRootElement();
                pageView = new PrintPageView(this, elem, root, wPage, hPage);
                moreData = pageView.paintPage(g, hPage, pi);
            } else {
                DiagramBoard boardPanel = new DiagramBoard();
                boardPanel.loadBoard(102);
                boardPanel.setDarkColor(Color.white);
                boardPanel.setLightColor(Color.lightGray);
                boardPanel.loadPieceSet(1);
                boardPanel.setPieceCodes(Shredder.getGameManager().getState().getPosition().getSquares());
                // The board is scaled into a 216 by 216 point square, three inches at 72 points
                // per inch, at the top left of the printable area.
                Image img = boardPanel.renderToImage(216*8);
                g.drawImage(img, 0, 0, 216, 216, null);
                // Only index 0 reports a page, so a diagram job prints exactly one page.
                if (pi == 0) {
                    moreData = true;
                }
            }
        } else {
            if (!printDiagram) {
                moreData = pageView.paintPage(g, hPage, pi); 
            }
        }


        System.gc();
        if (moreData) { 
            return Printable.PAGE_EXISTS;
        } else { 
            pageView = null;
            return Printable.NO_SUCH_PAGE;
        }
    }
}
