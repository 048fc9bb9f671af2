/*
 * Base of a backward-linked chain of output tokens. EMPTY is a zero-width start with no
 * predecessor, and appendTo writes a token's bits, using the input text for byte runs.
 */
package app.aztec;

import com.google.zxing.common.BitArray;

public abstract class Token {
    public static final BitsToken EMPTY = new BitsToken(null, 0, 0);
    public final Token previous;

    public Token(Token previous) { this.previous = previous; }

    public final Token getPrevious() { return previous; }
    public abstract void appendTo(BitArray bitArray, byte[] text);
}
