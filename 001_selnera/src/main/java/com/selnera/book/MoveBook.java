/*
 * Looks up stored moves for a board in a binary book file and turns them into weighted candidates.
 * loadMoves hashes the board with PositionHash, seeks to one of 256 fixed buckets chosen by the
 * low index bits and the side to move, and lets scanMoves collect matching 48-byte slots,
 * following link records into further buckets. Entries that match no move from MoveGenerator are
 * dropped. getMoves turns each entry's letter into a weight by variant and then into a percentage,
 * and pickMove draws one candidate at random by those percentages.
 */
package com.selnera.book;

import com.selnera.pgn.Move;
import com.selnera.pgn.MoveGenerator;
import com.selnera.pgn.MoveList;
import com.selnera.pgn.Board;
import com.selnera.pgn.CandidateMove;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class MoveBook {
    /**
     * Indexed by 4-bit fields of the packed move word, so its 16 slots cover every possible field
     * value.
     */
    private static final char[] pieceLetters = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0, 0, 0};
    /**
     * Selects the letter-to-weight table in weightOf; the one-argument constructor uses 3, and
     * values outside 1 to 4 give every move weight 0.
     */
    private int variant;
    private String path;

    public MoveBook(String path) {
        this.path = path;
        variant = 3;
    }

    public MoveBook(String path, int variant) {
        this.path = path;
        this.variant = variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Reads the 40 bytes that follow a slot's 8-byte key, leaving the file at the start of the
     * next slot; the unnamed bytes and the last int are read only to step past them.
     */
    private MoveEntry readEntry(BinaryFile reader) throws IOException {
        int moveData = reader.readInt();
        reader.readByte();
        reader.readByte();
        byte letter = reader.readByte();
        reader.readByte();
        int gameCount = reader.readInt();
        int winsWhite = reader.readInt();
        int winsBlack = reader.readInt();
        int whiteRating = reader.readInt();
        int blackRating = reader.readInt();
        int lastPlayed = reader.readInt();
        int lastPlayedYear = reader.readInt();
        reader.readInt();

        // Bits 0-6 and 7-13 hold the from and to squares plus one, so a zero field yields -1; bits
        // 14-17, 18-21 and 22-25 index pieceLetters for the moving piece, capture and promotion,
        // and bit 26 is the capture flag.
        int fromSquare = (moveData & 0x7F) - 1;
        int toSquare = (moveData >> 7 & 0x7F) - 1;
        char promotion = pieceLetters[moveData >> 22 & 0xF];
        char capture = pieceLetters[moveData >> 18 & 0xF];
        boolean captureFlag = (moveData & 0x4000000) != 0;
        char movingPiece = pieceLetters[moveData >> 14 & 0xF];

        Move move = new Move(fromSquare, toSquare, promotion, capture, captureFlag, movingPiece);
        return new MoveEntry(move, letter, gameCount, winsWhite, winsBlack, whiteRating, blackRating, lastPlayed, lastPlayedYear);
    }

    /**
     * Variants 1 and 3 map a to d onto 4 down to 1, variant 2 onto 16, 8, 4, 1, and variant 4
     * gives a to e weight 1 each; other letters get 0, which getMoves never gives a share.
     */
    private int weightOf(char code) {
        switch (variant) {
        case 1:
            switch (code) {
            case 'a':
                return 4;
            case 'b':
                return 3;
            case 'c':
                return 2;
            case 'd':
                return 1;
            default:
                return 0;
            }
        case 2:
            switch (code) {
            case 'a':
                return 16;
            case 'b':
                return 8;
            case 'c':
                return 4;
            case 'd':
                return 1;
            default:
                return 0;
            }
        case 3:
            switch (code) {
            case 'a':
                return 4;
            case 'b':
                return 3;
            case 'c':
                return 2;
            case 'd':
                return 1;
            default:
                return 0;
            }
        case 4:
            switch (code) {
            case 'a':
                return 1;
            case 'b':
                return 1;
            case 'c':
                return 1;
            case 'd':
                return 1;
            case 'e':
                return 1;
            default:
                return 0;
            }
        default:
            return 0;
        }
    }

    protected Vector loadMoves(Board board) {
        Vector moves = new Vector();
        try {
            BinaryFile reader = new BinaryFile(path, "r");
            int index = PositionHash.indexBits(board);
            int check = PositionHash.checkBits(board);

            // The low 7 index bits pick one of 128 buckets per side, and black's buckets follow
            // white's: bucket 5 with black to move starts at (5 + 128) * 1552 = 206416.
            long offset = index & 0x7F;
            if (!board.isWhiteToMove())
                offset += 128;
            // each bucket holds 32 entries of 48 bytes followed by a 16-byte link record
            offset *= 32 * 48 + 16;
            reader.seek(offset);
            scanMoves(reader, moves, index, check);
            reader.close();

            MoveList candidates = MoveGenerator.generateMoves(board);
            // Walks backwards so remove(i) does not shift entries still to be checked; an entry
            // survives only if its from, to and promotion match a generated move.
            for (int i = moves.size() - 1; i >= 0; i--) {
                MoveEntry entry = (MoveEntry) moves.get(i);
                boolean found = candidates.findPromotionMove(entry.getMove().fromSquare, entry.getMove().toSquare, entry.getMove().promotion) != null;
                if (!found)
                    moves.remove(i);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return moves;
    }

    public Move pickMove(Board board) {
        MoveList result = getMoves(board);
        // The threshold is uniform in [0, 100), and the first candidate whose running share passes
        // it is returned, so a 30% move wins about 30 draws in 100; an empty list or all-zero
        // shares give null.
        double threshold = Math.random() * 100.0;
        double cumulative = 0.0;
        for (CandidateMove record : (Iterable<CandidateMove>) result) {
            cumulative += record.probability;
            if (cumulative > threshold)
                return record;
        }
        return null;
    }

    public MoveList getMoves(Board board) {
        MoveList result = new MoveList();
        Vector entries = loadMoves(board);
        int totalWeight = 0;
        // Only weights at or above minWeight count. In variant 1 a larger weight resets the total
        // and raises the minimum, so only the top class shares 100%: letters b, a, a give a total
        // of 8, 50% to each a and 0% to b. Other variants keep minWeight at 1, so variant 2
        // letters a, c give 80% and 20%.
        int minWeight = 1;
        for (MoveEntry entry : (Vector<MoveEntry>) entries) {
            int weight = weightOf(entry.getLetter());
            if (weight >= minWeight) {
                if (weight > minWeight && variant == 1) {
                    totalWeight = 0;
                    minWeight = weight;
                }
                totalWeight += weight;
            }
        }
        for (MoveEntry entry : (Vector<MoveEntry>) entries) {
            int weight = weightOf(entry.getLetter());
            result.add(new CandidateMove(entry.getMove(), new StringBuffer().append(entry.getLetter()).toString(), totalWeight != 0 && weight >= minWeight ? 100.0 * weight / totalWeight : 0.0, entry
                    .getGameCount(), 100.0 * entry.getScorePercent(board.isWhiteToMove()), board.isWhiteToMove() ? entry.getWinsWhite() : entry.getWinsBlack(), entry.getAverageRating(board.isWhiteToMove()),
                    entry.getLastPlayed(), board.isWhiteToMove() ? entry.getWhiteGames() : entry.getBlackGames(), entry.getDraws(), board.isWhiteToMove() ? entry.getBlackGames() : entry.getWhiteGames(), ""));
        }
        return result;
    }

    private void scanMoves(BinaryFile reader, Vector moves, int index, int check) throws IOException {
        long start = reader.getPosition();
        // Each slot starts with an 8-byte key of index and check bits; on a match readEntry
        // consumes the rest, otherwise the seek skips to the next 48-byte slot.
        for (int i = 1; i <= 32; i++) {
            int e1 = reader.readInt();
            int e2 = reader.readInt();
            if (index == e1 && check == e2)
                moves.add(readEntry(reader));
            else
                reader.seek(start + i * 48);
        }

        // the link record chooses the next bucket by the position's check bits
        reader.readInt();
        int next = reader.readInt();
        int link0 = reader.readInt();
        int link1 = reader.readInt();
        // Link targets are absolute file offsets; a zero target ends the chain, and each nonzero
        // one adds a level of recursion.
        int target = (check & next) != 0 ? link1 : link0;
        if (target != 0) {
            reader.seek(target);
            scanMoves(reader, moves, index, check);
        }
    }

    public String getFileName() {
        if (path == null || path.length() <= 1)
            return "";
        // With no separator, or one only at position 0, the path comes back unchanged; otherwise
        // only the part after the last separator is returned.
        int pos = path.lastIndexOf(File.separator);
        if (pos <= 0)
            return path;
        return path.substring(pos + 1);
    }
}
