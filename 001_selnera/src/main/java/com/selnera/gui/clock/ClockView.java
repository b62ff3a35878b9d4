/*
 * Swing panel that shows either an analogue or a digital clock face and passes every clock update
 * to both, so switching faces shows current times at once. The mode starts from the stored
 * options, and setAnalogueMode swaps the single centre child. A right-button listener opens a
 * context menu, and handle also raises a one-time timeout message when a side's remaining time
 * reaches zero.
 */
package com.selnera.gui.clock;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.actions.EngineEngineAction;
import com.selnera.gui.dialogs.AnalyseGameDialog;
import com.selnera.pgn.ClockUpdate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ClockView extends JPanel implements ClockComponent {
    private AnalogueClockPanel analogClock;
    private DigitalClockPanel digitalClock;

    protected MouseAdapter popupListener;
    /**
     * Read directly by PopupMouseListener, which calls updateSelection and show on it.
     */
    protected ContextMenu popupMenu;

    private boolean analogueMode;

    public ClockView() {
        popupListener = new PopupMouseListener(this);

        setOpaque(true);
        analogClock = new AnalogueClockPanel();
        digitalClock = new DigitalClockPanel();
        setLayout(new BorderLayout());
        analogueMode = AppConfig.options.isAnalogueClock();
        // Which component appears for each mode value follows this expression. setAnalogueMode uses
        // the same one, so both must change together.
        add(analogueMode ? analogClock : digitalClock, BorderLayout.CENTER);
        popupMenu = new ContextMenu();
        // The listener dereferences popupMenu on each event, so it is registered only after the
        // menu exists.
        addMouseListener(popupListener);
        validate();
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public boolean isAnalogueMode() {
        return analogueMode;
    }

    @Override
    public void setAnalogueMode(boolean analogueMode) {
        // Returning early on an unchanged mode skips a needless removeAll and relayout.
        if (analogueMode == this.analogueMode)
            return;
        this.analogueMode = analogueMode;
        removeAll();
        add(analogueMode ? analogClock : digitalClock, BorderLayout.CENTER);
        // validate and repaint are needed because the child tree changes while the panel may
        // already be on screen.
        validate();
        repaint();
    }

    @Override
    public void handle(ClockUpdate pair) {
        analogClock.handle(pair);
        digitalClock.handle(pair);

        // A message appears only when the game's timeoutShown flag is clear, neither game analysis
        // nor engine-engine play is running, and the time control reports incremental. One flag
        // guards both colours, so after either message neither repeats while it stays set.
        if (pair.getState().whiteLeft <= 0)
            if(!AppConfig.app.getGameState().timeoutShown)
                if(!AnalyseGameDialog.running)
                if(!EngineEngineAction.active)
                if (AppConfig.app.getGameState().timeControl.isIncremental()) {
                AppConfig.app.getGameState().timeoutShown = true;
                JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), Messages.timeoutWhite);
            }

        if (pair.getState().blackLeft <= 0)
            if(!AppConfig.app.getGameState().timeoutShown)
                if(!AnalyseGameDialog.running)
                if(!EngineEngineAction.active)
                if (AppConfig.app.getGameState().timeControl.isIncremental()) {
                AppConfig.app.getGameState().timeoutShown = true;
                JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), Messages.timeoutBlack);
            }
    }

    /**
     * All three sizes are the same 400 by 150, so layout managers keep the view at that fixed
     * size.
     */
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(400, 150);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(400, 150);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(400, 150);
    }
}
