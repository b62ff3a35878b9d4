package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.EditGameDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditPgnHeaderAction extends AbstractAction {

    public EditPgnHeaderAction() {
        super(Messages.editPgnHeader);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Engine stops before the header editor opens.
        Shredder.stopEngine();

        EditGameDialog dialog = new EditGameDialog(Shredder.getGameManager().getGame());
        dialog.setVisible(true);
        dialog.dispose();

        // The result is read after dispose(). Only an accepted edit resets both rating flags and
        // redraws the title (player names), views and board.
        if (dialog.isAccepted()) {
            AppConfig.options.setRatingFlagFirst(false);
            AppConfig.options.setRatingFlagSecond(false);

            AppConfig.app.updateOpeningHeaders();
            Shredder.getGameManager().refreshBoard();
            AppConfig.window.refresh();
        }
    }
}
