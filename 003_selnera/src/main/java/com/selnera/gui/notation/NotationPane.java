/*
 * Shows the game's full move text in a transparent scroll pane. A left click selects the move at
 * the caret, and a right click offers a game popup menu. updateDocument writes the game into a new
 * document through GameTextRenderer, passing movesByPly along, then installs it and puts the caret
 * at the renderer's main line position. The click handler later reads movesByPly using caret
 * offsets as keys.
 */
package com.selnera.gui.notation;

import com.selnera.chess.GameTextRenderer;
import com.selnera.chess.MoveTree;
import com.selnera.chess.PgnGame;
import com.selnera.gui.JShredder;
import com.selnera.gui.menu.GameMenuBuilder;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;

public class NotationPane extends JScrollPane
{
    /**
     * Stays null until setGame is called, and updateDocument returns early while it is null.
     */
    private PgnGame game;
    private Map movesByPly;
    private JTextPane textPane;
    protected JPopupMenu popupMenu;

    protected boolean smoothText = JShredder.getView().usesOpaquePanels();

    GameTextRenderer renderer = new GameTextRenderer();

    public PgnGame getGame()
    {
        return game;
    }


    public NotationPane()
    {
        super(20, 30);

        game = null;
        movesByPly = new Hashtable();
        textPane = new JTextPane();
        textPane.setMargin(new Insets(10, 10, 10, 10));
        textPane.setEnabled(true);
        textPane.setEditable(false);

        setBorder(null);

        textPane.setOpaque(false);
        setOpaque(false);
        getViewport().setOpaque(false);

        setViewportView(textPane);
        // The menu is built once, with this pane passed to the builder.
        popupMenu = new GameMenuBuilder(this).getPopupMenu();
        textPane.addMouseListener(clickListener);
    }


    public void setGame(PgnGame game)
    {
        this.game = game;
    }

    public void updateDocument()
    {
        if(game == null)
        {
            return;
        }

        // Swing changes run on the event thread. Calls from other threads are queued, and the
        // queued task reads the game field when it runs.
        if (SwingUtilities.isEventDispatchThread())
        {
            DefaultStyledDocument document = new DefaultStyledDocument();

            // Locked so the main line position read belongs to this write and not to one from
            // another caller.
            synchronized (renderer)
            {
                renderer.writeGame(game, movesByPly, document);
                textPane.setStyledDocument(document);
                // The caret is set after installing the document, so the position refers to the
                // new text.
                textPane.setCaretPosition(renderer.getMainLinePosition());
            }
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    DefaultStyledDocument document = new DefaultStyledDocument();

                    synchronized (renderer)
                    {
                        renderer.writeGame(game, movesByPly, document);
                        textPane.setStyledDocument(document);
                        textPane.setCaretPosition(renderer.getMainLinePosition());
                    }
                }
            });
        }
    }

    /**
     * Returns the entry at the highest key from the given value down to 0. Inputs of 0 or below
     * give null.
     */
    private MoveTree findMoveAtOrBefore(int ply)
    {
        if(ply == 0)
            return null;

        for(MoveTree result = null; ply >= 0; --ply)
        {
            result = (MoveTree)movesByPly.get(new Integer(ply));
            if(result != null)
                return result;
        }

        return null;
    }

    protected MouseAdapter clickListener = new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            // Clicks that are neither a popup trigger nor button 3 select a move. Otherwise the
            // menu opens, unless mousePressed has already shown it.
            if (!e.isPopupTrigger() && e.getButton() != MouseEvent.BUTTON3)
            {
                int caretPosition = textPane.getCaretPosition();
                MoveTree move = findMoveAtOrBefore(caretPosition);
                if (move != null)
                    game.setVariation(move);
            }
            else if(!popupMenu.isShowing())
                showPopupMenu(e);
        }

        // Handles platforms where the press itself is the popup trigger.
        public void mousePressed(MouseEvent e)
        {
            showPopupMenu(e);
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        // Returns false without showing anything unless the event is a popup trigger or button 3.
        // Otherwise it shows the menu at the pointer, in text pane coordinates.
        public boolean showPopupMenu(MouseEvent e)
        {
            if(!e.isPopupTrigger() && e.getButton() != MouseEvent.BUTTON3)
                return false;

            popupMenu.show(textPane, e.getX(), e.getY());
            return true;
        }
    };
}
