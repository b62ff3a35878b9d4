/*
 * Builds a modal dialog of up to eight filter rows, each pairing a type combo box with the compare
 * and value widgets of a GameFilterComponent, and hands the resulting GameFilter objects to the
 * caller. The filterBoxes and filters vectors are parallel, so row i is always filterBoxes[i] plus
 * filters[i]. rebuildRows must run before the first relayout, because it measures the widest
 * widget of every filter type into typeWidth, firstWidth and secondWidth, and relayout uses those
 * widths for a spacer row so the columns keep their size when a row changes type. A caller may
 * prefill rows with setFilters, shows the dialog, then reads isAccepted and getFilters.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.gamefilter.GameDateFilter;
import com.selnera.chess.gamefilter.GameEcoFilter;
import com.selnera.chess.gamefilter.GameFilter;
import com.selnera.chess.gamefilter.GamePlayerFilter;
import com.selnera.chess.gamefilter.GameResultFilter;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;
import com.selnera.gui.gamefilter.GameFilterComponent;
import com.selnera.gui.gamefilter.GameFilterDateComponent;
import com.selnera.gui.gamefilter.GameFilterEcoComponent;
import com.selnera.gui.gamefilter.GameFilterResultComponent;
import com.selnera.gui.gamefilter.GamePlayerFilterComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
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
 * The filter dialog
 */
public class GameFilterDialog extends JDialog implements ActionListener {
    /**
     * Ok and Cancel close the dialog; only Ok marks it accepted.
     */
    private JButton okButton, cancelButton;

    /**
     * One GameFilterComponent per row, kept index-aligned with filterBoxes.
     */
    private Vector filters = new Vector();

    /**
     * One type combo box per row; its size is the row count checked by updateButtons and
     * removeFilterRow.
     */
    private Vector filterBoxes = new Vector();

    private JButton addButton, removeButton;

    private JPanel filtersPanel;

    /**
     * The same layout and constraints objects are reused for every add, so each add sets gridwidth
     * again, and REMAINDER closes a grid row.
     */
    private GridBagLayout layout;

    private GridBagConstraints constraints;

    private boolean opaque;

    /**
     * Stays false unless Ok is pressed, so Cancel or closing the window reads as not accepted.
     */
    private boolean accepted = false;

    /**
     * The dialog is modal (the third argument), so showing it blocks the caller until dispose.
     */
    public GameFilterDialog(JDialog parent) throws HeadlessException {
        super(parent, Messages.filterDialogTitle, true);

        opaque = JShredder.getView().isOpaqueStyle();
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);

        filtersPanel = new JPanel();
        filtersPanel.setOpaque(opaque);
        filtersPanel.setLayout(layout);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(filtersPanel, BorderLayout.CENTER);

        setResizable(false);

        // Set border
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(), 15));
        getRootPane().setOpaque(true);

        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        addButton = new JButton(Messages.addFilter);
        removeButton = new JButton(Messages.removeFilter);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        panel1.add(addButton);
        panel1.add(Box.createRigidArea(new Dimension(10, 10)));
        panel1.add(removeButton);

        JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        okButton = new JButton(Messages.ok);
        cancelButton = new JButton(Messages.cancel);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        panel2.add(cancelButton);
        panel2.add(Box.createRigidArea(new Dimension(10, 10)));
        panel2.add(okButton);

        JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout(10, 10));
        panel3.add(panel1, BorderLayout.WEST);
        panel3.add(panel2, BorderLayout.EAST);

        c.add(panel3, BorderLayout.SOUTH);

        // Measures the column widths first, so the addFilterRow call below lays out the first row
        // with the spacer widths already set.
        rebuildRows();
        addFilterRow();

        getRootPane().setDefaultButton(okButton);

        pack();
        WindowManager.centerDialog(this);
    }

    /**
     * Expects the dialog to hold exactly one row, as after construction; it adds size-1 rows and
     * then fills them in order, so an empty vector leaves the single default row untouched.
     */
    public void setFilters(Vector filters) {
        // Starts at 1 because the constructor already made one row; three filters give two extra
        // rows.
        for (int i = 1; i < filters.size(); i++) {
            addFilterRow();
        }

        // Selecting an item that differs from the current one fires the item listener, and
        // onTypeChanged swaps in a component of the matching kind before its value is set below. A
        // player filter with neither color included falls through to black.
        for (int i = 0; i < filters.size(); i++) {
            // First set the Box
            GameFilter filter = (GameFilter)filters.elementAt(i);
            JComboBox box = (JComboBox)filterBoxes.elementAt(i);
            if (filter instanceof GamePlayerFilter) {
                GamePlayerFilter pf = (GamePlayerFilter)filter;
                if (pf.includesWhite() && pf.includesBlack()) {
                    box.setSelectedItem(Messages.anyColor);
                }
                else if (pf.includesWhite()) {
                    box.setSelectedItem(Messages.white);
                }
                else {
                    box.setSelectedItem(Messages.black);
                }
            }
            else if (filter instanceof GameDateFilter) {
                box.setSelectedItem(Messages.date);
            }
            else if (filter instanceof GameEcoFilter) {
                box.setSelectedItem(Messages.eco);
            }
            else if (filter instanceof GameResultFilter) {
                box.setSelectedItem(Messages.result);
            }
        }

        // Now set the filter itself

        for (int i = 0; i < filters.size(); i++) {
            // Runs after the type loop, so each setFilter call reaches the component that
            // onTypeChanged just installed for that row.
            GameFilterComponent filtTmp = (GameFilterComponent)this.filters
                    .elementAt(i);
            filtTmp.setFilter((GameFilter)filters.elementAt(i));
        }
    }

    /**
     * Item order fixes the default type (index 0, white) and the order of the measuring rows in
     * rebuildRows.
     */
    protected static final String filterTypes[] = { Messages.white,
            Messages.black, Messages.anyColor, Messages.date, Messages.eco,
            Messages.result };

    protected JComboBox createTypeBox() {
        JComboBox tmpBox = new JComboBox(filterTypes);
        tmpBox.setSelectedIndex(0);
        tmpBox.addItemListener(typeListener);
        return tmpBox;
    }

    /**
     * Add is enabled while there are fewer than 8 rows and Remove while there are more than 1. The
     * null checks skip whichever button has not been created yet.
     */
    protected void updateButtons() {
        if (addButton != null)
            addButton.setEnabled(filterBoxes.size() < 8);

        if (removeButton != null)
            removeButton.setEnabled(filterBoxes.size() > 1);
    }

    private ItemListener typeListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            // DESELECTED is 2 and SELECTED is 1, so this reacts once per change, on the deselect
            // half. By then getSelectedItem already returns the new item.
            if ((e.getStateChange() & ItemEvent.DESELECTED) != 0) {
                JComboBox box = (JComboBox)e.getSource();
                onTypeChanged(box);
            }
        }
    };

    /**
     * Largest widths in pixels found by rebuildRows for the type box, compare widget and value
     * widget; they start at 0 and only grow.
     */
    protected int typeWidth;

    protected int firstWidth;

    protected int secondWidth;

    /**
     * Finds the row by identity in filterBoxes and replaces the matching entry in filters.
     * Switching among white, black and any color keeps the existing player component and only
     * changes its colors, so its layout stays as it is. Any other kind change removes the
     * component, inserts a fresh one at the same index and lays the rows out again. Choosing a
     * kind the row already has does nothing.
     */
    protected void onTypeChanged(JComboBox box) {
        int index = filterBoxes.indexOf(box);
        GameFilterComponent save = (GameFilterComponent)filters.elementAt(index);
        if (box.getSelectedItem().equals(Messages.white)) {
            if (save instanceof GamePlayerFilterComponent) {
                ((GamePlayerFilterComponent)save).setColorFilter(true, false);
            }
            else {
                filters.remove(index);
                GamePlayerFilterComponent ins = new GamePlayerFilterComponent();
                ins.setColorFilter(true, false);
                filters.add(index, ins);
                relayout();
            }
        }
        else if (box.getSelectedItem().equals(Messages.black)) {
            if (save instanceof GamePlayerFilterComponent) {
                ((GamePlayerFilterComponent)save).setColorFilter(false, true);
            }
            else {
                filters.remove(index);
                GamePlayerFilterComponent ins = new GamePlayerFilterComponent();
                ins.setColorFilter(false, true);
                filters.add(index, ins);
                relayout();
            }
        }
        else if (box.getSelectedItem().equals(Messages.anyColor)) {
            if (save instanceof GamePlayerFilterComponent) {
                ((GamePlayerFilterComponent)save).setColorFilter(true, true);
            }
            else {
                filters.remove(index);
                GamePlayerFilterComponent ins = new GamePlayerFilterComponent();
                ins.setColorFilter(true, true);
                filters.add(index, ins);
                relayout();
            }
        }
        else if (box.getSelectedItem().equals(Messages.eco)) {
            if (!(save instanceof GameFilterEcoComponent)) {
                filters.remove(index);
                GameFilterEcoComponent ins = new GameFilterEcoComponent();
                filters.add(index, ins);
                relayout();
            }
        }
        else if (box.getSelectedItem().equals(Messages.date)) {
            if (!(save instanceof GameFilterDateComponent)) {
                filters.remove(index);
                GameFilterDateComponent ins = new GameFilterDateComponent();
                filters.add(index, ins);
                relayout();
            }
        }
        else if (box.getSelectedItem().equals(Messages.result)) {
            if (!(save instanceof GameFilterResultComponent)) {
                filters.remove(index);
                GameFilterResultComponent ins = new GameFilterResultComponent();
                filters.add(index, ins);
                relayout();
            }
        }
    }

    /**
     * Makes the combo box first so createFilter can read its default selection, then appends to
     * both vectors together to keep them aligned.
     */
    protected void addFilterRow() {
        JComboBox box = createTypeBox();
        GameFilterComponent filter = createFilter(box);
        filterBoxes.add(box);
        filters.add(filter);
        relayout();
    }

    /**
     * Maps the selected label to a new component; the three color labels all give a player
     * component with different color flags. Any other label is logged and gives null.
     */
    protected GameFilterComponent createFilter(JComboBox comb) {
        if (comb.getSelectedItem().equals(Messages.white)) {
            GamePlayerFilterComponent tmp = new GamePlayerFilterComponent();
            tmp.setColorFilter(true, false);
            return tmp;
        }
        else if (comb.getSelectedItem().equals(Messages.black)) {
            GamePlayerFilterComponent tmp = new GamePlayerFilterComponent();
            tmp.setColorFilter(false, true);
            return tmp;
        }
        else if (comb.getSelectedItem().equals(Messages.anyColor)) {
            GamePlayerFilterComponent tmp = new GamePlayerFilterComponent();
            tmp.setColorFilter(true, true);
            return tmp;
        }
        else if (comb.getSelectedItem().equals(Messages.eco)) {
            return new GameFilterEcoComponent();
        }
        else if (comb.getSelectedItem().equals(Messages.date)) {
            return new GameFilterDateComponent();
        }
        else if (comb.getSelectedItem().equals(Messages.result)) {
            return new GameFilterResultComponent();
        }
        else {
            ErrorReporter.log("GameFilterDialog.getNewFilter: Unknown Filter Type");
            return null;
        }
    }

    /**
     * This method is a really ugly hack used to get maximal sizes for columns.
     */
    protected void rebuildRows() {
        // Lays out one throwaway row per filter type, packs so every widget gets a real width,
        // records the maximum width per column, then clears the panel again. Without the pack the
        // widths read below would still be 0.
        filtersPanel.removeAll();

        // Six types give six measuring rows, each with its own combo box set to that type.
        JComboBox fakeBoxes[] = new JComboBox[filterTypes.length];
        GameFilterComponent fakeFilters[] = new GameFilterComponent[filterTypes.length];

        for (int ii = 0; ii < filterTypes.length; ii++) {
            fakeBoxes[ii] = new JComboBox(filterTypes);
            fakeBoxes[ii].setSelectedIndex(ii);
            fakeFilters[ii] = createFilter(fakeBoxes[ii]);
        }

        for (int i = 0; i < fakeBoxes.length; i++) {
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            // the combobox itself has to ocupy horizontal space for size calculation
            constraints.fill = GridBagConstraints.HORIZONTAL;
            JComboBox box = fakeBoxes[i];
            layout.setConstraints(box, constraints);
            filtersPanel.add(box);
            GameFilterComponent filter = fakeFilters[i];
            JComponent first = filter.getCompareComponent();
            layout.setConstraints(first, constraints);
            filtersPanel.add(first);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.NONE;
            JComponent second = filter.getValueComponent();
            layout.setConstraints(second, constraints);
            filtersPanel.add(second);
        }

        pack();

        // Example: if the compare widgets measure 60, 90 and 75 pixels wide, firstWidth ends at 90
        // unless an earlier call already set it higher.
        for (int i = 0; i < fakeBoxes.length; i++) {
            if (fakeBoxes[i].getWidth() > typeWidth)
                typeWidth = fakeBoxes[i].getWidth();
            if (fakeFilters[i].getCompareComponent().getWidth() > firstWidth)
                firstWidth = fakeFilters[i].getCompareComponent().getWidth();
            if (fakeFilters[i].getValueComponent().getWidth() > secondWidth)
                secondWidth = fakeFilters[i].getValueComponent().getWidth();
        }
        // Removes the measuring widgets so only real rows appear from relayout on.
        filtersPanel.removeAll();
    }

    /**
     * This method re-layouts the rows.
     */
    protected void relayout() {
        // Detaches each child from the GridBagLayout's constraint table before clearing the panel,
        // then rebuilds every row from the two vectors.
        for (int i = 0; i < filtersPanel.getComponentCount(); i++)
            layout.removeLayoutComponent(filtersPanel.getComponent(i));

        filtersPanel.removeAll();

        // Rigid areas one pixel high with the measured widths form a hidden first grid row that
        // holds each column at least as wide as its widest possible widget.
        Component typeWidthRect = Box.createRigidArea(new Dimension(typeWidth, 1));
        Component firstWidthRect = Box.createRigidArea(new Dimension(firstWidth, 1));
        Component secondWidthRect = Box.createRigidArea(new Dimension(secondWidth, 1));

        constraints.gridwidth = 1;
        layout.setConstraints(typeWidthRect, constraints);
        filtersPanel.add(typeWidthRect);
        layout.setConstraints(firstWidthRect, constraints);
        filtersPanel.add(firstWidthRect);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(secondWidthRect, constraints);
        filtersPanel.add(secondWidthRect);

        // Each row uses the same pattern as rebuildRows: the box and compare widget fill
        // horizontally, and the value widget ends the grid row with no fill.
        for (int i = 0; i < filters.size(); i++) {
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            // the combobox itself has to ocupy horizontal space for size calculation
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JComboBox box = (JComboBox)filterBoxes.elementAt(i);
            layout.setConstraints(box, constraints);
            filtersPanel.add(box);
            GameFilterComponent filter = (GameFilterComponent)filters.elementAt(i);
            JComponent first = filter.getCompareComponent();
            layout.setConstraints(first, constraints);
            filtersPanel.add(first);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.NONE;
            JComponent second = filter.getValueComponent();
            layout.setConstraints(second, constraints);
            filtersPanel.add(second);
        }

        // Runs after every row change, so the button state follows the current row count.
        updateButtons();

        invalidate();

        // Resizes the non-resizable dialog to fit the new number of rows.
        pack();
        repaint();
    }

    /**
     * Removes only the last row and never goes below one. The listener is detached so the removed
     * box no longer calls onTypeChanged.
     */
    protected void removeFilterRow() {
        if (filterBoxes.size() <= 1)
            return;
        JComboBox box = (JComboBox)filterBoxes.lastElement();
        box.removeItemListener(typeListener);
        filterBoxes.remove(box);
        filters.removeElement(filters.lastElement());
        relayout();
    }

    /**
     * Asks each row's component for its GameFilter and skips rows that return null, so the result
     * can be shorter than the row count and no longer matches row positions.
     */
    public Vector getFilters() {
        Vector fils = new Vector();
        Iterator it = filters.iterator();
        while (it.hasNext()) {
            GameFilterComponent filter = (GameFilterComponent)it.next();
            GameFilter tmp = filter.getFilter();
            if (tmp == null)
                continue;
            fils.add(tmp);
        }
        return fils;
    }

    protected void accept() {
        accepted = true;
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Add and Remove leave the dialog open; Ok records acceptance before dispose, and Cancel only
     * disposes.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == addButton) {
            addFilterRow();
        }
        else if (event.getSource() == removeButton) {
            removeFilterRow();
        }
        else if (event.getSource() == okButton) {
            accept();
            dispose();
            return;
        }
        else if (event.getSource() == cancelButton) {
            dispose();
            return;
        }
    }

}
