package com.selnera.gui.actions;

import com.selnera.gui.DialogPlacer;
import com.selnera.gui.Strings;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * <code>ChoiceDialog</code> zeigt einen modalen Dialog mit einer Schaltflaeche je Auswahlmoeglichkeit.
 */
public class ChoiceDialog extends JDialog implements ActionListener {

    /**
     * Referenz zum Ursprungsobjekt.
     */
    final VariationAction owner;
    /**
     * <code>String</code> Array mit Auswahlmoeglichkeiten.
     */
    protected String choices[];
    /**
     * <code>JButton</code> Array zur anzeige der auswahlmoeglichkeiten.
     */
    protected JButton[] buttons;
    /**
     * <code>String</code> der getroffenen Auswahl, oder null.
     */
    protected String selection = null;

    /**
     * Modal, so this constructor blocks at setVisible until the dialog is closed. Read
     * getSelection afterwards.
     */
    public ChoiceDialog(final VariationAction owner, final String strings[]) {
        super();   // null frame, i.e. no dependent

        this.owner = owner;

        setTitle(Strings.choiceTitle);
        setModal(true);

        choices = strings;
        selection = null;
        buttons = new JButton[strings.length];
        // One extra grid row for the label. An empty array gives a label only, and the selection
        // stays null.
        getContentPane().setLayout(new GridLayout(strings.length + 1, 1));
        getContentPane().add(new JLabel(Strings.choiceLabel));
        for (int i = 0; i < strings.length; i++) {
            buttons[i] = new JButton(strings[i]);
            buttons[i].addActionListener(this);;
            getContentPane().add(buttons[i]);
        }
        // A 15-pixel border in the background colour pads the content.
        getRootPane().setBorder(new LineBorder(
                getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        pack();
        
		// Placed after pack so its final size is known.
		DialogPlacer.place(this);
        
        setResizable(false);
        setVisible(true);
    }

    /**
     * Returns the option string, or null if user cancelled
     */
    public String getSelection() {
        // Stays null when the window is closed without pressing a button.
        return selection;
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        for (int i = 0; i < buttons.length; i++) {
            // Buttons and choices share an index, so the source button maps to its string.
            if (e.getSource() == buttons[i]) {
                selection = choices[i];
                dispose();
                return;
            }
        }
    }
};
