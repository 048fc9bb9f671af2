// Stand-in for MuPDF's com.artifex.mupdf.fitz.Pixmap (MuPDF is not served here), with only the members this app
// calls. Pixels are ARGB ints, row by row.
package com.artifex.mupdf.fitz;

public class Pixmap {
	private final int width, height;
	private final int[] pixels;

	Pixmap(int width, int height, int[] pixels) {
		this.width = width;
		this.height = height;
		this.pixels = pixels;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int[] getPixels() { return pixels; }
}
