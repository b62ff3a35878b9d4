package com.selnera.chess;

import com.selnera.gui.ErrorReporter;

import javax.swing.event.EventListenerList;

/**
 * Clock thread that counts tenths of a second for the active side
 */
public class Clock extends Thread
{
	/**
	 * Create a new clock which updates itself every 1/10 second while
	 * it is active
	 */
	public Clock()
	{
		super("Clock");
		// The thread starts as soon as the object is built and idles until a side is set.
		start();
	}

	/**
	 * Register a clock listener to be notified when the clock changes
	 */
	public void addClockListener(ClockListener listener)
	{
		listeners.add(ClockListener.class, listener);
	}

	/**
	 * Fire the event to all listeners
	 */
	protected void fireClockChanged(ClockState clock)
	{
		Object[] listenerList = listeners.getListenerList();
		whiteElapsed = clock.getWhiteElapsed();
		blackElapsed = clock.getBlackElapsed();
		whiteRemaining = clock.getWhiteRemaining();
		blackRemaining = clock.getBlackRemaining();
		// The array holds pairs of class and listener; walking from last to first means
		// later-added listeners are notified first.
		for (int i = listenerList.length - 2; i >= 0; i -= 2)
		{
			if (listenerList[i] == ClockListener.class)
			{
				((ClockListener) listenerList[i + 1]).clockChanged(clock);
			}
		}
	}

	/**
	 * receives the loaded elapsed values
	 */
	public void setElapsed(int white, int black)
	{
		whiteElapsed = white;
		blackElapsed = black;
		publishState();
	}

	/**
	 * receives the loaded remaining values
	 */
	public void setRemaining(int white, int black)
	{
		whiteRemaining = white;
		blackRemaining = black;
		publishState();
	}

	/**
	 * @param side one of NONE, WHITE or BLACK
	 * start the clock ticking
	 */
	public void setActiveSide(int side)
	{
		activeSide = side;
	}

	public int getActiveSide()
	{
		return activeSide;
	}

	public void publishState()
	{
		ClockState state = new ClockState(this, whiteElapsed, whiteRemaining,
				blackElapsed, blackRemaining);
		fireClockChanged(state);
	}

	/**
	 * Main thread method
	 */
	public void run()
	{
		running = true;
		long now;
		lastTick = System.currentTimeMillis();
		while (running)
		{
			try
			{
				if (activeSide != NONE)
				{
					now = System.currentTimeMillis();
					long diff = now - lastTick;
					// Only whole tenths are consumed: a diff of 250 ms charges 2 tenths and
					// advances lastTick by 200, carrying 50 ms to the next tick.
					lastTick += (diff / 100) * 100;

					/* update the client clock */
					if (activeSide == WHITE)
					{
						whiteElapsed += diff / 100;
						whiteRemaining -= diff / 100;
					}
					else if (activeSide == BLACK)
					{
						blackElapsed += diff / 100;
						blackRemaining -= diff / 100;
					}
					ClockState state = new ClockState(this, whiteElapsed,
							whiteRemaining, blackElapsed, blackRemaining);
					fireClockChanged(state);
					// Wakes more often than once per tenth; the carried remainder keeps the count
					// exact.
					sleep(80);
				}
				else
				{
					sleep(500);
					// Resetting after idling keeps paused time from being charged when a side
					// becomes active.
					lastTick = System.currentTimeMillis();
				}
			}
			catch (InterruptedException e)
			{
				// The game was replaced (PgnGame.stopClock).
				running = false;
			}
			catch (Exception e)
			{
				// Any other exception is reported and the loop keeps ticking.
				ErrorReporter.handleException(e);
			}
		}
	}

	public int getWhiteRemaining()
	{
		return whiteRemaining;
	}

	public int getBlackRemaining()
	{
		return blackRemaining;
	}

        public void resetElapsed(boolean toWhite)
	{
            if (toWhite)
                whiteElapsed = 0;
            else
                blackElapsed = 0;
            publishState();
        }
	
	public void addTime( boolean forWhite, long delaySec )
	{
		// Remaining time is in tenths: 30 seconds adds 300.
		if( forWhite ) whiteRemaining += delaySec * 10;
		else blackRemaining += delaySec * 10;
		publishState();
	}

	private int whiteElapsed = 0;
	private int blackElapsed = 0;
	private int whiteRemaining = 0;
	private int blackRemaining = 0;
	private final static int NONE = 0;
	private final static int WHITE = 1;
	private final static int BLACK = 2;
	private int activeSide = NONE;
	private EventListenerList listeners = new EventListenerList();
	private boolean running = false;
	private long lastTick = 0;
}
