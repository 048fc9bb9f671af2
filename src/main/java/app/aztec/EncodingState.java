/*
 * Immutable step in a search for the shortest Aztec bit encoding, holding the last token of a
 * backward-linked chain, the current mode, the length of an open binary-shift run and the bits
 * used so far. Each transition returns a new state that shares the old chain, so many candidates
 * can branch from one prefix. LATCH_TABLE entries pack the code width in the high 16 bits and the
 * code value in the low 16.
 */
package app.aztec;

public final class EncodingState {
    public static final EncodingState INITIAL_STATE = new EncodingState(Token.EMPTY, 0, 0, 0);
    public final Token token;
    public final int mode;
    public final int binaryShiftByteCount;
    public final int bitCount;

    private EncodingState(Token token, int mode, int binaryShiftByteCount, int bitCount) {
        this.token = token;
        this.mode = mode;
        this.binaryShiftByteCount = binaryShiftByteCount;
        this.bitCount = bitCount;
    }

    public int getBinaryShiftByteCount() { return binaryShiftByteCount; }
    public int getBitCount() { return bitCount; }
    public int getMode() { return mode; }
    public Token getToken() { return token; }

    /**
     * Adds one byte to the open binary-shift run without emitting a token yet. The cost follows
     * the token's layout: 18 bits for a byte that starts a header (5-bit 31, 5-bit length, 8-bit
     * byte). The 63rd byte costs 9, because two 10-bit headers give way to one 21-bit header. Any
     * other byte costs 8. At 2078 bytes the run is closed and a new one begins.
     */
    public final EncodingState addCharacter(int index) {
        Token token = this.token;
        int mode = this.mode;
        int bitCount = this.bitCount;

        // modes 4 and 2 latch back to mode 0 first
        if (mode == 4 || mode == 2) {
            int latch = HighLevelEncoder.LATCH_TABLE[mode][0];
            mode = 0;
            int latchBitCount = latch >> 16;
            token = new BitsToken(token, latch & 65535, latchBitCount);
            bitCount += latchBitCount;
        }

        int deltaBitCount;
        if (this.binaryShiftByteCount == 0 || this.binaryShiftByteCount == 31) {
            deltaBitCount = 18;
        } else if (this.binaryShiftByteCount == 62) {
            deltaBitCount = 9;
        } else {
            deltaBitCount = 8;
        }

        EncodingState result = new EncodingState(token, mode, this.binaryShiftByteCount + 1, bitCount + deltaBitCount);
        if (result.binaryShiftByteCount == 2078) {
            result = result.endBinaryShift(index + 1);
        }
        return result;
    }

    /**
     * index is the position just past the run's last byte, so the token starts at index minus the
     * count; bitCount stays the same because addCharacter already charged the header bits.
     */
    public final EncodingState endBinaryShift(int index) {
        if (binaryShiftByteCount == 0) {
            return this;
        }
        Token token = this.token;
        token = new BinaryShiftToken(token, index - binaryShiftByteCount, binaryShiftByteCount);
        int bitCount = this.bitCount;
        return new EncodingState(token, mode, 0, bitCount);
    }

    /**
     * Pessimistic test: this state's cost is raised by the latch into the other's mode and by any
     * extra run-header bits (10, 20 or 21 for runs up to 31, up to 62 or longer). For example, 40
     * open bytes here against 10 there adds 10. Ties count as better.
     */
    public final boolean isBetterThan(EncodingState other) {
        int mySize = bitCount + (HighLevelEncoder.LATCH_TABLE[mode][other.mode] >> 16);
        if (binaryShiftByteCount < other.binaryShiftByteCount) {
            mySize += (other.binaryShiftByteCount > 62 ? 21 : other.binaryShiftByteCount > 31 ? 20 : other.binaryShiftByteCount > 0 ? 10 : 0) - (binaryShiftByteCount > 62 ? 21 : binaryShiftByteCount > 31 ? 20  :binaryShiftByteCount > 0 ? 10 : 0);
        } else if (binaryShiftByteCount > other.binaryShiftByteCount && other.binaryShiftByteCount > 0) {
            mySize += 10;
        }
        return mySize <= other.bitCount;
    }

    /**
     * The latch code is emitted only when the mode changes; the character code then takes 4 bits
     * in mode 2 and 5 bits otherwise, and the new state has no open run.
     */
    public final EncodingState latchTo(int mode, int index) {
        int bitCount = this.bitCount;
        Token token = this.token;
        if (mode != this.mode) {
            int latch = HighLevelEncoder.LATCH_TABLE[this.mode][mode];
            int latchBitCount = latch >> 16;
            token = new BitsToken(token, latch & 65535, latchBitCount);
            bitCount += latchBitCount;
        }

        int latchModeBitCount = mode == 2 ? 4 : 5;
        token = new BitsToken(token, index, latchModeBitCount);
        return new EncodingState(token, mode, 0, bitCount + latchModeBitCount);
    }

    /**
     * The shift code uses the current mode's width and the character always takes 5 bits; the
     * state stays in its current mode afterwards.
     */
    public final EncodingState shiftTo(int mode, int index) {
        Token token = this.token;
        int latchModeBitCount = this.mode == 2 ? 4 : 5;
        token = new BitsToken(token, HighLevelEncoder.SHIFT_TABLE[this.mode][mode], latchModeBitCount);
        token = new BitsToken(token, index, 5);
        return new EncodingState(token, this.mode, 0, this.bitCount + latchModeBitCount + 5);
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", HighLevelEncoder.MODE_NAMES[mode], bitCount, binaryShiftByteCount);
    }
}
