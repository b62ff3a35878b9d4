/*
 * Runnable that tells the chooser table that all of its rows may have changed, then disables six
 * action buttons, reaching the chooser through the worker it was built with.
 */
package com.selnera.gui.dialog;

class RefreshTask implements Runnable {
    final ChooserWorker worker;

    RefreshTask(ChooserWorker worker) {
        this.worker = worker;
    }

    public void run() {
        worker.chooser.tableModel.fireTableDataChanged();
        worker.chooser.mergeButton.setEnabled(false);
        worker.chooser.addPendingButton.setEnabled(false);
        // The OK button is reached as a static member of ChooserDialog, not through the worker's
        // chooser.
        ChooserDialog.okButton.setEnabled(false);
        worker.chooser.openButton.setEnabled(false);
        worker.chooser.cancelButton.setEnabled(false);
        worker.chooser.deleteButton.setEnabled(false);
    }
}
