/*
 * Shows a modal dialog whose body is a page loaded from an update server into a read-only editor
 * pane, with links handed to a HyperlinkOpener. The page address carries the program id, interface
 * language, version and stored registration code. If loading throws, the pane shows the localized
 * error text instead.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.border.LineBorder;

/**
 * Update Dialog
 */
public class UpdateDialog extends JDialog implements ActionListener
{
    private final JButton okButton;

    public UpdateDialog()
    {
        // The owner is the main frame and the title is the platform name followed by the version;
        // the dialog is modal.
        super(Globals.AppConfig.getMainFrame(),
              JShredder.getPlatformName()+" ("+Globals.dialog.getVersion()+")",
              true);

        final Container contentPane = getContentPane();
        final JEditorPane jp = new JEditorPane();
        jp.setAutoscrolls(true);
        jp.setEditable(false);
        jp.addHyperlinkListener(new HyperlinkOpener(this));

        // Setting the minimum, maximum and preferred sizes to the same 460 by 460 value keeps the
        // layout from stretching or shrinking the pane.
        final Dimension preferredSize = new Dimension(460, 460);
        jp.setMaximumSize(preferredSize);
        jp.setMinimumSize(preferredSize);
        jp.setPreferredSize(preferredSize);
        jp.setSize(preferredSize);
        // Any exception from building the address or loading the page leads to the fallback text
        // instead of the page.
        try {
            jp.setPage(buildUpdateUrl());
        } catch (Exception e1) {
        	jp.setText(Strings.errorPageText);
        }
        final GridBagLayout gridBagLayout = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(10,3,2,10); //top,left,bottom,right
        contentPane.setLayout(gridBagLayout);

        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        gridBagLayout.setConstraints(jp, c);
        contentPane.add(jp);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        // The button takes its own full-width row under the page and sits at its right edge.
        c.anchor = GridBagConstraints.EAST;
        okButton = new JButton(Strings.okLabel);
        okButton.addActionListener(this);
        gridBagLayout.setConstraints(okButton, c);
        contentPane.add(okButton);

        getRootPane().setBorder(
            new LineBorder(getContentPane().getBackground(), 15));
        setResizable(false);

        getRootPane().setDefaultButton(okButton);

        pack();

        DialogPlacer.position(this);
        validate();
    }

    /**
     * The query parameters are prg, lang, version and code, in that order; the stored registration
     * code goes out with every request.
     */
    private String buildUpdateUrl(){
    	StringBuilder updateUrl = new StringBuilder();

        updateUrl.append("http://www.chessgui.example/webupdates/java/update.php?prg=");
    	updateUrl.append(Globals.dialog.getProgramId());
    	updateUrl.append("&lang=");
    	updateUrl.append(Strings.languageCode);
    	updateUrl.append("&version=");
    	updateUrl.append(Globals.dialog.getVersion());
    	updateUrl.append("&code=");
    	updateUrl.append(RegistrationDialog.getStoredCode());

    	return updateUrl.toString();
    }

    public void actionPerformed(final ActionEvent e)
    {
        if (e.getSource() == okButton) {
            dispose();
        }
    }
}
