/*
 * Runnable that DiagnosticPane.refresh queues from threads other than the event dispatch thread.
 * It repeats the same full rebuild on that thread, holding the writer's lock so that the document,
 * the offset map and the caret offset all come from one write.
 */
package com.selnera.gui.notation;

import javax.swing.text.DefaultStyledDocument;

class DiagnosticRefresher implements Runnable {
    final DiagnosticPane owner;

    DiagnosticRefresher(DiagnosticPane pane) {
        owner = pane;
    }

    public void run() {
        DefaultStyledDocument defaultstyleddocument = new DefaultStyledDocument();
        synchronized (owner.renderer) {
            owner.renderer.writeGame(owner.game, owner.positions, defaultstyleddocument);
            owner.textPane.setStyledDocument(defaultstyleddocument);
            owner.textPane.setCaretPosition(owner.renderer.getHighlightOffset());
        }
    }
}
