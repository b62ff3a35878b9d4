/*
 * Animates pieces toward the layout of a game position on a Swing timer. animateMove asks the
 * PieceListCache for the target PieceList, and startAnimation hands it to the PieceAnimator with a
 * start time and starts the 16 ms timer. Each tick calls advanceAll with the current time; while
 * it returns true the supplied callback runs, and the first false stops the timer. Starting and
 * ticking must both happen on the event dispatch thread.
 */
package com.selnera.gui.board;

import com.selnera.pgn.PositionAtNode;
import com.selnera.AppConfig;

import java.awt.EventQueue;
import java.awt.Rectangle;

import javax.swing.Timer;

class MoveAnimator
{
	private final BoardPanel owner;
	private volatile char selectedSquare;
	private volatile int fromIndex, toIndex;
	private volatile char hoveredSquare;
	
	private Runnable onFinished;
	public PieceAnimator animationState = new PieceAnimator();
	Timer timer;
	PieceListCache pieceListCache = new PieceListCache();
	PieceList pieceListCache2 = new PieceList();
	
	private final int[] frameDelays = { 0, 40, 40, 40, 40, 30, 20 };
	private final double[] easingWeights = { 0, .5, .3, .15, .1, .1, .0000001 };
	
	public MoveAnimator(BoardPanel owner, Runnable onFinished)
	{
		selectedSquare = '\0';
		hoveredSquare = '\0';
		fromIndex = toIndex = -1;

		this.owner = owner;
		this.onFinished = onFinished;
		
		timer = new Timer(16, (e) -> onTimerTick());
	}

	public void onTimerTick()
	{
		assert EventQueue.isDispatchThread();
		
		int i = 0;
		long time = System.currentTimeMillis();

		if (animationState.advanceAll(time))
			onFinished.run();
		else
			timer.stop();
	}

	public void animateMove(PositionAtNode position, boolean initialDelay)
	{
		startAnimation(pieceListCache.getPieceList(position), initialDelay);
	}

	private void startAnimation(PieceList list, boolean initialDelay)
	{
		assert EventQueue.isDispatchThread();

		// Higher speed settings shorten the delay before the animation starts
		int delay = (6 - AppConfig.options.getPieceTempo()) * 80;
		long time = System.currentTimeMillis();
		
		// The delay is (6 - tempo) * 80 ms, so tempo 1 waits 400 ms and tempo 5 waits 80 ms;
		// without initialDelay the animation starts at once.
		animationState.animateTo(list, time + (initialDelay ? delay : 0));
		timer.start();
	}
	
	public char getSelectedSquare()
	{
		return selectedSquare;
	}
	
	public boolean hasSelection()
	{
		return selectedSquare != '\0';
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	protected Rectangle bounds = new Rectangle();
}
