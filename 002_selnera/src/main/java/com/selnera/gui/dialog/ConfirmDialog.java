/*
 * Shows both sides' remaining clock times from the game's Clock as hours, minutes and seconds
 * spinners, in a modal dialog. OK converts the spinner values back into the clock's
 * tenth-of-a-second units, writes them with setCurrentTimes and calls publishState. Cancel closes
 * the dialog without writing anything. The OK and Cancel buttons appear only if the platform's
 * FeatureFlags ask for them.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.book.Clock;
import com.selnera.book.Game;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.FeatureFlags;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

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
 * Lets the user set the remaining clock times of both sides.
 */
public class ConfirmDialog extends JDialog implements ActionListener {

	private JSpinner whiteHoursSpinner;

	private JSpinner blackHoursSpinner;

	private JSpinner whiteMinutesSpinner;

	private JSpinner blackMinutesSpinner;

	private JSpinner whiteSecondsSpinner;

	private JSpinner blackSecondsSpinner;

	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Kept so that applyTime can fetch the Clock again when OK is pressed, instead of holding on
	 * to the Clock read during construction.
	 */
	private Game game;

	public ConfirmDialog(Game game) {
		super(Globals.AppConfig.getFrame(), Strings.clockTitle, true);

		final Container contentPane = getContentPane();
		this.game = game;

		final Clock clock = game.getView();
		int whiteTime = clock.getWhiteTime();
		int blackTime = clock.getBlackTime();

		// Negative times are raised to 0 because every spinner model below has a minimum of 0, and
		// SpinnerNumberModel rejects an initial value outside its range.
		if (whiteTime < 0)
			whiteTime = 0;
		if (blackTime < 0)
			blackTime = 0;

		// Clock times are in tenths of a second, so each value is first divided by 10. Example:
		// 45678 tenths gives 4567 s, so 1 hour, 76 % 60 = 16 minutes and 4567 % 60 = 7 seconds;
		// the leftover 8 tenths are dropped.
		int whiteHours = (whiteTime / 10) / 60 / 60;
		int blackHours = (blackTime / 10) / 60 / 60;
		int whiteMinutes = ((whiteTime / 10) / 60) % 60;
		int blackMinutes = ((blackTime / 10) / 60) % 60;
		int whiteSeconds = (whiteTime / 10) % 60;
		int blackSeconds = (blackTime / 10) % 60;

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		contentPane.setLayout(layout);

		// Hours may range from 0 to 99. Minutes and seconds may range from 0 to 59, which the % 60
		// above always satisfies.
		whiteHoursSpinner = new JSpinner(new SpinnerNumberModel(whiteHours, 0,
				99, 1));
		blackHoursSpinner = new JSpinner(new SpinnerNumberModel(blackHours, 0,
				99, 1));
		whiteMinutesSpinner = new JSpinner(new SpinnerNumberModel(whiteMinutes,
				0, 59, 1));
		blackMinutesSpinner = new JSpinner(new SpinnerNumberModel(blackMinutes,
				0, 59, 1));
		whiteSecondsSpinner = new JSpinner(new SpinnerNumberModel(whiteSeconds,
				0, 59, 1));
		blackSecondsSpinner = new JSpinner(new SpinnerNumberModel(blackSeconds,
				0, 59, 1));

		whiteHoursSpinner.setOpaque(false);
		blackHoursSpinner.setOpaque(false);
		whiteMinutesSpinner.setOpaque(false);
		blackMinutesSpinner.setOpaque(false);
		whiteSecondsSpinner.setOpaque(false);
		blackSecondsSpinner.setOpaque(false);

		// Each colour fills one GridBag row of seven cells: colour label, hours spinner, hours
		// label, minutes spinner, minutes label, seconds spinner, seconds label. Each label
		// follows its spinner.
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		JLabel wLabel = new JLabel(Strings.whiteText);
		layout.setConstraints(wLabel, constraints);
		contentPane.add(wLabel);

		layout.setConstraints(whiteHoursSpinner, constraints);
		contentPane.add(whiteHoursSpinner);

		wLabel = new JLabel(Strings.hoursText);
		layout.setConstraints(wLabel, constraints);
		contentPane.add(wLabel);

		layout.setConstraints(whiteMinutesSpinner, constraints);
		contentPane.add(whiteMinutesSpinner);

		wLabel = new JLabel(Strings.minutesText);
		layout.setConstraints(wLabel, constraints);
		contentPane.add(wLabel);

		layout.setConstraints(whiteSecondsSpinner, constraints);
		contentPane.add(whiteSecondsSpinner);

		// Setting REMAINDER on the last label ends the white row, so the black components start a
		// new row.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		wLabel = new JLabel(Strings.secondsText);
		layout.setConstraints(wLabel, constraints);
		contentPane.add(wLabel);

		// The constraints object is reused, so gridwidth must go back to 1; otherwise the black
		// label would take a whole row.
		constraints.gridwidth = 1;
		JLabel bLabel = new JLabel(Strings.blackText);
		layout.setConstraints(bLabel, constraints);
		contentPane.add(bLabel);

		layout.setConstraints(blackHoursSpinner, constraints);
		contentPane.add(blackHoursSpinner);

		bLabel = new JLabel(Strings.hoursText);
		layout.setConstraints(bLabel, constraints);
		contentPane.add(bLabel);

		layout.setConstraints(blackMinutesSpinner, constraints);
		contentPane.add(blackMinutesSpinner);

		bLabel = new JLabel(Strings.minutesText);
		layout.setConstraints(bLabel, constraints);
		contentPane.add(bLabel);

		layout.setConstraints(blackSecondsSpinner, constraints);
		contentPane.add(blackSecondsSpinner);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		bLabel = new JLabel(Strings.secondsText);
		layout.setConstraints(bLabel, constraints);
		contentPane.add(bLabel);

		// Counting the buttons lets the dialog skip the button panel entirely when the platform
		// wants neither button.
		int numberOfButtons = 0;
		FeatureFlags specs = JShredder.getPlatform();

		if (specs.hasClockOkButton()) {
			okButton = ComponentFactory.createButton(Strings.okText, this);
			numberOfButtons++;
		}

		if (specs.hasClockCancelButton()) {
			cancelButton = ComponentFactory.createButton(Strings.cancelText, this);
			numberOfButtons++;
		}

		if (numberOfButtons > 0) {
			JPanel centerPanel = ComponentFactory.createPanel(new FlowLayout(
					FlowLayout.RIGHT));
			JPanel buttonPanel = ComponentFactory.createPanel(new GridLayout(1, 2, 10,
					10));

			// Cancel is added before OK, so OK sits in the right-hand cell of the two-cell grid.
			if (cancelButton != null)
				buttonPanel.add(cancelButton);
			if (okButton != null)
				buttonPanel.add(okButton);

			centerPanel.add(buttonPanel);

			// gridwidth is still REMAINDER from the black seconds label, so the button panel gets
			// a row of its own.
			layout.setConstraints(centerPanel, constraints);

			contentPane.add(centerPanel);
		}

		// A 15-pixel border in the content pane's own background colour acts as an even margin
		// around the dialog.
		getRootPane().setBorder(
				new LineBorder(getContentPane().getBackground(), 15));

		getRootPane().setOpaque(true);

		addWindowListener(new ConditionalCloseAdapter(this));

		// When the OK button is not created this passes null, so Enter triggers no default button.
		getRootPane().setDefaultButton(okButton);

		setResizable(false);
		// pack runs before DialogPlacer.place so the dialog already has its final size when it is
		// positioned.
		pack();
		DialogPlacer.place(this);
		validate();
	}

	/**
	 * Reverses the split made in the constructor: 7 s + 16 min + 1 h gives 10 * (7 + 960 + 3600) =
	 * 45670 tenths. Any tenths dropped at construction are therefore lost on a round trip.
	 */
	protected void applyTime() {
		final Clock t = game.getView();
		t.setCurrentTimes(10 * (((Integer) whiteSecondsSpinner.getValue())
				+ 60 * ((Integer) whiteMinutesSpinner.getValue()) + 3600
				* ((Integer) whiteHoursSpinner.getValue())), 10 * (((Integer) blackSecondsSpinner
				.getValue())
				+ 60
				* ((Integer) blackMinutesSpinner.getValue())
				+ 3600 * ((Integer) blackHoursSpinner.getValue())));
		t.publishState();
	}

	/**
	 * OK writes the times and closes. Cancel closes without writing. Events from any other source
	 * are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			applyTime();
			dispose();
		} else if (e.getSource() == cancelButton)
			dispose();
	}

}
