/*
 * Builds a modal dialog in which the user composes up to eight game filters, one per row. Each row
 * pairs a type combo box with a filter component that supplies an operator widget and a value
 * widget. Two parallel vectors hold the rows. Adding a row, removing one, or switching a row's
 * type through the item listener all end in rebuildPanel. That method re-adds every widget under
 * invisible spacers sized by layoutColumns, which keeps the columns aligned. setFilters preloads
 * rows from existing predicates, and after the dialog closes, isOkPressed and getFilters report
 * the result.
 */
package com.selnera.gui.dialogs;

import com.selnera.database.filter.ResultFilter;
import com.selnera.database.filter.YearFilter;
import com.selnera.database.filter.NameFilter;
import com.selnera.database.filter.EcoFilter;
import com.selnera.gui.Log;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.ComponentFactory;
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
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class GameFilterDialog extends JDialog {
    private JButton okButton, cancelButton;
    /**
     * Entries at the same index in filterPanels and filterTypeBoxes form one row. Adding and
     * removing a row always change both vectors, and updateFilter replaces a component in place,
     * so the indices stay matched.
     */
    private Vector filterPanels = new Vector();
    private Vector filterTypeBoxes = new Vector();
    private JButton addButton, removeButton;
    private JPanel filterPanel;
    private GridBagLayout layout;
    private GridBagConstraints constraints;
    private boolean opaque;
    private boolean okPressed = false;
    /**
     * The order fixes the combo indices: index 0 (White) is the default for new rows, and
     * layoutColumns builds one sample per entry.
     */
    protected static final String[] filterTypeNames = {
            Messages.white, Messages.black, Messages.whiteOrBlack,
            Messages.date, Messages.eco,
            Messages.result};
    /**
     * A single shared listener instance, so removeRow can detach exactly the one that
     * createTypeBox attached.
     */
    private ItemListener itemListener = new FilterItemListener(this);
    /**
     * These hold the widest type box, operator component and value component over all filter
     * kinds. They start at 0 and are filled by layoutColumns.
     */
    protected int typeColumnWidth;
    protected int widgetColumnWidth;
    protected int detailColumnWidth;

    public GameFilterDialog(final JDialog parent) {
        super(parent, Messages.filter, true);

        opaque = Shredder.getEngineInfo().isOpaque();

        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        // One constraints object is reused for every component; GridBagLayout.setConstraints
        // stores a copy, so later changes do not affect components already placed.
        constraints.insets = new Insets(5, 5, 5, 5);

        filterPanel = new JPanel();
        filterPanel.setOpaque(opaque);
        filterPanel.setLayout(layout);

        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(filterPanel, BorderLayout.CENTER);
        setResizable(false);

        // Put a border around the dialog
        getRootPane()
                .setBorder(
                        new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        final JPanel addRemovePanel = new JPanel();
        addRemovePanel.setLayout(new BoxLayout(addRemovePanel,
                BoxLayout.X_AXIS));
        addButton = new JButton(Messages.addFilter);
        removeButton = new JButton(Messages.removeFilter);
        addButton.addActionListener(e -> addRow());
        removeButton.addActionListener(e -> removeRow());
        addRemovePanel.add(addButton);
        addRemovePanel.add(Box.createRigidArea(new Dimension(10, 10)));
        addRemovePanel.add(removeButton);

        final JPanel okCancelPanel = new JPanel();
        okCancelPanel
                .setLayout(new BoxLayout(okCancelPanel, BoxLayout.X_AXIS));
        okButton = new JButton(Messages.ok);
        cancelButton = new JButton(Messages.cancel);
        // OK records the choice before closing; Cancel or closing the window leaves okPressed
        // false.
        okButton.addActionListener(e -> {
            setOkPressed();
            dispose();
        });
        cancelButton.addActionListener(e -> dispose());
        okCancelPanel.add(cancelButton);
        okCancelPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        okCancelPanel.add(okButton);

        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout(10, 10));
        bottomPanel.add(addRemovePanel, BorderLayout.WEST);
        bottomPanel.add(okCancelPanel, BorderLayout.EAST);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);

        // layoutColumns must run before the first addRow, because rebuildPanel sizes its spacers
        // from the column widths, which would otherwise still be 0.
        layoutColumns();
        // The dialog starts with exactly one row, and setFilters relies on this.
        addRow();

        getRootPane().setDefaultButton(okButton);
        pack();
        ComponentFactory.centerDialog(this);
    }

    /**
     * Expects the single starting row and adds filters.size() - 1 more, so three predicates give
     * three rows. An empty vector leaves the default White row.
     */
    public void setFilters(final Vector filters) {
        for (int n = 1; n < filters.size(); n++) {
            addRow();
        }

        // Selecting a type fires the item listener, so updateFilter swaps in the matching
        // component; a box already on that type fires nothing and keeps its component. A
        // NameFilter that checks neither colour falls to Black, and predicates of other classes
        // leave the box unchanged.
        for (int i = 0; i < filters.size(); i++) {
            final Predicate o = (Predicate) filters.elementAt(i);
            final JComboBox box = (JComboBox) filterTypeBoxes.elementAt(i);
            if (o instanceof NameFilter) {
                final NameFilter f = (NameFilter) o;
                if (f.isCheckWhite() && f.isCheckBlack()) {
                    box.setSelectedItem(Messages.whiteOrBlack);
                } else if (f.isCheckWhite()) {
                    box.setSelectedItem(Messages.white);
                } else {
                    box.setSelectedItem(Messages.black);
                }
            } else if (o instanceof YearFilter) {
                box.setSelectedItem(Messages.date);
            } else if (o instanceof EcoFilter) {
                box.setSelectedItem(Messages.eco);
            } else if (o instanceof ResultFilter) {
                box.setSelectedItem(Messages.result);
            }
        }
        // Predicates are applied only after all type switches, because a switch can replace a
        // row's component and would drop a predicate set earlier.
        for (int i = 0; i < filters.size(); i++) {
            final FilterComponent filter = (FilterComponent) filterPanels.elementAt(i);
            filter.setPredicate((Predicate) filters.elementAt(i));
        }
    }

    /**
     * Each new row starts as a White player filter and reports type changes to updateFilter
     * through the shared listener.
     */
    protected JComboBox createTypeBox() {
        final JComboBox box = new JComboBox(filterTypeNames);
        box.setSelectedIndex(0);
        box.addItemListener(itemListener);
        return box;
    }

    /**
     * Rows are kept between 1 and 8: Add is enabled below 8 rows and Remove above 1. For example,
     * with 8 rows only Remove works, and with 1 row only Add works.
     */
    protected void updateButtons() {
        if (addButton != null) {
            addButton.setEnabled(filterTypeBoxes.size() < 8);
        }
        if (removeButton != null) {
            removeButton.setEnabled(filterTypeBoxes.size() > 1);
        }
    }

    /**
     * Locates the row by the box's position in filterTypeBoxes. Switching among White, Black and
     * White or Black reuses the existing player component and only changes its colours, so a name
     * already typed survives. Any other change replaces the component at the same index and
     * rebuilds the panel. Choosing the kind a row already has leaves it untouched.
     */
    protected void updateFilter(final JComboBox box) {
        final int boxIndex = filterTypeBoxes.indexOf(box);
        final FilterComponent currentFilter = (FilterComponent) filterPanels.elementAt(boxIndex);
        if (box.getSelectedItem().equals(Messages.white)) {
            if (currentFilter instanceof PlayerFilterComponent) {
                ((PlayerFilterComponent) currentFilter).setColors(true, false);
            } else {
                filterPanels.remove(boxIndex);
                final PlayerFilterComponent pf = new PlayerFilterComponent();
                pf.setColors(true, false);
                filterPanels.add(boxIndex, pf);
                rebuildPanel();
            }
        } else if (box.getSelectedItem().equals(Messages.black)) {
            if (currentFilter instanceof PlayerFilterComponent) {
                ((PlayerFilterComponent) currentFilter).setColors(false, true);
            } else {
                filterPanels.remove(boxIndex);
                final PlayerFilterComponent pf = new PlayerFilterComponent();
                pf.setColors(false, true);
                filterPanels.add(boxIndex, pf);
                rebuildPanel();
            }
        } else if (box.getSelectedItem().equals(Messages.whiteOrBlack)) {
            if (currentFilter instanceof PlayerFilterComponent) {
                ((PlayerFilterComponent) currentFilter).setColors(true, true);
            } else {
                filterPanels.remove(boxIndex);
                final PlayerFilterComponent pf = new PlayerFilterComponent();
                pf.setColors(true, true);
                filterPanels.add(boxIndex, pf);
                rebuildPanel();
            }
        } else if (box.getSelectedItem().equals(Messages.eco)) {
            if (!(currentFilter instanceof EcoFilterComponent)) {
                filterPanels.remove(boxIndex);
                final EcoFilterComponent ef = new EcoFilterComponent();
                filterPanels.add(boxIndex, ef);
                rebuildPanel();
            }
        } else if (box.getSelectedItem().equals(Messages.date)) {
            if (!(currentFilter instanceof DateFilterComponent)) {
                filterPanels.remove(boxIndex);
                final DateFilterComponent df = new DateFilterComponent();
                filterPanels.add(boxIndex, df);
                rebuildPanel();
            }
        } else if (box.getSelectedItem().equals(Messages.result)) {
            if (!(currentFilter instanceof ResultFilterComponent)) {
                filterPanels.remove(boxIndex);
                final ResultFilterComponent rf = new ResultFilterComponent();
                filterPanels.add(boxIndex, rf);
                rebuildPanel();
            }
        }
        return;
    }

    /**
     * Appends a row to both vectors; createFilter reads the new box's index 0 selection, so the
     * row gets a White player component.
     */
    protected void addRow() {
        final JComboBox box = createTypeBox();
        final FilterComponent filter = createFilter(box);
        filterTypeBoxes.add(box);
        filterPanels.add(filter);
        rebuildPanel();
    }

    /**
     * Maps the box's selected label to a new component. It returns null only for a label outside
     * filterTypeNames, which the boxes built in this class never offer.
     */
    protected FilterComponent createFilter(final JComboBox box) {
        if (box.getSelectedItem().equals(Messages.white)) {
            final PlayerFilterComponent pf = new PlayerFilterComponent();
            pf.setColors(true, false);
            return pf;
        } else if (box.getSelectedItem().equals(Messages.black)) {
            final PlayerFilterComponent pf = new PlayerFilterComponent();
            pf.setColors(false, true);
            return pf;
        } else if (box.getSelectedItem().equals(Messages.whiteOrBlack)) {
            final PlayerFilterComponent pf = new PlayerFilterComponent();
            pf.setColors(true, true);
            return pf;
        } else if (box.getSelectedItem().equals(Messages.eco)) {
            return new EcoFilterComponent();
        } else if (box.getSelectedItem().equals(Messages.date)) {
            return new DateFilterComponent();
        } else if (box.getSelectedItem().equals(Messages.result)) {
            return new ResultFilterComponent();
        } else {
            Log.info("GameFilterDialog.getNewFilter: "
                    + "Unknown Filter Type");
            return null;
        }
    }

    /**
     * Put an example of each kind of dialog box widget into the main panel.
     * Used to calculate the widths of each column so that they can be
     * lined up in creating the real dialog box.
     */
    protected void layoutColumns() {
        filterPanel.removeAll();
        final ArrayList allWidgets = new ArrayList();
        // One sample box and one component per filter kind. The boxes are built directly rather
        // than through createTypeBox, so they have no item listener and never reach updateFilter,
        // which only knows boxes listed in filterTypeBoxes.
        final FilterComponent[] allFilters = new FilterComponent[filterTypeNames.length];
        for (int i = 0; i < filterTypeNames.length; i++) {
            final JComboBox box = new JComboBox(filterTypeNames);
            box.setSelectedIndex(i); // so createFilter creates a filter.
            allWidgets.add(box);
            allFilters[i] = createFilter(box);
        }

        for (int i = 0; i < allWidgets.size(); i++) {
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            final JComboBox c = (JComboBox) allWidgets.get(i);
            layout.setConstraints(c, constraints);
            filterPanel.add(c);
            final FilterComponent filter = allFilters[i];
            final JComponent operatorComponent = filter.getOperatorComponent();
            layout.setConstraints(operatorComponent, constraints);
            filterPanel.add(operatorComponent);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.NONE;
            final JComponent valueComponent = filter.getValueComponent();
            layout.setConstraints(valueComponent, constraints);
            filterPanel.add(valueComponent);
        }

        pack(); // to get component widths.

        // Each width keeps the maximum over all kinds. For example, value components of 120, 60
        // and 90 pixels give the value column 120. Widths are only ever raised, so calling this
        // again cannot shrink them.
        for (int i = 0; i < allWidgets.size(); i++) {
            if (((JComboBox) allWidgets.get(i)).getWidth() > typeColumnWidth) {
                typeColumnWidth = ((JComboBox) allWidgets.get(i))
                        .getWidth();
            }
            if (allFilters[i].getOperatorComponent().getWidth() > widgetColumnWidth) {
                widgetColumnWidth = allFilters[i]
                        .getOperatorComponent().getWidth();
            }
            if (allFilters[i].getValueComponent().getWidth() > detailColumnWidth) {
                detailColumnWidth = allFilters[i]
                        .getValueComponent().getWidth();
            }
        }
        filterPanel.removeAll(); // get rid of the placeholder components.
    }

    /**
     * Remove all the components from the filter panel and re-add them
     * to left-justify them.
     */
    protected void rebuildPanel() {
        // Removing each component from the layout discards its stored constraints before removeAll
        // empties the panel.
        for (int n = 0; n < filterPanel.getComponentCount(); n++) {
            layout.removeLayoutComponent(filterPanel.getComponent(n));
        }
        filterPanel.removeAll();

        // The first grid row holds three rigid areas, each 1 pixel high and as wide as a measured
        // column. Every column is then at least as wide as its widest possible widget, so rows of
        // different kinds line up.
        final Component typeSpacer = Box
                .createRigidArea(new Dimension(typeColumnWidth, 1));
        final Component widgetSpacer = Box
                .createRigidArea(new Dimension(widgetColumnWidth, 1));
        final Component detailSpacer = Box
                .createRigidArea(new Dimension(detailColumnWidth, 1));

        constraints.gridwidth = 1;
        layout.setConstraints(typeSpacer, constraints);
        filterPanel.add(typeSpacer);
        layout.setConstraints(widgetSpacer, constraints);
        filterPanel.add(widgetSpacer);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(detailSpacer, constraints);
        filterPanel.add(detailSpacer);

        // Each row places the type box, then the operator component stretched horizontally, then
        // the value component at its natural size, left-aligned and ending the row.
        for (int i = 0; i < filterPanels.size(); i++) {
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            final JComboBox c = (JComboBox) filterTypeBoxes.elementAt(i);
            layout.setConstraints(c, constraints);
            filterPanel.add(c);
            final FilterComponent filter = (FilterComponent) filterPanels
                    .elementAt(i);
            final JComponent operatorComponent = filter.getOperatorComponent();
            layout.setConstraints(operatorComponent, constraints);
            filterPanel.add(operatorComponent);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.NONE;
            final JComponent valueComponent = filter.getValueComponent();
            layout.setConstraints(valueComponent, constraints);
            filterPanel.add(valueComponent);
        }

        // updateButtons matches Add and Remove to the new row count, and pack resizes the dialog
        // to fit the rows.
        updateButtons();
        invalidate();
        pack();
        repaint();
    }

    /**
     * Always drops the last row and never the only one. Its listener is detached first, so the
     * discarded box can no longer call updateFilter, where indexOf would not find it.
     */
    protected void removeRow() {
        if (filterTypeBoxes.size() <= 1) {
            return;
        }
        final JComboBox box = (JComboBox) filterTypeBoxes.lastElement();
        box.removeItemListener(itemListener);
        filterTypeBoxes.remove(box);
        filterPanels.removeElement(filterPanels.lastElement());
        rebuildPanel();
    }

    /**
     * Get Predicate filters for the games in the list. Rows without
     * a predicate are skipped.
     */
    public Vector getFilters() {
        // Predicates come out in row order. For example, three rows where the middle component
        // returns null give a two-element vector, and if every row returns null the vector is
        // empty.
        final Vector fs = new Vector();
        final Enumeration e = filterPanels.elements();
        while (e.hasMoreElements()) {
            final Predicate pred = ((FilterComponent) e.nextElement()).getPredicate();
            if (pred == null) {
                continue;
            }
            fs.add(pred);
        }
        return fs;
    }

    /**
     * Called by the OK button's listener just before dispose.
     */
    protected void setOkPressed() {
        okPressed = true;
    }

    public boolean isOkPressed() {
        return okPressed;
    }


}
