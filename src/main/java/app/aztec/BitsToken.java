/*
 * Token that writes a fixed value in a fixed bit width; the encoding states use it for latch
 * codes, shift codes and character codes.
 */
package app.aztec;

import com.google.zxing.common.BitArray;

public final class BitsToken extends Token {
    public final short value;
    public final short bitWidth;

    public BitsToken(Token token, int val, int width) {
        super(token);
        this.value = (short) val;
        this.bitWidth = (short) width;
    }

    @Override
    public final void appendTo(BitArray bitArray, byte[] text) {
        bitArray.appendBits(value, bitWidth);
    }

    @Override
    public final String toString() {
        // Setting the bit just above the width and then dropping the first character zero-pads the
        // output, so value 5 in width 5 shows as 00101.
        int mask = (1 << bitWidth) - 1;
        return "<" + Integer.toBinaryString((1 << bitWidth) | (value & mask) | (1 << bitWidth)).substring(1) + '>';
    }
}
