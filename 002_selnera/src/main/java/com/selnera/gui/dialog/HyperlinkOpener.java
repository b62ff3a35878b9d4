package com.selnera.gui.dialog;

import com.selnera.gui.UrlOpener;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkOpener implements HyperlinkListener {

	final ParentDialog owner;

	HyperlinkOpener(ParentDialog owner) {
		this.owner = owner;
	}

	/**
	 * Calls the platform-specific url opener on any hyperlink event which is
	 * 'Activated'.
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED events (a click) open the link; hover events such as ENTERED and EXITED
		// are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			UrlOpener.open(e.getURL().toString());
	}

}
