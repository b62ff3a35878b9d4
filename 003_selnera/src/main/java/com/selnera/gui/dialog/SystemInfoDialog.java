/*
 * Builds a modal, non-resizable dialog with a scrollable text area that lists every JVM system
 * property, followed by five public static counters, and an Ok button that disposes it. The text
 * is built once, at the end of the constructor, so later changes to the counters do not show in a
 * dialog that is already open.
 */
package com.selnera.gui.dialog;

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
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/*
 *  System Information Dialog
 */
public class SystemInfoDialog extends JDialog implements ActionListener {
    JButton closeButton;
    private boolean opaque;
	
	/**
	 * Public static counters that are only read here; their values are printed below the
	 * properties.
	 */
	public static long fadeMarkersSet = 0;
	public static long fadeCycles = 0;
	public static long fadeSleepCycles = 0;
	public static long markerManagerRuns = 0;
	public static long markersNotEmpty = 0;
	
    private JTextArea infoArea;

    public SystemInfoDialog() throws HeadlessException {

        super();
        this.setTitle("System");
        setModal(true);
        opaque = JShredder.getView().isOpaqueStyle();

        // Build full dialog

        Container c = getContentPane();
        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(5, 5, 5, 5);

        c.setLayout(gbag);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        // A fixed 25 rows by 40 columns sets the preferred size, so the long property text scrolls
        // instead of growing the dialog.
        infoArea = new JTextArea(25, 40);

        JScrollPane scroll = new JScrollPane(infoArea);
        gbag.setConstraints(scroll, gc);
        c.add(scroll);

        // Ok buttons
        gc.anchor = GridBagConstraints.EAST;

        int count = 0;

        // The only button; a click disposes the dialog.
        closeButton = new JButton(Messages.ok);
        closeButton.addActionListener(this);
        count++;

        JPanel okPanel0 = new JPanel();
        okPanel0.setOpaque(opaque);
        okPanel0.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JPanel okPanel = new JPanel();
        okPanel.setOpaque(opaque);
        okPanel.setLayout(new GridLayout(1, 2, 10, 10));

      
        okPanel.add(closeButton);

        okPanel0.add(okPanel);
        gbag.setConstraints(okPanel0, gc);

        c.add(okPanel0);

        // Set border
        this.getRootPane().setBorder(new LineBorder(getContentPane()
                .getBackground(), 15));
        this.getRootPane().setOpaque(true);

        // Packs and centers before the text is filled in, so the size comes from the text area's
        // row and column settings and not from its content.
        pack();
        WindowManager.centerDialog(this);

        setResizable(false);
        this.validate();
        
		String s="";
		Properties p = System.getProperties();
		// Properties.keys() follows hashtable order, so the lines are not sorted. Each key is cast
		// to String for getProperty.
		Enumeration enu = p.keys();
		while (enu.hasMoreElements())
		{
			Object key=enu.nextElement();
			s=s+key+" => "+p.getProperty((String)key)+"\n";
		}
		
		// Two blank lines separate the properties from the counters.
		s=s+"\n"+"\n";
		s=s+"Fadecycles: "+fadeCycles+"\n";
		s=s+"Fadesleepcycles: "+fadeSleepCycles+"\n";
		
		s=s+"Fademarkersset: "+fadeMarkersSet+"\n";
	
		s=s+"Markersmanagerrun: "+markerManagerRuns+"\n";
		s=s+"MarkersnotEmpty: "+markersNotEmpty+"\n";
		infoArea.setText(s);        
    }

    /**
     * Only closeButton is registered with this listener, so this is the only path that closes the
     * dialog by a button.
     */
    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == closeButton) {
            dispose();
            return;
        }
    }


}
