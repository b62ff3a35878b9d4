/*
 * Edits the comment on a chess move. The constructor copies the move's current comment into a
 * word-wrapping text area. OK writes the edited text back with setComment, while Cancel leaves the
 * move untouched. The constructor does not show the dialog: the caller must make it visible, and
 * because it is modal that call returns after OK, Cancel or the close box.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.Move;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * This dialog displays a text area and allows to store it in the move if OK is
 * pressed.
 */
public class TextEditDialog extends JDialog implements ActionListener{

    private JTextArea textArea;

    private JButton okButton, cancelButton;

    private Move textTarget;

    public TextEditDialog(Move textTarget) throws HeadlessException {
        setTitle(Messages.textEditTitle);

        this.textTarget = textTarget;

        setModal(true);

        textArea = new JTextArea(6, 40);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);

        okButton = WindowManager.createButton(Messages.okText, this);
        cancelButton = WindowManager.createButton(Messages.cancelText, this);

        // A null comment leaves the area empty, since JTextArea.setText treats null as deleting
        // the text.
        textArea.setText(textTarget.getComment());

        JPanel ButtonPanel = WindowManager.createPanel(new FlowLayout(FlowLayout.RIGHT));

        ButtonPanel.add(cancelButton);
        ButtonPanel.add(okButton);

        JScrollPane scrollPane = new JScrollPane(textArea);

        getRootPane().setBorder(
                new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(ButtonPanel, BorderLayout.SOUTH);

        pack();
        WindowManager.centerDialog(this);
        setResizable(false);
    }

    /**
     * The close box uses the default hide-on-close behavior and, like Cancel, never reaches
     * setComment.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            textTarget.setComment(textArea.getText());
            dispose();
        } else if (e.getSource() == cancelButton) {
            dispose();
        }
    }
}
