/*
 * Orders encoding states by ascending total bit count, so the cheapest candidate sorts first; the
 * encoder passed to the constructor is not kept.
 */
package app.aztec;

import java.util.Comparator;

public class BitCountComparator implements Comparator {
    public BitCountComparator(HighLevelEncoder encoder) { }
    @Override
    public final int compare(Object obj0, Object obj1) {
        EncodingState enc0 = (EncodingState) obj0;
        EncodingState enc1 = (EncodingState) obj1;
        return enc0.getBitCount() - enc1.getBitCount();
    }
}
