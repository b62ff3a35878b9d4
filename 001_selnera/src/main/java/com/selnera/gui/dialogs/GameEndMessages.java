/*
 * Shows an information dialog over the given component for a game-ending code from 1 to 6, each
 * code mapped to one Messages string. Zero, negative and larger codes show nothing.
 */
package com.selnera.gui.dialogs;

import com.selnera.gui.Log;
import com.selnera.gui.Messages;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Basic message dialog definitions.
 */
public class GameEndMessages {
    /**
     * Show a message dialog.
     *
     * @param type    Dialog type.
     * @param comp    Parent component.
     */
    public static void showMessage(final int type, final Component comp) {

        // Any exception raised while showing the dialog, such as HeadlessException when there is
        // no display, is logged instead of reaching the caller.
        try {
            switch (type) {
                case 1:
                    JOptionPane.showMessageDialog(comp, Messages.checkmate);
                    break;
                case 2:
                    JOptionPane.showMessageDialog(comp, Messages.resStalemate);
                    break;
                case 3:
                    JOptionPane.showMessageDialog(comp, Messages.resDraw3Rep);
                    break;
                case 4:
                    JOptionPane.showMessageDialog(comp, Messages.resDraw50);
                    break;

                case 5:
                    JOptionPane.showMessageDialog(comp, Messages.resDrawLowMat);
                    break;
                case 6:
                    JOptionPane.showMessageDialog(comp, Messages.messageType6);
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            Log.printError(e);
        }
    }


}
