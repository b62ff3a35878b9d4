/*
 * An AWT FileDialog that also keeps a reference to the SaveGameAction that created it, set once in
 * the constructor.
 */
package com.selnera.gui.actions;

import java.awt.FileDialog;
import java.awt.Frame;

public class ActionFileDialog extends FileDialog {
    final SaveGameAction _this;

    public ActionFileDialog(SaveGameAction savegameaction, Frame frame,
            String title, int mode) {
        super(frame, title, mode);
        _this = savegameaction;
    }
}
