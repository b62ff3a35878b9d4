/*
 * Decides whether the gap between a rating and an estimate is large enough to warn the player, and
 * asks whether to play on or take back. isRatingGapExceeded picks the engine strength from the
 * options and passes it to the private check: the limited Elo when limited strength is on,
 * otherwise 2800. The check widens its allowance for weaker engines.
 */
package com.selnera.gui;

import com.selnera.AppConfig;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Coach
{
    public static int defaultDepth = 75;


    /// Returns true when the difference between the two values exceeds the allowance for the given engine strength.

    private static boolean isRatingGapExceededAt(boolean firstSide, int rating, int estimate, int engine)
    {
        // Ratings of magnitude 700 or more never trigger the warning, whatever the estimate.
        if (Math.abs(rating) >= 700)
            return false;

        int maximumUnbalance = 100;

        // The allowance grows as engine strength falls; above 2200 it stays at 100.
        if (engine <= 1000)
            maximumUnbalance = 450;
        else if (engine <= 1250)
            maximumUnbalance = 300;
        else if (engine <= 1500)
            maximumUnbalance = 250;
        else if (engine <= 1800)
            maximumUnbalance = 200;
        else if (engine <= 2200)
            maximumUnbalance = 150;

        // Example: engine 1400 and rating -200 give 250 + 20 = 270, so a first-side estimate of
        // 100 (a gap of 300) exceeds it.
        maximumUnbalance += Math.abs(rating) / 10;

        if (firstSide && estimate - rating > maximumUnbalance)
            return true;

        // For the second side the gap must go the other way: the estimate has to fall below the
        // rating by more than the allowance.
        if (!firstSide && estimate - rating < -maximumUnbalance)
            return true;

        return false;
    }

    public static boolean isRatingGapExceeded(boolean firstSide, int rating, int estimate)
    {
        int strength = AppConfig.options.isUseLimitedStrength() ? AppConfig.options.getLimitedElo() : 2800;

        return isRatingGapExceededAt(firstSide, rating, estimate, strength);
    }

/// Asks the user whether to play on or take back; returns 2 for take back, otherwise 1.

    public static int askUserChoice(Component parent)
    {

        final Object[] options = {Messages.coachPlay, Messages.coachTakeBack};
        final int ret = JOptionPane.showOptionDialog(parent, Messages.coachWasMistake,
                Messages.coachTitle,
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE, null,
                options,
                options[0]);

        // Index 1 is the take-back button; closing the dialog returns -1, which counts as play.
        return (ret == 1) ? 2 : 1;
    }

}
