package com.selnera.book;

import java.util.EventListener;

/**
 * Interface for tracking clock event notifications.
 */
public interface ClockListener extends EventListener {

  /** Notifies the listener that the clock state has changed. */
  void clockChanged(Bounds bounds);

}
