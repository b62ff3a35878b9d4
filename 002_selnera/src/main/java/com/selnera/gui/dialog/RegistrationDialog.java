/*
 * Modal dialog that shows a licence message chosen from the trial state, collects a user name and
 * a code, and checks them with a shared LicenseChecker. Accepted pairs are written to
 * options/gui.reg as XOR-encoded chars, keyed on the OS name and user name. The static readers
 * decode that file again for isRegistered, which the constructor and the button handler both
 * consult. The fields are filled from the stored registration or from clipboard text, and the
 * button handler either submits, closes, exits the application or opens a link.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.LicenseChecker;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentListener;

public class RegistrationDialog extends JDialog implements ActionListener {
    JTextField nameField, codeField;

    JButton okButton, continueButton, quitButton, buyButton;

    /**
     * True only for a trial build still inside its 30-day window; submit then appends the trial
     * hint to invalid-code messages.
     */
    boolean trialMode;

    public RegistrationDialog() {
        super(Globals.view.getFrame(), Strings.registrationTitle, true);
        // A 15-pixel border in the content pane's own background colour acts as a blank margin
        // around the dialog.
        getRootPane().setBorder(new LineBorder(
                getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        Container cg = getContentPane();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(5, 5, 5, 5);
        cg.setLayout(gb);

        String key;
        trialMode = false;

        // Trial build past 30 days gives the expired message; trial build within the window gives
        // the running message and sets trialMode; any non-trial build gives the plain registration
        // message.
        if (Globals.dialog.isTrialVersion()) {
            if (!isWithinTrial())
                key = Strings.trialExpiredMessage;
            else {
                key = Strings.trialRunningMessage;
                trialMode = true;
            }
        } else
            key = Strings.registrationMessage;
        // Each message line becomes its own label, and REMAINDER ends the grid row after it, so
        // every line sits on its own row.
        Vector comps = buildLabels(key);
        for (int i = 0; i < comps.size(); i++) {
            c.gridwidth = GridBagConstraints.REMAINDER; // end row

            c.anchor = GridBagConstraints.WEST;
            gb.setConstraints((Component) comps.elementAt(i), c);
            cg.add((Component) comps.elementAt(i));
        }
        JLabel nameLabel = ComponentFactory.createLabel(Strings.nameLabel);
        JLabel codeLabel = ComponentFactory.createLabel(Strings.codeLabel);
        nameField = new JTextField(30);
        codeField = new JTextField(30);
        codeField.getDocument().addDocumentListener(fieldListener);
        nameField.getDocument().addDocumentListener(fieldListener);

        // add comp's and layout settings
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        gb.setConstraints(nameLabel, c);
        cg.add(nameLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(nameField, c);
        cg.add(nameField);

        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        gb.setConstraints(codeLabel, c);
        cg.add(codeLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(codeField, c);
        cg.add(codeField);

        okButton = ComponentFactory.createButton(Strings.okLabel, this);
        // Continue is labelled Continue when registered, Try while a trial is available, and Exit
        // otherwise, matching the three branches in actionPerformed.
        continueButton = ComponentFactory.createButton(
                isRegistered() ? Strings.continueLabel
                        : (isTrialAvailable() ? Strings.tryLabel
                                : Strings.exitLabel), this);

        quitButton = ComponentFactory.createButton(Strings.quitLabel, this);
        buyButton = ComponentFactory.createButton(Strings.buyLabel, this);

        // The grid is fixed at one row, so all four buttons added below lay out side by side in a
        // single row.
        JPanel buildButtonPanel = ComponentFactory.createPanel(new GridLayout(1, 2,
                10, 10));
        buildButtonPanel.add(quitButton);
        buildButtonPanel.add(buyButton);
        JPanel previewPanel = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
        buildButtonPanel.add(okButton);
        buildButtonPanel.add(continueButton);

        JPanel buttonPanel = ComponentFactory.createPanel(new BorderLayout(10, 0));
        buttonPanel.add(buildButtonPanel, BorderLayout.WEST);
        buttonPanel.add(previewPanel, BorderLayout.EAST);

        c.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(buttonPanel, c);
        cg.add(buttonPanel);

        // A registered copy shows the stored name and a masked code, and both fields are locked.
        if (isRegistered()) {
            nameField.setText(getStoredName());
            nameField.setEnabled(false);
            codeField.setText("*****");
            codeField.setEnabled(false);
        }

        // Closing the window does not dispose the dialog by itself; window events go to the
        // listener added at the end of the constructor.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        pack();
        DialogPlacer.place(this);

        // Runs after the stored values are set, so a clipboard holding both a name and a code
        // replaces what is shown.
        pasteFromClipboard();
        setResizable(false);
        validate();

        // Cleared before listeners are attached; submit uses it to choose between the first and
        // the repeated invalid-code message.
        invalidAttempt = false;
        addWindowListener(windowListener);
    }

    // look for username and code in the clipboard and load them into the
    // dialog
    private void pasteFromClipboard() {
        // Fills the fields only when both lines are found. For example, "Name: Ann\nCode: X1"
        // gives "Ann" and "X1". A clipboard holding only one of the two lines changes nothing.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        Transferable content = clipboard.getContents(null);
        if (content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                String clipData = (String) content
                        .getTransferData(DataFlavor.stringFlavor);
                if (clipData == null)
                    return;
                // Splits on CR, LF and form feed, so each line is a token whatever line-ending
                // style the text uses.
                StringTokenizer tk = new StringTokenizer(clipData, "\r\n\f");
                String userName = null;
                String code = null;
                while (tk.hasMoreTokens()) {
                    String token = tk.nextToken();
                    // Six is the length of the "name: " and "code: " prefixes, so shorter lines
                    // cannot match. The prefix test ignores case.
                    if (token.length() < 6)
                        continue;
                    if (token.toLowerCase().startsWith("name: "))
                        userName = token.substring(6).trim();
                    else if (token.toLowerCase().startsWith("code: "))
                        code = token.substring(6).trim();
                    // Stops at the first line that completes the pair, so later duplicates are
                    // ignored.
                    if (userName != null && code != null)
                        break;
                }
                if (userName == null || code == null)
                    return;
                nameField.setText(userName);
                codeField.setText(code);
            } catch (Exception e) {
                // doesn't matter
            }
        }
    }

    private boolean isTrialAvailable() {
        if (Globals.dialog.isTrialVersion() && isWithinTrial())
            return true;
        return false;
    }

    /**
     * Inclusive bound of 720 hours. Because hoursSinceStart truncates, 720 hours and 59 minutes
     * still counts as hour 720 and is within the trial.
     */
    private boolean isWithinTrial() {
        // 24 hour * 30 days
        if (hoursSinceStart() <= 24 * 30)
            return true;
        return false;
    }

    public static long hoursSinceStart() {
        // The milliseconds since first use are divided down to whole hours, dropping any
        // remainder; a first-use time in the future gives a negative count.
        return (System.currentTimeMillis() - JShredder.getFirstUseTime()) / 1000
                / 3600;
    }

    /**
     * Only the first "%s" is replaced, by the platform name. A literal backslash-n pair is split
     * on before any real newline; for example, "A\\nB\nC" yields the labels A, B and C. The
     * remainder always becomes a final label, so an empty key still gives one empty label.
     */
    public Vector buildLabels(String key) {
        int i, j;
        Vector result = new Vector();
        i = key.indexOf("%s");
        if (i >= 0)
            key = key.substring(0, i) + JShredder.getPlatformName()
                    + key.substring(i + 2);
        while (true) {
            i = key.indexOf("\\n");
            j = 2;
            if (i < 0) {
                i = key.indexOf("\n");
                j = 1;
            }
            if (i < 0)
                break;
            result.add(ComponentFactory.createLabel(key.substring(0, i)));
            key = key.substring(i + j);
        }
        result.add(ComponentFactory.createLabel(key));
        return result;
    }

    /**
     * Static, so the static isRegistered and the instance methods share the same checker.
     */
    static LicenseChecker codeValidator = new LicenseChecker();

    private void showActivatedMessage() {
        JOptionPane.showMessageDialog(this, Strings.activatedMessage);
    }

    protected void submit() {
        // Both inputs are trimmed before the check and before saving. A valid pair is stored,
        // confirmed and the dialog closed; otherwise a message anchored to the OK button is shown.
        if (codeValidator.checkRegistration(nameField.getText().trim(),
                codeField.getText().trim())) {
            saveRegistration(nameField.getText().trim(), codeField.getText()
                    .trim());

            showActivatedMessage();
            dispose();
        } else {
            if (invalidAttempt)
                JOptionPane.showMessageDialog(okButton, (trialMode ? Strings.repeatedInvalidCodeMessage
                        + "\n\n" + Strings.trialHint : Strings.repeatedInvalidCodeMessage));
            else
                JOptionPane.showMessageDialog(okButton, (trialMode ? Strings.invalidCodeMessage
                        + "\n\n" + Strings.trialHint : Strings.invalidCodeMessage));
            // Delays return by one second on the calling thread after each rejected code; an
            // interruption silently cuts the wait short.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }
        }
    }

    // ************************************************************************
    // Writing and reading of encrypted userName/code values.
    // ************************************************************************

    private static char machineKey() {
        // The string hash is cut to its low 16 bits by the char cast, so a stored file decodes
        // correctly only under the same OS name and user name.
        String s = "Ddi86" + System.getProperty("os.name")
                + System.getProperty("user.name");
        return (char) s.hashCode();
    }

    /**
     * Relative path, resolved against the process working directory.
     */
    private final static String registrationFilePath = "options"
            + File.separator + "gui.reg";

    // format is unicodeLength(userName), userName, unicodeLength(code), code
    // where unicodeLength() takes 2 bytes (a char) to store the length. The
    // remaining values take 2 bytes per character since they are unicoded.
    private static void writeEncoded(RandomAccessFile randomFile, String str)
            throws IOException {
        char key = machineKey();
        // The length is written unencoded as one char, so only lengths up to 65535 survive the
        // round trip.
        randomFile.writeChar(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            randomFile.writeChar(c ^ key);
            // The key is multiplied by 11 after each char and wraps within 16 bits. For example, a
            // starting key of 3 masks the first three chars with 3, 33 and 363.
            key *= 11;
        }
    }

    // inverse of writeEncoded
    static String readEncoded(RandomAccessFile randomFile, String str)
            throws IOException {
        // Starts from the same machine key and repeats the same multiply-by-11 sequence, so each
        // XOR undoes the one applied when writing. Reading past the end of the file throws
        // IOException.
        char key = machineKey();
        int len = randomFile.readChar();

        StringBuffer name = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            char c = randomFile.readChar();
            name.append((char) (c ^ key));
            key *= 11;
        }
        return name.toString();
    }

    public static void saveRegistration(String name, String code) {
        try {
            // Mode "rw" creates the file if needed and writes from offset 0; any failure is
            // swallowed and nothing is reported.
            RandomAccessFile randomFile = new RandomAccessFile(
                    registrationFilePath, "rw");
            writeEncoded(randomFile, name);
            writeEncoded(randomFile, code);
            randomFile.close();
        } catch (Exception e) {
        }
    }

    /**
     * Both the code-only check and the name-and-code check must pass.
     */
    public static boolean isRegistered() {
        String name = getStoredName();
        String code = getStoredCode();
        if ((name == null) || (code == null))
            return false;
        if (!codeValidator.checkCode(code))
            return false;
        return codeValidator.checkRegistration(name, code);
    }

    /**
     * Decodes both fields on every call, so isRegistered opens the file twice. The chosen field is
     * trimmed, and any failure, such as a missing or short file, gives "".
     */
    private static String readStoredField(boolean userName) {
        try {
            String s1 = null;
            String s2 = null;
            RandomAccessFile randomFile = new RandomAccessFile(
                    registrationFilePath, "r");
            s1 = readEncoded(randomFile, s1);
            s2 = readEncoded(randomFile, s2);
            randomFile.close();
            return (userName ? s1 : s2).trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStoredName() {
        return readStoredField(true);
    }

    public static String getStoredCode() {
        return readStoredField(false);
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == okButton) {
            submit();
        } else if (ae.getSource() == continueButton) {
            // Registered closes the dialog; an available trial closes it and shows the trial
            // notice once, recorded in PlaySettings; otherwise the dialog closes and the
            // application exits.
            if (isRegistered()) {
                dispose();
            } else if (isTrialAvailable()) {
                dispose();
                if (!Globals.PlaySettings.isTrialNoticeShown()) {
                    JOptionPane.showMessageDialog(null,
                            Strings.trialNoticeMessage);
                    Globals.PlaySettings.setTrialNoticeShown(true);
                }
            } else {
                dispose();
                JShredder.exitApplication();
            }
        } else if (ae.getSource() == buyButton) {
            JShredder.openOnlineLink();
        } else if (ae.getSource() == quitButton) {
            // The quit button opens the promotional link rather than leaving the application.
            JShredder.openPromoLink();
        }
    }

    //-------------------------------------------------------------------------
    //  Event listeners
    //-------------------------------------------------------------------------

    boolean invalidAttempt = false;

    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * constructor attaches them.
     */
    private DocumentListener fieldListener = new FieldValidationListener(
            this);

    private WindowAdapter windowListener = new CloseWindowListener(
            this);

}
