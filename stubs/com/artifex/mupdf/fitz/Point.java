// Stand-in for MuPDF's com.artifex.mupdf.fitz.Point (MuPDF is not served here), with only the members this app calls.
package com.artifex.mupdf.fitz;

public class Point {
	public float x, y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
