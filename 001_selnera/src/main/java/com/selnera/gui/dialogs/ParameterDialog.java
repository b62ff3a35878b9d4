/*
 * Lays out an engine's visible options as label and input pairs in two columns, and writes the
 * edited values back either to the engine or into a table of values. collectValues fixes the
 * option order used by the layout, by getValues and by applyChanges, and each option reads its own
 * input component before its value is used. OK applies the changes to the engine and Cancel drops
 * them. The save-as button opens a NameDialog, whose save reads getValues from this dialog. The
 * GUI settings decide which of OK and Cancel exist.
 */
package com.selnera.gui.dialogs;

import com.selnera.engine.UciEngine;
import com.selnera.uci.options.ui.CheckOption;
import com.selnera.uci.options.ui.ComboOption;
import com.selnera.uci.options.ui.EngineOption;
import com.selnera.uci.options.ui.SpinOption;
import com.selnera.uci.options.ui.TextOption;
import com.selnera.gui.GuiConfig;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Shredder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Dialog for editing the options of an engine.
 */
public class ParameterDialog extends JDialog implements ActionListener {
    /**
     * Visible options of the engine, in the order used both for the layout and for reading values.
     */
    final ArrayList collectValues;
    JPanel contentPanel;
    JButton okButton;
    JButton cancelButton;
    JButton editButton;
    UciEngine source;
    WindowAdapter closeListener = new ParameterDialogCloseListener(this);

    public ParameterDialog(JDialog parent, UciEngine engine) {
        super(parent, com.selnera.gui.Messages.engineOptions, true);
        this.source = engine;
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPanel = new JPanel();
        contentPanel.setLayout(gridbag);
        // Opacity follows the GUI settings; this panel later replaces the default content pane.
        contentPanel.setOpaque(Shredder.getEngineInfo().isOpaque());
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);
        c.fill = GridBagConstraints.HORIZONTAL;
        collectValues = engine.getOptions().getVisibleOptions();
        Vector column1 = new Vector(), column2 = new Vector();
        // The first column gets every index up to size/2 inclusive, so it is never shorter than
        // the second. Example: 5 options give size/2 = 2, so options 0, 1 and 2 go left and 3 and
        // 4 go right. With 4 options, 0, 1 and 2 go left and only 3 goes right.
        for (int i = 0; i < collectValues.size(); i++)
            if (i <= collectValues.size() / 2)
                column1.add(collectValues.get(i));
            else
                column2.add(collectValues.get(i));
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 10, 0, 0);
        // Each pass builds one grid row: the left label and input, a spacer 15 wide, then the
        // right pair, which ends the row with REMAINDER.
        for (int i = 0; i < Math.max(column1.size(), column2.size()); i++) {
            EngineOption option;
            if (i < column1.size()) {
                option = (EngineOption) column1.elementAt(i);
                JComponent label = option.createComponent();
                JComponent component = option.createInputComponent();
                // When an option has no input component, its label spans both left cells so that
                // the spacer stays aligned.
                c.gridwidth = (component != null) ? 1 : 2;
                gridbag.setConstraints(label, c);
                contentPanel.add(label);
                if (component != null) {
                    gridbag.setConstraints(component, c);
                    contentPanel.add(component);
                }
            }
            // The gridwidth carries over from the left pair, so it is reset to 1 before the
            // spacer.
            c.gridwidth = 1;
            Component strut = Box.createRigidArea(new Dimension(15, 5));
            gridbag.setConstraints(strut, c);
            contentPanel.add(strut);
            if (i < column2.size()) {
                option = (EngineOption) column2.elementAt(i);
                JComponent label = option.createComponent();
                JComponent component = option.createInputComponent();
                // With no input component, the right label itself ends the row. Otherwise the
                // label takes one cell and the input ends the row.
                c.gridwidth = (component != null) ? 1
                        : GridBagConstraints.REMAINDER;
                gridbag.setConstraints(label, c);
                contentPanel.add(label);
                if (component != null) {
                    c.gridwidth = GridBagConstraints.REMAINDER;
                    gridbag.setConstraints(component, c);
                    contentPanel.add(component);
                }
            } else {
                // When the right column has run out, a small spacer ends the row instead.
                strut = Box.createRigidArea(new Dimension(5, 5));
                c.gridwidth = GridBagConstraints.REMAINDER;
                gridbag.setConstraints(strut, c);
                contentPanel.add(strut);
            }
        }

        GuiConfig settings = Shredder.getEngineInfo();
        editButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.saveAsNewEngine, this);
        // OK and Cancel are created only when the settings ask for them, so either may stay null.
        // The null checks below handle that, and with no OK button the default button is set to
        // null, so Enter has no default action.
        if (settings.hasParameterOkButton())
            okButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.ok, this);
        if (settings.hasParameterCancelButton())
            cancelButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.cancel, this);
        Component strut = Box.createRigidArea(new Dimension(5, 5));
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(strut, c);
        contentPanel.add(strut);
        JPanel row = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel buttonPanel = ComponentFactory.createPanel(new GridLayout(1, 2, 10, 10));
        if (cancelButton != null)
            buttonPanel.add(cancelButton);
        if (okButton != null)
            buttonPanel.add(okButton);
        row.add(buttonPanel);
        JPanel editPanel = ComponentFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        editPanel.add(editButton);
        JPanel allButtonPanel = ComponentFactory.createPanel(new FlowLayout());
        allButtonPanel.add(editPanel);
        allButtonPanel.add(Box.createHorizontalGlue());
        allButtonPanel.add(row);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(allButtonPanel, c);
        contentPanel.add(allButtonPanel);
        setContentPane(contentPanel);
        setResizable(false);
        // The close listener decides whether closing from the title bar applies the edits.
        addWindowListener(closeListener);
        getRootPane().setDefaultButton(okButton);
        pack();
        com.selnera.gui.ComponentFactory.centerDialog(this);
        validate();
    }

    /**
     * Each option is refreshed with readFromComponent before its value is taken. Only check,
     * combo, spin and text options go into the table, keyed by option name; every other kind is
     * skipped.
     */
    public Hashtable getValues() {
        Hashtable result = new Hashtable();
        for (int i = 0; i < collectValues.size(); i++) {
            EngineOption option = (EngineOption) collectValues.get(i);
            option.readFromComponent();
            option.getName();
            if (option instanceof CheckOption ||
                    option instanceof ComboOption ||
                    option instanceof SpinOption ||
                    option instanceof TextOption) {
                result.put(option.getName(), option.getValue());
            }
        }
        return result;
    }

    /**
     * Reads every option from its component and applies it to the engine, in collectValues order.
     * It is called by OK and, when the settings allow it, by the close listener.
     */
    final void applyChanges() {
        for (int i = 0; i < collectValues.size(); i++) {
            EngineOption option = (EngineOption) collectValues.get(i);
            option.readFromComponent();
            option.apply(source);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            applyChanges();
            dispose();
        } else if (e.getSource() == cancelButton) {
            dispose();
        } else if (e.getSource() == editButton) {
            // The name dialog is modal, so this call waits until it closes, then shows this dialog
            // again and brings it to the front. Saving through the name dialog does not call
            // applyChanges.
            NameDialog nameDialog = new NameDialog(this);
            nameDialog.setVisible(true);
            setVisible(true);
            toFront();
        }
    }
}
