// Stand-in for MuPDF's com.artifex.mupdf.fitz.Outline (MuPDF is not served here), with only the members this app calls.
package com.artifex.mupdf.fitz;

public class Outline {
	public String title;
	public int page;
	public Outline[] down;

	public Outline(String title, int page, Outline[] down) {
		this.title = title;
		this.page = page;
		this.down = down;
	}
}
