// Stand-in for MuPDF's com.artifex.mupdf.fitz.PDFAnnotation (MuPDF is not served here), with only the members this
// app calls. Annotations live in memory on their PDFPage; AndroidDrawDevice draws them over the page.
package com.artifex.mupdf.fitz;

public class PDFAnnotation {
	public static final int TYPE_HIGHLIGHT = 8, TYPE_UNDERLINE = 9, TYPE_STRIKE_OUT = 11, TYPE_INK = 15;

	private final int type;
	private float[] color = {1, 1, 0};
	private float opacity = 1;
	private Quad[] quadPoints = new Quad[0];
	private Point[][] inkList = new Point[0][];

	PDFAnnotation(int type) {
		this.type = type;
	}

	public int getType() { return type; }
	public float[] getColor() { return color; }
	public void setColor(float[] color) { this.color = color; }
	public float getOpacity() { return opacity; }
	public void setOpacity(float opacity) { this.opacity = opacity; }
	public Quad[] getQuadPoints() { return quadPoints; }
	public void setQuadPoints(Quad[] quadPoints) { this.quadPoints = quadPoints; }
	public Point[][] getInkList() { return inkList; }
	public void setInkList(Point[][] inkList) { this.inkList = inkList; }

	// MuPDF rebuilds the appearance here; this stand-in draws from the fields at render time.
	public boolean update() { return true; }
}
