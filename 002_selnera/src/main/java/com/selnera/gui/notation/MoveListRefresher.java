/*
 * Runnable that MoveListPane.refresh queues from threads other than the event dispatch thread. It
 * builds a fresh document carrying the pane's current tab attributes. Under the writer's lock it
 * lets NotationWriter fill that document and the move map, then shows it and puts the caret at the
 * writer's last offset.
 */
package com.selnera.gui.notation;

import javax.swing.text.DefaultStyledDocument;

class MoveListRefresher implements Runnable {
    final MoveListPane owner;

    MoveListRefresher(MoveListPane pane) {
        owner = pane;
    }

    public void run() {
        DefaultStyledDocument defaultstyleddocument = new DefaultStyledDocument();
        if (owner.tabAttributes != null) {
            defaultstyleddocument.setParagraphAttributes(0, 0, owner.tabAttributes, false);
        }
        synchronized (owner.renderer) {
            owner.renderer.writeDocument(owner.game, owner.moveMap, defaultstyleddocument);
            owner.textPane.setStyledDocument(defaultstyleddocument);
            owner.textPane.setCaretPosition(owner.renderer.getLastOffset());
        }
    }
}
