/*
 * Constant Aztec mode data: five mode names, a five-by-five latch table and a six-by-six shift
 * table. They are package-private static arrays, and this class has no behaviour of its own.
 */
package app.aztec;

/** The mode tables of ZXing's Aztec HighLevelEncoder, which keeps them package-private. */
public final class HighLevelEncoder {
    static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};
    /**
     * Five rows of five entries, matching the five mode names in count, with zero on the diagonal.
     */
    static final int[][] LATCH_TABLE = {
            {0, 327708, 327710, 327709, 656318}, {590318, 0, 327710, 327709, 656318},
            {262158, 590300, 0, 590301, 932798}, {327709, 327708, 656318, 0, 327710},
            {327711, 656380, 656382, 656381, 0}};
    /**
     * Six rows of six entries, one more than there are mode names; the last two rows hold -1
     * throughout.
     */
    static final int[][] SHIFT_TABLE = {
            {-1, -1, -1, -1, 0, -1}, {28, -1, -1, -1, 0, -1}, {15, -1, -1, -1, 0, -1},
            {-1, -1, -1, -1, 0, -1}, {-1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1}};
}
