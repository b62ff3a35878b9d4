/*
 * Asks for a name in a small modal dialog and checks it against the engine registry before
 * accepting it. When the dialog is opened from a ParameterDialog, accepting saves that dialog's
 * current option values as a registry entry, together with the name and the current engine path.
 * From any other parent it only keeps the name for getEnteredName.
 */
package com.selnera.gui.dialogs;

import com.selnera.engine.EngineRegistry;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Asks for a name when the options of the engine parameter dialog are saved as a new engine.
 */
public class NameDialog extends JDialog implements ActionListener {
    /**
     * Set only when OK is accepted and the parent is not a ParameterDialog; otherwise it stays
     * null.
     */
    private String name = null;
    private JTextField nameField;
    private JButton okButton;
    private JButton cancelButton;
    private com.selnera.gui.dialogs.ParameterDialog parent;

    /**
     * A null default entry leaves the field empty.
     */
    public NameDialog(JDialog parent, String defaultEntry) {
        this(parent);
        if (parent instanceof ParameterDialog)
            this.parent = (com.selnera.gui.dialogs.ParameterDialog) parent;
        nameField.setText(defaultEntry != null ? defaultEntry : "");
    }

    public NameDialog(JDialog parent) {
        super(parent, com.selnera.gui.Messages.saveAsNewEngine, true);
        if (parent instanceof ParameterDialog)
            this.parent = (ParameterDialog) parent;
        // The title-bar close does nothing, so the dialog can be left only through OK or Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        Container contentPane = getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        contentPane.setLayout(gridbag);
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        nameField = new JTextField(16);
        JLabel nameLabel = new JLabel(Messages.engineName);
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(nameLabel, c);
        contentPane.add(nameLabel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(nameField, c);
        contentPane.add(nameField);
        Component strut = Box.createRigidArea(new Dimension(5, 5));
        gridbag.setConstraints(strut, c);
        contentPane.add(strut);
        okButton = ComponentFactory.createButtonWithListener(Messages.ok, this);
        cancelButton = ComponentFactory.createButtonWithListener(Messages.cancel, this);
        JPanel buttonPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.EAST;
        gridbag.setConstraints(buttonPanel, c);
        contentPane.add(buttonPanel);
        setResizable(false);
        getRootPane().setDefaultButton(okButton);
        pack();
        com.selnera.gui.ComponentFactory.centerDialog(this);
        validate();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            dispose();
        } else if (e.getSource() == okButton) {
            // The registry's answer for the entered name picks the branch. Case 1 saves and
            // closes. Case 2 shows the protected-name warning and keeps the dialog open. Case 3
            // asks before overwriting and saves and closes only on OK. Any other value leaves the
            // dialog open with nothing saved.
            switch (EngineRegistry.protectionLevel(nameField.getText())) {
                case 1:
                    saveEntry();
                    dispose();
                    break;
                case 2:
                    JOptionPane.showMessageDialog(this,
                            Messages.engineProtected, Messages.error,
                            JOptionPane.WARNING_MESSAGE, null);
                    break;
                case 3:
                    int choice = JOptionPane.showConfirmDialog(this,
                            Messages.engineOverwrite, Messages.confirmOverwrite,
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (choice == JOptionPane.OK_OPTION) {
                        saveEntry();
                        dispose();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void saveEntry() {
        if (parent != null) {
            // Starts from the parent's option values and adds the name under DescriptiveName and
            // the engine path under Path before saving. Shredder.getEngine must return an engine
            // here, because its path is read.
            Hashtable ht = parent.getValues();
            ht.put("DescriptiveName", nameField.getText());
            String path = Shredder.getEngine().getEnginePath();
            ht.put("Path", path);
            EngineRegistry.saveConfig(null, ht);
        } else {
            name = nameField.getText();
        }
    }

    public String getEnteredName() {
        return name;
    }
}
