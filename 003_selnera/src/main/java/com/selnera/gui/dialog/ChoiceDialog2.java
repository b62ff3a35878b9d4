package com.selnera.gui.dialog;

import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.LineBorder;

/**
 * A dialog with three option buttons and a Cancel button that returns 1, 2 or
 * 3 for the options and 4 for Cancel.
 */
public class ChoiceDialog2 extends JDialog implements ActionListener {

    /**
     * The buttons used in this dialog.
     */
    JButton optionOneButton, optionTwoButton, optionThreeButton, cancelButton;

    /**
     * The selection of this dialog. 4 after Cancel was pressed or if no button
     * was pressed, 1 to 3 for the respective option buttons.
     */
    public int selection = 4;

    /**
     * The constructor for a multiple choice dialog.
     * @throws HeadlessException
     */
    public ChoiceDialog2() throws HeadlessException {
        // Only dispose() in actionPerformed closes the dialog. Callers read getSelection() after
        // the modal dialog returns.
        setTitle(Messages.choiceTitle);
        setModal(true);

        Container cp = getContentPane();
        // Four rows, one per button, in option order with Cancel last.
        cp.setLayout(new GridLayout(4, 1, 10, 10));

        optionOneButton = WindowManager.createButton(Messages.optionOneText,
                this);

        cp.add(optionOneButton);
        optionTwoButton = WindowManager.createButton(Messages.optionTwoText,
                this);
    	cp.add(optionTwoButton);
        optionThreeButton = WindowManager.createButton(Messages.optionThreeText,
                this);
    	cp.add(optionThreeButton);


        cancelButton = WindowManager.createButton(Messages.cancelText,
            this);
        cp.add(cancelButton);

        getRootPane().setBorder(
                new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        // Enter selects option one, not Cancel.
        getRootPane().setDefaultButton(optionOneButton);
        setResizable(false);
        pack();
        WindowManager.centerDialog(this);
        validate();
    }

    /**
     * Stays 4 when the window is closed without pressing a button, so callers treat that as
     * Cancel.
     */
    public int getSelection() {
        return selection;
    }

    /**
     * Handles the event when any of the buttons is pressed.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == optionOneButton) {
            selection = 1;
            dispose();
            return;
        }

        if (e.getSource() == optionTwoButton) {
            selection = 2;
            dispose();
            return;
        }

        if (e.getSource() == optionThreeButton) {
            selection = 3;
            dispose();
            return;
        }

        if (e.getSource() == cancelButton) {
            selection = 4;
            dispose();
            return;
        }
    }
}
