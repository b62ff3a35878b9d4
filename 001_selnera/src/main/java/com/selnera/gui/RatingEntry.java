/*
 * Holds one game result as a single space-separated text line: score, win flag, opponent rating
 * and timestamp. write emits the line and read parses one back. read returns null at end of input,
 * for lines shorter than two characters, or on any parse error.
 */
package com.selnera.gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class RatingEntry
{
    float score;
    boolean win;
    int opponentRating;
    long timestamp;
    void write(BufferedWriter bf) throws IOException
    {
        bf.append(score +" ");
        bf.append(win + " ");
        bf.append(opponentRating + " ");
        bf.append(timestamp + "\n");
    }
    static RatingEntry read(BufferedReader bf)
    {
        RatingEntry e = new RatingEntry();

        try
        {
            String r = bf.readLine();

            if(r == null) return null;

            if(r.length() < 2) return null;

            // A line with fewer than four fields throws an index exception, which the catch turns
            // into null.
            String[] v = r.split(" ");

            e.score = Float.parseFloat(v[0]);
            e.win = Boolean.parseBoolean(v[1]);
            e.opponentRating = Integer.parseInt(v[2]);

            e.timestamp = Long.parseLong(v[3]);

        }
        catch (Exception ex)
                { e = null; }

            return e;
    }
}
