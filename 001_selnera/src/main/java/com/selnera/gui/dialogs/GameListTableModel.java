/*
 * Supplies the rows of a game list table from a PGN database. Each row index picks a game id from
 * gameIds, and the game is loaded from the database on first access and then kept in an LRU cache
 * keyed by id. getValueAt reads the header field for the requested column. setData swaps in a new
 * database and id list, empties the cache and tells listening tables to reload.
 */
package com.selnera.gui.dialogs;

import com.selnera.LruCache;
import com.selnera.gui.Messages;
import com.selnera.pgn.Game;
import com.selnera.pgn.PgnDatabase;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A TableModel for a list of games.
 * Caches the loaded games.
 */
class GameListTableModel extends AbstractTableModel {

	private PgnDatabase database;
	/**
	 * Raw list of Integer game ids in display order; row n shows the game whose id is
	 * gameIds.get(n).
	 */
	private ArrayList gameIds;
	private LruCache gameCache;

	private String[] columnNames = { Messages.number, Messages.white,
			Messages.black, Messages.result, Messages.year, Messages.eco,
			Messages.site, Messages.event };
	/**
	 * One class per entry in columnNames; the number column is Integer so the table treats it as a
	 * number, and all others are strings.
	 */
	private Class[] columnClasses = { Integer.class, String.class, String.class,
			String.class, String.class, String.class, String.class, String.class };

	GameListTableModel(PgnDatabase database, ArrayList gameIds) {
		this.gameCache = new LruCache(100);
		this.database = database;
		this.gameIds = gameIds;
		gameCache.clear();
	}

	public void setData(PgnDatabase database, ArrayList gameIds) {
		// Cleared first because cached games are keyed by id alone, and ids left over from the
		// previous database would map to the wrong games.
		gameCache.clear();
		this.database = database;
		this.gameIds = gameIds;
		fireTableDataChanged();
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public int getRowCount()  {
		// A null database or id list gives an empty table instead of an exception.
		if (database == null || gameIds == null) return 0;
		return gameIds.size();
	}
	
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	@Override
	public Class getColumnClass(int i) {
		return columnClasses[i];
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (row >= gameIds.size()) return null;
		int gid = ((Integer)gameIds.get(row)).intValue();
		Game game = (Game)gameCache.get(Integer.valueOf(gid));
		if (game == null) {
            // On a cache miss the game is loaded with getGameLenient and stored, so scrolling back
            // over the same rows needs no reload.
            game = database.getGameLenient(gid);
			gameCache.put(Integer.valueOf(gid), game);
		}
		if (game == null) return null;
		switch (col) {
		case 0:
			// Ids are 0-based but shown 1-based, so id 0 appears as 1.
			return new Integer(gid+1);
		case 1:
			return game.getHeader().getWhite();
		case 2:
			return game.getHeader().getBlack();
		case 3:
		{
			String result = game.getHeader().getResult();
			// Draws are shown as ½-½, the same symbol that ResultFilterComponent offers.
			if (result.equals("1/2-1/2")) return "½-½";
			return result;
		}
		case 4:
		{
			int year = game.getHeader().getYear();
			// A year of 0 or less is shown as an empty cell, while 1985 becomes "1985".
			return year > 0 ? year + "" : "";
		}
		case 5:
			return game.getHeader().getEco();
		case 6:
			return game.getHeader().getSite();
		case 7:
			return game.getHeader().getEvent();
		}
		return "";
	}
}
