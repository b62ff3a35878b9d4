/*
 * Runs a background thread that posts a tick to the Swing event thread about every 80 ms while one
 * side's clock runs. Each tick charges whole tenths of elapsed wall time to that side through
 * ClockTimes.consumeTime and notifies listeners. setState switches sides or stops the clock and
 * wakes the thread. setTime and addTime replace the times directly. The constructor starts the
 * thread, so callers make no separate start call.
 */
package com.selnera.pgn;

import com.selnera.gui.Log;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class ChessClock extends Thread {

    private ClockTimes time;
    private volatile ClockState state;
    private ArrayList listeners = new ArrayList();
    private volatile boolean running;
    private long lastTickMillis;

    public ChessClock() {
        super("Clock");
        time = new ClockTimes(0, 0, 0, 0);
        state = ClockState.Stopped;
        running = false;
        lastTickMillis = 0;
        start();
    }

    public void addListener(ClockListener listener) {
        listeners.add(listener);
    }

    public ClockTimes getTime() {
        return time;
    }

    private void tick() {
        assert SwingUtilities.isEventDispatchThread();

        if (state == ClockState.Stopped) return;

        // Only whole 100 ms steps are charged and the rest carries over: 250 ms since the last
        // tick charges 2 tenths and advances lastTickMillis by 200, leaving 50 ms for the next
        // tick.
        long currentTicks = System.currentTimeMillis() - lastTickMillis;
        lastTickMillis += currentTicks / 100 * 100;
       
        if (state == ClockState.White) {
            ClockTimes newTime = time.consumeTime(Side.WHITE, (int) currentTicks / 100);
            applyTime(newTime);
        } else if (state == ClockState.Black) {
            ClockTimes newTime = time.consumeTime(Side.BLACK, (int) currentTicks / 100);
            applyTime(newTime);
        }
    }

    protected void notifyListeners(ClockUpdate value) {
        for (ClockListener listener : (ArrayList<ClockListener>) listeners) {
            listener.handle(value);
        }
    }

    private void resetTickTimer() {
        lastTickMillis = System.currentTimeMillis();
    }

    private void applyTime(ClockTimes newTime) {
        time = newTime;
        publishUpdate();
    }

    public void setTime(ClockTimes newTime) {
        time = newTime;
        resetTickTimer();
        publishUpdate();
    }

    /**
     * Sets which side's clock is running, or stops it.
     */
    public synchronized void setState(ClockState state) {
        if (this.state == state) return;
        // Restarting the tick base here keeps time spent stopped, or on the other side, from being
        // charged to the side that now runs.
        resetTickTimer();
        this.state = state;
        notifyAll();
    }

    public void publishUpdate() {
        notifyListeners(new ClockUpdate(this, time));
    }

    @Override
    public void run() {
        running = true;
        lastTickMillis = System.currentTimeMillis();
        while (running) {
            try {
                synchronized (this) {
                    while (state == ClockState.Stopped) {
                        wait();
                    }
                    if (state != ClockState.Stopped) {
                        SwingUtilities.invokeLater(() -> {
                            tick();
                        });

                        // The timed wait releases the lock so setState can run, and its notifyAll
                        // cuts the wait short.
                        wait(80);
                    }
                }
            } catch (Exception ex) {
                Log.printError(ex);
            }
        }
    }

    public void addTime(Side color, int secs) {
        time = time.addTime(color, secs);
        publishUpdate();
    }
}
