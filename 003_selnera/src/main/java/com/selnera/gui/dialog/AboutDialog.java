package com.selnera.gui.dialog;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;
import com.selnera.gui.clock.LogoPanel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * The dialog that appears when selecting Help=>About. This dialog is a purely
 * informative dialog, there is no return value. It simply appears in the
 * center of the screen and needs to be manually closed.
 */
public class AboutDialog extends JDialog implements ActionListener {

    /**
     * The Ok button to close the dialog.
     */
    JButton okButton;

    /**
     * The constructor for about dialog.  Let's initialize the components.
     * @throws HeadlessException
     */
    public AboutDialog() throws HeadlessException {
        setTitle(JShredder.getVersionName() + " - " +
                 "Nov. 2005");
        // Make the labels and contents
        setModal(true);
        // The logo sits in the first column, and every text line is placed to its right.
        LogoPanel logoPanel = new LogoPanel();

        // Set layout manager
        Container cp = getContentPane();
        GridBagLayout dgb = new GridBagLayout();
        GridBagConstraints dc = new GridBagConstraints();
        // Insets apply to every cell, since dc is reused for all components.
        dc.insets = new Insets(10, 3, 2, 10);

        cp.setLayout(dgb);

        // Add logo panel
        dc.gridwidth = 1;
        // Must equal the number of label rows below; adding or removing a line means changing this
        // value.
        dc.gridheight = 8; // logo spans the eight text rows
        dgb.setConstraints(logoPanel, dc);
        cp.add(logoPanel);

        // REMAINDER ends the row after each label, so the labels stack vertically beside the logo.
        dc.gridwidth = GridBagConstraints.REMAINDER;
        dc.gridheight = 1;
        JLabel aboutLabel1 = new JLabel(Messages.aboutLine1);
        JLabel aboutLabel2 = new JLabel(Messages.aboutLine2);
        JLabel aboutLabel3 = new JLabel(Messages.aboutLine3);
        JLabel aboutLabel4 = new JLabel(Messages.aboutLine4);
        JLabel aboutLabel5 = new JLabel(Messages.aboutLine5);
        JLabel aboutLabel6 = new JLabel(Messages.aboutLine6);
        JLabel aboutLabel7 = new JLabel("© Alex Sample");
        JLabel aboutLabel8 = new JLabel(Messages.aboutLine7);
        dgb.setConstraints(aboutLabel1, dc);
        cp.add(aboutLabel1);
        dgb.setConstraints(aboutLabel2, dc);
        cp.add(aboutLabel2);
        dgb.setConstraints(aboutLabel3, dc);
        cp.add(aboutLabel3);
        dgb.setConstraints(aboutLabel4, dc);
        cp.add(aboutLabel4);
        dgb.setConstraints(aboutLabel5, dc);
        cp.add(aboutLabel5);
        dgb.setConstraints(aboutLabel6, dc);
        cp.add(aboutLabel6);
        dgb.setConstraints(aboutLabel7, dc);
        cp.add(aboutLabel7);
        dgb.setConstraints(aboutLabel8, dc);
        cp.add(aboutLabel8);
        // Set only after the labels are placed, so only the Ok button is right-aligned.
        dc.anchor = GridBagConstraints.EAST;
        
        okButton = new JButton(Messages.okText);
        okButton.addActionListener(this);
        dgb.setConstraints(okButton, dc);
        cp.add(okButton);

        getRootPane().setBorder(
            new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        setResizable(false);
        // Enter closes the dialog through the Ok button.
        getRootPane().setDefaultButton(okButton);
        pack();

        WindowManager.centerDialog(this);

        validate();
    }

    /**
     * Handles the event when any of the buttons is pressed.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == okButton) {
            // The dialog is modal, so disposing returns control to the code that showed it.
            dispose();
            return;
        }

    }
}
