/*
 * Keeps the list of move highlights shown on a BoardPanel and fades them out using a dedicated
 * thread. The event-dispatch thread adds, clears and fades markers through methods synchronized on
 * this object, and each of those calls notify. The background thread holds the same monitor except
 * while inside wait. Each time it wakes, it posts a fade step to the event-dispatch thread. It
 * wakes every pollIntervalMs while a fade is pending and the manager is not idle; otherwise it
 * sleeps until notified.
 */
package com.selnera.gui.board;

import com.selnera.AppConfig;
import com.selnera.gui.dialogs.SystemInfoDialog;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

class MarkerManager implements Runnable {
	
	private final BoardPanel board;
	/**
	 * These are the limits passed to MoveHighlight.fade; a marker whose fade result drops below
	 * removeDistance is removed.
	 */
	private final int normalLimit, arrowLimit;
	private final double removeDistance;
	private final long pollIntervalMs;
	
	volatile boolean repaintSuspended = false;
	volatile boolean idle = false;
	
	private Vector markers;
	private volatile boolean pending;
	
	private boolean includeArrows = false;

    public MarkerManager(BoardPanel boardPanel) {
            board = boardPanel;
            markers = new Vector();
            pending = false;
            normalLimit = 20;
            arrowLimit = 40;
            removeDistance = 10;
            pollIntervalMs = 100;
    
            // Every final field is assigned before start, so the new thread sees them; the
            // priority is raised after the thread has started.
            Thread t = new Thread(this, "MarkerManager");
            t.start();
            t.setPriority(Thread.MAX_PRIORITY);
    }

    public Vector getMarkers() {
            return markers;
    }

    synchronized public void addMarker(MoveHighlight marker, boolean force) {
            assert SwingUtilities.isEventDispatchThread();
            // Adding a marker cancels a pending fade. Arrows and square highlights are accepted
            // only when the matching option is on or force is set.
            pending = false;
            if((marker instanceof ArrowHighlight && (AppConfig.options.isShowArrows() || force)) ||
                (marker instanceof SquareHighlight && (AppConfig.options.isShowLegalMoves() || force))) {
                    markers.add(marker);
            }
            idle = false;
            notify();
    }

    /** Clears all markers, wakes the marker thread and repaints if markers were removed.
     */
    synchronized public void clearMarkers() {
            assert SwingUtilities.isEventDispatchThread();
            boolean needsRepaint = markers.size() > 0;
            markers.removeAllElements();
            pending = false;
            notify();
            if(needsRepaint) {
                    if (!repaintSuspended) board.repaint();
            }
    }

    @SuppressWarnings("unused")
	public void run() {
            Vector toRemove = new Vector();
            SystemInfoDialog.markersManagerRun++;
            // The monitor is held for the whole loop. wait releases it, and that is what lets the
            // synchronized methods run on the event-dispatch thread.
            synchronized (this) {
                    for (;;) {
                            try {
                                    for (;;) {
                                            // The fade step runs on the event-dispatch thread
                                            // without this monitor, and acts only when markers
                                            // exist and a fade is pending.
                                            SwingUtilities.invokeLater(new Runnable() {
                                                    public void run() {
                            SystemInfoDialog.fadeSleepCycles++;
                            if(!markers.isEmpty()) {
                                    SystemInfoDialog.markersNotEmpty++;
                            }
                            if (!markers.isEmpty()) {
                                                            if(pending) {
                                                                                    SystemInfoDialog.fadeCycles++;

                                                                            // The dirty area is the union of every marker's
                                                                            // bounds, taken before removal, so the area left by
                                                                            // removed markers is repainted too.
                                                                            Rectangle dirty = ((MoveHighlight) markers.elementAt(0)).getBounds();
                                                            	for(int i=0;i<markers.size();i++) {
                	                                                        MoveHighlight marker = (MoveHighlight) markers.elementAt(i);
                	                                                        if (i > 0) dirty = dirty.union(marker.getBounds());
                	                                                        // SquareHighlight markers are faded only when
                	                                                        // includeArrows is set, and they use arrowLimit; all
                	                                                        // other markers are always faded and use
                	                                                        // normalLimit.
                	                                                        if ((!(marker instanceof SquareHighlight) || includeArrows) && marker.fade(marker instanceof SquareHighlight ? arrowLimit : normalLimit) < removeDistance)
                	                                                                toRemove.add(marker);
                                                            	}
                                                            	if(toRemove.size() > 0) {
                                                            		markers.removeAll(toRemove);
                                                            		toRemove.clear();
                                                            	}
	                            						if (!repaintSuspended) board.repaint(dirty);
	                                                    	// Once every marker is gone, idle sends the thread
	                                                    	// back to an untimed wait.
	                                                    	idle = markers.isEmpty();
                                                    }
                                                }
                                            }
                                    });

                            // The timed wait keeps fade steps coming roughly every 100 ms.
                            // Otherwise only a notify from addMarker, clearMarkers, fadeArrows or
                            // setPending wakes the thread.
                            if (!idle && pending)
                                    wait(pollIntervalMs);
                            else
                                    wait();
                                    }
                            } catch (Exception ex) {
                            }
                    }
            }
    }
	/**
	 * Drops the alpha of every SquareHighlight marker to 0 at once and wakes the fade thread.
	 */
	public synchronized void fadeArrows() {
		assert SwingUtilities.isEventDispatchThread();
		Iterator markers = this.markers.iterator();
		while(markers.hasNext()) {
			MoveHighlight mh = (MoveHighlight) markers.next();
			if((mh instanceof SquareHighlight)) mh.setAlpha(0);
		}
		
		this.notify();
	}
	
	public synchronized void setPending(boolean pending) {
		// Only a real change notifies, which makes the thread re-check whether to wait with or
		// without a timeout.
		if (pending == this.pending) return;
		this.pending = pending;
		this.notify();
	}

	public void setIncludeArrows(boolean includeArrows) {
		this.includeArrows = includeArrows;
	}
}
