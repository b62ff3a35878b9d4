/*
 * Supplies the game list table with eight columns of game data read from the owning dialog's games
 * list. getValueAt goes through owner.rowIndexes, so the order of that array decides which game
 * each visible row shows, while getCellValue indexes games directly. Several header reads run
 * while holding the game object's lock.
 */
package com.selnera.gui.dialog;

import com.selnera.book.Game;
import com.selnera.gui.Strings;

import javax.swing.table.AbstractTableModel;

public class GameTableModel extends AbstractTableModel {
	private String[] columnNames = { Strings.numberColumn, 
			Strings.white, 
			Strings.black, 
			Strings.resultColumn,
			Strings.yearColumn, 
			Strings.locationColumn, 
			Strings.eventColumn, Strings.roundColumn };
	/**
	 * Integer for the number column lets the table render it as a number, while the other columns
	 * are text; this array must stay as long as columnNames.
	 */
	private Class[] columnClasses = { Integer.class, String.class, String.class, String.class, 
		String.class, String.class, String.class, String.class };

	final GameListDialog owner;
	
	protected GameTableModel(GameListDialog owner) {
		this.owner = owner;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		// The row count is the size of games, so rowIndexes is expected to hold one entry per
		// game.
		return owner.games.size();
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class getColumnClass(int col) {
		return columnClasses[col];
	}

	public Object getValueAt(int row, int col) {
		try {
			switch (col) {
			case 0:
				// row is a view position, and rowIndexes maps it to a game index; for example, row
				// 0 after a sort may show game 7.
				return new Integer(((Game) owner.games.get(
						owner.rowIndexes[row].intValue())).getPly2());
			case 1:
				return ((Game) owner.games.get(
						owner.rowIndexes[row])).headers.getWhite();
			case 2:
				return ((Game) owner.games.get(
						owner.rowIndexes[row])).headers.getBlack();
			case 3: 
				synchronized (owner.games.get(
					owner.rowIndexes[row])) 
				{ // to get the result
					// Show a draw with its own label
					if (((Game) owner.games.get(owner.rowIndexes[row]))
						.headers.getResult().equals("1/2-1/2")) return owner.drawResult;
				}
				synchronized (owner.games.get(
						owner.rowIndexes[row])) 
				{ // to get the result
					return ((Game) owner.games.get(
						owner.rowIndexes[row])).headers.getResult();
				}

			case 4:
				// The year appears as text only when it is positive; for example, 1985 becomes
				// "1985" and 0 becomes an empty cell.
				return ((Game) owner.games.get( // to get the year
						owner.rowIndexes[row].intValue())).getYear() > 0 ? ""
						+ ((Game) owner.games.get(
								owner.rowIndexes[row].intValue()))
								.getYear() : "";
			case 5:				
				synchronized (owner.games.get(
						owner.rowIndexes[row])) 
				{ // location

					return ((Game) owner.games.get(
							owner.rowIndexes[row])).headers.getLocation();
				}
			case 6:
				return ((Game) owner.games.get(
						owner.rowIndexes[row])).headers.getEvent();  // event
			case 7:
				synchronized (owner.games.get(
						owner.rowIndexes[row])) 
				{ // round
					return ((Game) owner.games.get(
							owner.rowIndexes[row])).headers.getRound();
				}
			}
		} catch (Exception e) {
			// Any exception while reading a cell gives an empty cell instead of propagating into
			// table painting.
			return "";
		}
		return "";

	}
	
	/**
	 * Has the same columns as getValueAt, but row is a direct index into games that bypasses
	 * rowIndexes, draws are not relabelled, and exceptions reach the caller.
	 */
	public Object getCellValue(int row, int col) {		
		
		switch (col) {
		case 0:
			return new Integer(((Game) owner.games.get(
					row)).getPly2());
		case 1:
			return ((Game) owner.games.get(
					row)).headers.getWhite();
		case 2:
			return ((Game) owner.games.get(
					row)).headers.getBlack();
		case 3:
			synchronized (owner.games.get(
				row))  
			{ // to get the result
				return ((Game) owner.games.get(
						row)).headers.getResult();
			}
		case 4:
			return ((Game) owner.games.get( // to get the year
					row)).getYear() > 0 ? ""
					+ ((Game) owner.games.get(row))
							.getYear() : "";
		case 5:
			synchronized (owner.games.get(
					row)) // location
			{ 
				return ((Game) owner.games.get(row)).headers.getLocation();
			}
		case 6:
			return ((Game) owner.games.get(row)).headers.getEvent(); // event
		case 7:
			synchronized (owner.games.get(
					row)) 
			{ // round
				return ((Game) owner.games.get(row)).headers.getRound();
			}
			
		}			
		
		return "";
	}
}
