/*
 * Static Aztec helpers: one paints the central finder rings and orientation marks into a matrix,
 * the other packs a bit stream into fixed-width words and adds Reed-Solomon check words over the
 * Galois field that matches the word width.
 */
package app.aztec;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

public final class AztecUtil {
    public static final int[] EMPTY = {};

    private AztecUtil() { }

    /**
     * Rings are square outlines at distance 0, 2, 4 and so on below size from center, so size 5
     * gives rings at 0, 2 and 4 with gaps at 1 and 3. Six marks then go just outside: three at the
     * top-left corner, two at the top-right and one at the bottom-right. The matrix must span
     * center plus or minus size.
     */
    public static void drawBullsEye(BitMatrix bitMatrix, int center, int size) {
        for (int i = 0; i < size; i += 2) {
            for (int j = center - i; j <= center + i; j++) {
                bitMatrix.set(j, center - i);
                bitMatrix.set(j, center + i);
                bitMatrix.set(center - i, j);
                bitMatrix.set(center + i, j);
            }
        }

        bitMatrix.set(center - size, center - size);
        bitMatrix.set(center - size + 1, center - size);
        bitMatrix.set(center - size, center - size + 1);
        bitMatrix.set(center + size, center - size);
        bitMatrix.set(center + size, center - size + 1);
        bitMatrix.set(center + size, center + size - 1);
    }

    /**
     * Whole words are read most significant bit first, so trailing bits short of a full word are
     * dropped. The encoder writes check words into the last totalWords minus data-word slots.
     * Leading zero bits make the result exactly totalBits long: 100 bits at word size 6 gives 16
     * words and 4 pad bits.
     */
    public static BitArray generateCheckWords(int totalBits, int wordSize, BitArray bitArray) {
        int messageSizeInWords = bitArray.getSize() / wordSize;
        ReedSolomonEncoder rsEncoder = new ReedSolomonEncoder(getGF(wordSize));
        int totalWords = totalBits / wordSize;
        int[] message = new int[totalWords];
        int dataWordCount = bitArray.getSize() / wordSize;

        for (int i = 0; i < dataWordCount; i++) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                boolean bit = bitArray.get(i * wordSize + j);
                word |= bit ? 1 << (wordSize - j - 1) : 0;
            }
            message[i] = word;
        }

        rsEncoder.encode(message, totalWords - messageSizeInWords);
        int startPad = totalBits % wordSize;
        BitArray messageBits = new BitArray();
        messageBits.appendBits(0, startPad);

        for (int i = 0; i < totalWords; i++) {
            messageBits.appendBits(message[i], wordSize);
        }

        return messageBits;
    }

    /**
     * Only the word sizes 4, 6, 8, 10 and 12 have a field here; any other size throws
     * IllegalArgumentException.
     */
    private static GenericGF getGF(int wordSize) {
        switch (wordSize) {
            case 4:
                return GenericGF.AZTEC_PARAM;
            case 6:
                return GenericGF.AZTEC_DATA_6;
            case 8:
                return GenericGF.AZTEC_DATA_8;
            case 10:
                return GenericGF.AZTEC_DATA_10;
            case 12:
                return GenericGF.AZTEC_DATA_12;
            default:
                throw new IllegalArgumentException("Unsupported word size " + wordSize);
        }
    }
}
