/*
 * Keeps rating records in a static list that is loaded from a text file and appended to as games
 * are added. From that list it derives a rating. Each record holds a score (ratio), an Elo value
 * (count), a flag (enabled) and a time stamp. computeAverage averages a window of the newest
 * records and adds a score-based delta. Every reader loads the file first if the list was never
 * loaded.
 */
package com.selnera.gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class RatingStore {

	static Vector ratings = null;
	/**
	 * Number of newest records averaged for the current rating and for each history point.
	 */
	public static int ratingWindow = 50;
	 
	public static void loadRatings() {
		
		if (ratings == null)
			ratings = new Vector();
		else
			ratings.clear();
		FileReader rfile = null;
		try {
			rfile = new FileReader(ratingFile);
			SettingsRecord rec = new SettingsRecord();
			BufferedReader br = new BufferedReader(rfile);
			// Stops when the reader has no buffered input left or read returns null. An IO error
			// also ends loading silently, keeping the records read so far.
			while (true) {
				if (br.ready() == false)
					break;
				SettingsRecord sr = SettingsRecord.read(br);
				if (sr == null)
					break;
				ratings.add(sr);
			}
			
		} catch (IOException ioe) {
			
		} finally {
			try {
				if (rfile != null)
					rfile.close();
			} catch (IOException ioe2) {}
		}
	}
	
	public static String getRatingLabel(int n) {
		
		// Zero means unrated; otherwise the first class whose ceiling n does not exceed, e.g. 1200
		// gives ratingClass1300 and 2600 gives ratingClassTop.
		if (n == 0)
			return Strings.ratingClassNone;
		else if (n <= 1000)
			return Strings.ratingClass1000;
		else if (n <= 1150)
			return Strings.ratingClass1150;
		else if (n <= 1300)
			return Strings.ratingClass1300;
		else if (n <= 1450)
			return Strings.ratingClass1450;
		else if (n <= 1600)
			return Strings.ratingClass1600;
		else if (n <= 1750)
			return Strings.ratingClass1750;
		else if (n <= 1900)
			return Strings.ratingClass1900;
		else if (n <= 2050)
			return Strings.ratingClass2050;
		else if (n <= 2250)
			return Strings.ratingClass2250;
		else if (n <= 2400)
			return Strings.ratingClass2400;
		else if (n <= 2500)
			return Strings.ratingClass2500;
		else
			return Strings.ratingClassTop;
	}
	
	private static int ratingDelta(double score) {
		
		// Inverse Elo expectation: score 0.75 gives 400·log10(3) ≈ 190. Scores within 0.01 of 1 or
		// 0 map to ±400, avoiding division by zero and log of zero.
		if (Math.abs(score - 1.0) < 0.01f)
			return 400;
		else if (Math.abs(score - 0.0) < 0.01f)
			return -400;
		else
			return (int) (400.0 * Math.log10(score / (1.0 - score)));
	}

	private static String ratingFile = "options/rating.rat";

	public static void clearRatings() {
		
		new File(ratingFile).delete();
		loadRatings();
	}
	
	public static void addRating(float score, boolean isGerman, int elo) {
		
		SettingsRecord sr = new SettingsRecord();
		File ratingFile2 = new File(ratingFile);
		try {
			ratingFile2.createNewFile();
		} catch (IOException ioe) {}
		// Loading before the record is added keeps the file read from picking up the new record a
		// second time. The record goes into both the list and the appended file, and IO errors are
		// ignored.
		if (ratings == null)
			loadRatings();
		BufferedWriter bw = null;
		try {
			FileWriter fw = new FileWriter(ratingFile, true);
			bw = new BufferedWriter(fw);
			sr.ratio = score;
			sr.enabled = isGerman;
			sr.count = elo;
			sr.stamp = System.currentTimeMillis();
			ratings.add(sr);
			sr.write(bw);
		} catch (IOException ioe) {
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException ioe2) {}
		}
	}
	
	public static int[] getRatingHistory() {

		if (ratings == null)
			loadRatings();
		int[] rhist = new int[ratings.size()];
		int sz = ratings.size();
		// Entry i is the rating as it stood i records ago, stored reversed so the array runs
		// oldest to newest. With 3 records, rhist[2] is the current rating and rhist[0] covers
		// record 0 alone.
		for (int i = 0; i < sz; i++)
			rhist[sz - i - 1] = computeAverage(0, ratingWindow, i)[0];
		return rhist;
	}
	
	public static int[] computeAverage(long start, int count, int offset) {
		
		int avg = 0;
		int n = 0;
		if (ratings == null)
			loadRatings();
		int size = ratings.size();
		// count 0 means all records. The window ends offset records before the newest and is
		// clipped to the list, e.g. size 60, count 50, offset 5 gives indexes 5..54. endPos is
		// computed before startPos is clamped, so a short list yields the first records up to that
		// end.
		int wantCount = count == 0 ? size : count;
		int startPos = size - offset - wantCount;
		int endPos = startPos + wantCount - 1;
		if (startPos < 0) {
			startPos = 0;
		}
		if (endPos >= ratings.size())
			endPos = ratings.size() - 1;
		ArrayList subList = new ArrayList(endPos - startPos + 1);
		for (int i = startPos; i <= endPos; i++)
			subList.add((SettingsRecord) ratings.get(i));
		double sc = 0;
		double ad = 0;
		for (Iterator it = subList.iterator(); it.hasNext();) {
			SettingsRecord r = (SettingsRecord) it.next();
			// Only records stamped after start count; with none, the result is {0, 0}.
			if (r.stamp > start) {
				n++;
				sc += r.ratio;
				ad += r.count;
			}
		}
		if (n > 0) {
			sc /= n;
			ad /= n;
			// Mean Elo plus the delta for the mean score, returned with the number of records
			// used.
			avg = (int) (ad) + ratingDelta(sc);
		}
		int[] ret = new int[2];
		ret[0] = avg;
		ret[1] = n;
		return ret;
	}

	public static int getCurrentRating() {
		
		return computeAverage(0, ratingWindow, 0)[0];
	}
	
	public static int adjustRating(int oldRating, int newRating, float confidence) {
			
		// General purpose rating adjustment.
		int adj = 0;
		// Confidence within 0.1 of 0.5 blends a quarter of the new rating in, e.g. old 1600 and
		// new 2000 give 1700. Above 0.9, only gains are taken, halfway. Otherwise only losses are
		// taken, halfway. The result is clamped to 850..2600.
		if (Math.abs(confidence - 0.5f) < 0.1) {
			adj = (newRating + 3 * oldRating) / 4;
		} else if (confidence > 0.9f) {
			adj = newRating > oldRating ? (oldRating + newRating) / 2 : oldRating;
		} else
			adj = newRating > oldRating ? oldRating : (oldRating + newRating) / 2;
		if (adj < 850)
			adj = 850;
		else if (adj > 2600)
			adj = 2600;
		return adj;
	}
	 
}
