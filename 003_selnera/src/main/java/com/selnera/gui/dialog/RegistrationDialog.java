/*
 * Shows a trial, expired or licensed message and lets the user enter a name and key, which
 * KeyChecker validates and which are stored in a file under options. Each string is written as a
 * length char followed by its chars XORed with a key stream seeded from the OS and user names. The
 * static readers let isRegistered be asked without opening the dialog. The main button's label and
 * action follow from isRegistered and the trial period, and the close box is routed to that
 * button.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.KeyChecker;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Shows the registration or trial status and lets the user enter a name and
 * a registration key, which are stored in an obfuscated file.
 */
public class RegistrationDialog extends JDialog implements ActionListener {

    JTextField nameField, keyField;

    JButton verifyButton, mainButton, remindButton, exitButton;

    public RegistrationDialog() throws HeadlessException {
        setTitle(Messages.registrationTitle);
        setModal(true);

        getRootPane().setBorder(
            new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        Container cp = getContentPane();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(5, 5, 5, 5);

        cp.setLayout(gb);

        String rawMessage;

        // Only builds reporting isClassicVersion go through the trial check. Others always show
        // classicMessage.
        if (JShredder.isClassicVersion()) {
            if (!isWithinTrialPeriod()) {
                rawMessage = Messages.expiredMessage;
            } else {
                rawMessage = Messages.trialMessage;
            }
        } else {
            rawMessage = Messages.classicMessage;
        }

        Vector message = splitMessageLines(rawMessage);

        for (int i = 0; i < message.size(); i++) {
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.anchor = GridBagConstraints.WEST;
            gb.setConstraints( (JLabel) message.elementAt(i), gc);
            cp.add( (JLabel) message.elementAt(i));
        }

        JLabel nameLabel = WindowManager.createLabel(Messages.nameLabelText);
        JLabel keyLabel = WindowManager.createLabel(Messages.keyLabelText);

        nameField = new JTextField(30);

        keyField = new JTextField(30);

        // Field initializers run before this constructor body, so the listener already exists when
        // it is attached here.
        keyField.getDocument().addDocumentListener(fieldListener);
        nameField.getDocument().addDocumentListener(fieldListener);

        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(nameLabel, gc);
        cp.add(nameLabel);

        gc.gridwidth = GridBagConstraints.REMAINDER;

        gb.setConstraints(nameField, gc);
        cp.add(nameField);

        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(keyLabel, gc);
        cp.add(keyLabel);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(keyField, gc);
        cp.add(keyField);

        verifyButton = WindowManager.createButton(Messages.verifyText, this);
        // Label chosen once at construction: OK when registered, the continue-trial text during
        // the trial, Cancel otherwise. actionPerformed repeats these checks when the button is
        // clicked.
        mainButton = WindowManager.createButton(
        		isRegistered() ? Messages.okText :
        			isTrialModeActive() ? 
        					Messages.continueTrialText : Messages.cancelText, this);
        remindButton = WindowManager.createButton(Messages.remindText, this);
        exitButton = WindowManager.createButton(Messages.exitText, this);

        JPanel leftSide = WindowManager.createPanel(new GridLayout(1, 2, 10, 10));
        leftSide.add(remindButton);
        leftSide.add(exitButton);

        JPanel rightSide = WindowManager.createPanel(new GridLayout(1, 2, 10, 10));

        // A GridLayout with one fixed row adds columns as needed, so all four buttons share one
        // row.
        leftSide.add(verifyButton);
        leftSide.add(mainButton);

        JPanel allButtons = WindowManager.createPanel(new BorderLayout(10, 0));

        allButtons.add(leftSide, BorderLayout.WEST);
        allButtons.add(rightSide, BorderLayout.EAST);

        gc.gridwidth = GridBagConstraints.REMAINDER;

        gb.setConstraints(allButtons, gc);

        cp.add(allButtons);

        // For a registered copy both fields are locked and the key is masked, so the stored key is
        // never displayed.
        if (isRegistered()) {
            nameField.setText(getStoredName());
            nameField.setEnabled(false);
            keyField.setText("*****");
            keyField.setEnabled(false);
        }

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        pack();
        WindowManager.centerDialog(this);
        setResizable(false);
        validate();

        // Filling the fields above fires the document listener, which may already have enabled
        // Verify, so it is disabled only afterwards.
        verifyButton.setEnabled(false);

        addWindowListener(windowListener);
    }

    private boolean isTrialModeActive() {
    	if (JShredder.isClassicVersion() && isWithinTrialPeriod()) {
    		return true;
    	}
    	return false;
    }

    private boolean isWithinTrialPeriod() {
        long diff = getHoursSinceInstall();
        // Hours are truncated by integer division. A first run 30 days and 50 minutes ago gives
        // 720 hours and still counts. One 31 days ago gives 744 and does not.
        if (diff <= 30 * 24) { // 30 days
            return true;
        }
        return false;
    }

    public static long getHoursSinceInstall() {
        long diff = (System.currentTimeMillis() - JShredder.getFirstRunTime()) /
            1000 / 3600;
        return diff;
    }

    /**
     * Only the first %s is replaced by the version name. While a two-character backslash-n
     * sequence remains, it is split on before any real newline. So "A\nB\\nC" (real break, then
     * escaped) gives the label "A\nB" and then "C", with the real break kept inside the first
     * label. A string without breaks yields one label.
     */
    public Vector splitMessageLines(String s) {
        Vector result = new Vector();

        int i = s.indexOf("%s");
        if (i >= 0) {
            s = s.substring(0, i) + JShredder.getVersionName() +
                s.substring(i + 2);
        }

        int NewlineChars;

        // split at escaped "\\n" sequences as well as real line breaks
        while ( (s.indexOf("\\n") >= 0) || (s.indexOf("\n") >= 0)) {
            i = s.indexOf("\\n");
            NewlineChars = 2;
            if (i < 0) {
                i = s.indexOf("\n");
                NewlineChars = 1;
            }
            result.add(WindowManager.createLabel(s.substring(0, i)));
            s = s.substring(i + NewlineChars);
        }

        result.add(WindowManager.createLabel(s));
        return result;
    }

    static KeyChecker keyChecker = new KeyChecker();

    private void showSavedMessage() {
        JOptionPane.showMessageDialog(this, Messages.savedMessage);
    }

    /**
     * Checks the entered name and key and stores them if they are valid.
     */
    protected void verifyAndSave() {
        if (keyChecker.isValidKey(nameField.getText(), keyField.getText())) {
            saveCredentials(nameField.getText(), keyField.getText());
            showSavedMessage();
            dispose();
            return;
        }

        try {
            // This runs on the event dispatch thread, so the dialog does not respond for a second
            // before the wrong-key message.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }

        // Wrong name or key.
        JOptionPane.showMessageDialog(verifyButton, Messages.wrongKeyMessage);
    }

    private static char deriveKey() {
        // The key depends on the os.name and user.name properties. A file written under another OS
        // name or user therefore reads back as different text, and the stored key no longer
        // matches. Only the low 16 bits of the hash are kept.
        String key = "Ddi86" +
            System.getProperty("os.name") + System.getProperty("user.name");
        return (char) key.hashCode(); // use the specified, fixed hash function
    }

    private final static String registrationFilePath = "options" +
        File.separator +
        "gui.reg";

    private static void writeEncryptedString(RandomAccessFile raf, String s) throws
        IOException {
        char key = deriveKey();
        // The length is stored in one char, so only its low 16 bits survive. The key is multiplied
        // by 11 after each char and wraps modulo 65536, and reading repeats the same sequence.
        raf.writeChar(s.length());
        for (int i = 0; i < s.length(); i++) {
            raf.writeChar( (s.charAt(i)) ^ key);
            key *= 11;
        }
    }

    private static String readEncryptedString(RandomAccessFile raf, String s) throws
        IOException {
        char result;
        char key = deriveKey();
        char length = raf.readChar();
        StringBuffer sb = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            result = (char) (raf.readChar() ^ key);
            sb.append(result);
            key *= 11;
        }
        return sb.toString();
    }

    /**
     * Stores the specified name and key to file.
     */
    public static void saveCredentials(String name, String key) {
        try {
            // Mode rw keeps any existing bytes and overwrites from the start. Any failure is
            // caught and ignored, so the caller is not told.
            RandomAccessFile raf = new RandomAccessFile(registrationFilePath,
                "rw");
            writeEncryptedString(raf, name);
            writeEncryptedString(raf, key);
            raf.close();
        } catch (Exception e) {
        }
    }

    /**
     * Checks if this copy of Shredder is registered.
     */
    public static boolean isRegistered() {
        // A missing or unreadable file makes both values empty strings, which then go to
        // hasValidFormat.
        String eMail = getStoredName();
        String key = getStoredKey();

        if ( (eMail == null) || (key == null)) {
            return false; // should never happen
        }

        if (!keyChecker.hasValidFormat(key)) {
            return false;
        }

        return keyChecker.isValidKey(eMail, key);
    }

    /**
     * Both strings are always read in order because the second starts where the first ends. The
     * flag picks which one to return, and any exception yields "".
     */
    private static String readStoredField(boolean eMail) {
        try {
            String name = null, key = null;
            RandomAccessFile raf = new RandomAccessFile(registrationFilePath,
                "r");
            name = readEncryptedString(raf, name);
            key = readEncryptedString(raf, key);
            raf.close();
            return eMail ? name : key;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStoredName() {
        return readStoredField(true);
    }

    public static String getStoredKey() {
        return readStoredField(false);
    }

    /**
     * Handles the event when any of the buttons is pressed.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == verifyButton) {
            verifyAndSave();
            return;
        }
        if (e.getSource() == mainButton) {

        	// Registered: just close. During the trial: close and show a message. Otherwise the
        	// program shuts down after the dialog closes.
        	if (isRegistered()) {
        		dispose();
        		return;
        	}

        	if (isTrialModeActive()) {
        		dispose();
        		JOptionPane.showMessageDialog(null, Messages.trialExpiredMessage);
        		return;
        	}

        	dispose();
        	JShredder.shutdown();
            return;
        }
        if (e.getSource() == exitButton) {
            JShredder.openHomepage();
            return;
        }
        if (e.getSource() == remindButton) {
            JShredder.openBuyNow();
            return;
        }
    }

    private DocumentListener fieldListener = new DocumentListener() {
        private void updateVerifyButton() {
            boolean result = nameField.getText().length() > 0 &&
                keyChecker.hasValidFormat(keyField.getText());
            verifyButton.setEnabled(result);
        }

        public void insertUpdate(DocumentEvent e) {
            updateVerifyButton();
        }

        public void removeUpdate(DocumentEvent e) {
            updateVerifyButton();
        }

        public void changedUpdate(DocumentEvent e) {
            updateVerifyButton();
        }
    };

    private WindowAdapter windowListener = new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
            // Clicking the main button in code gives the close box the same outcome as the button,
            // including a possible shutdown.
            mainButton.doClick();
        }
    };

}
