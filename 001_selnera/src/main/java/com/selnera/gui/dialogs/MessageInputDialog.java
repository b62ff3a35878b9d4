/*
 * Shows a modal form that asks for a name and a code beneath a multi-line message, and on confirm
 * sends both values to the running engine as a register command. buildMessageLabels splits the
 * message into one label per line, and the two fields sit in label-and-field rows of a
 * GridBagLayout. Cancelling marks the engine as stopping and then disposes the dialog. This
 * happens whether the user presses the cancel button or closes the window, which
 * MessageInputDialogCloseListener routes to the same button.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Shredder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class MessageInputDialog extends JDialog {

    JTextField nameField;
    JTextField pathField;
    JButton okButton;
    JButton cancelButton;

    private WindowAdapter closeListener = new MessageInputDialogCloseListener(this);

    public MessageInputDialog() {
        super(AppConfig.window.getMainFrame(), com.selnera.gui.Messages.registrationDialogTitle, true);
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        Container contentPane = getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        contentPane.setLayout(gridbag);
        // Each label gets REMAINDER width, so every message line fills a row of its own.
        Vector labels = buildMessageLabels(com.selnera.gui.Messages.engineRegister);
        for (int i = 0; i < labels.size(); i++) {
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints((Component) labels.elementAt(i), c);
            contentPane.add((Component) labels.elementAt(i));
        }
        JLabel nameLabel = ComponentFactory.createLabel(com.selnera.gui.Messages.registerName);
        JLabel passwordLabel = ComponentFactory.createLabel(com.selnera.gui.Messages.registerCode);
        nameField = new JTextField(30);
        pathField = new JTextField(30);
        // A width of 1 for the label and REMAINDER for its field puts each pair on one row. The
        // anchor and insets carry over from the message rows.
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(nameLabel, c);
        contentPane.add(nameLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(nameField, c);
        contentPane.add(nameField);
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(passwordLabel, c);
        contentPane.add(passwordLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(pathField, c);
        contentPane.add(pathField);
        okButton = ComponentFactory.createButton(com.selnera.gui.Messages.register);
        cancelButton = ComponentFactory.createButton(com.selnera.gui.Messages.cancel);
        okButton.addActionListener(e -> confirm());
        cancelButton.addActionListener(e -> {
            // With no engine running, cancelling only closes the dialog.
            if (Shredder.getEngine() != null)
                Shredder.getEngine().stopping = true;
            dispose();
        });
        JPanel buttonPanel = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JPanel allButtonsPanel = ComponentFactory.createPanel(new java.awt.BorderLayout(10, 0));
        allButtonsPanel.add(buttonPanel, BorderLayout.EAST);
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(allButtonsPanel, c);
        contentPane.add(allButtonsPanel);
        // The title-bar close does not close the dialog directly; closeListener routes it to the
        // cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.pack();
        com.selnera.gui.ComponentFactory.centerDialog(this);
        this.setResizable(false);
        this.validate();
        addWindowListener(closeListener);
    }

    /**
     * Replaces only the first %s with the application title, then cuts the text at each line break
     * into labels. The two-character sequence backslash-n is searched for before a real newline.
     * With both kinds present, the escaped one is cut first even when a real newline comes
     * earlier, and that newline stays inside the label. Text with no break gives a single label,
     * and a trailing break gives a final empty label.
     */
    public Vector buildMessageLabels(String message) {
        Vector resultLabels = new Vector();
        int s = message.indexOf("%s");
        if (s >= 0)
            message = message.substring(0, s) + Shredder.getAppTitle() + message.substring(s + 2);
        while (message.indexOf("\\n") >= 0 || message.indexOf("\n") >= 0) {
            int nextIndex = message.indexOf("\\n");
            int newLen = 2;
            if (nextIndex < 0) {
                nextIndex = message.indexOf("\n");
                newLen = 1;
            }
            JLabel newLabel = ComponentFactory.createLabel(message.substring(0, nextIndex));
            resultLabels.add(newLabel);
            message = message.substring(nextIndex + newLen);
        }
        JLabel lastLabel = ComponentFactory.createLabel(message);
        resultLabels.add(lastLabel);
        return resultLabels;
    }

    /**
     * With no engine running, the entered values are dropped; the dialog closes either way.
     */
    protected void confirm() {
        if (Shredder.getEngine() != null)
            Shredder.getEngine().attachAnalysis(com.selnera.engine.uci.search.RegisterCommand
                    .createWithCode(null, nameField.getText(), pathField.getText()));
        dispose();
    }
}
