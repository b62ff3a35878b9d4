/*
 * Shows a message box for a numeric code: 1 invalid engine move, 2 engine clock violation, 3
 * engine crashed, 4 time ran out, 5 engine out of memory.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.ErrorReporter;
import com.selnera.gui.Messages;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageDialogs {
    public MessageDialogs() {
    }

    // show the message passed as an integer

    public static void showMessage(int messageCode, Component parent) {
        // Codes outside 1 to 5 show nothing, and any exception from showing the dialog is logged
        // instead of passed to the caller.
        try {
            switch (messageCode) {
                case 1:
                    JOptionPane.showMessageDialog(parent, Messages.invalidEngineMove);
                    break;
                case 2:
                    JOptionPane.showMessageDialog(parent, Messages.engineClockViolation);
                    break;
                case 3:
                    JOptionPane.showMessageDialog(parent, Messages.engineCrashed);
                    break;
                case 4:
                    JOptionPane.showMessageDialog(parent, Messages.timeRanOut);
                    break;
                case 5:
                    JOptionPane.showMessageDialog(parent, Messages.engineOutOfMemory);
                    break;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }
}
