/*
 * Shows a modal registration dialog that either accepts a name and license code or lets the user
 * continue a time-limited demo, and keeps an accepted pair in a scrambled file. The constructor
 * picks the intro text from the engine profile and the trial state, builds the form, fills it from
 * a stored license or from the clipboard, and sends all button clicks to actionPerformed. Two
 * package-private helpers share its fields: LicenseFieldListener recomputes keyValid on each edit,
 * and LicenseWindowListener turns a window close into a click on the second button. The static
 * save and read methods use the shared checker, so stored data is checked again each time it is
 * queried.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.LicenseChecker;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.engine.builtin.ShredderClassic4ct;
import com.selnera.gui.engine.builtin.ShredderClassic4ct10;
import com.selnera.gui.engine.builtin.ShredderClassic4ct12;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2010Profile;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2012Profile;
import com.selnera.gui.engine.mac.ShredderClassic4CtProfile;
import com.selnera.gui.engine.mac.ShredderClassic4MacI2011Profile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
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

public class LicenseDialog extends JDialog implements ActionListener {
    JTextField nameField;
    JTextField codeField;
    JButton okButton;
    JButton trialButton;
    JButton buyButton;
    JButton helpButton;
    /**
     * True only when the intro text is the demo text, that is a classic engine still inside its
     * trial window; it adds the demo hint to failure messages.
     */
    boolean trialActive;

    private DocumentListener fieldListener = new LicenseFieldListener(this);
    private WindowAdapter windowListener = new LicenseWindowListener(this);

    /**
     * Set by LicenseFieldListener: true when the name is non-empty and the code passes the short
     * check, so a failed full check is then blamed on the name rather than the code.
     */
    boolean keyValid = false;

    /**
     * Shared by the static storage methods and by the field listener, which is why it is static
     * and package-visible.
     */
    static LicenseChecker licenseChecker = new LicenseChecker();
    
    
    /**
     * Relative path, so the file is resolved against the current working directory.
     */
    private static final String registryPath = "options" + File.separator + "gui.reg";

    public LicenseDialog() {
        // Modal and owned by the main frame, so a later setVisible(true) blocks its caller until
        // one of the dispose paths in actionPerformed or validateAndActivate runs.
        super(AppConfig.window.getMainFrame(), Messages.registrationDialogTitle, true); // modal!

        // set border
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        // define gridbag-layout
        Container contentPane = getContentPane();
        GridBagLayout gridLayout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.fill = GridBagConstraints.BOTH;
        contentPane.setLayout(gridLayout);

        String text;
        trialActive = false;
        // Classic engines get the demo text while inside the trial window and the expired text
        // after it; only the former marks the trial as active.
        if (AppConfig.engineInfo.isClassic()) {
            if (!isWithinTrialWindow()) {
                text = Messages.demoOver;
            } else {
                text = Messages.demoText;
                trialActive = true;
            }
        } else {

            // Non-classic engines require a key; specific profile classes get a fixed German text,
            // and any other gets the generic message.
            if (AppConfig.engineInfo instanceof ShredderClassic4MacI2011Profile) {
                text = "Dies ist Shredder Classic 4 Mac & i 2011. Sie müssen Ihren\n" +
                    "Lizenzschlüssel eingeben, um dieses Programm nutzen zu können.\n" +
                    "Wie sie Ihre kostenlose Lizenz erhalten erfahren Sie im Heft zu der DVD.\n\n" +
                    "Besuchen Sie uns auf www.vendor.example";
            } else if ((AppConfig.engineInfo instanceof ShredderClassic4ct10) || (AppConfig.engineInfo instanceof ShredderClassic4Ct2010Profile)) {
                text = "Dies ist Shredder Classic 4 c't 2010. Sie müssen Ihren\n" +
                    "Lizenzschlüssel eingeben, um dieses Programm nutzen zu können.\n" +
                    "Wie sie Ihre kostenlose Lizenz erhalten erfahren Sie im Heft zu der DVD.\n\n" +
                    "Besuchen Sie uns auf www.vendor.example";
            } else if ((AppConfig.engineInfo instanceof ShredderClassic4ct12) || (AppConfig.engineInfo instanceof ShredderClassic4Ct2012Profile)) {
                text = "Dies ist Shredder Classic 4 c't 2012. Sie müssen Ihren\n" +
                    "Lizenzschlüssel eingeben, um dieses Programm nutzen zu können.\n" +
                    "Wie sie Ihre kostenlose Lizenz erhalten erfahren Sie im Heft zu der DVD.\n\n" +
                    "Besuchen Sie uns auf www.vendor.example";
            } else if ((AppConfig.engineInfo instanceof ShredderClassic4ct) || (AppConfig.engineInfo instanceof ShredderClassic4CtProfile)) {
                text = "Dies ist Shredder Classic 4 c't. Sie müssen Ihren\n" +
                    "Lizenzschlüssel eingeben, um dieses Programm nutzen zu können.\n" +
                    "Wie sie Ihre kostenlose Lizenz erhalten erfahren Sie in Heft 24/09.";
            } else {
                 text = Messages.nonDemoText;
            }
        }


        // Each wrapped line becomes its own label spanning the full row, so the text stacks top to
        // bottom and is left aligned.
        Vector v = wrapLines(text);
        for (int i = 0; i < v.size(); i++) {
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.anchor = GridBagConstraints.WEST;
            gridLayout.setConstraints((Component) v.elementAt(i), constraints);
            contentPane.add((Component) v.elementAt(i));
        }

        JLabel nameLabel = ComponentFactory.createLabel(Messages.registerName);
        JLabel codeLabel = ComponentFactory.createLabel(Messages.registerCode);
        nameField = new JTextField(30);
        codeField = new JTextField(30);
        // One listener serves both fields, so keyValid is recomputed whenever either of them
        // changes.
        codeField.getDocument().addDocumentListener(fieldListener);
        nameField.getDocument().addDocumentListener(fieldListener);
        // Name and code rows: the label takes one cell and the field fills the rest of the row.
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        gridLayout.setConstraints(nameLabel, constraints);
        contentPane.add(nameLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints(nameField, constraints);
        contentPane.add(nameField);
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.WEST;
        gridLayout.setConstraints(codeLabel, constraints);
        contentPane.add(codeLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints(codeField, constraints);
        contentPane.add(codeField);

        constraints.anchor = GridBagConstraints.WEST;
        okButton = ComponentFactory.createButtonWithListener(Messages.register, this);
        // The second button's label follows the same three-way order as its action in
        // actionPerformed: OK with a stored license, the demo label during the trial, otherwise
        // cancel, which exits the program.
        trialButton = ComponentFactory.createButtonWithListener(
                hasStoredLicense()
                        ? Messages.ok
                        : isTrialPeriodActive()
                            ? Messages.playDemo
                            : Messages.cancel, this);
        buyButton = ComponentFactory.createButtonWithListener(Messages.getCode, this);
        helpButton = ComponentFactory.createButtonWithListener(Messages.homepage, this);
        JPanel panel;
        panel = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
        // The buy button is left out for two profile classes, leaving only the homepage button in
        // that panel.
        if (!(AppConfig.engineInfo instanceof ShredderClassic4CtProfile) &&
                !(AppConfig.engineInfo instanceof ShredderClassic4ct))
            panel.add(buyButton);
        panel.add(helpButton);
        JPanel panel2 = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
        panel2.add(okButton);
        panel2.add(trialButton);
        JPanel panel3 = ComponentFactory.createPanel(new BorderLayout(10, 0));
        panel3.add(panel, BorderLayout.WEST);
        panel3.add(panel2, BorderLayout.EAST);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints(panel3, constraints);
        contentPane.add(panel3);

        // With a valid stored license the fields show the stored name and a fixed mask instead of
        // the code, and are disabled so they cannot be edited.
        if (hasStoredLicense()) {
            nameField.setText(getStoredName());
            nameField.setEnabled(false);
            codeField.setText("*****");
            codeField.setEnabled(false);
        }

        // Closing the window does nothing by itself; LicenseWindowListener routes the close to the
        // second button instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        ComponentFactory.centerDialog(this);

        // Must run after the fields exist because it writes into nameField and codeField, possibly
        // replacing text set just above.
        fillFromClipboard();

        setResizable(false);
        validate();

        // The setText calls above fire the document listener; resetting here means keyValid
        // reflects only edits the user makes afterwards.
        keyValid = false;

        addWindowListener(windowListener);
    }

    /**
     * Checks whether the clipboard possibly contains a name/code mail
     * text. In that case takes the name and code out of it.
     */
    private void fillFromClipboard() {
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
                .getContents(null);
        if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // Any failure while reading or parsing the clipboard is swallowed and leaves the
            // fields as they were.
            try {
                String s = (String) t.getTransferData(DataFlavor.stringFlavor);
                if (s == null)
                    return;

                String name = null;
                String code = null;

                // Splits on CR, LF and form feed, so each mail line becomes one token and blank
                // lines vanish.
                StringTokenizer st = new StringTokenizer(s, "\r\n\f");

                while (st.hasMoreTokens()) {
                    String nextT = st.nextToken();
                    // Tokens under six characters cannot start with either six-character prefix.
                    if (nextT.length() < 6)
                        continue;

                    // The prefix match ignores case; e.g. the lines "Name: Foo " and "CODE: 12-34"
                    // give name "Foo" and code "12-34". A repeated prefix seen before both are
                    // found overwrites the earlier value.
                    if (nextT.toLowerCase().startsWith("name: ")) {
                        name = nextT.substring(6).trim();
                    } else if (nextT.toLowerCase().startsWith("code: ")) {
                        code = nextT.substring(6).trim();
                    }
                    if (name != null && code != null)
                        break;
                }

                // The fields change only when both values were found, so a clipboard holding just
                // a name leaves the form untouched.
                if (name != null && code != null) {
                    nameField.setText(name);
                    codeField.setText(code);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns whether this is a demo edition that is still within its
     * trial period.
     */
    private boolean isTrialPeriodActive() {
        // Non-classic engines never have a trial, whatever the elapsed time.
        return AppConfig.engineInfo.isClassic() && isWithinTrialWindow();
    }

    /**
     * Returns {@code true} iff the trial period is still active.
     */
    private boolean isWithinTrialWindow() {
        // 720 hours is 30 days; the comparison is inclusive and hours are truncated, so the window
        // closes once 721 full hours have passed.
        return getHoursSinceStart() <= 720L;
    }

    /**
     * Returns how many hours have passed since the program was first
     * started.
     */
    public static long getHoursSinceStart() {
        long firstStarted = Shredder.getStartTime();
        // Integer division truncates: 7,199,999 ms gives 7,199 s and then 1 hour.
        long hoursSinceStart = (System.currentTimeMillis() - firstStarted) / 1000 / 3600;
        return hoursSinceStart;
    }

    /**
     * Replaces "%s" with the application title and splits the string at
     * the line separators '\n' (or "\n" as string).
     * Returns a Vector of labels for the lines.
     */
    public Vector wrapLines(String s) {
        Vector v = new Vector();
        String line;

        int i = -1;

        // Only the first "%s" is substituted.
        i = s.indexOf("%s");
        if (i >= 0)
            s = s.substring(0, i) + Shredder.getAppTitle() + s.substring(i + 2);

        // Each pass turns the text before the chosen separator into a label and continues after
        // it; the remainder is always added last, so a trailing separator yields an empty final
        // label.
        while ((s.indexOf("\\n") >= 0) || (s.indexOf("\n") >= 0)) {
            // an escaped "\n" takes precedence over a real line break
            int i1 = s.indexOf("\\n");
            // d is the separator length to skip: 2 for a backslash-n pair, 1 for a real newline.
            // E.g. for "a", newline, "b", backslash-n, "c" the escaped pair wins, giving the
            // labels "a<newline>b" and "c".
            int d = 2;
            if (i1 < 0) {
                i1 = s.indexOf("\n");
                d = 1;
            }

            line = s.substring(0, i1);
            v.add(ComponentFactory.createLabel(line));
            s = s.substring(i1 + d);
        }
        v.add(ComponentFactory.createLabel(s));
        return v;
    }

    /**
     * Shows the message that the registration succeeded.
     */
    private void showThankYou() {
        JOptionPane.showMessageDialog(this, Messages.registerGuiOk);
    }

    /**
     * Checks whether name and code are valid and if so saves them,
     * shows a confirmation and closes the dialog.
     * Else pops up a message and leaves the dialog open.
     */
    protected void validateAndActivate() {
        // Both values are trimmed before checking and saving, unlike the untrimmed check in the
        // field listener.
        if (licenseChecker.checkLongKey(nameField.getText().trim(), codeField.getText()
                .trim())) {
            LicenseDialog.saveLicense(nameField.getText().trim(), codeField.getText()
                    .trim());
            showThankYou();
            dispose();
        } else {
            // keyValid decides which part gets the blame: a code that passes the short check with
            // a non-empty name points to a wrong name.
            if (keyValid) {
                JOptionPane.showMessageDialog(okButton, trialActive ? Messages.wrongName + "\n\n" + Messages.hintForDemo : Messages.wrongName);
            } else {
                JOptionPane.showMessageDialog(okButton, trialActive ? Messages.wrongCode + "\n\n" + Messages.hintForDemo : Messages.wrongCode);
            }
            // wait a second after a failed attempt
            try {
                // Sleeps on the calling thread, here the event thread, so the dialog does not
                // respond for that second.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    /**
     * Returns a key which is used for scrambling.
     */
    private static char getScrambleKey() {
        // The key depends on the OS name and the user name, so a file written under one account
        // generally decodes to different text under another. The char cast keeps only the low 16
        // bits of the hash.
        String globalKey = "Ddi86" + System.getProperty("os.name") + System.getProperty("user.name");
        char key = (char) (globalKey.hashCode());
        return key;
    }

    /**
     * Writes a scrambled string, raf is the RandomAccessFile written to.
     */
    private static void writeScrambledString(RandomAccessFile raf, String s) throws IOException {
        char key = getScrambleKey();
        // A one-char length prefix limits a string to 65,535 chars; a longer length wraps.
        raf.writeChar((char) s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = (char) (s.charAt(i) ^ key);
            // The key is multiplied by 11 modulo 65,536 after every char, so with start key k the
            // chars use k, 11k, 121k and so on.
            key *= 11;
            raf.writeChar(ch);
        }
    }

    /**
     * Reads a scrambled string, raf is the RandomAccessFile read from.
     * The second parameter is not used.
     */
    private static String readScrambledString(RandomAccessFile raf, String defaultString) throws IOException {
        // Mirrors writeScrambledString with the same start key and the same multiply-by-11
        // sequence, so strings must be read in the order they were written.
        char key = getScrambleKey();
        // A file that ends early throws EOFException to the caller.
        char slen = (char) raf.readChar();
        StringBuffer result = new StringBuffer(slen);
        for (int i = 0; i < slen; i++) {
            char ch = (char) (raf.readChar() ^ key);
            key *= 11;
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * Saves the name and code in the registration file.
     */
    public static void saveLicense(String username, String code) {
        // Any I/O failure is ignored, so the caller gets no sign that the license was not saved.
        try {
            // Mode "rw" does not truncate an existing file; older, longer content stays past the
            // new fields but is never read, because reading stops after the two length-prefixed
            // strings.
            RandomAccessFile raf = new RandomAccessFile(registryPath, "rw");
            // The name is written before the code; readStoredField relies on that order.
            writeScrambledString(raf, username);
            writeScrambledString(raf, code);
            raf.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads and validates the name and code from the registration file.
     */
    public static boolean hasStoredLicense() {
        // Each getter opens and decodes the whole file again; on a missing or unreadable file both
        // return empty strings rather than null.
        String username = LicenseDialog.getStoredName();
        String code = LicenseDialog.getStoredCode();
        if (username == null)
            return false;
        if (code == null)
            return false;
        // The short check of the code alone runs before the full name-and-code check.
        if (!licenseChecker.checkShortKey(code))
            return false;
        return licenseChecker.checkLongKey(username, code);
    }

    /**
     * Returns the stored name if reportName is true, else the stored code.
     * Returns an empty string if the file cannot be read.
     */
    private static String readStoredField(boolean reportName) {
        try {
            String userId = null;
            String code = null;
            RandomAccessFile raf = new RandomAccessFile(registryPath, "r");
            // Both strings are read even when only one is wanted, because the code sits after the
            // name in the file.
            userId = readScrambledString(raf, userId);
            code = readScrambledString(raf, code);
            raf.close();

            String result;

            if (reportName)
                result = userId;
            else
                result = code;

            return result.trim();
        } catch (Exception e) {
            // A missing file, a short file or any other error all give an empty string.
            return "";
        }
    }

    /**
     * Returns the licensed user stored in the registration file, if not stored returns an empty string
     */
    public static String getStoredName() {
        return readStoredField(true);
    }

    /**
     * Returns the code stored in the registration file, if not stored returns an empty string
     */
    public static String getStoredCode() {
        return readStoredField(false);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            validateAndActivate();
        } else if (event.getSource() == trialButton) {
            // Re-evaluated at click time, so the outcome matches the label chosen in the
            // constructor unless the license file or the elapsed time changed meanwhile.
            if (hasStoredLicense()) {
                dispose();
            } else if (isTrialPeriodActive()) {
                dispose();
                // The reminder to register is shown once; the flag stored in the options keeps it
                // from appearing again.
                if (!AppConfig.options.isDemoRestrictedShown()) {
                    JOptionPane.showMessageDialog(null, Messages.pleaseRegister);
                    AppConfig.options.setDemoRestrictedShown(true);
                }
            } else {
                // Without a license or trial the button ends the program, and closing the window
                // does the same.
                dispose();
                Shredder.exitApplication();
            }
        } else if (event.getSource() == helpButton) {
            Shredder.openHomepage();
        } else if (event.getSource() == buyButton) {
            Shredder.openOnlineLink();
        }
    }

}
