/*
 * Plays short move, capture and illegal-move sounds, picking one clip at random from the matching
 * category. A static block runs once on first use of the class and opens every matching .wav from
 * the sounds folder into a Clip. Each play method rewinds and starts a chosen clip only when sound
 * is enabled in the settings. Errors go to ErrorReporter instead of being thrown.
 */
package com.selnera.gui.board;

import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

public class SoundPlayer {
    static Clip[] moveClips;
    static Clip[] illegalClips;
    static Clip[] captureClips;
    static Random random;

    static void playMoveSound() {
        if (!JShredder.getSettings().isSoundEnabled()) return;
        try {
            // An empty category makes nextInt(0) throw IllegalArgumentException, and a category
            // left null by failed loading throws NullPointerException. Both are caught and
            // reported.
            int index = random.nextInt(moveClips.length);
            // Rewinding to frame 0 lets the same clip play again after it has finished.
            moveClips[index].setFramePosition(0);
            moveClips[index].start();
        } catch (Exception exc) {
            ErrorReporter.report(exc);
        }
    }

    static void playIllegalSound() {
        if (!JShredder.getSettings().isSoundEnabled()) return;
        try {
            int index = random.nextInt(illegalClips.length);
            illegalClips[index].setFramePosition(0);
            illegalClips[index].start();
        } catch (Exception exc) {
            ErrorReporter.report(exc);
        }
    }

    static void playCaptureSound() {
        if (!JShredder.getSettings().isSoundEnabled()) return;
        try {
            int index = random.nextInt(captureClips.length);
            captureClips[index].setFramePosition(0);
            captureClips[index].start();
        } catch (Exception exc) {
            ErrorReporter.report(exc);
        }
    }

    // loads every .wav in the "sounds" folder whose name contains the category word
    static {
        try {
            // The folder path is resolved against the working directory. If the folder is missing,
            // listFiles returns null, so files.length throws and all three arrays stay null.
            File clipDir = new File("sounds");
            File[] files = clipDir.listFiles(new FilenameFilter() {
                protected String fragment = "move";

                @Override
                public boolean accept(File dir, String name) {
                    // This is a plain substring match, so a file whose name holds several category
                    // words is loaded into each of those categories.
                    return name.endsWith(".wav") && name.indexOf(this.fragment) >= 0;
                }
            });
            moveClips = new Clip[files.length];
            for (int i = 0; i < files.length; ++i) {
                Line line = AudioSystem.getLine(new Line.Info(Clip.class));
                moveClips[i] = (Clip) line;
                // Clip.open reads the whole stream into memory, so the stream can be closed once
                // open returns.
                try (AudioInputStream stream = AudioSystem.getAudioInputStream(files[i])) {
                    moveClips[i].open(stream);
                }
            }
            files = clipDir.listFiles(new FilenameFilter() {
                protected String fragment = "cap";

                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".wav") && name.indexOf(this.fragment) >= 0;
                }
            });
            captureClips = new Clip[files.length];
            for (int i = 0; i < files.length; ++i) {
                Line clip = AudioSystem.getLine(new Line.Info(Clip.class));
                captureClips[i] = (Clip) clip;
                try (AudioInputStream stream = AudioSystem.getAudioInputStream(files[i])) {
                    captureClips[i].open(stream);
                }
            }
            files = clipDir.listFiles(new FilenameFilter() {
                protected String fragment = "illegal";

                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".wav") && name.indexOf(this.fragment) >= 0;
                }
            });
            illegalClips = new Clip[files.length];
            for (int i = 0; i < files.length; ++i) {
                Line line = AudioSystem.getLine(new Line.Info(Clip.class));
                illegalClips[i] = (Clip) line;
                try (AudioInputStream stream = AudioSystem.getAudioInputStream(files[i])) {
                    illegalClips[i].open(stream);
                }
            }
        } catch (Exception exc) {
            // Any exception stops loading of the categories not yet filled, and their arrays stay
            // null.
            ErrorReporter.report(exc);
        }
        // Created outside the try, so random is set even when loading fails.
        random = new Random();
    }
}
