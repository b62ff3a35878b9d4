package com.selnera.gui.dialogs;

import com.selnera.gui.BrowserLauncher;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Hyper link handler that opens activated links in the browser.
 */
class HyperlinkHandler
  implements HyperlinkListener
{
  // Fields
  final UpdateDialog updateDialog;

  HyperlinkHandler(UpdateDialog updateDialog)
  {
    this.updateDialog = updateDialog;
  }

  // HyperlinkListener

  /**
   * Invoked when the hyperlink has been activated.
   *
   * @param he  the event responsible for the update
   */
  public void hyperlinkUpdate(HyperlinkEvent he)
  {
    if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      BrowserLauncher.open(he.getURL().toString());
    }
  }
}
