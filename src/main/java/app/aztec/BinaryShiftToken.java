/*
 * Token for a run of raw bytes copied from the input text, written as one or two headers (a 5-bit
 * 31 followed by a length) and then each byte in 8 bits.
 */
package app.aztec;

import com.google.zxing.common.BitArray;

public final class BinaryShiftToken extends Token {
    public final short start;
    public final short byteCount;

    public BinaryShiftToken(Token token, int start, int byteCount) {
        super(token);
        this.start = (short) start;
        this.byteCount = (short) byteCount;
    }

    @Override
    public final void appendTo(BitArray bitArray, byte[] text) {
        // Runs of up to 62 bytes use 5-bit lengths, with a second header before byte 31 when
        // needed: 40 bytes writes lengths 31 and 9. Longer runs get one header with a 16-bit
        // length of byteCount minus 31, so 70 bytes writes 39.
        for (int i = 0; i < byteCount; i++) {
            if (i == 0 || (i == 31 && byteCount <= 62)) {
                bitArray.appendBits(31, 5);
                if (byteCount > 62) {
                    bitArray.appendBits(byteCount - 31, 16);
                } else if (i == 0) {
                    bitArray.appendBits(Math.min(byteCount, 31), 5);
                } else {
                    bitArray.appendBits(byteCount - 31, 5);
                }
            }
            bitArray.appendBits(text[start + i], 8);
        }
    }

    @Override
    public final String toString() {
        return "<" + start + "::" + (start + byteCount - 1) + '>';
    }
}
