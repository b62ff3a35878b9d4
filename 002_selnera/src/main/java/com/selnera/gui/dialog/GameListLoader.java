/*
 * Loads a list of games on a background thread for a GameListDialog. It empties the dialog's game
 * lists and redraws the empty view. If the dialog has a reader, it shows a wait label, parses PGN
 * games from the reader, closes it and passes the games to the dialog. It then updates the list
 * and finishes the load, and resets loadedIndex to -1. Each step that touches the view goes
 * through invokeAndWait, so the steps always run in this order.
 */
package com.selnera.gui.dialog;

import com.selnera.book.PgnFormat;
import com.selnera.gui.DebugLog;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GameListLoader extends Thread {

    final GameListDialog chooser;
    
    public GameListLoader( GameListDialog chooser ) {
        super( "GahmeChooserDialog: Loader" );
        this.chooser = chooser;
    }
    
    @Override
    public void run() {
        chooser.games.clear();
        chooser.pendingGames.clear();

        // Clear memory.
        System.gc();

        // Refresh the view.
        try {
            // invokeAndWait blocks this thread until the refresh has run on the event thread, so
            // the emptied list is on screen before parsing starts.
            SwingUtilities.invokeAndWait( new RefreshTask(this) );
        }
        catch ( Exception ex ) {
            DebugLog.error( ex );
        }

        // With no reader, the run ends here, so no wait label is shown and loadedIndex is not
        // reset.
        if ( chooser.reader == null )
            return;

        // Read the games while the wait label is shown.
        showGlassPane();
        List newGames = new PgnFormat().readGames( chooser.reader );

        // Failures while closing are only logged, so the parsed games are still passed to the
        // dialog.
        try {
            chooser.reader.close();
        }
        catch ( Exception ex ) {
            DebugLog.error( ex );
        }

        chooser.setGames( newGames );

        // Update the game list.
        try {
            SwingUtilities.invokeAndWait( new UpdateListTask(this) );
        }
        catch ( Exception ex ) {
            DebugLog.error( ex );
        }

        // Post-processing.
        try {
            // This runs only after UpdateListTask has finished on the event thread.
            SwingUtilities.invokeAndWait( new FinishLoadTask(this) );
        }
        catch ( Exception ex ) {
            DebugLog.error( ex );
        }

        // Reset the load request index.
        chooser.loadedIndex = -1;
    }
    
    /**
     * The glass pane covers the dialog, with the label offset by a 50x50 spacer on the west edge.
     */
    protected void showGlassPane() {
        JLabel waitLabel = new JLabel( Strings.loadingGames );
        JPanel pane = new JPanel( new BorderLayout() );
        pane.setOpaque( false );
        pane.add( Box.createRigidArea( new Dimension( 50, 50 ) ), BorderLayout.WEST );
        pane.add( waitLabel, BorderLayout.CENTER );
        chooser.getRootPane().setGlassPane( pane );
        chooser.getRootPane().getGlassPane().setVisible( true );
    }
    
    protected void hideGlassPane() {
        chooser.getRootPane().getGlassPane().setVisible( false );
    }
}
