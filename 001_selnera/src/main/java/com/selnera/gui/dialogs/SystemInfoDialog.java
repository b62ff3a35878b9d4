/*
 * Shows a modal dialog with a scrollable text area that lists every JVM system property as a "key
 * => value" line, followed by five public static counters. The counters are read once, when the
 * dialog is constructed, so the dialog shows a snapshot that does not refresh while it is open.
 * The layout is built and packed before the text is filled in, so the dialog's size comes from the
 * text area's fixed rows and columns rather than from its content.
 */
package com.selnera.gui.dialogs;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.ComponentFactory;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * System information dialog.
 */
public class SystemInfoDialog
  extends JDialog
  implements ActionListener
{
  // Private members
  private JButton closeButton; // Close button

  // For debug
  public static long fadeMarkersSet = 0;    
  /**
   * These counters start at zero and are static, so one value is shared by every instance of the
   * dialog; they are only read here, when the text is built.
   */
  public static long fadeCycles = 0;
  public static long fadeSleepCycles = 0;
  public static long markersManagerRun = 0;
  public static long markersNotEmpty = 0;  
  
  // Constructors

  /**
   * Constructs a system info dialog.
   */
  public SystemInfoDialog()
  {
    // The text is built up by repeated string concatenation and is set on the text area in a
    // single call at the end.
    String info = "";
    setTitle("System"); //$NON-NLS-1$
    // The no-argument constructor creates the dialog without an explicit owner frame.
    setModal(true);
    boolean opaque = Shredder.getEngineInfo().isOpaque();

    // Add frame contents
    Container cp = getContentPane();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 5, 5);
    cp.setLayout(gbl);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // A size of 25 rows by 40 columns sets the preferred size of the scroll pane's view, which in
    // turn fixes the packed size of the dialog.
    JTextArea text = new JTextArea(25, 40);
    JScrollPane scroller = new JScrollPane(text);
    gbl.setConstraints(scroller, gbc);
    cp.add(scroller);

    gbc.anchor = GridBagConstraints.EAST;
    closeButton = new JButton(Messages.ok);
    closeButton.addActionListener(this);
    JPanel buttons = new JPanel();
    buttons.setOpaque(opaque);
    buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    JPanel left = new JPanel();
    left.setOpaque(opaque);
    // A one-by-two grid that holds only the close button.
    left.setLayout(new GridLayout(1, 2, 10, 10));
    left.add(closeButton);
    buttons.add(left);
    gbl.setConstraints(buttons, gbc);
    cp.add(buttons);

    // Finish creating the dialog
    getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
    getRootPane().setOpaque(true);
    // pack runs before the text is set, so a long property list only adds scrolling and does not
    // enlarge the window.
    pack();
    ComponentFactory.centerDialog(this);
    setResizable(false);
    validate();
 
    // The keys come from hashtable enumeration, so the lines appear in no particular order.
    Properties sp = System.getProperties();
    for (Enumeration e = sp.keys(); e.hasMoreElements();)
    {
      Object key = e.nextElement();
      info += key + " => " + sp.getProperty((String)key) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    // The two newlines leave one blank line between the last property line and the counters.
    info += "\n"; //$NON-NLS-1$
    info += "\n"; //$NON-NLS-1$
    info += "Fadecycles: " + fadeCycles + "\n";
    info += "Fadesleepcycles: " + fadeSleepCycles + "\n";
    info += "Fademarkersset: " + fadeMarkersSet + "\n";
    info += "Markersmanagerrun: " + markersManagerRun + "\n";
    info += "MarkersnotEmpty: " + markersNotEmpty + "\n";    
    text.setText(info);
  }

  // ActionListener

  /**
   * Process the specified action.
   *
   * @param e closing action  event
   */
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    // Only closeButton is registered with this listener.
    if (src == closeButton)
    {
      dispose();
    }
  }

}
