/*
 * Opens an AWT load dialog for either the opening book field or one of five engine path fields of
 * the owning settings dialog, depending on which browse button fired. The chosen location is then
 * written back into that field. Engine buttons store only the chosen directory, while the book
 * button stores the directory joined with the file name. Cancelling leaves the field untouched.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.EngineFileFilter;
import com.selnera.gui.Strings;
import com.selnera.gui.TbeFileFilter;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener for file browse buttons.
 */
class FileBrowseListener implements ActionListener
{

    /** Owner dialog. */
    final SettingsDialog owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            owner settings dialog
     */
    FileBrowseListener(final SettingsDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Handles file browse button clicks.
     * 
     * @param event
     *            the action event
     */
    public void actionPerformed(ActionEvent event)
    {
        // Let the macOS file dialog treat packages as selectable files
        System.setProperty("com.apple.macos.use-file-dialog-packages", "true");

        // Any source other than the book button is handled as an engine button; if it matches none
        // of the five, the dialog still opens but the second loop finds no field to fill.
        if (event.getSource() != owner.bookBrowseButton)
        {
            FileDialog dialog = new FileDialog(Globals.AppConfig.getMainFrame(), Strings.engineDirectoryTitle, FileDialog.LOAD);
            dialog.setFilenameFilter(new EngineFileFilter());

            for (int i = 0; i < 5; i++)
            {
                if (event.getSource() == owner.engineBrowseButtons[i])
                {
                    // The field text becomes the start directory only when it names an existing
                    // path, so a blank or stale entry falls back to the dialog default.
                    if ((new File(owner.enginePathFields[i].getText())).exists())
                        dialog.setDirectory(owner.enginePathFields[i].getText());
                    break;
                }
            }

            dialog.setVisible(true);

            // A null file means the user cancelled.
            if (dialog.getFile() == null)
                return;

            String directory = dialog.getDirectory();

            for (int i = 0; i < 5; i++)
            {
                if (event.getSource() == owner.engineBrowseButtons[i])
                {
                    // Only the directory is stored; the selected file just confirms the choice
                    // through the engine filter.
                    owner.enginePathFields[i].setText(directory);
                    return;
                }
            }
        }
        else
        {
            FileDialog dialog = new FileDialog(Globals.AppConfig.getMainFrame(), Strings.bookFileTitle, FileDialog.LOAD);
            dialog.setFilenameFilter(new TbeFileFilter());

            if ((new File(owner.bookPathField.getText())).exists())
                dialog.setDirectory(owner.bookPathField.getText());

            dialog.setVisible(true);

            String file = dialog.getFile();

            if (file == null)
                return;

            file = dialog.getDirectory() + file;
            owner.bookPathField.setText(file);
            return;
        }
    }

}
