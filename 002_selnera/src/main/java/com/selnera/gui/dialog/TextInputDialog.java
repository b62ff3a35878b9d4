package com.selnera.gui.dialog;

import com.selnera.book.Move;
import com.selnera.Globals;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Display the text input for the comment of a move.
 */
public class TextInputDialog extends JDialog implements ActionListener {
	private JTextArea textArea;

	/** Applies the text, also triggered by Enter */
	JButton okButton;
	private JButton cancelButton;

	/** The location of this window */
	private static Rectangle savedBounds = null;
	private Move content; // the move with the comment

	public TextInputDialog(Move content) {
		super(Globals.view.getFrame(), Strings.commentTitle, true);
		this.content = content;

		// Six rows by forty columns, wrapping at word boundaries.
		textArea = new JTextArea(6, 40);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);

		okButton = ComponentFactory.createButton(Strings.ok, this);
		cancelButton = ComponentFactory.createButton(Strings.cancel, this);

		// The field starts with the move's current comment.
		textArea.setText(content.getComment());

		JPanel buttonPanel = ComponentFactory
				.createPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		JScrollPane scroll = new JScrollPane(textArea);

		this.getRootPane().setBorder(
				new LineBorder(this.getContentPane().getBackground(), 15));
		this.getRootPane().setOpaque(true);

		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(scroll, BorderLayout.CENTER);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
		DialogPlacer.place(this);
		setResizable(false);
		getRootPane().setDefaultButton(okButton);

		// add a listener to make enter apply
		textArea.addKeyListener(new EnterKeyListener(this));

		// savedBounds is static, so the last position is shared by every instance; it is applied
		// after DialogPlacer so that remembered bounds replace the default placement.
		if (savedBounds != null)
			setBounds(savedBounds);
	}

	/**
	 * Remembers the window bounds and, if the ok button was pressed, stores
	 * the text as the comment of the move.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Bounds are remembered for ok and cancel alike, before the dialog is disposed.
		savedBounds = getBounds();
		if (ae.getSource() == okButton) {
			// Ok always overwrites the comment, even with an empty text.
			content.setComment(textArea.getText());
			dispose();
		} else if (ae.getSource() == cancelButton) {
			dispose();
		}
	}
}
