package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.gui.dialog.Stats;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * A background thread fades the overlays every 100 ms and repaints the union of their bounds. It
 * drops any overlay whose fade value falls below the limit.
 */
class MarkerQueue implements Runnable {
	
	private final BoardPanel3 board;
	
	public MarkerQueue(BoardPanel3 board) {
		this.board = board;
		markers = new Vector();
		Thread t = new Thread(this, "MarkerManager");
		t.start();
		t.setPriority(Thread.MAX_PRIORITY);
	}
	
	/**
	 * This returns the live vector, not a copy.
	 */
	public synchronized Vector getMarkers() {
		return markers;
	}
	
	/**
	 * Flag for refreshing the markers.
	 */
	private volatile boolean active;
	
	/**
	 * Deactivates the marker queue and adds a new marker if it is enabled
	 * in the settings or forced.
	 * @param marker The marker to be added.
	 */
	public synchronized void addMarker(Overlay marker, boolean force) {
		// Adding a marker clears active, so fading stops until setActive(true) is called.
		active = false;
		// Arrows need the show-arrows setting and fading highlights need the show-hints setting,
		// unless forced. Other overlay types are never added.
		if ((marker instanceof ArrowOverlay && (Globals.settings.isShowArrows() || force))
				|| (marker instanceof FadingHighlight && (Globals.settings.isShowHints() || force))) {
			markers.add(marker);
		}
	}
	
	public volatile boolean paused = false;
	
	/**
	 * The markers currently displayed.
	 */
	private Vector markers;
	
	/**
	 * Markers whose fade value drops below this limit are removed.
	 */
	private final double distanceLimit = 10.0;
	
	/**
	 * Fade amounts per polling cycle for arrows and for fading highlights.
	 */
	private final int smallSize = 20, bigSize = 40;
	
	/**
	 * The polling interval in milliseconds.
	 */
	private final long waitMillis = 100;
	
	private boolean showHints = false;
	
	public synchronized void clear() {
		boolean dirty = markers.size() > 0;
		markers.removeAllElements();
		active = false;
		// Wakes the polling thread early instead of letting it sleep out the rest of its wait.
		notify();
		if (dirty && !paused) {
			board.repaint();
		}
	}
	
	public void run() {
		Rectangle unionRect;
		Overlay marker;
		Vector removeList = new Vector();
		Stats.runs++;
		// The loop holds the monitor at all times except inside wait, so the synchronized methods
		// only get in while the thread is waiting.
		synchronized(this) {
			for (;;) {
				try {
					Stats.loops++;
					
					if (!markers.isEmpty()) Stats.polls++;
					
					if (!markers.isEmpty() && active) {
						Stats.updates++;
						
						// Initialize the dirty region with the first watcher
						marker = (Overlay)markers.elementAt(0);
						unionRect = marker.getBounds();
						
						for (int i=0; i<markers.size(); i++) {
							marker = (Overlay)markers.elementAt(i);
							
							// Increase dirty region by each watcher
							if (i>0) unionRect = unionRect.union(marker.getBounds());
							
							// Highlights fade only while showHints is set, by 40 per cycle. Arrows
							// always fade, by 20 per cycle.
							if (!(marker instanceof FadingHighlight) || showHints) {
								double distance = marker.fade(marker instanceof FadingHighlight ? bigSize : smallSize);
								if (distance < distanceLimit) {
									removeList.add(marker);
								}
							}
						}
						
						if (removeList.size() > 0) {
							// Removal is done after the index loop so the vector does not shift
							// while it is being iterated.
							markers.removeAll(removeList);
							removeList.clear();
						}
						
						// While paused, fading and removal continue, but nothing is repainted.
						if (!paused) {
							board.repaint(unionRect);
						}
					}
					
					// Exceptions end only the current cycle, so the thread keeps polling.
					wait(waitMillis);
				} catch (Exception e) {}
			}
		}
	}
	
    synchronized public void resetHints() {
    	for (Overlay marker: (Vector<Overlay>)markers) {
    		if (marker instanceof FadingHighlight) {
    			// Only highlights are reset; arrows keep their alpha.
    			marker.setAlpha(0);
    		}
    	}
    	notify();
    }
    
    public void setActive(boolean active) {
    	this.active = active;
    }
    
    synchronized public void setShowHints(boolean showHints) {
    	this.showHints = showHints;
    }
}
