/*
 * Flips AutoSaver.enabled from the options dialog. The button label is chosen from the value read
 * before the flip, so turning saving off shows the start text. The header edit action then runs
 * with a null event, and a save is scheduled.
 */
package com.selnera.gui.dialogs;

import com.selnera.gui.AutoSaver;
import com.selnera.gui.Messages;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.EditPgnHeaderAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleTransmissionListener implements ActionListener {
    final OptionsDialog owner;

    ToggleTransmissionListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        boolean transmitting = AutoSaver.enabled;
        owner.selectFile.setText(transmitting ? Messages.startTransmission : Messages.endTransmission);
        AutoSaver.enabled = !AutoSaver.enabled;
        ActionRegistry.getInstance(EditPgnHeaderAction.class).actionPerformed(null);
        AutoSaver.scheduleSave();
    }
}
