/*
 * Builds a modal about box owned by the main frame, with a logo in the left column and six text
 * labels stacked to its right, followed by an OK button aligned to the east. All components share
 * one GridBagConstraints object, so each setting stays in effect for every later component until
 * it is reassigned. The OK button is the root pane's default button, so pressing Enter closes the
 * dialog through actionPerformed just as a click does.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.ComponentFactory;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * Program about information dialog.
 */
public class AboutDialog
  extends JDialog
  implements ActionListener
{
  // Private members
  private final JButton closeButton; // Close button

  // Constructors

  /**
   * Constructs an about dialog.
   */
  public AboutDialog()
  {
    // The title joins the application title, the engine label in parentheses and a fixed release
    // tag. The final true argument makes the dialog modal toward the main frame.
    super(AppConfig.window.getMainFrame(),
          Shredder.getAppTitle() + " (" + AppConfig.engineInfo.getLabel() + ")" + " - " + "Nov. 2016",
          true);

    // The image path is relative, so it is resolved against the process working directory rather
    // than the classpath.
    ImageIcon imgIcon = new ImageIcon("images/logo_68_pix.png");
    JLabel iconLabel = new JLabel(imgIcon);

    Container cp = getContentPane();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    // The insets are 10 top, 3 left, 2 bottom and 10 right, and they apply to every cell because
    // the same constraints object is reused throughout.
    gbc.insets = new Insets(10, 3, 2, 10);
    cp.setLayout(gbl);

    gbc.gridwidth = 1;
    // A height of 8 rows lets the icon span the rows taken by the six labels and the button, which
    // keeps all the text in the column to its right.
    gbc.gridheight = 8;
    gbl.setConstraints(iconLabel, gbc);
    cp.add(iconLabel);

    // REMAINDER makes each following component end its row, so every label sits under the previous
    // one and the column stays to the right of the icon.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    JLabel multipleWcLabel = new JLabel(Messages.multipleWc);
    JLabel bookByLabel = new JLabel(Messages.bookBy);
    JLabel graphicsByLabel = new JLabel(Messages.graphicsBy);
    JLabel aboutProgrammerLabel = new JLabel(Messages.aboutProgrammer);
    JLabel copyrightLabel = new JLabel("\u00a9 Alex Sample");
    JLabel homePageLabel = new JLabel(Messages.homePage);
    gbl.setConstraints(multipleWcLabel, gbc);
    cp.add(multipleWcLabel);
    gbl.setConstraints(bookByLabel, gbc);
    cp.add(bookByLabel);
    gbl.setConstraints(graphicsByLabel, gbc);
    cp.add(graphicsByLabel);
    gbl.setConstraints(aboutProgrammerLabel, gbc);
    cp.add(aboutProgrammerLabel);
    gbl.setConstraints(copyrightLabel, gbc);
    cp.add(copyrightLabel);
    gbl.setConstraints(homePageLabel, gbc);
    cp.add(homePageLabel);
    
    // Only the button is anchored east; the labels above keep the default CENTER anchor.
    gbc.anchor = GridBagConstraints.EAST;
    closeButton = new JButton(Messages.ok);
    closeButton.addActionListener(this);
    gbl.setConstraints(closeButton, gbc);
    cp.add(closeButton);

    // Finish creating the dialog
    getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
    // An opaque root pane is needed for the 15-pixel border above, drawn in the content background
    // colour, to be painted as a plain margin.
    getRootPane().setOpaque(true);
    setResizable(false);
    getRootPane().setDefaultButton(closeButton);
    // pack sizes the dialog from the preferred sizes of its components, and it must run before
    // centring so the centring uses the final size.
    pack();
    ComponentFactory.centerDialog(this);
    validate();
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
    // Only closeButton registers this listener, and the identity check keeps any other source from
    // closing the dialog.
    if (src == closeButton)
    {
      dispose();
    }
  }
}
