/*
 * Holds a line of moves as named ranges and links positions in its text to moves. The character
 * ranges set by numberMoves match the space-separated text from toMoveText, and moveAtPly finds
 * the range holding a given position after subtracting offset.
 */
package com.selnera.book;

import java.util.Vector;

public class MoveList extends Vector<NamedRange>
{
    public int offset = 0;

    public String toMoveText()
    {
        StringBuilder sb = new StringBuilder();
        for (NamedRange nr : this)
        {
            sb.append(nr.key);
            sb.append(" ");
        }
        if (sb.length() > 0)
        {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    public void numberMoves()
    {
        // This local shadows the offset field, which is left unchanged.
        int offset = 0;
        for (NamedRange nr : this)
        {
            nr.minValue = offset;
            nr.maxValue = offset + nr.key.length() - 1;
            // Skips one character for the space between keys: for "e4 e5", e4 covers 0 to 1 and e5
            // covers 3 to 4.
            offset = nr.maxValue + 2;
        }
    }

    public NamedRange moveAtPly(int ply)
    {
        for (NamedRange nr : this)
        {
            if (nr.contains(ply - offset))
            {
                return nr;
            }
        }
        return null;
    }

}
