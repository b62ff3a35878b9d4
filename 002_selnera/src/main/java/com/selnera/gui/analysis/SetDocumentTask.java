/*
 * Runs on the Swing event thread, swapping the info pane's text to a document that
 * InfoUpdateThread built.
 */
package com.selnera.gui.analysis;

import javax.swing.text.StyledDocument;

class SetDocumentTask implements Runnable {

	SetDocumentTask(InfoUpdateThread infoUpdateThread, StyledDocument d) {
		owner = infoUpdateThread;
		document = d;
	}

	public void run() {
		owner.panel.infoPane.getTextPane().setStyledDocument(document);
	}

	final InfoUpdateThread owner;
	private final StyledDocument document;
}
