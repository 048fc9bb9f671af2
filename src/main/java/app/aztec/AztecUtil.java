package app.aztec;

public final class AztecUtil {
    public static final int[] EMPTY = {};

    private AztecUtil() { }

    public static void drawBullsEye(bits.BitMatrix bitMatrix, int center, int size) {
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

    public static bits.BitArray stuffBits(int wordSize, int k, bits.BitArray bitArray) {
        int n = bitArray.getSize() / k;
        reedsolomon.ReedSolomonEncoder rsEncoder = new reedsolomon.ReedSolomonEncoder(getGF(k));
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

        rsEncoder.encode(totalSize - n, message);
        int m = wordSize % k;
        bits.BitArray remainingBits = new bits.BitArray();
        remainingBits.appendBits(0, m);

        for (int i = 0; i < totalSize; i++) {
            remainingBits.appendBits(message[i], k);
        }

        return remainingBits;
    }

    private static reedsolomon.GenericGF getGF(int k) {
        switch (k) {
            case 4:
                return reedsolomon.GenericGF.FIELD_4;
            case 6:
                return reedsolomon.GenericGF.FIELD_6;
            case 8:
                return reedsolomon.GenericGF.FIELD_8;
            case 10:
                return reedsolomon.GenericGF.FIELD_10;
            case 12:
                return reedsolomon.GenericGF.FIELD_12;
            default:
                throw new IllegalArgumentException("Unsupported word size " + k);
        }
    }
}
