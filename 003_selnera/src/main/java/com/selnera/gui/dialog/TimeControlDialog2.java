/*
 * Lets the user set the remaining time of both players on the game's Clock through hour, minute
 * and second spinners. The constructor reads the current remaining values, which are in tenths of
 * a second, and splits them into spinner fields. applyTime converts the spinners back and writes
 * both values in one setRemaining call. Ok applies and closes, Cancel closes without applying, and
 * closing the window applies only when the view's appliesOnClose setting is on.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.Clock;
import com.selnera.chess.PgnGame;
import com.selnera.gui.ComponentRegistry;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;

/**
 * This is the dialog which allows to set clocks time
 */
public class TimeControlDialog2 extends JDialog implements ActionListener {
    /**
     * Each of the six spinners holds one part of one side's time, bounded by its
     * SpinnerNumberModel.
     */
    JSpinner hoursWhite;

    JSpinner hoursBlack;

    JSpinner minutesWhite;

    JSpinner minutesBlack;

    JSpinner secondsWhite;

    JSpinner secondsBlack;

    JButton okButton;

    JButton cancelButton;

    /**
     * Source of the Clock, read when the dialog opens and written again by applyTime.
     */
    PgnGame game;

    public TimeControlDialog2(PgnGame game) throws HeadlessException {
        super();
        setTitle(Messages.clockDialogTitle);
        setModal(true);
        Container c = getContentPane();

        // set current std. amount of time
        this.game = game;
        // The Clock values are tenths of a second, as the divide by 10 below and the multiply by
        // 10 in applyTime show.
        Clock view = game.getBoardPanel();

        int remaining1 = view.getWhiteRemaining();
        int remaining2 = view.getBlackRemaining();

        // Negative remaining times are clamped to 0 so the spinners, whose minimum is 0, start at
        // zero.
        if (remaining1 < 0) { // set 0 as default
            remaining1 = 0;
        }
        if (remaining2 < 0) {
            remaining2 = 0;
        }

        // Example: 37250 tenths gives 3725 seconds, so 5 in the seconds field, 62 total minutes
        // giving 2 in the minutes field, and 1 hour.
        int seconds1 = remaining1 / 10;
        int seconds2 = remaining2 / 10;

        int secondsW = seconds1 % 60;
        int secondsB = seconds2 % 60;
        int minutesW = seconds1 / 60;
        int minutesB = seconds2 / 60;
        // secondsW2 and secondsB2 hold the minutes left after whole hours (total minutes mod 60),
        // and they feed the minute spinners.
        int secondsW2 = minutesW % 60;
        int secondsB2 = minutesB % 60;
        int hoursW = minutesW / 60;
        int hoursB = minutesB / 60;

        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(5, 5, 5, 5);

        c.setLayout(gbag);

        // Hours run 0 to 99 and minutes and seconds 0 to 59, each in steps of 1.
        hoursWhite = new JSpinner(new SpinnerNumberModel(hoursW, 0, 99, 1));
        hoursBlack = new JSpinner(new SpinnerNumberModel(hoursB, 0, 99, 1));
        minutesWhite = new JSpinner(new SpinnerNumberModel(secondsW2, 0, 59, 1));
        minutesBlack = new JSpinner(new SpinnerNumberModel(secondsB2, 0, 59, 1));
        secondsWhite = new JSpinner(new SpinnerNumberModel(secondsW, 0, 59, 1));
        secondsBlack = new JSpinner(new SpinnerNumberModel(secondsB, 0, 59, 1));

        hoursWhite.setOpaque(false);
        hoursBlack.setOpaque(false);
        minutesWhite.setOpaque(false);
        minutesBlack.setOpaque(false);
        secondsWhite.setOpaque(false);
        secondsBlack.setOpaque(false);

        // White player

        gc.gridwidth = 1;
        // Each side's row is a label, then a spinner with its unit label three times; the seconds
        // unit label uses REMAINDER to end the grid row.
        gc.anchor = GridBagConstraints.EAST;

        JLabel h1 = new JLabel(Messages.white);
        gbag.setConstraints(h1, gc);
        c.add(h1);

        gbag.setConstraints(hoursWhite, gc);
        c.add(hoursWhite);

        JLabel m1 = new JLabel(Messages.hoursUnit);
        gbag.setConstraints(m1, gc);
        c.add(m1);

        gbag.setConstraints(minutesWhite, gc);
        c.add(minutesWhite);

        JLabel s1 = new JLabel(Messages.minutesUnit);
        gbag.setConstraints(s1, gc);
        c.add(s1);

        gbag.setConstraints(secondsWhite, gc);
        c.add(secondsWhite);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        JLabel wh = new JLabel(Messages.secondsUnit);
        gbag.setConstraints(wh, gc);
        c.add(wh);

        // Black player

        gc.gridwidth = 1;
        JLabel h2 = new JLabel(Messages.black);
        gbag.setConstraints(h2, gc);
        c.add(h2);

        gbag.setConstraints(hoursBlack, gc);
        c.add(hoursBlack);

        JLabel m2 = new JLabel(Messages.hoursUnit);
        gbag.setConstraints(m2, gc);
        c.add(m2);

        gbag.setConstraints(minutesBlack, gc);
        c.add(minutesBlack);

        JLabel s2 = new JLabel(Messages.minutesUnit);
        gbag.setConstraints(s2, gc);
        c.add(s2);

        gbag.setConstraints(secondsBlack, gc);
        c.add(secondsBlack);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        JLabel bl = new JLabel(Messages.secondsUnit);
        gbag.setConstraints(bl, gc);
        c.add(bl);

        // ok buttons
        ComponentRegistry theView = JShredder.getView();

        // Counts the buttons the view enables, so the button panel is added only if at least one
        // exists.
        int count = 0;

        if (theView.showsOkButton()) {
            okButton = WindowManager.createButton(Messages.ok, this);
            count++;
        }
        if (theView.showsCancelButton()) {
            cancelButton = WindowManager.createButton(Messages.cancel, this);
            count++;
        }

        // Cancel is added before Ok, so Ok sits on the right in the one-row grid.
        if (count > 0) {
            JPanel okPanel0 = WindowManager.createPanel(new FlowLayout(FlowLayout.RIGHT));
            JPanel okPanel = WindowManager.createPanel(new GridLayout(1, 2, 10, 10));
            if (cancelButton != null) {
                okPanel.add(cancelButton);
            }
            if (okButton != null) {
                okPanel.add(okButton);
            }
            okPanel0.add(okPanel);
            gbag.setConstraints(okPanel0, gc);
            c.add(okPanel0);
        }

        // Set border
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        // The window listener handles the title-bar close; dispose from the buttons does not fire
        // windowClosing.
        this.addWindowListener(windowListener);
        this.getRootPane().setDefaultButton(okButton);
        setResizable(false);
        pack();
        WindowManager.centerDialog(this);

        validate();
    }

    /**
     * Converts both sides back to tenths of a second and sets them together, then calls
     * publishState once the new values are in place.
     */
    protected void applyTime() {
        Clock view = game.getBoardPanel();

        // Example: 1 hour, 2 minutes and 5 seconds gives 10 * (5 + 60*2 + 3600*1) = 37250 tenths.
        view.setRemaining(10 * (((Integer)secondsWhite.getValue()).intValue() + 60
                * ((Integer)minutesWhite.getValue()).intValue() + 3600
                * ((Integer)hoursWhite.getValue()).intValue()), 10
                * (((Integer)secondsBlack.getValue()).intValue() + 60
                * ((Integer)minutesBlack.getValue()).intValue() + 3600
                * ((Integer)hoursBlack.getValue()).intValue()));
        view.publishState();
    }

    /**
     * Ok applies the spinner values before dispose; Cancel disposes with the Clock unchanged.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            applyTime();
            dispose();
            return;
        }
        if (event.getSource() == cancelButton) {
            dispose();
            return;
        }
    }

    /**
     * Only windowClosing has a body; the other window events are ignored.
     */
    private WindowListener windowListener = new WindowListener() {
        public void windowOpened(WindowEvent e) {
        }

        // Whether the close button applies the time depends on the view setting, unlike Cancel,
        // which never applies it.
        public void windowClosing(WindowEvent e) {
            ComponentRegistry theView = JShredder.getView();
            if (theView.appliesOnClose()) {
                applyTime();
            }
        }

        public void windowClosed(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }

    };

}
