/*
 * Checks the update dialog against a local OnlineServer. When the server answers, the page names a
 * newer version and its link is handed to the desktop browser. When the server has been stopped,
 * the dialog shows the update error text instead. Each test points the selnera.server property at
 * the server's port, and clearTheServer removes the property after every test.
 */
package com.selnera.gui.dialogs;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.NoBrowser;
import com.selnera.gui.RunningProgram;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.CheckForUpdatesAction;
import com.selnera.standin.OnlineServer;

import java.awt.Desktop;
import java.awt.Window;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Help > Check for updates, answered by the stand-in server on a loopback port. */
class UpdateDialogTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@AfterEach
	void clearTheServer() {
		System.clearProperty("selnera.server");
	}

	private static OnlineServer server() throws Exception {
		// Port 0 lets the server take a free port, read back with getPort; the version string 2.0
		// reappears in the link as version=2.0.
		OnlineServer server = new OnlineServer(0, System.getProperty("basedir") + "/stubs/com/selnera/standin/openings.pgn", "2.0");
		System.setProperty("selnera.server", "http://127.0.0.1:" + server.getPort());
		return server;
	}

	@Test
	void theUpdatePageIsShownAndItsLinkGoesToTheBrowser() throws Exception {
		OnlineServer server = server();
		try {
			later(() -> ActionRegistry.getInstance(CheckForUpdatesAction.class).actionPerformed(null));
			Window dialog = find(Messages.ok);
			JEditorPane page = all(dialog, JEditorPane.class).get(0);
			// The page text arrives after the dialog shows, so the loop waits up to ten seconds
			// for a link before checking it.
			for (long end = System.currentTimeMillis() + 10000; !page.getText().contains("</a>") && System.currentTimeMillis() < end;) sleep(50);
			assertTrue(page.getText().contains("A newer version is available"), page.getText());
			// The page names the version asked about: the label of options/shredder.ver.
			assertTrue(page.getText().contains(AppConfig.engineInfo.getCode() + " 5.0"), page.getText());

			HTMLDocument doc = (HTMLDocument) page.getDocument();
			// The href may be relative, so it is resolved against the document base before it is
			// compared with the full address.
			URL link = new URL(doc.getBase(), (String) doc.getIterator(HTML.Tag.A).getAttributes().getAttribute(HTML.Attribute.HREF));
			assertEquals("http://127.0.0.1:" + server.getPort() + "/webupdates/java/update.php?prg=" + AppConfig.engineInfo.getCode()
					+ "&version=2.0", link.toString());
			// NoBrowser.run returns what was logged while the ACTIVATED event was delivered on the
			// event thread; a stack trace through HyperlinkHandler is expected.
			String log = NoBrowser.run(() -> onEdt(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, link))));
			// HyperlinkHandler hands the link to the desktop's browser; the refusal is logged, not thrown.
			assertTrue(log.contains("at com.selnera.gui.dialogs.HyperlinkHandler.hyperlinkUpdate"), log);
			// Which Desktop call shows up in the trace depends on whether the platform supports
			// Desktop at all.
			assertTrue(log.contains(Desktop.isDesktopSupported() ? "java.awt.Desktop.browse" : "java.awt.Desktop.getDesktop"), log);
			press(Messages.ok);
		} finally {
			server.stop();
		}
	}

	@Test
	void withoutAnAnswerTheDialogSaysTheUpdateCouldNotBeLoaded() throws Exception {
		// Started and stopped at once, so the property points at a port where nothing answers.
		server().stop();
		later(() -> ActionRegistry.getInstance(CheckForUpdatesAction.class).actionPerformed(null));
		Window dialog = find(Messages.ok);
		assertTrue(all(dialog, JEditorPane.class).get(0).getText().contains(Messages.updateError));
		press(Messages.ok);
	}
}
