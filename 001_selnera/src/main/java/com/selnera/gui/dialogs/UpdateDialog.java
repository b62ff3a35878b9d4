/*
 * Opens a modal dialog that loads an update page into a read-only 460x460 JEditorPane and shows an
 * OK button below it. The page address is a server base URL, which can be overridden by a system
 * property, plus query parameters for the engine code, language, version label and stored license
 * code. If loading the page throws, the pane shows an error message instead. Activated links in
 * the page are passed to HyperlinkHandler, which opens them in the external browser.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.ComponentFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.border.LineBorder;

/**
 * Program update information dialog.
 */
public class UpdateDialog
  extends JDialog
  implements ActionListener
{
  // Private members
  private final JButton closeButton; // Close button

  // Constructors

  /**
   * Constructs an update dialog showing the update page.
   */
  public UpdateDialog()
  {
    // The title is the application title followed by the engine label in parentheses, and true
    // makes the dialog modal toward the main frame.
    super(AppConfig.window.getMainFrame(), Shredder.getAppTitle() + " (" + AppConfig.engineInfo.getLabel() + ")", true);
    Container cp = getContentPane();

    JEditorPane bookText = new JEditorPane();
    bookText.setAutoscrolls(true);
    bookText.setEditable(false);
    // A JEditorPane fires hyperlink events only while it is not editable, which is why
    // setEditable(false) has to come before this listener can receive link clicks.
    bookText.addHyperlinkListener(new HyperlinkHandler(this));

    // Setting the minimum, maximum, preferred and actual size to the same value pins the pane at
    // 460x460, whatever the loaded page contains.
    Dimension size = new Dimension(460, 460);
    bookText.setMaximumSize(size);
    bookText.setMinimumSize(size);
    bookText.setPreferredSize(size);
    bookText.setSize(size);

    String url = buildUpdateUrl();
        
    try
    {
      // setPage throws an IOException, including a MalformedURLException for a bad address, when
      // the page cannot be opened.
      bookText.setPage(url); 
    }
    catch(Exception e)
    {
      // The error text replaces the pane's content, so the dialog still opens and can be closed
      // normally.
      bookText.setText(Messages.updateError);
    }

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(10, 3, 2, 10);
    cp.setLayout(gbl);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbl.setConstraints(bookText, gbc);
    cp.add(bookText);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    // The button ends its own row and sits to the east under the editor pane.
    gbc.anchor = GridBagConstraints.EAST;
    closeButton = new JButton(Messages.ok);
    closeButton.addActionListener(this);
    gbl.setConstraints(closeButton, gbc);
    cp.add(closeButton);

    // Finish creating the dialog
    getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
    setResizable(false);
    getRootPane().setDefaultButton(closeButton);
    pack();
    ComponentFactory.centerDialog(this);
    validate();
  }

  // Private methods

  private String buildUpdateUrl()
  {
    // For example, if selnera.server is set to a base address B, the result starts with B followed
    // by "/webupdates/java/update.php?prg=". Each parameter is appended as its plain string form
    // in the order prg, lang, version, code.
    return System.getProperty("selnera.server", "http://updates.example") + "/webupdates/java/update.php?prg=" +
            AppConfig.engineInfo.getCode() + "&lang=" + Messages.language + "&version="
            + AppConfig.engineInfo.getLabel() + "&code=" + LicenseDialog.getStoredCode();
  }
  
  // ActionListener

  /**
   * Processes the user activated action from the event.
   *
   * @param e action activation event
   */
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    // Only closeButton is registered with this listener, so only that button disposes the dialog.
    if (src == closeButton)
    {
      dispose();
    }
  }
}
