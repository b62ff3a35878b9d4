/*
 * Modal dialog for editing a comment in a wrapping text area, with OK and Cancel buttons. On OK,
 * actionPerformed copies the area's text into text and sets confirmed; on Cancel the text passed
 * to the constructor is kept, so callers check isConfirmed before using getText. The dialog's last
 * bounds are kept in a static field and reapplied to the next instance.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;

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
 * Dialog for editing game comments.
 */
public class TextInputDialog extends JDialog implements ActionListener {
    private JTextArea textArea;
    JButton okButton;
    private JButton cancelButton;
    /**
     * Shared by all instances: set whenever a button is pressed and applied by the next
     * constructor; closing through the window frame does not update it.
     */
    private static Rectangle savedBounds; 
    boolean confirmed = false;
    /**
     * Holds the constructor's text until OK replaces it with the edited text.
     */
    String text = null;

    /** Creates new TextInputDialog.
     * @param text Text to display in text field.
     */
    public TextInputDialog(String text) {
        super(AppConfig.window.getMainFrame(), Messages.enterComments, true);
        this.text = text;
        textArea = new JTextArea(6, 40);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        okButton = ComponentFactory.createButtonWithListener(Messages.ok,
                                              this);
        cancelButton = ComponentFactory.createButtonWithListener(
				        Messages.cancel, this);
        textArea.setText(text);
        JPanel buttonPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);
        JScrollPane scrollPane = new JScrollPane(textArea);
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
                                               15));
        getRootPane().setOpaque(true);
        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        ComponentFactory.centerDialog(this);
        setResizable(false);
        getRootPane().setDefaultButton(okButton);
        // Enter in the text area triggers the OK action through EnterKeyAdapter, in addition to
        // the root pane's default button.
        textArea.addKeyListener(new EnterKeyAdapter(this));
	// Applied after pack and centerDialog so the remembered size and position override the
	// computed ones; only the first dialog opened stays centered.
	if (savedBounds != null)
            setBounds(savedBounds);
    }

    /** Handles button events.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// Saved before checking which button fired, so Cancel also remembers the bounds.
	savedBounds = getBounds();
        if (e.getSource() == okButton) {
            text = textArea.getText();
            confirmed = true;
            dispose();
        } else if (e.getSource() == cancelButton) {
            dispose();
        }
    }

    /** @return True if user clicked "Ok" button.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /** @return Input text.
     */
    public String getText() {
        return text;
    }
}
