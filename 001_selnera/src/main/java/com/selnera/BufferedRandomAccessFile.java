package com.selnera;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile that reads and writes through a buffer, so that reading a file byte by byte
 * does not cost one system call per byte. Written bytes reach the file on flush, on a seek out of
 * the buffer and on close.
 */
public class BufferedRandomAccessFile extends RandomAccessFile {
    private final byte[] buffer;
    /** File offset of buffer[0]. */
    private long bufferStart;
    /** Number of valid bytes in the buffer. */
    private int bufferLength;
    /** True if the buffer holds bytes not yet written to the file. */
    private boolean dirty;
    /** The file pointer as the caller sees it. */
    private long position;

    public BufferedRandomAccessFile(String path, String mode, int bufferSize) throws IOException {
        super(path, mode);
        buffer = new byte[bufferSize];
    }

    /** Writes the buffered changes to the file. */
    public void flush() throws IOException {
        if (dirty) {
            super.seek(bufferStart);
            super.write(buffer, 0, bufferLength);
            dirty = false;
        }
    }

    /** Loads the buffer with the bytes at the file pointer. */
    private void fill() throws IOException {
        flush();
        bufferStart = position;
        bufferLength = 0;
        super.seek(position);
        int n = super.read(buffer, 0, buffer.length);
        if (n > 0) {
            bufferLength = n;
        }
    }

    @Override
    public int read() throws IOException {
        if (position < bufferStart || position >= bufferStart + bufferLength) {
            fill();
            if (bufferLength == 0) {
                return -1;
            }
        }
        return buffer[(int) (position++ - bufferStart)] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (position < bufferStart || position >= bufferStart + bufferLength) {
            fill();
            if (bufferLength == 0) {
                return -1;
            }
        }
        int n = Math.min(len, (int) (bufferStart + bufferLength - position));
        System.arraycopy(buffer, (int) (position - bufferStart), b, off, n);
        position += n;
        return n;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public void write(int b) throws IOException {
        // The buffer takes the byte if the pointer lies within it or right after its end.
        if (position < bufferStart || position > bufferStart + bufferLength
                || position >= bufferStart + buffer.length) {
            fill();
        }
        int index = (int) (position - bufferStart);
        buffer[index] = (byte) b;
        bufferLength = Math.max(bufferLength, index + 1);
        dirty = true;
        position++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            write(b[off + i]);
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void seek(long pos) throws IOException {
        position = pos;
    }

    @Override
    public long getFilePointer() {
        return position;
    }

    @Override
    public long length() throws IOException {
        return Math.max(super.length(), bufferStart + bufferLength);
    }

    @Override
    public void setLength(long newLength) throws IOException {
        flush();
        super.setLength(newLength);
        bufferLength = 0;
        bufferStart = 0;
        if (position > newLength) {
            position = newLength;
        }
    }

    @Override
    public void close() throws IOException {
        flush();
        super.close();
    }
}
