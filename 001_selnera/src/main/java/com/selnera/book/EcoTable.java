/*
 * Maps a position to an ECO code and an opening name stored in books/shredder.eco. The constructor
 * reads an int count and that many (key, offset) int pairs, then notes where that index ends. Each
 * lookup hashes the board with PositionHash.checkBits, scans the keys for the first match, reopens
 * the file and reads the record at that offset past the index. A record is a run of '{'-separated
 * fields ended by a zero byte. When loading fails the count is 0, so every lookup returns null.
 */
package com.selnera.book;

import com.selnera.pgn.Board;
import com.selnera.gui.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EcoTable {
    private final String bookPath = "books" + File.separator + "shredder.eco";
    private int entryCount = 0;
    private long dataEnd = 0;
    private int[] keys;
    private int[] offsets;
    private int fieldIndex;

    public EcoTable() {
        try {
            BinaryFile reader = new BinaryFile(bookPath, "r");
            entryCount = reader.readInt();
            keys = new int[entryCount];
            this.offsets = new int[entryCount];
            for (int i = 0; i < entryCount; i++) {
                keys[i] = reader.readInt();
                this.offsets[i] = reader.readInt();
            }
            // Record offsets count from here, the first byte after the index.
            dataEnd = reader.getPosition();
            reader.close();
        } catch (FileNotFoundException e) {
            Log.printError(e);
        } catch (IOException e) {
            Log.printError(e);
            // A read that fails partway leaves the arrays half filled; a count of 0 keeps lookups
            // from scanning them.
            entryCount = 0;
        } catch (OutOfMemoryError e) {
            Log.printError(e);
            entryCount = 0;
        }
        fieldIndex = 0;
    }

    /**
     * Gives the byte's unsigned value as the char code: byte -23 has low bits 105, and setting bit
     * 0x80 gives 233.
     */
    private char decodeByte(byte value) {
        if (value > 0)
            return (char) value;
        return (char) (value & 0x7F | 0x80);
    }

    private String readField(Board board, int field) {
        String result = null;
        int key = PositionHash.checkBits(board);

        int offset = -1;
        for (int i = 0; i < entryCount; i++) {
            if (keys[i] == key) {
                offset = this.offsets[i];
                break;
            }
        }

        if (offset != -1)
            try {
                BinaryFile reader = new BinaryFile(bookPath, "r");
                reader.seek(offset + dataEnd);

                // fields are separated by '{' and the record ends with a zero byte
                StringBuffer buffer = new StringBuffer();
                // i counts the separators seen so far, so for the record "A{B{C" field 1 collects
                // "B".
                int i = 0;
                byte b = reader.readByte();
                while (b != 0) {
                    char c = decodeByte(b);
                    if (c == '{')
                        i += 1;
                    else if (i == field)
                        buffer.append(c);
                    b = reader.readByte();
                }
                result = buffer.toString();
                reader.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }

        return result;
    }

    public String getOpeningName(Board board) {
        String text = readField(board, fieldIndex);
        // The first six characters of the field are skipped; a field of six or fewer gives null.
        if ((text == null) || (text.length() <= 6))
            return null;
        return text.substring(6);
    }

    public String getEcoCode(Board board) {
        String text = readField(board, 0);
        if (text == null)
            return null;
        return text.substring(0, 3);
    }

    /**
     * Maps a language prefix, ignoring case, to 0 for ENG, 1 for DEU or GER, 2 for FR and 3 for ES
     * or SP; any other text gives 0.
     */
    public static int parseCategory(String text) {
        int i = 0;
        String s = text.toUpperCase();
        if (s.startsWith("DEU"))
            i = 1;
        else if (s.startsWith("GER"))
            i = 1;
        else if (s.startsWith("ENG"))
            i = 0;
        else if (s.startsWith("FR"))
            i = 2;
        else if (s.toUpperCase().startsWith("ES"))
            i = 3;
        else if (s.toUpperCase().startsWith("SP"))
            i = 3;
        return i;
    }

    public void setFieldIndex(int index) {
        fieldIndex = index;
    }
}
