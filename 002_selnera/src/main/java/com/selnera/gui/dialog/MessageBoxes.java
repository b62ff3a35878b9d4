/*
 * Maps error codes 1 to 6 to fixed localized messages, each shown in a plain message box over the
 * given parent.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.DebugLog;
import com.selnera.gui.Strings;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes to show errors
 */

public class MessageBoxes
{

    public static void showMessage(int errorCode, Component parent)
    {
        try {
            // Any other code shows nothing.
            switch (errorCode) {
            case 1:
                JOptionPane.showMessageDialog(parent, Strings.errorMessage1);
                break;
            case 2:
                JOptionPane.showMessageDialog(parent, Strings.errorMessage2);
                break;
            case 3:
                JOptionPane.showMessageDialog(parent, Strings.errorMessage3);
                break;
            case 4:
                JOptionPane.showMessageDialog(parent, Strings.errorMessage4);
                break;
            case 5:
                JOptionPane.showMessageDialog(parent, Strings.errorMessage5);
                break;
            case 6:
                JOptionPane.showMessageDialog(parent, Strings.errorMessage6);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            DebugLog.error(e);
        }
    }

}
