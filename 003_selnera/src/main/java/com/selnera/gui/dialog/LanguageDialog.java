/*
 * Shows a language picker whose choice is written to the program settings, after which the program
 * asks for a restart and exits. OK, the close box and any other call to dispose all go through the
 * overridden dispose. That method saves the chosen language, shows the two-language notice and
 * calls System.exit, so showing this dialog never returns to its caller.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.Options;
import com.selnera.gui.WindowManager;

import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

/**
 * Lets the user choose the language. Closing the dialog saves the choice and
 * exits the program.
 */
public class LanguageDialog extends JDialog implements ActionListener {

    /**
     * Sends the close box down the same path as OK, so closing the window still saves the
     * selection and exits.
     */
    private class MyWindowListener extends WindowAdapter {

        public void windowClosing(WindowEvent e) {
            onOk();
        }
    }

    /**
     * The combo box listing the available languages.
     */
    private JComboBox languageBox;

    /**
     * The Ok button to confirm the selection.
     */
    private JButton okButton;

    private WindowListener closeListener = new MyWindowListener();

    /**
     * The constructor for the language selection dialog.
     * @throws HeadlessException
     */
    public LanguageDialog() throws HeadlessException {

        setTitle("Shredder");

        setModal(true);

        getRootPane().setBorder(
            new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        getContentPane().setLayout(new GridLayout(4, 1, 10, 10));

        getContentPane().add(new JLabel(
            "Please select a Language."));
        getContentPane().add(new JLabel(
        		"Bitte wählen Sie eine Sprache."));

        String[] languages = Messages.getLanguages();

        languageBox = new JComboBox(languages);
        // Messages.getLanguages must return at least one entry, otherwise indexing element 0
        // throws. The first entry starts out selected.
        languageBox.setSelectedItem(languages[0]);

        okButton = new JButton("Ok");

        okButton.addActionListener(this);

        getContentPane().add(languageBox);
        getContentPane().add(okButton);

        pack();

        setResizable(false);

        WindowManager.centerDialog(this);

        validate();
        addWindowListener(closeListener);
    }

    private void onOk() {
    	dispose();
    }

    /**
     * Every dispose call, not only OK, saves the settings and ends the JVM. The language is
     * changed only when the combo box has a selection, but options.save runs either way.
     */
    public void dispose() {
    	Options options = JShredder.getSettings();

    	if (languageBox.getSelectedItem() != null) {
    		options.setLanguage((String) languageBox.getSelectedItem());
    	}

    	options.save();

        JOptionPane.showMessageDialog(null, "Your selection has been saved.\n" +
                "We hope you will enjoy using Shredder.\n" +
                "Please restart Shredder now. Thank you!\n" +
                "\n" +
                "Ihre Auswahl wurde gespeichert.\n" +
                "Wir hoffen, dass Ihnen Shredder Freude bereiten wird.\n" +
                "Bitte starten Sie Shredder neu. Vielen Dank!");
    	super.dispose();
    	// Ends the program right after the dialog is gone, so code after showing this dialog never
    	// runs.
    	System.exit(0);
    }

    /**
     * Handles the event when any of the buttons is pressed.
     */
    public void actionPerformed(ActionEvent e) {
    	if (e.getSource() == okButton) {
    		onOk();
    	}
    }

}
