package com.selnera.pgn;

import java.util.Vector;

/**
 * A MoveListEntry list (move text) with an offset.
 */
public class MoveTextList extends Vector {

    /// Index in string where first move is located.
    public int offset = 0;
    
    public String toText() {
        StringBuilder buf = new StringBuilder();
        for (MoveListEntry moveTextItem : (Iterable<MoveListEntry>) this) {
            buf.append(moveTextItem.text);
            buf.append(" ");
        }
        if (buf.length() > 0) {
            buf.setLength(buf.length() - 1);
        }
        return buf.toString();
    }

    /**
     * Computes offsets into full move text string for move text items.
     */
    public void computeOffsets() {
        int offset = 0;
        int moveNumber = 0;
        for (MoveListEntry moveTextItem : (Iterable<MoveListEntry>) this) {
            moveTextItem.offset = offset;
            offset += moveTextItem.text.length() - 1 + 2;
        }        
    }
    
    /**
     * Find Move Text Item that covers particular index into move text string.
     *
     * @param index
     * @return MoveListEntry that covers offset indicated by index.
     */
    public MoveListEntry findAt(int index) {
        for (MoveListEntry moveTextItem : (Iterable<MoveListEntry>) this) {
            if (moveTextItem.covers(index - offset))
                return moveTextItem;
        }
        return null;
    }        
}
