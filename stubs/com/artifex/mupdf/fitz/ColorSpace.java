// Stand-in for MuPDF's com.artifex.mupdf.fitz.ColorSpace (MuPDF is not served here): only DeviceRGB, the one this app uses.
package com.artifex.mupdf.fitz;

public class ColorSpace {
	public static final ColorSpace DeviceRGB = new ColorSpace();
}
