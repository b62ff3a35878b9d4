package com.selnera.gui;

import com.selnera.AppConfig;
import com.selnera.pgn.Move;
import com.selnera.pgn.Squares;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Simple routines for playing audio files to check if sound is enabled
 * before playing.
 *
 */
public class SoundPlayer {

    // the singleton instance
    public static final SoundPlayer INSTANCE = new SoundPlayer();

    /**
     * Looked up by file path before a new clip is opened.
     */
    private HashMap clipCache;

    /**
     * Started in the constructor. Clips are handed to it in the order they are queued.
     */
    private PlayerThread playerThread;

    Random random;

    private SoundPlayer() {
        random = new Random();
        clipCache = new HashMap();
        playerThread= new PlayerThread(this);
        playerThread.start();
    }

    /**
     * Plays the specified audio file. The file may be any format supported
     * by the Java audio services.
     */
    private void playFile(String path) {
        ArrayList files = new ArrayList();
        files.add(path);
        playClips(files);
    }

    /**
     * Returns null if the file does not exist or cannot be opened. In the latter case the
     * exception message is printed.
     */
    private Clip loadClip(String path) {
        Clip clip = (Clip)clipCache.get(path);
        if (clip != null)
            return clip;
        try {
            File file = new File(path);
            if (file.exists()) {
                AudioInputStream stream = AudioSystem.getAudioInputStream(file);
                try {
                    clip = AudioSystem.getClip();
                    clip.open(stream);
                    clipCache.put(path, clip);
                } finally {
                    stream.close();
                }
            }
        } catch (Exception e) {
            clip = null;
            System.err.println(e.getMessage());
        }
        return clip;
    }

    public void playClips(ArrayList clipPaths) {
        // Paths without a playable clip are skipped, so the rest of a sequence still plays.
        for (String file : (ArrayList<String>)clipPaths) {
            Clip clip = loadClip(file);
            if (clip != null) {
                playerThread.enqueue(clip);
            }
        }
    }

    /**
     * Plays a random piece move sound chosen from the wav files
     * in the sounds folder whose names contain "move".
     */
    public void playMoveSound() {
        if (!AppConfig.options.isPlayMovesound())
            return;
        try {
            // A missing folder makes files null, and an empty one makes nextInt(0) throw. Both are
            // logged and no sound plays.
            File[] files = new File("sounds").listFiles(new WavNameFilter(this, "move"));
            playFile((files[random.nextInt(files.length)]).getAbsolutePath());
        } catch (Exception e) { // ignore if sound could not be played
            Log.printError(e);
        }
    }

    /**
     * Plays a random capture sound chosen from the wav files
     * in the sounds folder whose names contain "cap".
     */
    public void playCaptureSound() {
        if (!AppConfig.options.isPlayMovesound())
            return;
        try {
            File[] files = new File("sounds").listFiles(new WavNameFilter(this, "cap"));
            playFile((files[random.nextInt(files.length)]).getAbsolutePath());
        } catch (Exception e) { // ignore if sound could not be played
            Log.printError(e);
        }
    }

    /**
     * Plays recorded speech announcing the specified move. Files
     * are searched for in the directory depending on the current
     * language.
     */
    public void playMoveSounds(Move move) {
        if (!AppConfig.options.isPlayMovespeech())
            return;
        try {
            String language = AppConfig.options.getLanguage();
            // Any language code starting with "de" uses the Deutsch folder. Every other code uses
            // English.
            String dir = (language.toLowerCase().startsWith("de")) ? "Deutsch" : "English";
            String path = "sounds" + File.separator + dir + File.separator;
            ArrayList clips = new ArrayList();

            if (move.isCastle()) {
                // When the low three bits of the target square equal 6, 00.wav is played. Any
                // other value plays 000.wav.
                clips.add(((move.toSquare & 7) == 6) ? path + "00.wav" : path + "000.wav");
            } else {
                // This array is indexed by piece code. Codes 1 to 6 and 7 to 12 map to the same
                // names, and index 0 is empty.
                String[] pieces = new String[]{"", "ka.wav", "qa.wav", "ra.wav",
                                               "ba.wav", "na.wav", "pa.wav",
                                               "ka.wav", "qa.wav", "ra.wav",
                                               "ba.wav", "na.wav", "pa.wav"};
                clips.add(path + pieces[move.piece]);
                String fromSquare = Squares.names[move.fromSquare];
                String toSquare = Squares.names[move.toSquare];
                // Clips are queued in spoken order: piece, origin square, takes (only on a
                // capture), then target square.
                clips.add(path + fromSquare + "_lv.wav");
                if (move.isCapture()) {
                    clips.add(path + "takes.wav");
                }
                clips.add(path + toSquare + ".wav");
            }
            playClips(clips);
        } catch (Exception e) { // ignore if sound could not be played
            Log.printError(e);
        }
    }
}
