/*
 * Plain holder for the result of building an Aztec symbol: its size, layer count, codeword count
 * and finished bit matrix, filled in through setters and read back through getters.
 */
package app.aztec;

import com.google.zxing.common.BitMatrix;

public final class AztecCode {
    public int size;
    public int layers;
    public int codeWords;
    public BitMatrix matrix;

    public int getCodeWords() { return codeWords; }
    public int getLayers() { return layers; }
    public BitMatrix getMatrix() { return matrix; }
    public int getSize() { return size; }

    public void setCodeWords(int codeWords) { this.codeWords = codeWords; }
    public void setCompact(boolean compact) { }
    public void setLayers(int layers) { this.layers = layers; }
    public void setMatrix(BitMatrix matrix) { this.matrix = matrix; }
    public void setSize(int size) { this.size = size; }
}
