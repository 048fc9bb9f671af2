// Stand-in for MuPDF's com.artifex.mupdf.fitz.Quad (MuPDF is not served here), with only the members this app calls.
package com.artifex.mupdf.fitz;

public class Quad {
	public float ul_x, ul_y, ur_x, ur_y, ll_x, ll_y, lr_x, lr_y;

	public Quad(float ul_x, float ul_y, float ur_x, float ur_y, float ll_x, float ll_y, float lr_x, float lr_y) {
		this.ul_x = ul_x; this.ul_y = ul_y;
		this.ur_x = ur_x; this.ur_y = ur_y;
		this.ll_x = ll_x; this.ll_y = ll_y;
		this.lr_x = lr_x; this.lr_y = lr_y;
	}
}
