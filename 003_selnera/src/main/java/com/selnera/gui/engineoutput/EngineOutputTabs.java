/*
 * Tabbed pane with an engine tab, holding the EngineOutputPanel for the current engine connector,
 * and a book tab holding an EngineLinesPanel. Position events switch which game this listens to
 * for moves and refresh the book lines; each played move refreshes the book and resets the engine
 * panel. Output text and generation changes are forwarded to the two panels.
 */
package com.selnera.gui.engineoutput;

import com.selnera.chess.PgnGame;
import com.selnera.chess.MoveListener;
import com.selnera.chess.Position;
import com.selnera.chess.ChessEvent;
import com.selnera.chess.engine.EngineConnector;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.PositionEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The component that displays the various engine output tabs.
 */
public class EngineOutputTabs extends JTabbedPane implements EngineOutputView, MoveListener {
    
    /**
     * Holds the current EngineOutputPanel; a vertical BoxLayout stacks whatever setInfo puts
     * inside it.
     */
    JPanel infoPanel = new JPanel();
    
    EngineLinesPanel linesPanel;
    PgnGame engine;
    private EngineOutputPanel infoView;
    
    public EngineOutputTabs() {
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        infoPanel.setOpaque(JShredder.getView().isOpaqueSetting());
        linesPanel = new EngineLinesPanel();
        setOpaque(true);
        add(Messages.engineTabTitle, infoPanel);
        add(Messages.bookTabTitle, linesPanel);
        setFocusable(false);
    }
    
    private void setEngine(PgnGame engine) {
        // The old game's listener is removed before the new one is added, so moves from a game no
        // longer shown do not reach this tab set.
        if (this.engine != engine) {
            if (this.engine != null) {
                this.engine.removeMoveListener(this);
            }
            this.engine = engine;
            this.engine.addMoveListener(this);
            revalidate();
            repaint();
        }
    }
    
    /**
     * The previous panel gets stopUpdates before it is dropped, then the info tab is emptied and
     * refilled with a panel for the new connector.
     */
    public void setInfo(EngineConnector connector) {
        if (this.infoView != null) {
            this.infoView.stopUpdates();
        }
        this.infoView = new EngineOutputPanel(connector);
        
        infoPanel.removeAll();
        infoPanel.add(infoView);
        revalidate();
        repaint();
    }
    
    public void onEvent(PositionEvent event) {
        setEngine(event.getPosition());
        linesPanel.updatePosition(event.getPosition());
    }
    
    /**
     * The event source is the game where the move was played, so the book tab follows that
     * position.
     */
    public void movePlayed(ChessEvent event) {
        linesPanel.updatePosition((Position)event.getSource());
        
        if (infoView != null) {
            infoView.reset();
        }
    }
    
    /**
     * setInfo must have been called first, because infoView starts null; clearOutput below needs
     * the same.
     */
    public void appendOutput(String output) {
        infoView.appendOutput(output);
    }
    
    public void clearOutput() {
        infoView.clearOutput();
    }
    
    public void onGenerationChanged(int generation) {
        linesPanel.refreshIfChanged(generation);
    }
    
    public JComponent asComponent() {
        return this;
    }
}
