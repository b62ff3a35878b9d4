/*
 * Shows the games of a PGN database in a modal table and lets the user pick one, delete one,
 * filter the list, reload every game or switch to another file. The rows come from gameIds, a list
 * of database game ids in row order that setGames replaces together with currentDatabase, and the
 * selected table row is used as an index into it. Slow work (the first load, filtering, opening a
 * file) is done in three steps: setBusy, then a task queued with invokeLater that calls setGames
 * and restoreSelection, then setIdle. A chosen game is left in result and resultId for the caller
 * to read after the modal dialog closes, and the window bounds are kept in a static field for the
 * next instance.
 */
package com.selnera.gui.dialogs;

import com.selnera.AppConfig;
import com.selnera.pgn.PgnDatabase;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Log;
import com.selnera.gui.Shredder;
import com.selnera.gui.WaitCursor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.DefaultStyledDocument;

/**
 * Dialog showing a list of games contained in a database.
 */
public class GameListDialog extends JDialog implements ActionListener {
    /**
     * Shared by all instances. It is set on each dispose and reused as the next dialog's bounds,
     * so the window reopens where it was left. It stays null until the first dialog closes.
     */
    private static Rectangle lastBounds = null;
    JTable table;
    private JScrollPane scrollPane;
    private GameListTableModel tableModel;
    protected Integer[] selectedIds = new Integer[0];
    protected JButton filterButton;
    protected JButton reloadButton;
    protected JButton deleteButton;
    protected static JButton selectButton;
    protected JButton closeButton;
    protected JButton openButton;
    protected String title;
    /**
     * Row to select after the next load. The value -1 means none, and restoreSelection resets it
     * to -1 after each use.
     */
    private int pendingRow = -1;
    PgnDatabase database;
    /**
     * Database game ids in table row order. Its size is the first count shown in the title.
     */
    ArrayList gameIds = new ArrayList();
    /**
     * Filters from the last accepted filter dialog. They are kept across instances and preloaded
     * into the next filter dialog.
     */
    protected static Vector lastFilters;
    protected PgnDatabase currentDatabase;
    private com.selnera.pgn.PgnDocumentRenderer filter = new com.selnera.pgn.PgnDocumentRenderer();
    DefaultStyledDocument document = new DefaultStyledDocument();
    MouseAdapter mouseListener = new RowDoubleClickListener(this);
    /**
     * Set only by the OK button, so it stays null when the dialog is closed, cancelled or used to
     * delete.
     */
    protected com.selnera.pgn.Game result = null;
    protected Integer resultId;

    @Override
    public void dispose() {
        System.gc();
        // Saving the bounds before super.dispose lets a later dialog reopen at the same place and
        // size.
        lastBounds = getBounds();
        super.dispose();
    }

    /**
     * Builds the modal window and its widgets but loads no games; the public constructor does the
     * loading.
     */
    private GameListDialog(List games, String title) {
        super(AppConfig.window.getMainFrame(), title,
                true);
        this.title = title;
        getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
                15));
        getRootPane().setOpaque(true);
        deleteButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.idOkDelete, this);
        filterButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.filter, this);
        reloadButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.showAllGames, this);
        openButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.changeDatabase, this);
        selectButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.ok, this);
        closeButton = ComponentFactory.createButtonWithListener(com.selnera.gui.Messages.cancel, this);
        tableModel = new GameListTableModel(null, null);
        table = new GameTable(this, tableModel);
        scrollPane = new JScrollPane(table);
        // OK is enabled only while a row is selected, which is what lets the OK branch of
        // actionPerformed use getSelectedRow as a valid index. Delete also needs currentDatabase
        // to be writable, so currentDatabase must be set before any row can be selected.
        table.getSelectionModel().addListSelectionListener(
                e -> {
                    if (table.getSelectedRowCount() > 0) {
                        selectButton.setEnabled(true);
                        deleteButton.setEnabled(currentDatabase.isWritable());
                    } else {
                        selectButton.setEnabled(false);
                        deleteButton.setEnabled(false);
                    }
                });
        table.addMouseListener(mouseListener);
        getContentPane().setLayout(new BorderLayout(10,
                10));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        JPanel rightPanel = ComponentFactory.createPanel((LayoutManager) null);
        rightPanel.setLayout(new BoxLayout(rightPanel,
                BoxLayout.X_AXIS));
        rightPanel.add(closeButton);
        rightPanel.add(Box.createRigidArea(new Dimension(10,
                10)));
        rightPanel.add(selectButton);
        JPanel panel = ComponentFactory.createPanel((LayoutManager) null);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(filterButton);
        panel.add(Box.createRigidArea(new Dimension(10,
                10)));
        panel.add(reloadButton);
        panel.add(Box.createRigidArea(new Dimension(10,
                10)));
        panel.add(openButton);
        panel.add(Box.createRigidArea(new Dimension(10,
                10)));
        panel.add(deleteButton);
        JPanel buttonPanel = ComponentFactory.createPanel(new BorderLayout(10, 10));
        buttonPanel.add(panel, BorderLayout.WEST);
        buttonPanel.add(rightPanel, BorderLayout.EAST);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sets widths for columns 0 to 7, so the table model must expose at least eight columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(65);
        table.getColumnModel().getColumn(1).setPreferredWidth(170);
        table.getColumnModel().getColumn(2).setPreferredWidth(170);
        table.getColumnModel().getColumn(3).setPreferredWidth(65);
        table.getColumnModel().getColumn(4).setPreferredWidth(65);
        table.getColumnModel().getColumn(5).setPreferredWidth(50);
        table.getColumnModel().getColumn(6).setPreferredWidth(130);
        table.getColumnModel().getColumn(7).setPreferredWidth(150);
        // Enter triggers OK, but only while OK is enabled, that is while a row is selected.
        getRootPane().setDefaultButton(selectButton);
        this.pack();
        // The first dialog opens at the default size of 750 by 500, centred. Later dialogs take
        // the bounds saved by dispose.
        if (lastBounds == null) {
            this.setSize(750, 500);
            com.selnera.gui.ComponentFactory.centerDialog(this);
        } else
            this.setBounds(lastBounds);
    }

    protected void updateTitle() {
        assert SwingUtilities.isEventDispatchThread();
        // Example: title games.pgn with 12 of 40 games listed gives games.pgn (12/40). A null
        // database or id list, as set while another file loads, shows Loading... instead.
        if (currentDatabase != null && gameIds != null)
            setTitle(title + " (" + gameIds.size() + "/" +
                    currentDatabase.gameCount() + ")");
        else
            setTitle("Loading...");
    }

    /**
     * Keeps the database, the id list, the title and the table model in step. Passing two nulls
     * blanks the title while a new file is being loaded.
     */
    protected void setGames(PgnDatabase db, ArrayList ids) {
        assert SwingUtilities.isEventDispatchThread();
        currentDatabase = db;
        gameIds = ids;
        updateTitle();
        tableModel.setData(db, ids);
    }

    /**
     * The stored databaseGameIndex value is used as the row to preselect. Loading is queued on the
     * event thread so the busy state is in place first.
     */
    public GameListDialog (PgnDatabase db) {
        this(new Vector(), db.getPath());
        this.database = db;
        com.selnera.pgn.GameState control = AppConfig.app.getGameState();
        if (control.databaseGameIndex != null)
            pendingRow = control.databaseGameIndex.intValue();
        setBusy();
        // The catch covers only the queuing call. An exception thrown later inside the queued task
        // is not caught here.
        try {
            SwingUtilities.invokeLater(() -> {
                setGames(db, db.getIndices());
                setIdle();
                restoreSelection();
            });
        } catch (Exception e) {
            Log.printError(e);
        }
    }

    protected void restoreSelection() {
        // A stored row past the end of the list, as after filtering or deleting, is ignored and
        // the view scrolls to the top instead.
        if (pendingRow >= 0 && pendingRow < gameIds.size()) {
            table.getSelectionModel().addSelectionInterval(pendingRow,
                    pendingRow);
            // Scrolls so that the bottom edge of the selected row is visible, clamped to the table
            // height. Example: a row height of 16 and pendingRow 9 give an offset of 160; with a
            // table 800 high the limit is 798, so y 160 is scrolled into view.
            int visibleHeight = table.getHeight() - 2;
            int offsetHeight = table.getRowHeight() * (pendingRow + 1);
            int scrollTo = Math.min(visibleHeight, offsetHeight);
            if (scrollTo < 0)
                scrollTo = 0;
            // The 1 by 1 rectangle shrinks to 0 by 0 while the table has no width or height yet,
            // as before its first layout.
            Rectangle rect = new Rectangle(0, scrollTo, table.getWidth() > 0 ? 1 : 0, table.getHeight() > 0 ? 1 : 0);
            table.scrollRectToVisible(rect);
        } else {
            Rectangle rect = new Rectangle(0, 0, table.getWidth() > 0 ? 1 : 0, table.getHeight() > 0 ? 1 : 0);
            table.scrollRectToVisible(rect);
        }
        // Cleared so that a later reload or filter does not jump back to the same row.
        pendingRow = -1;
    }

    protected void setBusy() {
        assert SwingUtilities.isEventDispatchThread();
        // All six buttons, Close included, are disabled so that nothing can act on the list while
        // a queued load runs. A fresh transparent glass pane is then shown with the wait cursor;
        // setIdle undoes this.
        requestFocus();
        tableModel.fireTableDataChanged();
        filterButton.setEnabled(false);
        reloadButton.setEnabled(false);
        selectButton.setEnabled(false);
        openButton.setEnabled(false);
        closeButton.setEnabled(false);
        deleteButton.setEnabled(false);
        JPanel glass = new JPanel(new BorderLayout());
        glass.setOpaque(false);
        getRootPane().setGlassPane(glass);
        getRootPane().getGlassPane().setVisible(true);
        WaitCursor.showGlassPane(this);
    }

    /**
     * Re-enables four buttons only. OK and Delete are left to the selection listener, which
     * enables them when a row is selected.
     */
    protected void setIdle() {
        getRootPane().getGlassPane().setVisible(false);
        WaitCursor.hideGlassPane(this);
        tableModel.fireTableDataChanged();
        System.out.println("enabling filter");
        filterButton.setEnabled(true);
        reloadButton.setEnabled(true);
        openButton.setEnabled(true);
        closeButton.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        assert SwingUtilities.isEventDispatchThread();
        com.selnera.pgn.GameState control = AppConfig.app.getGameState();
        // Filter: the modal filter dialog blocks here until it is closed, and only its OK starts a
        // new filtering pass.
        if (e.getSource() == filterButton) {
            GameFilterDialog gd = new GameFilterDialog(this);
            if (GameListDialog.lastFilters != null)
                gd.setFilters(GameListDialog.lastFilters);
            gd.setVisible(true);
            setVisible(true);
            if (gd.isOkPressed()) {
                // The selection from the previous list does not carry over, so restoreSelection
                // below only scrolls to the top.
                pendingRow = -1;
                setBusy();
                SwingUtilities.invokeLater(() -> {
                    Vector filters = gd.getFilters();
                    GameListDialog.lastFilters = filters;
                    // No filter entered lets every game through.
                    Predicate combinedFilter = game -> true;
                    // Each filter is joined with and, so a game must pass every one of them to
                    // stay in the list.
                    for (int i = 0;
                         i < filters.size(); i++)
                        combinedFilter =
                                combinedFilter.and((Predicate) filters.
                                        get(i));
                    ArrayList filteredList = currentDatabase.filterIndices(combinedFilter);
                    setGames(currentDatabase, filteredList);
                    restoreSelection();
                    setIdle();
                });
            }
        } else if (e.getSource() == reloadButton) {
            // Reload runs directly on the event thread, without the busy state used by the other
            // loads.
            ArrayList allGames = currentDatabase.getIndices();
            setGames(currentDatabase, allGames);
        } else if (e.getSource() == selectButton) {
                // The table row indexes gameIds directly, so the table rows must stay in gameIds
                // order.
                int row = table.getSelectedRow();
                int selectedId = ((Integer)gameIds.get(row)).intValue();
                result = currentDatabase.getGame(selectedId);
                resultId = selectedId;
                dispose();
        } else if (e.getSource() == deleteButton) {
                // The options are No then Yes, with No as the default. Only index 1 (Yes) goes on;
                // closing the prompt returns -1, which also stops here.
                Object[] options = {com.selnera.gui.Messages.no,
                        com.selnera.gui.Messages.yes};
                if (JOptionPane.showOptionDialog(this, com.selnera.gui.Messages.reallyDelete, "",
                        javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE, null, options,
                        options[0]) != 1)
                    return;
            int row = table.getSelectedRow();
            int selectedId = ((Integer)gameIds.get(row)).intValue();
            // Keeps the stored game index pointing at the same game after the removal. Example:
            // with 7 stored, deleting id 5 gives 6; with 5 stored, deleting id 5 gives 4.
            if (control.databaseGameIndex != null &&
                    control.databaseGameIndex.intValue() >= selectedId)
                control.databaseGameIndex = control.databaseGameIndex.intValue() -
                        1;
            currentDatabase.removeGame(selectedId);
            // The dialog closes after a delete and leaves result null.
            dispose();
        } else if (e.getSource() == closeButton) {
            dispose();
        } else if (e.getSource() == openButton) {
            FileDialog fd = new FileDialog(AppConfig.window.getMainFrame(), com.selnera.gui.Messages.importPgn, FileDialog.LOAD);
            fd.setFilenameFilter(new com.selnera.gui.PgnFileFilter());
            System.setProperty("com.apple.macos.use-file-dialog-packages",
                    "true");
            fd.setVisible(true);
            String file = fd.getFile();
            // A null file name means the file dialog was cancelled, and the current list stays as
            // it is.
            if (file == null) {
                return;
            }
            String dir = fd.getDirectory();
            final String filePath = dir + file;
            // The new path becomes the base of the title. The stored game index and pending row
            // are cleared because they belonged to the previous file.
            title = filePath;
            pendingRow = -1;
            control.databaseGameIndex = null;
            // A null database and null ids put Loading... in the title until the queued load
            // finishes.
            setGames(null, null);
            setBusy();
            SwingUtilities.invokeLater(() -> {
                // Runs after the current event has finished, so the busy state set above is
                // already in place.
                Shredder.openGameFile(filePath);
                PgnDatabase db = Shredder.loadGameFile();
                setGames(db, db.getIndices());
                restoreSelection();
                setIdle();
            });
        }
    }

    String describe(com.selnera.pgn.Game element) {
        return null;
    }

    public com.selnera.pgn.Game getResult() {
        return result;
    }

public Integer getResultId() {
    return resultId;
}
}
