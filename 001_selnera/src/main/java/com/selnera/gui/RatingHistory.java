/*
 * Keeps game results in an in-memory list mirrored by a text file of RatingEntry lines, and
 * derives performance ratings from them. loadRatings refills the list from the file, appendRating
 * adds to both, and resetRatings deletes the file and reloads an empty list. Every query loads the
 * list first if it is still null. A rating is the average opponent rating of a window of recent
 * games plus a logistic term from their average score.
 */
package com.selnera.gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class RatingHistory
{
    /**
     * Ordered oldest first, in the order lines appear in the file.
     */
    static Vector<RatingEntry> ratings = null;
    public static int sampleSize = 50;

    private static String ratingFilePath = "options/rating.rat";

    public static void loadRatings()
    {
        if(ratings == null) ratings = new Vector<RatingEntry>();
        ratings.clear();

        FileReader fi = null;
        try
        {
            fi = new FileReader(ratingFilePath);
            RatingEntry re = new RatingEntry();

            BufferedReader bf = new BufferedReader(fi);

            // Reading stops at the first line that cannot be parsed, so entries after it are not
            // loaded.
            while(bf.ready())
            {
                RatingEntry rr = RatingEntry.read(bf);

                if(rr != null)
                    ratings.add(rr);
                else
                    break;
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            try
            {
                if(fi != null)
                    fi.close();
            }
            catch (IOException e)
            {
            }
        }
    }
    public static String ratingTitle(int rate)
    {
        // Zero means no rating yet. Negative values fall into the beginner band, because only the
        // upper bound of 1000 is tested. Example: 1500 maps to experienced (above 1450, at most
        // 1600).
        if (rate == 0)
            return Messages.strengthNone;
        else if (rate <= 1000)
            return Messages.strengthBeginner;
        else if (rate <= 1150)
            return Messages.strengthIntermediate;
        else if (rate <= 1300)
            return Messages.strengthCasual;
        else if (rate <= 1450)
            return Messages.strengthAdvanced;
        else  if (rate <= 1600)
            return Messages.strengthExperienced;
        else  if (rate <= 1750)
            return Messages.strengthClub;
        else  if (rate <= 1900)
            return Messages.strengthStrongClub;
        else  if (rate <= 2050)
            return Messages.strengthTournament;
        else  if (rate <= 2250)
            return Messages.strengthExpert;
        else  if (rate <= 2400)
            return Messages.strengthMaster;
        else  if (rate <= 2500)
            return Messages.strengthInternationalMaster;
        else
            return Messages.strengthGrandmaster;
    }
    private static int ratingFromScore(double score)
    {
        // Scores within 0.01 of 1 or 0 are clamped to +400 or -400, because the logarithm would be
        // infinite there. Example: score 0.75 gives 400 * log10(3), about 190.
        if(Math.abs(score-1) < 0.01f)
            return 400;
        if(Math.abs(score) < 0.01f)
            return -400;

        return  (int)(400.0 * Math.log10(score/(1-score)));
    }
    public static void resetRatings()
    {
        File fR = new File(ratingFilePath);
        fR.delete();

        loadRatings();
    }

    public static void appendRating(float score, boolean whiteTime, int rating)
    {
        RatingEntry rr = new RatingEntry();
        File fR = new File(ratingFilePath);

        try
        {
            // Creating the file does nothing if it already exists; the writer then appends one
            // line per call.
            fR.createNewFile();
        }
        catch (IOException e)
        {
        }

        try
        {
            FileWriter fi = new FileWriter(ratingFilePath, true);
            BufferedWriter bt = new BufferedWriter(fi);

            rr.score = score;
            // The whiteTime argument is what is stored as the entry's win flag.
            rr.win = whiteTime;
            rr.opponentRating = rating;
            rr.timestamp = System.currentTimeMillis();

            // The list is loaded before the new line is written, so the new entry is not read back
            // and added twice.
            if(ratings == null) loadRatings();
            ratings.add(rr);
            rr.write(bt);

            bt.close();
        }
        catch (IOException e)
        {
        }
    }

    public static int[] getRatingHistory()
    {
        if(ratings == null) loadRatings();
        int values[] = new int[ratings.size()];

        int sum = ratings.size();

        // Element j is the rating over up to sampleSize games ending at game j, so the array runs
        // oldest first. With 50 as the size, j = 10 covers games 0 to 10.
        for(int i=0; i<sum; i++)
        {
            int z[] = computeRatingStats(0,  sampleSize, i);

            values[sum-i-1] = z[0];
        }
        return values;
    }

    public static int[] computeRatingStats(long since, int lastNGames, int skipNGames)
    {
        int rating = 0;
        int games = 0;

        if(ratings == null) loadRatings();

        int sum = ratings.size();

        // Zero means all stored games.
        if(lastNGames == 0) lastNGames = sum;

        // Example: 60 games, skip 5 and last 50 give indices 5 to 54. With 30 games, skip 0 and
        // last 50, from is clamped from -20 to 0 and to is 29.
        int from = sum - skipNGames - lastNGames;
        int to = from + lastNGames - 1;

        if(from < 0) from = 0;
        if(to >= ratings.size()) to = ratings.size()-1;

        ArrayList<RatingEntry> copy = new ArrayList<>(to-from+1);

        for(int i=from; i<=to; i++)
            copy.add(ratings.get(i));

        double score = 0.0;
        double opponentScore = 0.0;

        for(RatingEntry r : copy)
        {
            // Only games strictly newer than since count; passing 0 takes every entry.
            if(r.timestamp > since)
            {
                games++;

                score += (double)r.score;
                opponentScore += (double)r.opponentRating;
            }
        }

        if(games > 0)
        {
            // Example: an average opponent rating of 1500 and an average score of 0.75 give 1500 +
            // 190 = 1690. With no games the result stays 0.
            rating = (int)(opponentScore/(double)games) + ratingFromScore(score/(double)games);
        }

        return new int[] {rating, games};
    }

    public static int estimateRating()
    {
        int stats[] = computeRatingStats(0, sampleSize, 0);

        return stats[0];
    }

    public static int blendRating(int old_elo, int opp_elo, float score)
    {
        int inElo = old_elo;

        // A score within 0.1 of 0.5 moves a quarter of the way toward the opponent. Example: 1600
        // against 1800 gives (1800 + 4800) / 4 = 1650.
        if(Math.abs(score-0.5f) < 0.1)
            old_elo = (opp_elo + 3*old_elo) / 4;
        else
        if(score > 0.9f)
        {
            // A score above 0.9 raises the rating to the midpoint only against a stronger
            // opponent.
            if(opp_elo > old_elo)
                old_elo = (int)((old_elo+opp_elo)/2);
        }
        else
        {
            // Any other score, including 0.6 to 0.9, lowers the rating to the midpoint only
            // against a weaker opponent.
            if(opp_elo > old_elo)
                old_elo = old_elo;
            else
                old_elo = (int)((old_elo+opp_elo)/2);
        }

        // The result is clamped to the range 850 to 2600.
        if(old_elo < 850)
            old_elo = 850;
        else
        if(old_elo > 2600)
            old_elo = 2600;

        return old_elo;
    }
}
