/*
 * Saves the current game as PGN text made by PgnFile.format, after the user confirms its details
 * in a GameInfoDialog and picks one of five choices in a ChoiceDialog. Choice 1 appends to the
 * configured PGN file, choices 2 and 4 append to a file picked in a file dialog with .pgn added if
 * missing, choice 3 rewrites the configured file with this game in place of its old text, and
 * choice 5 saves nothing. Each write failure shows SAVE_FAILED and is passed to ErrorReporter.
 */
package com.selnera.gui.menu;

import com.selnera.chess.PgnFile;
import com.selnera.chess.PgnGame;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.PgnFileFilter;
import com.selnera.gui.dialog.ChoiceDialog;
import com.selnera.gui.dialog.GameInfoDialog;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class SaveGameAction extends AbstractAction {
	
	public SaveGameAction() {
		super(Messages.SAVE_GAME);
		putValue(ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_S, 
								Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
						false));
	}
	
	public void actionPerformed(ActionEvent evt) {
		// When saving is disabled the user only sees SAVE_DISABLED; no game is stopped and no
		// dialog opens.
		if (JShredder.isSaveDisabled()) {
			JOptionPane.showMessageDialog(null, Messages.SAVE_DISABLED);
			return;
		}
		
		PgnGame game = JShredder.getGame();
		
		if (game == null) {
			return;
		}
		
		game.stop();
		
		// Get information about this game from the user.
		GameInfoDialog gi = new GameInfoDialog(JShredder.getGame());
		gi.setVisible(true);
		if (!gi.isConfirmed())
			return;

		// The window manager gets the edited game before a target is chosen, so even choice 5
		// keeps the new game info.
		JShredder.getWindowManager().updateGame(JShredder.getGame());

		ChoiceDialog choice = new ChoiceDialog();
		choice.setVisible(true);
		
		switch (choice.getChoice()) {
		case 1:
			try {
				FileWriter wr;
				wr = new FileWriter(JShredder.getConfiguration()
						.getPgnFileName(), true);
				try {
					PgnFile file = new PgnFile();
					wr.write(file.format(game));
					wr.write("\n");
					wr.flush();
					wr.close();
				} finally {
					closeQuietly(wr);
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, Messages.SAVE_FAILED);
				ErrorReporter.report(ex);
			}
			return;
		case 2: {
			FileDialog dlg = new FileDialog(JShredder.getWindowManager().getBoardWindow(),
					Messages.SELECT_PGN_FILE, FileDialog.LOAD);
			dlg.setFilenameFilter(new PgnFileFilter());
			System.setProperty("com.apple.macos.use-file-dialog-packages","true"); //$NON-NLS-1$ //$NON-NLS-2$			
			dlg.setVisible(true);
			
			String fileName = dlg.getFile();
			// getFile returns null when the user cancels the dialog, and then nothing is written.
			if (fileName == null)
				return;
			String dirName = dlg.getDirectory();
			
			fileName = dirName + fileName;
			fileName = appendPgnExtension(fileName);
			
			try {
				FileWriter wr;
				wr = new FileWriter(fileName,
						true);
				try {
					PgnFile file = new PgnFile();
					wr.write(file.format(game));
					wr.write("\n");
					wr.flush();
					wr.close();
				} finally {
					closeQuietly(wr);
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, Messages.SAVE_FAILED);
				ErrorReporter.report(ex);
			}
			return;
			
		}

		case 3: {
			FileWriter wr = null;
			FileReader curFile = null;
			BufferedReader m_MyReader = null;
			try {
				// Output goes to a sibling file named after the PGN file plus xxxnew, opened
				// without append, so a file left there earlier is overwritten.
				wr = new FileWriter(
						JShredder.getConfiguration().getPgnFileName()
								+ "xxxnew", false); //$NON-NLS-1$
				curFile = new FileReader(JShredder.getConfiguration().getPgnFileName());
				m_MyReader = new BufferedReader(curFile);
               
				// The file position is used as a character count: the loop copies exactly that
				// many characters, everything before this game, unchanged.
				long oldPosition = game.getFilePosition();
				for (long i = 0; i < oldPosition; i++) {
					int x = m_MyReader.read();
					wr.write(x);
				} // for i
               
				PgnFile file = new PgnFile();
				wr.write(new PgnFile().format(game));
				wr.write("\n");
               
				// we must parse the tail of the file to get the position at
				// which the next game starts
				PgnGame dummy = new PgnGame();
				// The reader already sits oldPosition characters in, so the parser's position is
				// set to match before it reads the old copy of this game into a throwaway PgnGame;
				// getPosition then gives where the next game starts.
				file.setPosition(oldPosition);
				file.parse(m_MyReader, dummy);
               
				long newPosition = file.getPosition();
				curFile.close();
				// The file is reopened and skipped to newPosition as an absolute offset. Example:
				// a game stored from character 1200 whose old text ends at 1850 yields characters
				// 0 to 1199, the new game and a newline, then everything from 1850 on.
				curFile = new FileReader(JShredder.getConfiguration().getPgnFileName());
				m_MyReader = new BufferedReader(curFile);
				m_MyReader.skip(newPosition);
               
				while (m_MyReader.ready()) {
					int y = m_MyReader.read();
					wr.write(y);
				}// while
               
               
				wr.flush();
				wr.close();
				m_MyReader.close();
				curFile.close();
				// The original is deleted and the temporary file renamed over it only after all
				// streams are closed; a failed rename becomes an IOException and takes the
				// SAVE_FAILED path.
				File f1 = new File(JShredder.getConfiguration().getPgnFileName());
				f1.delete();
				File f2 = new File(JShredder.getConfiguration().getPgnFileName()
						+ "xxxnew"); //$NON-NLS-1$
				if (!f2.renameTo(new File(JShredder
						.getConfiguration().getPgnFileName())))
					throw new IOException("Could not rename " + f2.getPath()); //$NON-NLS-1$
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, Messages.SAVE_FAILED);
				ErrorReporter.report(ex);
			} finally {
				closeQuietly(wr);
				closeQuietly(m_MyReader);
				closeQuietly(curFile);
			}
			return;
		}
			
	    case 4: {
			FileDialog dlg = new FileDialog(JShredder.getWindowManager().getBoardWindow(),
					Messages.SAVE_GAME,
					FileDialog.SAVE) {
			};
			dlg.setFilenameFilter(new PgnFileFilter());
			System.setProperty("com.apple.macos.use-file-dialog-packages", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			dlg.setVisible(true);
			
			String fileName = dlg.getFile();
			if (fileName == null)
				return;
			String dirName = dlg.getDirectory();
			
			fileName = dirName + fileName;
			fileName = appendPgnExtension(fileName);
						
			FileWriter wr;
			try {
				wr = new FileWriter(fileName, true);
				try {
					PgnFile file = new PgnFile();
					wr.write(file.format(game));
					wr.write("\n");
					wr.flush();
					wr.close();
				} finally {
					closeQuietly(wr);
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, Messages.SAVE_FAILED);
				ErrorReporter.report(ex);
			}
			return;
		
		} // case 4
		case 5:
			return;

		default:
			/*
			 * If this statement is reached, the ChoiceDialog returned an unexpected value
			 */
			throw new IllegalArgumentException();
		} // switch
	} // actionPerformed
	
	/**
	 * The suffix check is case-sensitive, so game.pgn is kept but game.PGN becomes game.PGN.pgn.
	 */
	protected String appendPgnExtension(String pgnFileName) {
		return pgnFileName.endsWith(".pgn")? pgnFileName : pgnFileName + ".pgn";
		}

	/**
	 * Accepts null for streams never opened and swallows IOException; since closing a closed
	 * stream has no effect, calling it after an explicit close does nothing more.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
			// Any earlier error has already been reported.
		}
	}
}
