/*
 * Runs a background thread that counts down the clock of the side to move and reports every change
 * to registered listeners. All times are held in tenths of a second: the loop subtracts whole 100
 * ms steps from the moving side's time and adds them to that side's increment counter. The thread
 * starts from the constructor and does nothing while the mode is 0. Setters, swaps and resets
 * share the object lock with the loop and push a fresh snapshot to the listeners through
 * publishState.
 */
package com.selnera.book;

import com.selnera.gui.DebugLog;

import javax.swing.event.EventListenerList;

/**
 * Clock thread that counts the time of the side to move.
 */
public class Clock extends Thread {

  private int whiteIncrement = 0;

  private int blackIncrement = 0;

  private int whiteTime = 0;

  private int blackTime = 0;

  /**
   * Volatile so the clock thread sees mode changes from other threads without taking the lock;
   * setMode and getMode are not synchronized.
   */
  private volatile int mode = 0;

  private EventListenerList listeners = new EventListenerList();

  private boolean running = false;

  /** Time of the last counted tick. */
  private long lastTick = 0;

  public Clock() {
    super("Clock");
    // Starting here means run may begin before any listener is added; events fired before then
    // reach no one.
    this.start();
  }

  /**
   * Adds a listener for clock changes.
   *
   * @param analysisListener the clock listener.
   */
  public void addClockListener(ClockListener analysisListener) {
    listeners.add(ClockListener.class, analysisListener);
  }

  /**
   * Swap the clocks
   */
  public synchronized void swapClocks() {
    // The old values are copied first so both sides can be swapped without one overwriting the
    // other.
    int temp = blackTime;
    int whiteTime2 = whiteTime;
    int blackInc2 = blackIncrement;
    int whiteInc2 = whiteIncrement;
    whiteIncrement = blackInc2;
    blackIncrement = whiteInc2;
    whiteTime = temp;
    blackTime = whiteTime2;
    publishState();
  }

  /** Fire a clock event. */
  protected synchronized void fireClockEvent(Bounds b) {
    // The listener array holds (class, listener) pairs, so the loop steps by two and reads the
    // listener at i + 1.
    Object[] listeners = this.listeners.getListenerList();

    // The clock's fields are replaced by the snapshot's values before listeners are notified;
    // listeners are called while the clock lock is still held.
    whiteIncrement = b.getWhiteIncrement();
    blackIncrement = b.getBlackIncrement();
    whiteTime = b.getWhiteTime();
    blackTime = b.getBlackTime();

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ClockListener.class) {
        ( (ClockListener) listeners[i + 1]).clockChanged(b);
      }
    }
  }

  /**
   * Set increments.
   */
  public synchronized void setBaseTimes(int whiteIncrement, int blackIncrement) {
    this.whiteIncrement = whiteIncrement;
    this.blackIncrement = blackIncrement;
    publishState();
  }

  /**
   * Set current clock times.
   */
  public synchronized void setCurrentTimes(int whiteTime, int blackTime) {
    this.whiteTime = whiteTime;
    this.blackTime = blackTime;
    publishState();
  }

  /**
   * Set clock Mode, where
   * 0 == idle, 1 == white, 2 == black
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  public int getMode() {
    return mode;
  }

  public synchronized void publishState() {
    fireClockEvent(new Bounds(this, whiteIncrement, whiteTime, blackIncrement, blackTime));
  }

  @Override
  public void run() {
    running = true;
    lastTick = System.currentTimeMillis();

    while (running) {
      try {
        // While idle, lastTick keeps moving forward, so idle time is never charged to either side
        // once a mode is set.
        if (mode == 0) {
          sleep(500);
          lastTick = System.currentTimeMillis();
          continue;
        }

        synchronized (this) {
          long now = System.currentTimeMillis();
          long diff = now - lastTick;

          // Elapsed time is cut down to whole 100 ms steps, and lastTick moves forward only by
          // that amount, so the remainder is carried to the next tick: with diff 257, 200 ms are
          // counted, the time drops by 2 tenths and 57 ms wait.
          diff = (diff / 100) * 100;

          this.lastTick += diff;

          if (mode == 1) {
            whiteIncrement += diff / 100;
            whiteTime -= diff / 100;
          }
          else if (mode == 2) {
            blackIncrement += diff / 100;
            blackTime -= diff / 100;
          }
          fireClockEvent(new Bounds(this, whiteIncrement, whiteTime, blackIncrement, blackTime) );
        }
        // Sleeping outside the synchronized block lets setters and getters take the lock between
        // ticks.
        sleep(80);
      }
      catch (InterruptedException e) {
        // An interrupt ends the loop, and so the thread; any other exception is logged and
        // counting goes on.
        running = false;
      }
      catch (Exception e) {
        DebugLog.error( e );
      }
    }
  }

  public synchronized int getWhiteTime() {
    return whiteTime;
  }

  public synchronized int getBlackTime() {
    return blackTime;
  }

  public synchronized void resetClock(boolean isWhite) {
    if (isWhite) {
      whiteIncrement = 0;
    }
    else {
      blackIncrement = 0;
    }
    publishState();
  }

  public synchronized void addTime(boolean isWhite, long deltaTime) {
    if (isWhite) {
      // deltaTime is multiplied by 10 to turn whole seconds into the clock's tenths.
      whiteTime += deltaTime * 10;
    }
    else {
      blackTime += deltaTime * 10;
    }
    publishState();
  }
}
