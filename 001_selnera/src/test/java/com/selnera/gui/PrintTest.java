package com.selnera.gui;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.pgn.Game;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Printing the game text and a position diagram, up to the printer job (no printer exists here). */
class PrintTest {

	@BeforeAll
	static void start() throws Exception {
		RunningProgram.start();
	}

	@Test
	void theMenuItemsGoToThePrinterJob() throws Exception {
		for (String label : new String[] {Messages.printPgn, Messages.printPosition}) {
			later(menuItem(label)::doClick);
			// The page dialog, then the print dialog: without a printer each says so and prints nothing.
			assertTrue(press("OK").contains("No print service"), label);
			assertTrue(press("OK").contains("No print service"), label);
		}
	}

	@Test
	void theGameTextPrintsPageByPage() throws Exception {
		StringBuilder pgn = new StringBuilder("[White \"A\"]\n[Black \"B\"]\n\n1.e4 {best} ");
		for (String move : "a3 a4 b3 b4 c3 c4 d3 d4 e3 f3 f4 g3 g4 h3 h4 Na3 Nc3 Nf3 Nh3".split(" ")) {
			pgn.append("(1.").append(move).append(") ");
		}
		// Then a main line too long for one page: it is cut across pages.
		pgn.append("e5");
		for (int n = 2; n < 30; n++) {
			pgn.append(' ').append(n).append(n % 2 == 0 ? ".Nf3 {+0.30/10 1s} Nc6" : ".Ng1 {+0.10/9 1s} Nb8");
		}
		Game game = PgnParser.parseGame(pgn.append(" *\n").toString());
		onEdt(() -> Shredder.getGameManager().setState(new PositionAtNode(game, game.getRootNode())));
		PageFormat pf = new PageFormat();
		Paper paper = pf.getPaper();
		paper.setImageableArea(36, 36, 300, 120);
		pf.setPaper(paper);
		BoardPrinter printer = new BoardPrinter();
		int pages = 0;
		// The printer job asks for each page twice, until a page does not exist.
		while (print(printer, pf, pages) > 0 && print(printer, pf, pages) > 0) {
			pages++;
			assertTrue(pages < 40);
		}
		assertTrue(pages > 2, "pages " + pages);
		assertTrue(print(printer, pf, 0) > 0, "a new job starts again at page 0");
	}

	@Test
	void theDiagramPrintsOnOnePage() throws Exception {
		onEdt(() -> AppConfig.app.newGame());
		BoardPrinter printer = new BoardPrinter();
		printer.printDiagram = true;
		PageFormat pf = new PageFormat();
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), pf, 0));
		int x = (int) pf.getImageableX(), y = (int) pf.getImageableY();
		// The board, 3 inches wide (24 points a square, half a square of margin), white and light gray: a8, b8.
		assertEquals(Color.white.getRGB(), page.getRGB(x + 24, y + 24));
		assertEquals(Color.lightGray.getRGB(), page.getRGB(x + 48, y + 24));
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(page.createGraphics(), pf, 1));
	}

	/** Prints page pi into an image; returns the number of dark pixels drawn, or 0 when the page does not exist. */
	static int print(BoardPrinter printer, PageFormat pf, int pi) throws Exception {
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		if (printer.print(g, pf, pi) != Printable.PAGE_EXISTS) {
			return 0;
		}
		int dark = 0;
		for (int i = 0; i < page.getWidth(); i++) {
			for (int j = 0; j < page.getHeight(); j++) {
				if ((page.getRGB(i, j) & 0xff) < 128) dark++;
			}
		}
		assertTrue(dark > 0, "page " + pi + " is blank");
		return dark;
	}

	static JMenuItem menuItem(String label) {
		for (JMenu menu : all(AppConfig.window.getMainFrame().getJMenuBar(), JMenu.class)) {
			for (Component c : menu.getMenuComponents()) {
				if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + label);
	}
}
