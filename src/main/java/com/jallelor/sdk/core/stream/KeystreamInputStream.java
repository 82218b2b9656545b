package com.jallelor.sdk.core.stream;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class KeystreamInputStream extends FilterInputStream {
    private byte[] buffer;
    private final int interval;
    private final int maxInterval;
    private long[] stateA;
    private long[] stateB;
    private final int blockSize;
    private short index;
    private int limit;
    private int pendingByte;
    private int position;
    private int rotation;

    private KeystreamInputStream(InputStream inputStream, int seedA, int seedB, short requestedBlockSize, int seedLow, int mask, byte unused) throws IOException {
        super(new BufferedInputStream(inputStream, 4096));
        int size = Math.min(Math.max(requestedBlockSize, 4), 8);
        this.blockSize = size;
        this.rotation = 1;
        this.pendingByte = Integer.MAX_VALUE;
        this.buffer = new byte[size];
        this.stateA = new long[4];
        this.stateB = new long[4];
        this.position = size;
        this.limit = size;
        this.stateA = SeedGenerator.seed(seedA ^ mask, this.blockSize ^ mask);
        this.stateB = SeedGenerator.seed(seedB ^ mask, mask ^ seedLow);
        this.interval = 100;
        this.maxInterval = 100;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    public KeystreamInputStream(InputStream inputStream, int seedA, int seedB, short requestedBlockSize, int seedLow, int mask) throws IOException {
        this(inputStream, seedA, seedB, requestedBlockSize, seedLow, mask, (byte) 0);
    }

    @Override
    public final int read() throws IOException {
        fillBuffer();
        int current = this.position;
        if (current >= this.limit) {
            return -1;
        }
        this.position = current + 1;
        return this.buffer[current] & 0xff;
    }

    @Override
    public final int read(byte[] target, int offset, int length) throws IOException {
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            fillBuffer();
            int current = this.position;
            if (current >= this.limit) {
                return i == offset ? -1 : length - (end - i);
            }
            this.position = current + 1;
            target[i] = this.buffer[current];
        }
        return length;
    }

    @Override
    public final long skip(long count) throws IOException {
        long skipped;
        for (skipped = 0L; skipped < count && read() != -1; skipped++) {
        }
        return skipped;
    }

    @Override
    public final int available() throws IOException {
        fillBuffer();
        return this.limit - this.position;
    }

    // Steps both generator states and XORs the resulting keystream into the current block.
    private void advanceKeystream() {
        long[] first = this.stateA;
        long[] second = this.stateB;
        short s = this.index;
        long product = first[s % 4] * 2147483085L;
        long carry = second[(s + 2) % 4];
        long next = (product + carry) % 2147483647L;
        int slot = (s + 3) % 4;
        second[slot] = (first[slot] * 2147483085L + carry) / 2147483647L;
        first[slot] = next;
        for (int i = 0; i < this.blockSize; i++) {
            this.buffer[i] = (byte) (int) (this.buffer[i] ^ ((this.stateA[this.index] >> (i << 3)) & 0xffL));
        }
        this.index = (short) ((this.index + 1) % 4);
    }

    private int fillBuffer() throws IOException {
        if (this.pendingByte == Integer.MAX_VALUE) {
            this.pendingByte = this.in.read();
        }
        if (this.position == this.blockSize) {
            int first = this.pendingByte;
            this.buffer[0] = (byte) first;
            if (first < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            do {
                int read = this.in.read(this.buffer, filled, this.blockSize - filled);
                if (read <= 0) {
                    break;
                }
                filled += read;
            } while (filled < this.blockSize);
            if (filled < this.blockSize) {
                throw new IllegalStateException("unexpected block size");
            }
            int currentInterval = this.interval;
            if (currentInterval == this.maxInterval) {
                advanceKeystream();
            } else {
                if (this.rotation <= currentInterval) {
                    advanceKeystream();
                }
                int currentRotation = this.rotation;
                if (currentRotation < this.maxInterval) {
                    this.rotation = currentRotation + 1;
                } else {
                    this.rotation = 1;
                }
            }
            int next = this.pendingByte = this.in.read();
            this.position = 0;
            // The last block stores its padding length in its final byte.
            if (next < 0) {
                this.limit = this.blockSize - (this.buffer[this.blockSize - 1] & 0xff);
            } else {
                this.limit = this.blockSize;
            }
        }
        return this.limit;
    }
}
