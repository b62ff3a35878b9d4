/*
 * Asks for the name under which a UCI engine is stored. With an options dialog, OK writes the name
 * and that dialog's option values into the engine registry. Without one, OK only keeps the name,
 * which the caller reads through getEnteredName after the modal dialog closes. Before anything is
 * accepted, the name's protection level from EngineRegistry decides whether it is saved, refused
 * or saved only after an overwrite prompt.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.engine.EngineRegistry;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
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
 * Queries the user about a name to be associated with a particular UCI engine.
 */
public class EngineDialog extends JDialog implements ActionListener {

    /**
     * The text field for the engine name.
     */
    private JTextField nameField;

    /**
     * The OK button.
     */
    private JButton okButton;

    /**
     * The Cancel button.
     */
    private JButton cancelButton;

    /**
     * Optionally, the options dialog whose current values are saved.
     */
    private OptionsDialog engineConfiguration;

    /**
     * Only forwards to the superclass, so OK and Cancel close the dialog like a plain JDialog.
     */
    public void dispose() {
        super.dispose();
    }


    /**
     * Creates the dialog without an options dialog and fills in the proposed
     * name.
     */
    public EngineDialog(String proposedName) {
        // Passing null selects name-only mode: saveEngine then sets enteredName instead of writing
        // to the registry. A null proposal shows as an empty field.
        this((OptionsDialog) null);
        nameField.setText(proposedName != null ? proposedName : "");
    }

    /**
     * The constructor for an engine specification dialog.
     * @param parent An options dialog whose values are saved, may be null.
     * @throws HeadlessException If the Headless property was set to true.
     */
    public EngineDialog(OptionsDialog parent) throws HeadlessException {
        setTitle(Messages.engineDialogTitle);

        setModal(true);
        engineConfiguration = parent;
        // The close box does nothing, so Cancel and OK in actionPerformed are the only ways out.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        Container cp = getContentPane();

        GridBagLayout gb = new GridBagLayout();
        cp.setLayout(gb);

        getRootPane().setBorder(
                new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(5, 5, 5, 5);

        nameField = new JTextField(16);
        JLabel nameLabel = new JLabel(Messages.engineNameLabel);

        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(nameLabel, gc);
        cp.add(nameLabel);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(nameField, gc);
        cp.add(nameField);

        Component vstrut = Box.createRigidArea(new Dimension(5, 5));
        gb.setConstraints(vstrut, gc);
        cp.add(vstrut);

        okButton = WindowManager.createButton(Messages.okText, this);
        cancelButton = WindowManager.createButton(Messages.cancelText, this);

        JPanel buttonPanel = WindowManager.createPanel(new FlowLayout(
                FlowLayout.RIGHT, 10, 10));
        // Cancel is added first, so with right alignment OK ends up as the rightmost button.
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.EAST;
        gb.setConstraints(buttonPanel, gc);
        cp.add(buttonPanel);

        setResizable(false);
        getRootPane().setDefaultButton(okButton);
        pack();
        WindowManager.centerDialog(this);
        validate();
    }



    /**
     * Handles the event when any of the buttons is pressed.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            dispose();
            return;
        }
        if (e.getSource() == okButton) {
            // Level 1 saves and closes. Level 2 warns and leaves the dialog open for another name.
            // Level 3 saves only after the user confirms the overwrite. Any other value does
            // nothing, so the dialog stays open.
            switch (EngineRegistry.getProtectionLevel(nameField.getText())) {
            case 1:
                saveEngine();
                dispose();
                break;
            case 2:
            	JOptionPane.showMessageDialog(this, Messages.invalidNameMessage,
                        Messages.invalidNameTitle,
                        JOptionPane.WARNING_MESSAGE, null);
                break;
            case 3:
                // Cancelling or closing the confirm box keeps this dialog open with the name still
                // in the field.
                if (JOptionPane.showConfirmDialog(this, Messages.overwriteMessage,
                        Messages.overwriteTitle, JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE)==JOptionPane.OK_OPTION) {
                    saveEngine();
                    dispose();
                }
                break;
            default:
                break;
            }
            return;
        }
    }

    /**
     * With an options dialog, its option table gets two extra entries, the entered name and the
     * active engine's path, before the whole table goes to the registry. Without one, nothing is
     * stored and only enteredName is set.
     */
    private void saveEngine() {
        if (engineConfiguration != null) {
            Hashtable hash = engineConfiguration.getOptionValues();
            hash.put("DescriptiveName", nameField.getText());
            hash.put("Path", JShredder.getActiveEngine().getPath());
            EngineRegistry.saveEngine(null, hash);
        } else {
            enteredName = nameField.getText();
        }
    }
    /**
     * Stays null after Cancel, or when an options dialog was given, so callers can tell an
     * accepted name from none.
     */
    private String enteredName = null;
	public String getEnteredName() {
		return enteredName;
	}

}
