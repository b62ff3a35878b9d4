/*
 * Modal dialog that lists a game file's games in a table and lets the user pick, filter, reveal,
 * delete or open another file. Shown games live in games, and loaded games not shown live in
 * pendingGames. The title shows shown/total counts, and rowIndexes maps each table row to an index
 * in games. A GameListLoader thread fills the lists from reader, so title updates are passed to
 * the event thread when needed. Delete rewrites the file on disk without the chosen game's text,
 * using each game's getHash value as its character offset, then reloads. The chosen game is left
 * in selectedGame by OK or a double-click, and window bounds are kept in a static field across
 * dialogs.
 */
package com.selnera.gui.dialog;

import com.selnera.ShredderApp;
import com.selnera.book.Game;
import com.selnera.book.GameDocumentWriter;
import com.selnera.book.util.GameMerger;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.DebugLog;
import com.selnera.gui.DialogPlacer;
import com.selnera.gui.PgnFileFilter;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Vector;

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

/** Dialog listing the games of a game file; games can be filtered,
 * deleted from the file or picked, and another file can be opened. */
public class GameListDialog extends JDialog implements ActionListener {
  /**
   * Clearing games empties the very list passed to the constructor or setGames, because the dialog
   * keeps that reference rather than a copy. The bounds saved here size and place the next dialog.
   */
  public void dispose() {
    games.clear();
    pendingGames.clear();
    System.gc();
    savedBounds = getBounds();
    super.dispose();
  }

  /**
   * Static, so one value is shared by all instances; it stays null until the first dialog is
   * disposed.
   */
  private static Rectangle savedBounds = null;
  List games;

  JTable table;
  private JScrollPane scrollPane;
  GameTableModel tableModel;
  /**
   * Row i of the table shows games.get(rowIndexes[i]); the code in this class always rebuilds it
   * as the identity order 0..n-1 after the list changes.
   */
  protected Integer[] rowIndexes = new Integer[0];

  protected JButton mergeButton;
  protected JButton addPendingButton; 
  protected JButton deleteButton;

  /**
   * Static: it holds the OK button of the most recently constructed dialog.
   */
  protected static JButton okButton;
  protected JButton cancelButton;
  protected JButton openButton;
  protected String title;

  /**
   * Games read from the file but not shown; merge and show-all move them into games, and the
   * title's second number counts both lists.
   */
  Collection pendingGames = new Vector();
  /**
   * Source the GameListLoader thread reads; it is replaced before each reload after delete or
   * open.
   */
  BufferedReader reader;
  String drawResult = "\u00BD-\u00BD";
  /**
   * Index in this file of the game currently loaded in the app, derived from getPly2() minus one,
   * or -1 when none.
   */
  int loadedIndex = -1;

  /** Creates a dialog listing the given games under the given title. */
  public GameListDialog(List games, String title) {
    super(ShredderApp.view.getFrame(),
        title,
        true);
    this.title = title;

    getRootPane().setBorder(new LineBorder(getContentPane().getBackground(),
          15));
    getRootPane().setOpaque(true);

    deleteButton = ComponentFactory.createButton(Strings.delete,
        this);
    mergeButton = ComponentFactory.createButton(Strings.merge,
        this);
    addPendingButton = ComponentFactory.createButton(Strings.showAll,
        this);
    openButton = ComponentFactory.createButton(Strings.open, this);
    okButton = ComponentFactory.createButton(Strings.ok, this);
    cancelButton = ComponentFactory.createButton(Strings.cancel,
        this);

    // Must run before the table is built so rowIndexes is already sized. pendingGames is safe to
    // use here because field initializers run before this constructor body.
    setGames(games);

    tableModel = new GameTableModel(this);
    table = new GameListTable(this, tableModel);
    scrollPane = new JScrollPane(table);
    // headerMouseListener and rowMouseListener are field initializers declared further down, which
    // have already run, so they are non-null here.
    table.getTableHeader().addMouseListener(headerMouseListener);
    table.addMouseListener(rowMouseListener);

    getContentPane().setLayout(new BorderLayout(10, 10));
    getContentPane().add(scrollPane, BorderLayout.CENTER);

    // OK/cancel buttons.
    JPanel cancelPanel = ComponentFactory.createPanel((LayoutManager) null);
    cancelPanel.setLayout(new BoxLayout(cancelPanel, BoxLayout.X_AXIS));
    cancelPanel.add(cancelButton);
    cancelPanel.add(Box.createRigidArea(new Dimension(10, 10)));
    cancelPanel.add(okButton);

    // Merge, show-all, open and delete buttons.
    JPanel buttonPanel = ComponentFactory.createPanel((LayoutManager) null);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, 
          BoxLayout.X_AXIS));
    buttonPanel.add(mergeButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 10)));
    buttonPanel.add(addPendingButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 10)));
    buttonPanel.add(openButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 10)));
    buttonPanel.add(deleteButton);

    JPanel southPanel = ComponentFactory.createPanel(new BorderLayout(10, 10));
    southPanel.add(buttonPanel, BorderLayout.WEST);
    southPanel.add(cancelPanel, BorderLayout.EAST);
    getContentPane().add(southPanel, BorderLayout.SOUTH);

    // Preferred pixel widths for the first eight columns in order; getColumn throws if the model
    // has fewer than eight columns.
    int i = 0;
    table.getColumnModel().getColumn(i++).setPreferredWidth(65);
    table.getColumnModel().getColumn(i++).setPreferredWidth(170);
    table.getColumnModel().getColumn(i++).setPreferredWidth(170);
    table.getColumnModel().getColumn(i++).setPreferredWidth(65);
    table.getColumnModel().getColumn(i++).setPreferredWidth(65);
    table.getColumnModel().getColumn(i++).setPreferredWidth(50);
    table.getColumnModel().getColumn(i++).setPreferredWidth(130);
    table.getColumnModel().getColumn(i++).setPreferredWidth(150);

    getRootPane().setDefaultButton(okButton);
    pack();
    // The first dialog opens at 750x500 and is placed by DialogPlacer; later dialogs reuse the
    // bounds of the last disposed one.
    if (savedBounds == null) {
      setSize(750, 500);
      DialogPlacer.place(this);
    } else {
      setBounds(savedBounds);
    }
  }

  /**
   * Builds "title (shown/total)": for example 40 shown and 60 pending gives "title (40/100)". Off
   * the event thread, invokeAndWait blocks the caller until the title is set, and any failure is
   * only logged.
   */
  protected void updateTitle() {
    if (SwingUtilities.isEventDispatchThread()) {
      setTitle(title + " (" + games.size() + "/" + 
          (pendingGames.size() + games.size()) + ")");
    } else {
      try {
        SwingUtilities.invokeAndWait(new TitleUpdater(this));
      } catch (Exception e) {
        DebugLog.error(e);
      }
    }
  }

  /**
   * Resets the row mapping to the identity order for the new list.
   */
  protected void setGames(List games) {
    this.games = games;
    updateTitle();
    rowIndexes = new Integer[games.size()];
    for (int i=0; i<games.size(); i++) {
      rowIndexes[i] = new Integer(i);
    }
  }

  /**
   * Opens with an empty list, which the loader thread fills from reader. If the app game has
   * getPly2() of 3 and a current path longer than one character, loadedIndex becomes 2. reader
   * must be set before start because the loader reads it.
   */
  public GameListDialog(String title, BufferedReader reader) {
    this(new Vector(), title);
    if ((ShredderApp.game != null)
        && (ShredderApp.game.getPly2() > 0)
        && (ShredderApp.panel.getCurrentPath().length() > 1)) {
      loadedIndex = ShredderApp.game.getPly2() - 1;
    }
    this.reader = reader;
    new GameListLoader(this).start();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == mergeButton) {
      // Reopens the filter dialog with the previous merge selection, which is kept in the static
      // mergeSelection.
      FilterDialog filterDialog = new FilterDialog(this);
      if (mergeSelection != null)
        filterDialog.setSelection(mergeSelection);
      filterDialog.setVisible(true);
      setVisible(true);
      if (filterDialog.isConfirmed()) {
        Vector selection = filterDialog.getSelection();
        mergeSelection = selection;
        // All pending games are made visible before merging, so GameMerger.merge receives the
        // whole set along with both lists and the selection.
        games.addAll(pendingGames);
        pendingGames.clear();

        GameMerger.merge(games, pendingGames, selection);

        // The list size may have changed, so the row mapping is rebuilt to identity before the
        // table refresh.
        rowIndexes = new Integer[games.size()];
        for (int i=0; i<rowIndexes.length; i++) {
          rowIndexes[i] = new Integer(i);
        }
        setTitle(title + " (" + games.size() + "/" + 
            (pendingGames.size() + games.size()) + ")");
        tableModel.fireTableDataChanged();
      }
    } else if (e.getSource() == addPendingButton) {
      // Moves every pending game into the visible list and refreshes either directly or through
      // GameListRefresher on the event thread.
      games.addAll(pendingGames);
      rowIndexes = new Integer[games.size()];
      for (int i=0; i<rowIndexes.length; i++) {
        rowIndexes[i] = new Integer(i);
      }
      pendingGames.clear();
      if (SwingUtilities.isEventDispatchThread()) {
        setTitle(title + " (" + games.size() + "/" + 
            (pendingGames.size() + games.size()) + ")");
        tableModel.fireTableDataChanged();
      } else {
        try {
          SwingUtilities.invokeAndWait(new GameListRefresher(this));
        } catch (Exception e2) {
          DebugLog.error(e2);
        }
      }
    } else if (e.getSource() == okButton) {
      // With no row selected, selectedGame stays null and the dialog simply closes.
      int index = table.getSelectedRow();
      if (index >= 0)
        selectedGame = (Game) games.get(((Integer)rowIndexes[index]).intValue());
      dispose();
    } else if (e.getSource() == deleteButton) {
      // Option 0 is "no" and is the default, so only an explicit "yes" (index 1) deletes; closing
      // the prompt returns -1 and keeps the game.
      Object[] options = {Strings.no,
        Strings.yes };
      int n = JOptionPane.showOptionDialog(this,
          Strings.deleteGameQuestion,
          "",
          JOptionPane.DEFAULT_OPTION,
          JOptionPane.WARNING_MESSAGE,
          null,
          options,
          options[0]);
      // Only the second option deletes; closing the dialog keeps the game.
      if (n == 1) {
        int index = table.getSelectedRow();
        if (index < 0)
          return;
        // Detaches the app's current game from any file position before the file is rewritten.
        ShredderApp.game.setHash(-1L);
        ShredderApp.game.setPly2(0);

        // Converts the view row to a list index, then to the game's starting character offset.
        index = ((Integer)rowIndexes[index]).intValue();
        long gameOffset = ((Game)games.get(index)).getHash();
        try {
          // The temporary file sits beside the current file and has a random numeric suffix.
          File f = new File(ShredderApp.panel.getCurrentPath()+"_temp"+
              Math.abs(new Random().nextLong()));
          File f2 = new File(ShredderApp.panel.getCurrentPath());
          if (f2.exists()) {
            f.createNewFile();

            BufferedReader in = new BufferedReader(new FileReader(f2));
            BufferedWriter w = new BufferedWriter(new FileWriter(f));
            // Copies the gameOffset characters that come before the deleted game, one at a time.
            for (long i=0; i<gameOffset; i++) {
              w.write(in.read());
            }
            // Skips from the deleted game's start to the next game's start, then copies the rest.
            // For offsets 0, 500 and 1200, deleting the game at 500 copies 0..499, skips 700
            // characters and copies from 1200 on. For the last game, nextOffset is -1 and nothing
            // after it is copied.
            long nextOffset = nextGameOffset(gameOffset);
            if (nextOffset >= 0) {
              long diff = nextOffset - gameOffset;
              in.skip(diff);
              while (in.ready()) {
                w.write(in.read());
              }
            }
            in.close();
            w.close();
            // The original is deleted and the temporary file takes its name, then the rewritten
            // file is reloaded from scratch.
            f2.delete();
            f.renameTo(new File(ShredderApp.panel.getCurrentPath()));

            FileReader r = new FileReader(ShredderApp.panel.getCurrentPath());
            reader = new BufferedReader(r);
            new GameListLoader(this).start();
          }
        } catch (IOException ex) {
          System.out.println(ex);
          DebugLog.error(ex);
        }
      }
    } else if (e.getSource() == cancelButton) {
      dispose();
    } else if (e.getSource() == openButton) {
      FileDialog fd = new FileDialog(ShredderApp.view.getFrame(),
          Strings.openFileTitle, FileDialog.LOAD);
      fd.setFilenameFilter(new PgnFileFilter());
      // Set before the dialog is shown so the macOS file dialog honours it for this open.
      System.setProperty("com.apple.macos.use-file-dialog-packages",
          "true");
      fd.setVisible(true);
      String filename = fd.getFile();
      // A null file name means the user cancelled the file dialog.
      if (filename == null)
        return;

      String currentDirectory = fd.getDirectory();

      String currentPath = currentDirectory + filename;
      FileReader r;
      try {
        r = new FileReader(currentPath);
      } catch (IOException ex) {
        DebugLog.error(ex);
        JOptionPane.showMessageDialog(this, ex.getMessage());
        return;
      }
      // The new path becomes the title and the app's current path, the app game is detached from
      // any file position, and the loader reads the new file.
      title = currentPath;
      ShredderApp.panel.setCurrentPath(currentPath);
      ShredderApp.game.setPly2(0);
      ShredderApp.game.setHash(-1L);
      loadedIndex = -1;

      reader = new BufferedReader(r);
      new GameListLoader(this).start();
    }
  }

  /** Returns the smallest offset of a shown or pending game after gameOffset, or -1 if none. */
  private long nextGameOffset(long gameOffset) {
    long next = -1;
    // Pending games are included because hidden games still occupy space in the file.
    Vector all = new Vector(games);
    all.addAll(pendingGames);
    for (int i = 0; i < all.size(); i++) {
      long h = ((Game) all.get(i)).getHash();
      if (h > gameOffset && (next < 0 || h < next))
        next = h;
    }
    return next;
  }

  /**
   * Scratch document reused by every renderGameText call; it is emptied before each game is
   * written.
   */
  DefaultStyledDocument document = new DefaultStyledDocument();
  private GameDocumentWriter renderer = new GameDocumentWriter();

  /**
   * Returns at most the first 125 characters of the rendered game, so a 300-character rendering
   * yields 125. On any error it logs and returns what was appended, possibly an empty string.
   */
  String renderGameText(Game g) {
    StringBuffer b = new StringBuffer();
    try {
      document.remove(0, document.getLength());
      renderer.writeGame(g, null, document);
      b.append(document.getText(0,
            Math.min(125, document.getLength())));
    } catch (Exception e) {
      DebugLog.error(e);
    }
    return b.toString();
  }

  /**
   * Compares each row with the one before it; the first pair in the wrong order returns false, and
   * zero or one row counts as sorted.
   */
  public boolean isSorted(boolean ascending, int col) {
    int count = rowIndexes.length;
    ColumnComparator columnComparator = new ColumnComparator(this, col, ascending);
    for (int i=1; i<count; i++) {
      int diff = columnComparator.compare(rowIndexes[i], rowIndexes[i - 1]);
      if (diff < 0) {
        return false;
      }
    }
    return true;
  }

  MouseAdapter headerMouseListener = new HeaderSortListener(this);
  MouseAdapter rowMouseListener = new RowDoubleClickListener(this);
  /**
   * Left null when the dialog is cancelled or OK is pressed with no row selected.
   */
  protected Game selectedGame = null;

  public Game getSelectedGame() {
    return selectedGame;
  }

  /**
   * Static, so the last confirmed filter selection carries over to later merges and later dialogs.
   */
  protected static Vector mergeSelection;
}
