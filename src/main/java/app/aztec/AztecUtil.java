package app.aztec;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

public final class AztecUtil {
    public static final int[] EMPTY = {};

    private AztecUtil() { }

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

    public static BitArray stuffBits(int wordSize, int k, BitArray bitArray) {
        int n = bitArray.getSize() / k;
        ReedSolomonEncoder rsEncoder = new ReedSolomonEncoder(getGF(k));
        int totalSize = wordSize / k;
        int[] message = new int[totalSize];
        int offset = bitArray.getSize() / k;

        for (int i = 0; i < offset; i++) {
            int word = 0;
            for (int j = 0; j < k; j++) {
                boolean bit = bitArray.get(i * k + j);
                word |= bit ? 1 << (k - j - 1) : 0;
            }
            message[i] = word;
        }

        rsEncoder.encode(message, totalSize - n);
        int m = wordSize % k;
        BitArray remainingBits = new BitArray();
        remainingBits.appendBits(0, m);

        for (int i = 0; i < totalSize; i++) {
            remainingBits.appendBits(message[i], k);
        }

        return remainingBits;
    }

    private static GenericGF getGF(int k) {
        switch (k) {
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
                throw new IllegalArgumentException("Unsupported word size " + k);
        }
    }
}
