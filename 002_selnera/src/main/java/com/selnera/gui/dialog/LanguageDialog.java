/*
 * Asks for the interface language in a modal dialog with two fixed prompt lines, a combo of
 * language names and an OK button. Every dispose, whether from OK or from closing the window,
 * stores the chosen language, saves the options, shows a restart notice if the save worked, and
 * then exits the JVM.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.Options;
import com.selnera.gui.Strings;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

/**
 *  First dialog to choose a language
 */
public class LanguageDialog extends JDialog implements ActionListener
{
    private JComboBox languageCombo;
    private JButton okButton;

    /**
     * Overridden so that closing the dialog in any way commits the choice and ends the program, as
     * System.exit runs after the window is released.
     */
    @Override
    public void dispose()
    {
        Options opts = Globals.panel;
        // With no selection the stored language stays as it was, but the options are saved anyway.
        if (languageCombo.getSelectedItem() != null)
            opts.setLanguage((String)languageCombo.getSelectedItem());
        opts.save();
        // The restart notice appears only when the save did not fail; exit follows either way.
        if (!Options.saveFailed)
            JOptionPane.showMessageDialog(null, "Your selection has been saved.\n" +
            		"We hope you will enjoy using Shredder.\n" +
            		"Please restart Shredder now. Thank you!\n\n" +
            		"Ihre Auswahl wurde gespeichert.\n" +
            		"Wir hoffen, dass Ihnen Shredder Freude bereiten wird.\n" +
            		"Bitte starten Sie Shredder neu. Vielen Dank!");

        super.dispose();
        System.exit(0);
    }

    public LanguageDialog()
    {
        setTitle("Shredder");
        setModal(true);
        getRootPane().setBorder(
            new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        // Four rows, one for each component added below: two prompt labels, the combo and the
        // button.
        getContentPane().setLayout(new GridLayout(4, 1, 10, 10));

        getContentPane().add(new JLabel("Please select a Language."));
        getContentPane().add(new JLabel("Bitte wählen Sie eine Sprache."));
        String[] LanguageName;
        LanguageName = Strings.getLanguageNames();
        languageCombo = new JComboBox(LanguageName);
        // The first name is preselected; an empty array from getLanguageNames would make this
        // index throw.
        languageCombo.setSelectedItem(LanguageName[0]);

        okButton = new JButton("Ok");
        okButton.addActionListener(this);
        getContentPane().add(languageCombo);
        getContentPane().add(okButton);
        pack();
        setResizable(false);
        DialogPlacer.position(this);
        validate();
        addWindowListener(windowListener);
    }

    final void confirm()
    {
       
        dispose();
    }

    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == okButton)
            confirm();
    }

    /**
     * As a field initialiser this is set before the constructor body runs, so addWindowListener
     * receives a non-null listener.
     */
    private WindowListener windowListener =
        new DialogCloseAdapter(this);

}
