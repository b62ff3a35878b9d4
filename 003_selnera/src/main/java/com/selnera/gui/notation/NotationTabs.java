/*
 * Holds two tabbed views of one game, the full move list and the column layout, and keeps both in
 * step with it. A position event moves the listener registration from the previous game to the new
 * one, hands the game to both panes and rebuilds their documents. Each played move rebuilds both
 * again, and refresh replays a position event for the application's current game.
 */
package com.selnera.gui.notation;

import com.selnera.chess.ChessEvent;
import com.selnera.chess.PgnGame;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.PositionEvent;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tab pane containing views of the game record.
 */
public class NotationTabs extends JTabbedPane implements NotationView
{
	/**
	 * The game this component is registered on as a listener, kept so the registration can be
	 * removed on the next switch.
	 */
	private  PgnGame game;
    private NotationPane moveListPane;
    private ColumnsPane columnsPane;

    public JComponent getViewComponent()
    {
        return this;
    }


    public NotationTabs()
    {
        super();

        setFocusable(false);

        moveListPane = new NotationPane();
        moveListPane.setBorder(null);

        columnsPane = new ColumnsPane();
        columnsPane.setBorder(null);

        JPanel moveListPanel = new JPanel();
        moveListPanel.setLayout(new BorderLayout());
        // Panel opacity follows the application view's setting.
        moveListPanel.setOpaque(JShredder.getView().usesOpaquePanels());
        moveListPanel.add(moveListPane, BorderLayout.CENTER);

        JPanel columnsPanel = new JPanel();
        columnsPanel.setLayout(new BorderLayout());
        columnsPanel.setOpaque(JShredder.getView().usesOpaquePanels());
        columnsPanel.add(columnsPane, BorderLayout.CENTER);

        addTab(Messages.notationTab, moveListPanel);
        addTab(Messages.columnsTab, columnsPanel);

        setOpaque(true);
        game = null;
    }


    public void refresh()
    {
        onEvent( new PositionEvent( this, JShredder.getGame() ) );
    }


    public void onEvent(PositionEvent event)
    {
        // Unregistering first stops the old game from triggering rebuilds of panes that now show
        // another game.
        if (game != null)
            game.removeListener(this);

        game = event.getPosition();
        game.addListener(this);
        columnsPane.setGame(game);
        moveListPane.setGame(game);

        columnsPane.updateDocument();
        moveListPane.updateDocument();
    }

    public void movePlayed(final ChessEvent moveEvent)
    {
    	// The task runs at once on the calling thread, and each pane's updateDocument moves its
    	// own work to the event thread if needed.
    	new Runnable()
    	{
            ChessEvent event = moveEvent;
    		public void run()
    		{
                columnsPane.updateDocument();
                moveListPane.updateDocument();
            }
    	}.run();
    }

  
}
