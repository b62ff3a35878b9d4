/*
 * Holds PieceList.diff results against base: new placements in added, old ones in removed and
 * changed.
 */
package com.selnera.gui.board;

import java.util.ArrayList;

class PieceDiff
{
	ArrayList added;
	ArrayList removed;
	ArrayList changed;
	
	final PieceList base;
	
	PieceDiff(PieceList base)
	{
		this.base = base;
		
		added = new ArrayList();
		removed = new ArrayList();
		changed = new ArrayList();
	}
}
