package com.selnera.gui;

import java.util.LinkedList;

import javax.sound.sampled.Clip;

/**
 * Plays the clips handed to it by the SoundPlayer one after the other, so the parts of a spoken
 * move do not overlap. A daemon thread: it does not keep the program alive.
 */
class PlayerThread extends Thread {

    final SoundPlayer owner;

    private final LinkedList<Clip> queue = new LinkedList<Clip>();

    PlayerThread(SoundPlayer owner) {
        super("Sound player");
        this.owner = owner;
        setDaemon(true);
    }

    /**
     * Queues the clip. It starts once every clip queued before it has finished.
     */
    public synchronized void enqueue(Clip clip) {
        queue.addLast(clip);
        notifyAll();
    }

    private synchronized Clip next() throws InterruptedException {
        while (queue.isEmpty())
            wait();
        return queue.removeFirst();
    }

    @Override
    public void run() {
        try {
            while (true) {
                Clip clip = next();
                // Rewinding lets a cached clip that has already played start again from its
                // beginning.
                clip.setFramePosition(0);
                clip.start();
                Thread.sleep(clip.getMicrosecondLength() / 1000);
                clip.drain();
                clip.stop();
            }
        } catch (InterruptedException e) {
            // Ends the thread; clips still queued are not played.
        }
    }
}
