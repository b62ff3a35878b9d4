/*
 * Builds a modal, fixed-size about box owned by the main frame: a logo on the left beside eight
 * stacked text lines, with an OK button below them on the right. All parts share one GridBagLayout
 * and one constraints object, which is changed between additions, so each component takes the
 * values set at the moment it is added. Pressing OK or Enter disposes the dialog.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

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
 * About "Über" Dialog
 */
public class AboutDialog extends JDialog implements ActionListener
{
    private final JButton okButton;

    public AboutDialog()
    {
        // The title joins the platform name and the version in parentheses, and the third argument
        // makes the dialog modal.
        super(Globals.AppConfig.getMainFrame(),
              JShredder.getPlatformName()+" ("+Globals.dialog.getVersion()+")"+" - "+"Oct. 2009",
              true);

        // Load and create image icon.
        final ImageIcon logoIcon = new ImageIcon("images/logo_68_pix.png");
        // The icon path is relative to the working directory; if the file is missing, the label is
        // still created and just shows no image.
        final JLabel image = new JLabel(logoIcon);

        final Container contentPane = getContentPane();
        final GridBagLayout gridBagLayout = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(10,3,2,10); //top,left,bottom,right
        contentPane.setLayout(gridBagLayout);

        c.gridwidth = 1;
        // A height of eight lets the logo cell span the rows of all eight text labels, which
        // pushes them into the second column.
        c.gridheight = 8;
        gridBagLayout.setConstraints(image, c);
        contentPane.add(image);

        // REMAINDER ends the row after each component, so each label gets a row of its own.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        final JLabel aboutLabel1 = new JLabel(Strings.aboutLine1);
        final JLabel aboutLabel2 = new JLabel(Strings.aboutLine2);
        final JLabel aboutLabel3 = new JLabel(Strings.aboutLine3);
        final JLabel aboutLabel4 = new JLabel(Strings.aboutLine4);
        final JLabel aboutLabel5 = new JLabel(Strings.aboutLine5);
        final JLabel aboutLabel6 = new JLabel(Strings.aboutLine6);
        final JLabel aboutLabel7 = new JLabel("© Jonas Brandt");
        final JLabel aboutLabel8 = new JLabel(Strings.aboutLine8);
        gridBagLayout.setConstraints(aboutLabel1, c);
        contentPane.add(aboutLabel1);
        gridBagLayout.setConstraints(aboutLabel2, c);
        contentPane.add(aboutLabel2);
        gridBagLayout.setConstraints(aboutLabel3, c);
        contentPane.add(aboutLabel3);
        gridBagLayout.setConstraints(aboutLabel4, c);
        contentPane.add(aboutLabel4);
        gridBagLayout.setConstraints(aboutLabel5, c);
        contentPane.add(aboutLabel5);
        gridBagLayout.setConstraints(aboutLabel6, c);
        contentPane.add(aboutLabel6);
        gridBagLayout.setConstraints(aboutLabel7, c);
        contentPane.add(aboutLabel7);
        gridBagLayout.setConstraints(aboutLabel8, c);
            contentPane.add(aboutLabel8);


        // Only the anchor changes for the button, so it still takes a full row below the labels
        // and sits at its right edge.
        c.anchor = GridBagConstraints.EAST;
        okButton = new JButton(Strings.okLabel);
        okButton.addActionListener(this);
        gridBagLayout.setConstraints(okButton, c);
        contentPane.add(okButton);

        // A line border in the background colour works as a 15 pixel empty margin.
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
                                               15));

        getRootPane().setOpaque(true);

        setResizable(false);

        getRootPane().setDefaultButton(okButton);

        // Packing comes before placement, so the dialog has its final size when DialogPlacer
        // positions it.
        pack();

        DialogPlacer.position(this);
        validate();
    }

    public void actionPerformed(final ActionEvent e)
    {
        if (e.getSource() == okButton) {
            dispose();
        }
    }
}
