/*
 * Plays board sounds with javax.sound.sampled. A static initializer opens every matching file in
 * the sounds directory once into three clip arrays: move, capture and illegal. The three play
 * methods check the sound setting, pick a random clip, rewind it and start it.
 * playMoveAnnouncement instead builds a spoken move from language-specific wav files loaded on
 * demand by loadClip. It plays them one after another, with drain waiting between parts. Errors
 * are passed to DebugLog rather than thrown.
 */
package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.book.Move;
import com.selnera.book.SquareNames;
import com.selnera.gui.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundPlayer {
	
	static Clip[] moveClips, illegalClips, captureClips;
	static Random random; 
	
	static {
		try {
			File dir = new File("sounds"); 
			// listFiles returns null when the directory is missing. The resulting
			// NullPointerException lands in the catch below, so that array and any later ones stay
			// null.
			File[] list = dir.listFiles(new SoundFileFilter("move")); 
			moveClips = new Clip[list.length];
			for (int i=0; i<list.length; i++) {
				// Each file gets its own Clip, opened once and never given a close listener, so it
				// stays open and the play methods can rewind and restart it.
				Line line = AudioSystem.getLine(new Line.Info(Clip.class));
				moveClips[i] = (Clip)line;
				AudioInputStream stream = AudioSystem.getAudioInputStream(list[i]);
				moveClips[i].open(stream);
			}
			
			list = dir.listFiles(new SoundFileFilter("cap")); 
			captureClips = new Clip[list.length];
			for (int i=0; i<list.length; i++) {
				Line line = AudioSystem.getLine(new Line.Info(Clip.class));
				captureClips[i] = (Clip)line;
				AudioInputStream stream = AudioSystem.getAudioInputStream(list[i]);
				captureClips[i].open(stream);
			}

			list = dir.listFiles(new SoundFileFilter("illegal")); 
			illegalClips = new Clip[list.length];
			for (int i=0; i<list.length; i++) {
				Line line = AudioSystem.getLine(new Line.Info(Clip.class));
				illegalClips[i] = (Clip)line;
				AudioInputStream stream = AudioSystem.getAudioInputStream(list[i]);
				illegalClips[i].open(stream);
			}
		} catch (Exception e) {
			DebugLog.error(e);
		}
		
		random = new Random();
	}
	
	/**
	 * Opens a fresh Clip on the named file and closes the stream once the clip has read it. The
	 * listener closes the line when playback stops, so each clip from here plays a single time.
	 */
	private static Clip loadClip(String filename) throws IOException, LineUnavailableException, UnsupportedAudioFileException {
		Line line;
		line = AudioSystem.getLine(new Line.Info(Clip.class));
		Clip clip = (Clip)line;
		AudioInputStream stream = AudioSystem.getAudioInputStream(new File(filename));
		try {
			clip.open(stream);
		} finally {
			stream.close();
		}
		clip.addLineListener(new LineListener() {
			public void update(LineEvent event) {
				if (event.getType() == LineEvent.Type.STOP)
					event.getLine().close();
			}
		});
		return clip;
	}
	
	static void playMoveSound() {
		if (!Globals.settings.isSoundEnabled())
			return;
		
		try {
			// On an empty array nextInt(0) throws IllegalArgumentException, and on a null array
			// the access throws. Both are caught and logged, so that sound is simply not played.
			int i = random.nextInt(moveClips.length);
			// A clip that played before stays at its end, so it is rewound to frame 0 before
			// start.
			moveClips[i].setFramePosition(0);
			moveClips[i].start();
		} catch (Exception e) {
			DebugLog.error(e);
		}
	}
	
	static void playIllegalSound() {
		if (!Globals.settings.isSoundEnabled())
			return;
		
		try {
			int i = random.nextInt(illegalClips.length);
			illegalClips[i].setFramePosition(0);
			illegalClips[i].start();
		} catch (Exception e) {
			DebugLog.error(e);
		}
	}
	
	static void playCaptureSound() {
		if (!Globals.settings.isSoundEnabled())
			return;
			
		try {
			int i = random.nextInt(captureClips.length);
			captureClips[i].setFramePosition(0);
			captureClips[i].start();
		} catch (Exception e) {
			DebugLog.error(e);
		}
	}
	
	static void playMoveAnnouncement(Move m) {
		if (!Globals.settings.isSpokenMoves())
			return;
		
		try {
			Clip clip;
			
			// Any language setting starting with "de", in any case, selects the Deutsch folder.
			// Everything else uses English.
			String language = Globals.settings.getLanguage().toLowerCase().startsWith("de") ? "Deutsch" : "English";
			String sep = File.separator;
			String dir = "sounds"+sep+language+sep;
			if (m.isCastling()) {
				// The low three bits of the target index choose the file. Example: to 62 gives 62
				// & 7 = 6, so 00.wav plays, while to 58 gives 2, so 000.wav plays.
				if ((m.to & 7) == 6) {
					clip = loadClip(dir+"00.wav");
				} else {
					clip = loadClip(dir+"000.wav");
				}
				clip.setFramePosition(0);
				clip.start();
			} else {
				// Indexed by m.piece. Entries 1 to 6 and 7 to 12 name the same six files, and
				// index 0 maps to no file name.
				String[] postfix = new String[] {"", "ka.wav", "qa.wav", "ra.wav", "ba.wav", "na.wav", "pa.wav", "ka.wav", "qa.wav", "ra.wav", "ba.wav", "na.wav", "pa.wav"};
				clip = loadClip(dir+postfix[m.piece]);
				clip.setFramePosition(0);
				clip.start();
				
				// drain blocks until the current clip has finished, so the parts play in order.
				// The last clip is not drained, so the method returns while the target square is
				// still sounding.
				clip.drain();
				clip = loadClip(dir+SquareNames.names[m.from]+"_lv.wav");
				clip.setFramePosition(0);
				clip.start();
				
				if (m.isCapture()) {
					clip.drain();
					clip = loadClip(dir+"takes.wav");
					clip.setFramePosition(0);
					clip.start();
				}
				
				clip.drain();
				clip = loadClip(dir+SquareNames.names[m.to]+".wav");
				clip.setFramePosition(0);
				clip.start();
			}
		} catch (Exception e) {
			DebugLog.error(e);
		}
		
	}
}
