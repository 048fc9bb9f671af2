// Stand-in for MuPDF's com.artifex.mupdf.fitz.Matrix (MuPDF is not served here): only the scaling form this app uses.
package com.artifex.mupdf.fitz;

public class Matrix {
	public float a, d;

	public Matrix(float scale) {
		a = d = scale;
	}
}
