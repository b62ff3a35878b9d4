/*
 * Wraps a RandomAccessFile as both DataInput and DataOutput. Shorts, chars, ints, longs, floats
 * and doubles are read and written in little-endian byte order through a shared 8-byte scratch
 * buffer. Single bytes, booleans, byte arrays, lines and UTF strings pass straight to the
 * RandomAccessFile. Floats and doubles travel as their IEEE bit patterns through the int and long
 * routines, and seek with getPosition lets callers jump to fixed offsets and read records in
 * place.
 */
package com.selnera.book;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BinaryFile implements DataInput, DataOutput {
    protected RandomAccessFile file;
    /**
     * Scratch space reused by every multi-byte read and write; 8 bytes fits the widest value, a
     * long, and only the first 2, 4 or 8 bytes mean anything after each call.
     */
    byte[] buffer;

    /**
     * The mode goes to RandomAccessFile unchanged, so "r" opens read-only and a missing file
     * raises FileNotFoundException here.
     */
    public BinaryFile(String name, String mode) throws FileNotFoundException {
        file = new RandomAccessFile(name, mode);
        buffer = new byte[8];
    }

    public final short readShort() throws IOException {
        file.readFully(buffer, 0, 2);
        // Low byte comes first, so bytes 0x34, 0x12 give 0x1234; the cast to short restores the
        // sign that masking with 0xFF removed.
        return (short) ((buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF);
    }

    public final int readUnsignedShort() throws IOException {
        file.readFully(buffer, 0, 2);
        return (buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF;
    }

    public final char readChar() throws IOException {
        file.readFully(buffer, 0, 2);
        return (char) ((buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF);
    }

    public final int readInt() throws IOException {
        file.readFully(buffer, 0, 4);
        // buffer[3] is left unmasked because its sign-extended high bits are shifted past bit 31;
        // bytes FF FF FF FF read as -1.
        return buffer[3] << 24 | (buffer[2] & 0xFF) << 16 | (buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF;
    }

    public final long readLong() throws IOException {
        file.readFully(buffer, 0, 8);
        // Each byte is widened to long before shifting, because an int shift of 32 or more is
        // taken modulo 32 and would land the byte in the wrong place.
        return (long) buffer[7] << 56 | (long) (buffer[6] & 0xFF) << 48 | (long) (buffer[5] & 0xFF) << 40 | (long) (buffer[4] & 0xFF) << 32 | (long) (buffer[3] & 0xFF) << 24 | (long) (buffer[2] & 0xFF) << 16
                | (long) (buffer[1] & 0xFF) << 8 | buffer[0] & 0xFF;
    }

    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    public final void writeShort(int value) throws IOException {
        buffer[0] = (byte) value;
        // Only the low 8 bits of each shifted value survive the byte cast, so the sign of value
        // does not matter; the low byte is written first, matching readShort.
        buffer[1] = (byte) (value >> 8);
        file.write(buffer, 0, 2);
    }

    public final void writeChar(int value) throws IOException {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        file.write(buffer, 0, 2);
    }

    public final void writeInt(int value) throws IOException {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) (value >> 16);
        buffer[3] = (byte) (value >> 24);
        file.write(buffer, 0, 4);
    }

    public final void writeLong(long value) throws IOException {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) (value >> 16);
        buffer[3] = (byte) (value >> 24);
        buffer[4] = (byte) (value >> 32);
        buffer[5] = (byte) (value >> 40);
        buffer[6] = (byte) (value >> 48);
        buffer[7] = (byte) (value >> 56);
        file.write(buffer, 0, 8);
    }

    public final void writeFloat(float value) throws IOException {
        writeInt(Float.floatToIntBits(value));
    }

    public final void writeDouble(double value) throws IOException {
        writeLong(Double.doubleToLongBits(value));
    }

    /**
     * Each char goes out as two low-byte-first bytes via writeChar, unlike
     * RandomAccessFile.writeChars, which writes the high byte first; no length is stored, so a
     * reader must know the count.
     */
    public final void writeChars(String value) throws IOException {
        int length = value.length();
        for (int index = 0; index < length; index++)
            writeChar(value.charAt(index));
    }

    public final long getPosition() throws IOException {
        return file.getFilePointer();
    }

    public final void readFully(byte b[]) throws IOException {
        file.readFully(b, 0, b.length);
    }

    public final void readFully(byte b[], int off, int len) throws IOException {
        file.readFully(b, off, len);
    }

    public final int skipBytes(int n) throws IOException {
        return file.skipBytes(n);
    }

    public final boolean readBoolean() throws IOException {
        return file.readBoolean();
    }

    public final byte readByte() throws IOException {
        return file.readByte();
    }

    public final int readUnsignedByte() throws IOException {
        return file.readUnsignedByte();
    }

    public final String readLine() throws IOException {
        return file.readLine();
    }

    /**
     * readUTF and writeUTF keep RandomAccessFile's high-byte-first length prefix, so they do not
     * follow the byte order of the numeric methods.
     */
    public final String readUTF() throws IOException {
        return file.readUTF();
    }

    public final void seek(long position) throws IOException {
        file.seek(position);
    }

    public final synchronized void write(int b) throws IOException {
        file.write(b);
    }

    public final synchronized void write(byte b[], int off, int len) throws IOException {
        file.write(b, off, len);
    }

    public final void writeBoolean(boolean value) throws IOException {
        file.writeBoolean(value);
    }

    public final void writeByte(int value) throws IOException {
        file.writeByte(value);
    }

    public final void writeBytes(String string) throws IOException {
        file.writeBytes(string);
    }

    public final void writeUTF(String value) throws IOException {
        file.writeUTF(value);
    }

    public final void write(byte b[]) throws IOException {
        file.write(b, 0, b.length);
    }

    public final void close() throws IOException {
        file.close();
    }
}
