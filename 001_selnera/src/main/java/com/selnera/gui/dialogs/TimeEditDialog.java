/*
 * Lets the user set the remaining clock time of White and Black as hours, minutes and seconds. The
 * constructor reads the game's ChessClock, whose values are in tenths of a second, and splits each
 * side's time across three spinners. It adds OK and Cancel buttons only when GuiConfig enables
 * them. applyTime converts the spinner values back to tenths and writes them with the elapsed
 * times unchanged. It runs on OK, or through TimeEditCloseListener when the window is closed and
 * applyClockOnClose is set.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.GuiConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.ChessClock;
import com.selnera.pgn.GameState;
import com.selnera.pgn.ClockTimes;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;

/**
 * The dialog used to edit the remaining clock time of both players.
 */
public class TimeEditDialog extends JDialog implements ActionListener {
    private JSpinner hours;
    private JSpinner extraHours;
    private JSpinner minutes;
    private JSpinner extraMinutes;
    private JSpinner seconds;
    private JSpinner extraSeconds;
    private JButton okButton;
    private JButton cancelButton;
    private GameState game;

    /**
     * Apply the new clock time.
     */
    protected void applyTime() {
        // Rebuilds each side's remaining time in tenths of a second. For example, 1 h 2 min 5 s
        // gives (5 + 120 + 3600) * 10 = 37250.
        ChessClock timer = this.game.timer;
        int whiteTime = 10 * (((Integer) seconds.getValue()).intValue()
                + 60 * (((Integer) minutes.getValue()).intValue())
                + 3600 * (((Integer) hours.getValue()).intValue()));
        int blackTime = 10 * (((Integer) extraSeconds.getValue()).intValue()
                + 60 * (((Integer) extraMinutes.getValue()).intValue())
                + 3600 * (((Integer) extraHours.getValue()).intValue()));

        // Only the remaining times change. Both elapsed values are copied from the current clock
        // reading.
        ClockTimes oldTimes = timer.getTime();
        ClockTimes newTimes = new ClockTimes(oldTimes.whiteElapsed, whiteTime, oldTimes.blackElapsed,
                blackTime);

        timer.setTime(newTimes);
    }

    public TimeEditDialog(GameState game) {
        super(AppConfig.window.getMainFrame(), Messages.setClocksDialog, true);
        Container c = getContentPane();
        this.game = game;

        ClockTimes times = game.timer.getTime();
        int whiteLeft = times.whiteLeft;
        int blackLeft = times.blackLeft;

        // Negative remaining times show as zero, because the spinners' minimum is 0 and
        // SpinnerNumberModel rejects a start value below it.
        if (whiteLeft < 0) {
            whiteLeft = 0;
        }

        if (blackLeft < 0) {
            blackLeft = 0;
        }

        // Clock values are stored in tenths of a second.
        int wSeconds = whiteLeft / 10;
        int bSeconds = blackLeft / 10;
        // Breaking down 37250 tenths: 3725 seconds leaves 5 seconds, 62 minutes leaves 2 minutes,
        // and 1 hour remains. Tenths below a full second are dropped.
        int wextraSeconds = wSeconds % 60;
        int bextraSeconds = bSeconds % 60;
        int wMinutes = wSeconds / 60;
        int bMinutes = bSeconds / 60;
        int wextraMinutes = wMinutes % 60;
        int bextraMinutes = bMinutes % 60;
        int wHours = wMinutes / 60;
        int bHours = bMinutes / 60;

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5); // Leave a little space around items.
        c.setLayout(gridbag);

        // The plain spinners hold White's values and the extra-prefixed ones hold Black's. Hours
        // range from 0 to 99, and minutes and seconds from 0 to 59.
        hours = new JSpinner(new SpinnerNumberModel(wHours, 0, 99, 1));
        extraHours = new JSpinner(new SpinnerNumberModel(bHours, 0, 99, 1));
        minutes = new JSpinner(new SpinnerNumberModel(wextraMinutes, 0, 59, 1));
        extraMinutes = new JSpinner(new SpinnerNumberModel(bextraMinutes, 0, 59, 1));
        seconds = new JSpinner(new SpinnerNumberModel(wextraSeconds, 0, 59, 1));
        extraSeconds = new JSpinner(new SpinnerNumberModel(bextraSeconds, 0, 59, 1));

        hours.setOpaque(false);
        extraHours.setOpaque(false);
        minutes.setOpaque(false);
        extraMinutes.setOpaque(false);
        seconds.setOpaque(false);
        extraSeconds.setOpaque(false);

        // Each side gets one grid row: label, hours, h, minutes, min, seconds and sec. Setting
        // REMAINDER on the last label ends the row.
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.EAST;
        JLabel label = new JLabel(Messages.white);
        gridbag.setConstraints(label, constraints);
        c.add(label);

        gridbag.setConstraints(hours, constraints);
        c.add(hours);
        label = new JLabel(Messages.hourShort);
        gridbag.setConstraints(label, constraints);
        c.add(label);
        gridbag.setConstraints(minutes, constraints);
        c.add(minutes);
        label = new JLabel(Messages.minShort);
        gridbag.setConstraints(label, constraints);
        c.add(label);
        gridbag.setConstraints(seconds, constraints);
        c.add(seconds);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        label = new JLabel(Messages.secShort);
        gridbag.setConstraints(label, constraints);
        c.add(label);

        constraints.gridwidth = 1;
        label = new JLabel(Messages.black);
        gridbag.setConstraints(label, constraints);
        c.add(label);
        gridbag.setConstraints(extraHours, constraints);
        c.add(extraHours);
        label = new JLabel(Messages.hourShort);
        gridbag.setConstraints(label, constraints);
        c.add(label);
        gridbag.setConstraints(extraMinutes, constraints);
        c.add(extraMinutes);
        label = new JLabel(Messages.minShort);
        gridbag.setConstraints(label, constraints);
        c.add(label);
        gridbag.setConstraints(extraSeconds, constraints);
        c.add(extraSeconds);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        label = new JLabel(Messages.secShort);
        gridbag.setConstraints(label, constraints);
        c.add(label);

        // Create the okButton and cancel buttons
        GuiConfig engineInfo = Shredder.getEngineInfo();
        // Both buttons are optional. The panel is added only when at least one exists, and it
        // keeps the REMAINDER width from the last label, so it sits on its own row.
        int buttonCount = 0;

        if (engineInfo.hasClockOkButton()) {
            okButton = ComponentFactory.createButtonWithListener(Messages.ok, this);
            buttonCount++;
        }

        if (engineInfo.hasClockCancelButton()) {
            cancelButton = ComponentFactory.createButtonWithListener(Messages.cancel, this);
            buttonCount++;
        }

        if (buttonCount > 0) {
            JPanel buttonPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
            // The 1 by 2 grid gives the buttons equal width with Cancel first. The right-aligned
            // flow panel pushes the pair to the right edge.
            JPanel buttonPanel2 = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
            if (cancelButton != null) {
                buttonPanel2.add(cancelButton);
            }
            if (okButton != null) {
                buttonPanel2.add(okButton);
            }
            buttonPanel.add(buttonPanel2);
            gridbag.setConstraints(buttonPanel, constraints);
            c.add(buttonPanel);
        }

        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        // Closing through the window frame may apply the edited times. The button paths call
        // dispose directly, which does not raise windowClosing.
        addWindowListener(new TimeEditCloseListener(this));
        // So the default button will work.
        getRootPane().setDefaultButton(okButton);
        setResizable(false);
        pack();

        ComponentFactory.centerDialog(this);
        validate();
    }

    /*
     * ------------------------------------------------------------------- @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     * -------------------------------------------------------------------
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // OK applies the times and then closes. Cancel closes without touching the clock.
        if (e.getSource() == okButton) {
            applyTime();
            dispose();
        } else if (e.getSource() == cancelButton) {
            dispose();
        }
    }
}
