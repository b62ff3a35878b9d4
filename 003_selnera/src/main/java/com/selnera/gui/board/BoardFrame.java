/*
 * Puts a BoardView's Swing component into its own window and ties that window's close and minimise
 * events to the application's shared main window state.
 */
package com.selnera.gui.board;

import com.selnera.gui.JShredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Frame showing the chess board in its own window.
 */
public class BoardFrame extends JFrame {

    BoardView view;

    public BoardFrame(BoardView board) {
        super();
        
        setView(board);
        
        addWindowListener(listener);
    }

    public BoardView getView() {
        return view;
    }
    
    /**
     * If the view has no component, the view is still stored but the frame keeps its default
     * content pane.
     */
    private void setView(BoardView boardView) {
        JComponent boardComponent = boardView.getComponent();
        view = boardView;
        if (boardComponent != null)
            setContentPane(boardComponent);
    }

    /**
     * Field initializers run after super() and before the rest of the constructor, so this
     * listener exists by the time the constructor registers it. Closing the frame shuts the
     * application down only when JShredder.version is not 1; iconifying or restoring mirrors that
     * state onto the main window.
     */
    WindowAdapter listener = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            if (JShredder.version != 1) {
                JShredder.shutdown();
            }
        }

        public void windowIconified(WindowEvent e) {
            JShredder.getMainWindow().setIconified(true);
        }

        public void windowDeiconified(WindowEvent e) {
            JShredder.getMainWindow().setIconified(false);
        }
    };

}
