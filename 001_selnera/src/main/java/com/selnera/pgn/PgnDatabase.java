package com.selnera.pgn;

import com.selnera.BufferedRandomAccessFile;
import java.util.ArrayList;
import java.util.function.Predicate;

/** A {@link Game} index over a PGN file, providing random access
 *  to full games (optionally filtered) and headers-only metadata. */
public class PgnDatabase {
    private String path;
    /**
     * Holds the Long start offset of each valid game, in ascending file order. A game spans from
     * its offset to the next one; the last game runs to end of file.
     */
    private ArrayList offsets;

    GameScanner scanner = new GameScanner();

    /** Access mode: "r" (read), "rw" (read+write), or "" if not opened */
    String mode = "";

    /** Returns true if opened for write access (equal "rw") */
    public boolean isWritable() {
        return mode.equals("rw");
    }

    /**
     * Opens (or creates) the file at {@code path}, preferring read-write
     * and falling back to read-only, then builds the game index.
     *
     * @param path path to the PGN file
     */
    public PgnDatabase(String path) {
        this.path = path;
        offsets = new ArrayList();

        // If the read-write open fails, file stays null and mode stays empty. That state triggers
        // the read-only attempt below.
        try {
            this.file = new BufferedRandomAccessFile(
                path,
                "rw",
                32000);

            mode = "rw";
        }
        catch (Exception e) {
        }

        // fall back to read-only access
        if ((this.file == null) && (mode.length()==0)) {
            try {
                this.file = new BufferedRandomAccessFile(
                    path,
                    "r",
                    32000);

                mode = "r";
            }
            catch (Exception e) {
            }
        }
        // If both opens fail, file stays null and the index stays empty. Every accessor then fails
        // inside its own try block.
        indexGames();
    }

    BufferedRandomAccessFile file;

    private void indexGames() {
        if (file == null) return;
        try {
            // seekHeaderStart leaves the pointer on '['. The offset must be captured before
            // isValidGame, because that call advances the pointer past the game.
            while (scanner.seekHeaderStart(file)) {
                long offset = file.getFilePointer();

                // A rejected game gets no offset, so its bytes are read as the tail of the
                // preceding game.
                if (scanner.isValidGame(file)) {
                    offsets.add(Long.valueOf(offset));
                }
            }
        } catch (Exception e) {}
    }

    /** Returns the number of games indexed in the file. */
    public int gameCount() {
        return offsets.size();
    }

    /** Parses and returns the full game at {@code index}, or null on error. */
    public Game getGame(int index) {
        try {
            // Example: with offsets 0 and 1200, game 0 reads bytes 0 to 1199, which is 1200 bytes.
            long offset = (Long) offsets.get(index);
            long end = (index == offsets.size() - 1) ?
                file.length() :
                (Long) offsets.get(index + 1);

            byte[] bytes = new byte[(int) (end - offset)];
            file.seek(offset);
            file.readFully(bytes, 0, bytes.length);

            // The bytes are decoded with the platform default charset.
            return PgnParser.parseGame(new String(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Returns the game at {@code index} read by the headers parser, or null on error. */
    public Game getGameLenient(int index) {
        try {
            long offset = (Long) offsets.get(index);
            long end = (index == offsets.size() - 1) ?
                file.length() :
                (Long) offsets.get(index + 1);

            byte[] bytes = new byte[(int) (end - offset)];
            file.seek(offset);
            file.readFully(bytes, 0, bytes.length);

            return PgnParser.parseHeaders(new String(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Returns 0..gameCount-1 */
    public ArrayList getIndices() {
        ArrayList indices = new ArrayList();

        for (int i = 0; i < offsets.size(); i++) {
            indices.add(i);
        }
        return indices;
    }

    /** Returns the indices of games whose headers-parsed game satisfies {@code predicate}. **/
    public ArrayList filterIndices(Predicate predicate) {
        ArrayList indices = new ArrayList();

        for (int i = 0; i < offsets.size(); i++) {
            try {
                long offset = (Long) offsets.get(i);
                long end = (i == offsets.size() - 1) ?
                    file.length() :
                    (Long) offsets.get(i + 1);

                byte[] bytes = new byte[(int) (end - offset)];
                file.seek(offset);
                file.readFully(bytes, 0, bytes.length);

                Game game = PgnParser.parseHeaders(new String(bytes));
                // A null parse result or a failing read excludes that game. It does not abort the
                // scan.
                if (game != null) {
                    if (predicate.test(game)) {
                        indices.add(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return indices;
    }

    /**
     * Removes the game at {@code index} from the file: truncates the file
     * if it is the last game, otherwise overwrites in-place non-newline
     * bytes with spaces. Removes the offset from the index.
     *
     * @param index 0-based game index
     */
    public void removeGame(int index) {
        try {
            long offset = (Long) offsets.get(index);
            long end = (index == offsets.size() - 1) ?
                file.length() :
                (Long) offsets.get(index + 1);

            // The last game is cut off by truncation. Any other game is blanked in place, keeping
            // the file length so later offsets stay valid.
            if (index == gameCount() - 1) {
                file.setLength(offset);
            }
            else {
                byte[] bytes = new byte[(int) (end - offset)];
                file.seek(offset);
                file.readFully(bytes, 0, bytes.length);
                file.seek(offset);
                for (int i = 0; i < bytes.length; i++) {
                    // Newlines are kept so the line structure is unchanged. The blanked span then
                    // becomes trailing whitespace of the previous game.
                    if (bytes[i] != '\n' && bytes[i] != '\r') {
                        file.write(' ');
                    } else {
                        file.write(bytes[i]);
                    }
                }
            }
            file.flush();
            // Removing the offset shifts every later game's index down by one.
            offsets.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes {@code game} to PGN format and appends it at the end
     * of the file, updating the offset index.
     *
     * @param game the game to append
     * @return the new game's index, or null on error
     */
    public Integer appendGame(Game game) {
        Integer newIndex = null;

        try {
            // The offset is recorded only after the write and flush succeed, so a failure leaves
            // the index unchanged.
            long offset = file.length();
            file.seek(offset);
            String pgn = PgnParser.toPgn(game);
            byte[] bytes = (pgn + "\n").getBytes();
            file.write(bytes, 0, bytes.length);
            file.flush();
            // gameCount() is taken before the add, which makes it the new game's index.
            newIndex = gameCount();
            offsets.add(offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newIndex;
    }

    /** Closes the underlying file handle. */
    public void close() {
        try {
            file.close();
        } catch (Exception e) {}
    }

    /** Given a game index, returns the next index after {@code i}, or null if at end. */
    public Integer nextIndex(Integer i) {
        if (i == null) return null;
        i++;
        if (i < gameCount()) {
            return i;
        }
        else {
            return null;
        }
    }

    /** Returns the path this database was opened with. */
    public String getPath() {
        return this.path;
    }
}
