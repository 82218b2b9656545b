package com.jallelor.sdk.core.stream;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ChainedInputStream extends FilterInputStream {
    private int rotation = 1;
    private int header = Integer.MAX_VALUE;
    private final int rounds;
    private byte[] buffer;
    private byte[] iv;
    private final int maxPeriod;
    private byte[] savedBlock;
    private int[] keyWords;
    private int position;
    private int limit;
    private int mode;
    private KeyState keyState;
    private final int period;

    private ChainedInputStream(InputStream inputStream, int[] key, byte[] initVector, int requestedRounds, boolean flag, int mode, byte unused) throws IOException {
        super(new BufferedInputStream(inputStream, 4096));
        this.rounds = Math.min(Math.max(requestedRounds, 3), 16);
        this.buffer = new byte[8];
        this.iv = new byte[8];
        this.savedBlock = new byte[8];
        this.keyWords = new int[2];
        this.position = 8;
        this.limit = 8;
        this.mode = mode;
        if (mode == 2) {
            System.arraycopy(initVector, 0, this.iv, 0, 8);
        }
        this.keyState = new KeyState(key, this.rounds, true, false);
        this.period = 100;
        this.maxPeriod = 100;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    public ChainedInputStream(InputStream inputStream, int[] key, byte[] initVector, int requestedRounds, boolean flag, int mode) throws IOException {
        this(inputStream, key, initVector, requestedRounds, false, mode, (byte) 0);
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

    // Deciphers the current 8-byte block; in mode 2 the result is chained with the previous ciphertext block.
    private void processBlock() {
        if (this.mode == 2) {
            byte[] block = this.buffer;
            System.arraycopy(block, 0, this.savedBlock, 0, block.length);
        }
        byte[] block = this.buffer;
        KeyMixer.mix((block[0] << 24 & ~0xffffff) + (block[1] << 16 & 0xff0000) + (block[2] << 8 & 0xff00)
                + (block[3] & 0xff),
                (~0xffffff & block[4] << 24) + (0xff0000 & block[5] << 16) + (0xff00 & block[6] << 8)
                + (block[7] & 0xff), false, this.rounds, this.keyState.seedA, this.keyState.seedB, this.keyWords);
        int left = this.keyWords[0];
        int right = this.keyWords[1];
        byte[] output = this.buffer;
        output[0] = (byte) (left >> 24);
        output[1] = (byte) (left >> 16);
        output[2] = (byte) (left >> 8);
        output[3] = (byte) left;
        output[4] = (byte) (right >> 24);
        output[5] = (byte) (right >> 16);
        output[6] = (byte) (right >> 8);
        output[7] = (byte) right;
        if (this.mode == 2) {
            for (int i = 0; i < 8; i++) {
                this.buffer[i] ^= this.iv[i];
            }
            byte[] saved = this.savedBlock;
            System.arraycopy(saved, 0, this.iv, 0, saved.length);
        }
    }

    private int fillBuffer() throws IOException {
        if (this.header == Integer.MAX_VALUE) {
            this.header = this.in.read();
        }
        if (this.position == 8) {
            int first = this.header;
            this.buffer[0] = (byte) first;
            if (first < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            do {
                int read = this.in.read(this.buffer, filled, 8 - filled);
                if (read <= 0) {
                    break;
                }
                filled += read;
            } while (filled < 8);
            if (filled < 8) {
                throw new IllegalStateException("unexpected block size");
            }
            int currentPeriod = this.period;
            if (currentPeriod == this.maxPeriod) {
                processBlock();
            } else {
                if (this.rotation <= currentPeriod) {
                    processBlock();
                }
                int currentRotation = this.rotation;
                if (currentRotation < this.maxPeriod) {
                    this.rotation = currentRotation + 1;
                } else {
                    this.rotation = 1;
                }
            }
            int next = this.header = this.in.read();
            this.position = 0;
            // The last block stores its padding length in its final byte.
            this.limit = next < 0 ? 8 - (this.buffer[7] & 0xff) : 8;
        }
        return this.limit;
    }
}
