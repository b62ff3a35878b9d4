/*
 * Lets the user build a list of up to eight game filters, one row each, and hands them back once
 * the modal dialog closes. Each row is a type combo box plus a FilterComponent's input and value
 * components, laid out in a three-column GridBag on filterPanel. The constructor first measures
 * the widest possible column contents and then adds one row. addRow, removeRow and
 * changeFilterType edit the parallel row vectors and call relayout, which rebuilds the whole
 * panel. A caller may restore earlier filters with loadFilters, then check isConfirmed and read
 * getFilters after the dialog returns.
 */
package com.selnera.gui.dialog;

import com.selnera.database.filter.DateFilter;
import com.selnera.database.filter.EcoFilter;
import com.selnera.database.filter.GameFilter;
import com.selnera.database.filter.PlayerFilter;
import com.selnera.database.filter.ResultFilter;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.DebugLog;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;
import com.selnera.gui.filter.DateFilterComponent;
import com.selnera.gui.filter.EcoFilterComponent;
import com.selnera.gui.filter.FilterComponent;
import com.selnera.gui.filter.PlayerFilterComponent;
import com.selnera.gui.filter.ResultFilterComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Dialog box for setting game filters.
 */
public class FilterDialog extends JDialog implements ActionListener
{
    private JButton okButton;
    private JButton cancelButton;

    /**
     * These two vectors are parallel: index i in each describes the same row. addRow and removeRow
     * change both together, while changeFilterType replaces only the component at the row's index.
     */
    private Vector filters = new Vector();
    private Vector typeBoxes = new Vector();

    private JButton addButton;
    private JButton removeButton;

    private JPanel filterPanel;
    /**
     * The layout and constraints are reused by measureColumns and relayout, so leftover constraint
     * values carry over between placements unless they are set again.
     */
    private GridBagLayout layout;
    private GridBagConstraints constraints;
    private boolean opaque;

    /**
     * Only the OK button sets this, so Cancel or closing the window leaves it false.
     */
    private boolean confirmed = false;

    public FilterDialog(JDialog parent)
    {
        super(parent, Strings.filterTitle, true);

        // The platform's opacity choice is applied to the filter panel only.
        opaque = JShredder.getPlatform().useOpaquePanels();

        // Create gridbag layout and constraints for later reuse
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);

        // Create filter panel
        filterPanel = new JPanel();
        filterPanel.setOpaque(opaque);
        filterPanel.setLayout(layout);

        // Create main panel with border layout
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(filterPanel, BorderLayout.CENTER);
        setResizable(false);

        // Give the main panel a 15 pixel border
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
                                               15));
        getRootPane().setOpaque(true);

        // Create add/remove buttons and panel
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
        addButton = new JButton(Strings.addLabel);
        removeButton = new JButton(Strings.removeLabel);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        leftPanel.add(addButton);
        leftPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        leftPanel.add(removeButton);

        // Create ok/cancel buttons and panel
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
        okButton = new JButton(Strings.okLabel);
        cancelButton = new JButton(Strings.cancelLabel);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        rightPanel.add(cancelButton);
        rightPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        rightPanel.add(okButton);

        // Create button panel and add add/remove and ok/cancel panels
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout(10,10));
        southPanel.add(leftPanel, BorderLayout.WEST);
        southPanel.add(rightPanel, BorderLayout.EAST);
        pane.add(southPanel, BorderLayout.SOUTH);

        // measureColumns must run before the first addRow, because relayout sizes its column
        // placeholders from the widths it records.
        measureColumns();
        addRow();

        // Set ok button as default
        getRootPane().setDefaultButton(okButton);

        pack();
        DialogPlacer.position(this);
    }

    /**
     * This expects the dialog to hold exactly one row, as after construction, so it adds size
     * minus one rows. An empty vector adds nothing and leaves the default row. The three passes
     * run in order: rows first so each filter has a combo, then all types, then all values. A
     * PlayerFilter with neither colour set falls to the black label.
     */
    public void loadFilters(Vector loadFilters)
    {
        // Add filter rows
        for (int i = 1; i < loadFilters.size(); i++)
            addRow();
        // Set filter types
        for (int i = 0; i < loadFilters.size(); i++) {
            GameFilter filter =
                (GameFilter)loadFilters.elementAt(i);
            JComboBox combo = (JComboBox)typeBoxes.elementAt(i);
            if (filter instanceof PlayerFilter) {
                PlayerFilter pf =
                    (PlayerFilter)filter;
                if (pf.isWhite() && pf.isBlack())
                    combo.setSelectedItem(Strings.bothLabel);
                else if (pf.isWhite())
                    combo.setSelectedItem(Strings.whiteLabel);
                else
                    combo.setSelectedItem(Strings.blackLabel);
            } else if (filter instanceof DateFilter)
                combo.setSelectedItem(Strings.dateLabel);
            else if (filter instanceof EcoFilter)
                combo.setSelectedItem(Strings.ecoLabel);
            else if (filter instanceof ResultFilter)
                combo.setSelectedItem(Strings.resultLabel);
        }
        // Load filter information
        for (int i = 0; i < loadFilters.size(); i++)
            ((FilterComponent)filters.elementAt(i))
                .setFilter((GameFilter)loadFilters.elementAt(i));
    }

    /**
     * The order of this array fixes the combo indexes. Index 0, white, is the type of every new
     * row, and measureColumns builds one sample row per entry.
     */
    protected static final String[] filterTypes =
    {
        Strings.whiteLabel, Strings.blackLabel, Strings.bothLabel,
        Strings.dateLabel, Strings.ecoLabel, Strings.resultLabel
    };

    /**
     * The listener is added after the initial selection is made, so building a box does not notify
     * it.
     */
    protected JComboBox createTypeBox()
    {
        JComboBox box = new JComboBox(filterTypes);
        box.setSelectedIndex(0);
        box.addItemListener(selectionListener);
        return box;
    }


    protected void updateButtons()
    {
        if (addButton != null) {
            // Rows are capped at eight and kept at a minimum of one. For example, with eight rows
            // Add is disabled, and with one row Remove is disabled.
            addButton.setEnabled(typeBoxes.size() < 8);
        }
        if (removeButton != null) {
            removeButton.setEnabled(typeBoxes.size() > 1);
        }
    }

    /**
     * One listener instance is shared by every type box. As a field initialiser it already exists
     * when the constructor's first addRow runs.
     */
    private ItemListener selectionListener = new ComboSelectionListener(this);

    /**
     * Each of these starts at 0 and is raised by measureColumns to the widest matching component
     * across the sample rows.
     */
    protected int boxWidth, compWidth, valueWidth;

    protected void changeFilterType(JComboBox box)
    {
        // The box must be one of typeBoxes; otherwise indexOf returns -1 and elementAt throws.
        int index = typeBoxes.indexOf(box);
        FilterComponent comp = (FilterComponent)filters.elementAt(index);
        // The three player choices reuse an existing PlayerFilterComponent and only switch its
        // colours, keeping whatever was typed. From any other type, a new component replaces the
        // old one at the same index, and relayout puts its widgets in the panel.
        if (box.getSelectedItem().equals(Strings.whiteLabel)) {
            // Reuse the filter if it's a PlayerFilterComponent
            if (comp instanceof PlayerFilterComponent)
                ((PlayerFilterComponent)comp).setColors(true, false);
            else {
                filters.remove(index);
                PlayerFilterComponent f = new PlayerFilterComponent();
                f.setColors(true, false);
                filters.add(index, f);
                relayout();
            }
        } else if (box.getSelectedItem().equals(Strings.blackLabel)) {
            // Reuse the filter if it's a PlayerFilterComponent
            if (comp instanceof PlayerFilterComponent)
                ((PlayerFilterComponent)comp).setColors(false, true);
            else {
                filters.remove(index);
                PlayerFilterComponent f = new PlayerFilterComponent();
                f.setColors(false, true);
                filters.add(index, f);
                relayout();
            }
        } else if (box.getSelectedItem().equals(Strings.bothLabel)) {
            // Reuse the filter if it's a PlayerFilterComponent
            if (comp instanceof PlayerFilterComponent)
                ((PlayerFilterComponent)comp).setColors(true, true);
            else {
                filters.remove(index);
                PlayerFilterComponent f = new PlayerFilterComponent();
                f.setColors(true, true);
                filters.add(index, f);
                relayout();
            }
        } else if (box.getSelectedItem().equals(Strings.ecoLabel)) {
            // No combination possible
            if (comp instanceof EcoFilterComponent)
            {}
            else {
                filters.remove(index);
                filters.add(index, new EcoFilterComponent());
                relayout();
            }
        } else if (box.getSelectedItem().equals(Strings.dateLabel)) {
            // No combination possible
            if (comp instanceof DateFilterComponent)
            {}
            else {
                filters.remove(index);
                filters.add(index, new DateFilterComponent());
                relayout();
            }
        } else if (box.getSelectedItem().equals(Strings.resultLabel)) {
            // No combination possible
            if (comp instanceof ResultFilterComponent)
            {}
            else {
                filters.remove(index);
                filters.add(index, new ResultFilterComponent());
                relayout();
            }
        }
    }

    protected void addRow()
    {
        // A new row starts as white, so its component is a white-only PlayerFilterComponent, and
        // it is appended to both vectors before the panel is rebuilt.
        JComboBox box = createTypeBox();
        FilterComponent filter = createFilter(box);
        typeBoxes.add(box);
        filters.add(filter);
        relayout();
    }

    protected FilterComponent createFilter(JComboBox box)
    {
        // Maps the combo's selected label to a fresh component. Every entry of filterTypes matches
        // one branch, so the null return is reached only for another item.
        if (box.getSelectedItem().equals(Strings.whiteLabel)) {
            PlayerFilterComponent f = new PlayerFilterComponent();
            f.setColors(true, false);
            return f;
        } else if (box.getSelectedItem().equals(Strings.blackLabel)) {
            PlayerFilterComponent f = new PlayerFilterComponent();
            f.setColors(false, true);
            return f;
        } else if (box.getSelectedItem().equals(Strings.bothLabel)) {
            PlayerFilterComponent f = new PlayerFilterComponent();
            f.setColors(true, true);
            return f;
        } else if (box.getSelectedItem().equals(Strings.ecoLabel)) {
            return new EcoFilterComponent();
        } else if (box.getSelectedItem().equals(Strings.dateLabel)) {
            return new DateFilterComponent();
        } else if (box.getSelectedItem().equals(Strings.resultLabel)) {
            return new ResultFilterComponent();
        }
        // Should not happen
        DebugLog.info("GameFilterDialog.getNewFilter: Unknown Filter Type");
        return null;
    }

    /**
     * Lays out one sample row per filter type, packs the dialog so each column takes real widths,
     * and keeps the widest of each column. For example, if the date component's input is 120
     * pixels wide and the others are narrower, compWidth becomes 120. The local array shadows the
     * filters field, so the dialog's real rows are untouched; the panel is emptied again at the
     * end.
     */
    protected void measureColumns()
    {
        // Temporarily put all components in the dialog in order to
        // measure the widths of the columns so we can give them
        // proper values...
        filterPanel.removeAll();
        JComboBox[] boxes = new JComboBox[filterTypes.length];
        FilterComponent[] filters = new FilterComponent[filterTypes.length];
        for (int i = 0; i < filterTypes.length; i++) {
            boxes[i] = new JComboBox(filterTypes);
            boxes[i].setSelectedIndex(i);
            filters[i] = createFilter(boxes[i]);
        }
        // Add components to layout
        for (int i = 0; i < boxes.length; i++) {
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            JComboBox box = boxes[i];
            layout.setConstraints(box, constraints);
            filterPanel.add(box);

            FilterComponent filter = filters[i];
            JComponent comp = filter.getInputComponent();
            layout.setConstraints(comp, constraints);
            filterPanel.add(comp);

            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.NONE;
            JComponent valuecomp = filter.getValueComponent();
            layout.setConstraints(valuecomp, constraints);
            filterPanel.add(valuecomp);
        }
        // Pack filter components
        pack();
        for (int i = 0; i < boxes.length; i++) {
            // Measure column widths
            if (boxes[i].getWidth() > boxWidth)
                boxWidth = boxes[i].getWidth();
            if (filters[i].getInputComponent().getWidth() > compWidth)
                compWidth = filters[i].getInputComponent().getWidth();
            if (filters[i].getValueComponent().getWidth() > valueWidth)
                valueWidth = filters[i].getValueComponent().getWidth();
        }
        // Remove all components from the dialog so we can
        // add them again below
        filterPanel.removeAll();
    }

    /**
     * Rebuilds the panel from the vectors. A first row of one-pixel-high rigid areas holds each
     * column at its measured width, so columns keep their size when a row switches to a narrower
     * type. The rows follow in vector order. Packing at the end resizes the dialog to the new row
     * count.
     */
    protected void relayout()
    {
        // Remove components from layout
        for (int i = 0; i < filterPanel.getComponentCount(); i++)
            layout.removeLayoutComponent(filterPanel.getComponent(i));
        filterPanel.removeAll();

        // Generate column placeholders
        Component typebox = Box.createRigidArea(new Dimension(boxWidth, 1));
        Component filter = Box.createRigidArea(new Dimension(compWidth, 1));
        Component value = Box.createRigidArea(new Dimension(valueWidth, 1));

        // Add column placeholders to layout
        constraints.gridwidth = 1;
        layout.setConstraints(typebox, constraints);
        filterPanel.add(typebox);
        layout.setConstraints(filter, constraints);
        filterPanel.add(filter);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(value, constraints);
        filterPanel.add(value);

        // Add filter components to layout
        for (int i = 0; i < filters.size(); i++) {
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            JComboBox box = (JComboBox)typeBoxes.elementAt(i);
            layout.setConstraints(box, constraints);
            filterPanel.add(box);

            FilterComponent filter2 = (FilterComponent)filters.elementAt(i);
            JComponent comp = filter2.getInputComponent();
            layout.setConstraints(comp, constraints);
            filterPanel.add(comp);

            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.NONE;
            JComponent valuecomp = filter2.getValueComponent();
            layout.setConstraints(valuecomp, constraints);
            filterPanel.add(valuecomp);
        }
        updateButtons();
        invalidate();
        pack();
        repaint();
    }

    protected void removeRow()
    {
        // Removal always takes the last row, whichever row was edited, and never the only
        // remaining one.
        if (typeBoxes.size() <= 1)
            return;

        JComboBox lastBox = (JComboBox)typeBoxes.lastElement();
        // Detaching the shared listener keeps the discarded combo from reaching the dialog.
        lastBox.removeItemListener(selectionListener);
        typeBoxes.remove(lastBox);
        filters.removeElement(filters.lastElement());
        relayout();
    }

    /**
     * Returns a new vector on each call. Rows whose component yields a null filter are skipped, so
     * the result can be shorter than the row count, or empty.
     */
    public Vector getFilters()
    {
        Vector ret = new Vector();
        for (Iterator it= filters.iterator(); it.hasNext();) {
            FilterComponent comp = (FilterComponent)it.next();
            GameFilter filter = comp.getFilter();
            // Filter out null filters
            if (filter == null)
                continue;
            ret.add(filter);
        }
        return ret;
    }

    protected void markConfirmed()
    {
        confirmed = true;
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == addButton)
            addRow();
        else if (e.getSource() == removeButton)
            removeRow();
        else if (e.getSource() == okButton) {
            // The flag is set before dispose, so a caller resuming after the modal dialog closes
            // sees true.
            markConfirmed();
            dispose();
        } else if (e.getSource() == cancelButton)
            dispose();
    }
}
