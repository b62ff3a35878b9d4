/*
 * Keeps the highlight markers drawn over a BoardPanel and fades them on a background thread.
 * addMarker filters new markers by settings, clearMarkers empties the list, and run loops under
 * this object's lock, pausing up to refreshDelay ms per cycle. While active is set, each cycle
 * fades markers, drops those below fadeDistance and repaints their combined bounds unless
 * suppressRepaint is set.
 */
package com.selnera.gui.board;

import com.selnera.gui.JShredder;
import com.selnera.gui.dialog.SystemInfoDialog;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

class MarkerManager implements Runnable {
  private final BoardPanel owner;
  private final int smallMarkerSize;
  private final int largeMarkerSize;
  private final double fadeDistance;
  private final long refreshDelay;

  public MarkerManager(BoardPanel owner) {
    this.owner = owner;
    markers = new Vector();
    active = false;
    smallMarkerSize = 20;
    largeMarkerSize = 40;
    fadeDistance = 10;
    refreshDelay = 100;
    // run holds this object's lock except while waiting, so the synchronized methods only get in
    // during that wait.
    Thread t = new Thread(this, "MarkerManager");
    t.start();
    t.setPriority(Thread.MAX_PRIORITY);
  }


  public synchronized Vector getMarkers() {
    return markers;
  }

  public synchronized void addMarker(Highlight marker, boolean mandatory) {
    // Any new marker pauses fading until setActive(true) is called again.
    active = false;
    if (((marker instanceof ArrowHighlight) && (JShredder.getSettings().showArrows() || mandatory)) ||
        ((marker instanceof SquareHighlight) && (JShredder.getSettings().showLegalMoves() || mandatory)))
      markers.add(marker);
  }

  volatile boolean suppressRepaint = false;

  private Vector markers;
  private volatile boolean active;

  public synchronized void clearMarkers() {
    boolean areMarkers = (markers.size() > 0);
    markers.removeAllElements();
    active = false;
    notify();
    if ((areMarkers) && (!suppressRepaint)) owner.repaint();
  }


  public void run() {
    Vector toEliminate = new Vector();
    SystemInfoDialog.markerManagerRuns++;
    synchronized (this) {
      while (true) {
        try {
          SystemInfoDialog.fadeSleepCycles++;
          if (!markers.isEmpty())
            SystemInfoDialog.markersNotEmpty++;
          if ((!markers.isEmpty()) && active) {
            SystemInfoDialog.fadeCycles++;
            Rectangle r = ((Highlight) markers.elementAt(0)).getBounds();
            for (int count = 0; count < markers.size(); count++) {
              Highlight marker = (Highlight) markers.elementAt(count);
              if (count > 0)
                r = r.union(marker.getBounds());
              // Square hints fade with size 40 and other markers with size 20; while showHints is
              // false, square hints are never removed.
              if (((!(marker instanceof SquareHighlight)) || (showHints)) &&
                  (marker.fade((marker instanceof SquareHighlight) ? largeMarkerSize : smallMarkerSize) < fadeDistance)) {
                toEliminate.add(marker);
              }
            }
            if (toEliminate.size() > 0) {
              markers.removeAll(toEliminate);
              toEliminate.clear();
            }
            if (!suppressRepaint) owner.repaint(r);
          }
          // Waiting releases the lock, and notify from clearMarkers or resetHintMarkers ends the
          // pause early.
          wait(refreshDelay);
        } catch (Exception exc) {
        }
      }
    }
  }

  public synchronized void resetHintMarkers() {
    for (Iterator i = markers.iterator(); i.hasNext();) {
      Highlight h = (Highlight) i.next();
      if ((h instanceof SquareHighlight))
        h.setAlpha(0);
    }
    notify();
  }


  public void setActive(boolean a) {
    active = a;
  }

  public synchronized void setShowHints(boolean h) {
    showHints = h;
  }

  private boolean showHints = false;
}
