/*
 * Each click opens a load dialog, starting in the field's current path when that path exists, and
 * writes the chosen location back into the matching text field. Cancelling leaves the fields
 * unchanged.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.EmdFileFilter;
import com.selnera.gui.Messages;
import com.selnera.gui.TbeFileFilter;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Handles the browse buttons of the options dialog. The bShredderPath button picks a file for
 * tfShredderPath, and each of the five engine buttons picks a directory for its own tfUciPaths field.
 */
class FileBrowseListener implements ActionListener {
    final OptionsDialog owner;

    FileBrowseListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // This property is set for the whole process on every click, before the dialog is created.
        System.setProperty("com.apple.macos.use-file-dialog-packages", "true");
        // Any other source counts as an engine button; a source that matches no entry of
        // bUciBrowse still opens the dialog but stores nothing.
        if (ev.getSource() != owner.bShredderPath) {
            FileDialog fd = new FileDialog(AppConfig.window.getMainFrame(), Messages.pathToNalimov, FileDialog.LOAD);
            fd.setFilenameFilter(new EmdFileFilter());
            for (int i = 0; i < 5; i++)
                if (ev.getSource() == owner.bUciBrowse[i]) {
                    File f = new File(owner.tfUciPaths[i].getText());

                    if (f.exists())
                        fd.setDirectory(owner.tfUciPaths[i].getText());
                    break;
                }
            fd.setVisible(true);
            // getFile returns null on cancel. Otherwise only the chosen file's directory is
            // stored, not the file name.
            if (fd.getFile() == null) return;
            String f = fd.getDirectory();

            for (int i = 0; i < 5; i++)
                if (ev.getSource() == owner.bUciBrowse[i]) {
                    owner.tfUciPaths[i].setText(f);
                    break;
                }
        } else {
            FileDialog fd = new FileDialog(AppConfig.window.getMainFrame(), Messages.pathToShredderBases, FileDialog.LOAD);
            fd.setFilenameFilter(new TbeFileFilter());
            File f = new File(owner.tfShredderPath.getText());

            if (f.exists())
                fd.setDirectory(owner.tfShredderPath.getText());
            fd.setVisible(true);
            String file = fd.getFile();
            if (file == null) return;
            String folder = fd.getDirectory();
            // This branch stores the full path: the directory plus the file name.
            owner.tfShredderPath.setText(folder + file);
        }
    }
}
