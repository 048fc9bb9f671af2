// Stand-in for MuPDF's com.artifex.mupdf.fitz.Page (MuPDF, a renderer, is not served here), with only the members
// this app calls. PDFBox renders the page and reads its text; coordinates are PDF points from the top left.
package com.artifex.mupdf.fitz;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

public class Page {
	final Document doc;
	final int number;
	private StructuredText text;

	Page(Document doc, int number) {
		this.doc = doc;
		this.number = number;
	}

	public Rect getBounds() {
		synchronized (doc) {
			PDRectangle box = doc.pdf.getPage(number).getCropBox();
			boolean turned = doc.pdf.getPage(number).getRotation() % 180 != 0;
			return new Rect(0, 0, turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight());
		}
	}

	/**
	 * The options string is never read here, whereas MuPDF parses it into extraction flags; the
	 * first result is also cached and the same object is returned on later calls.
	 */
	public StructuredText toStructuredText(String options) {
		synchronized (doc) {
			if (text != null) return text;
			final StringBuilder chars = new StringBuilder();
			final List<float[]> boxes = new ArrayList<>();
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String s, List<TextPosition> positions) {
					for (TextPosition t : positions) {
						float[] box = {t.getXDirAdj(), t.getYDirAdj() - t.getHeightDir(), t.getXDirAdj() + t.getWidthDirAdj(), t.getYDirAdj()};
						for (int i = 0; i < t.getUnicode().length(); i++) {
							chars.append(t.getUnicode().charAt(i));
							boxes.add(box);
						}
					}
				}

				@Override
				protected void writeWordSeparator() {
					chars.append(' ');
					boxes.add(null);
				}

				@Override
				protected void writeLineSeparator() {
					chars.append('\n');
					boxes.add(null);
				}
			};
			stripper.setSortByPosition(true);
			stripper.setStartPage(number + 1);
			stripper.setEndPage(number + 1);
			try {
				stripper.getText(doc.pdf);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return text = new StructuredText(chars.toString(), boxes.toArray(new float[0][]));
		}
	}

	public Quad[][] search(String needle) {
		return toStructuredText(null).search(needle);
	}

	// The page at ctm's scale with its annotations drawn over it; alpha is not kept (opaque pixels).
	public Pixmap toPixmap(Matrix ctm, ColorSpace cs, boolean alpha) {
		BufferedImage img;
		synchronized (doc) {
			try {
				// Only ctm.a sets the render scale and cs is never read, so the page always comes
				// out as RGB at one uniform scale, whereas MuPDF applies the whole matrix and
				// renders in the given colorspace.
				img = doc.renderer.renderImage(number, ctm.a, ImageType.RGB);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		int w = img.getWidth(), h = img.getHeight();
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.scale(ctm.a, ctm.d);
		for (PDFAnnotation a : this instanceof PDFPage ? ((PDFPage) this).getAnnotations() : new PDFAnnotation[0]) {
			float[] c = a.getColor();
			g.setColor(new Color(c[0], c[1], c[2], a.getOpacity()));
			if (a.getType() == PDFAnnotation.TYPE_INK) {
				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				for (Point[] stroke : a.getInkList()) {
					Path2D.Float path = new Path2D.Float();
					for (int i = 0; i < stroke.length; i++) {
						if (i == 0) path.moveTo(stroke[i].x, stroke[i].y);
						else path.lineTo(stroke[i].x, stroke[i].y);
					}
					g.draw(path);
				}
				continue;
			}
			for (Quad q : a.getQuadPoints()) {
				if (a.getType() == PDFAnnotation.TYPE_HIGHLIGHT) {
					// Highlights multiply the colour into the page, so the text stays readable.
					int x0 = Math.max(0, (int) (Math.min(q.ul_x, q.ll_x) * ctm.a)), x1 = Math.min(w, (int) Math.ceil(Math.max(q.ur_x, q.lr_x) * ctm.a));
					int y0 = Math.max(0, (int) (Math.min(q.ul_y, q.ur_y) * ctm.d)), y1 = Math.min(h, (int) Math.ceil(Math.max(q.ll_y, q.lr_y) * ctm.d));
					for (int y = y0; y < y1; y++)
						for (int x = x0; x < x1; x++) {
							int p = img.getRGB(x, y);
							int r = (p >> 16) & 255, gr = (p >> 8) & 255, b = p & 255;
							float o = a.getOpacity();
							img.setRGB(x, y, 0xff000000 | (int) (r * (1 - o + o * c[0])) << 16 | (int) (gr * (1 - o + o * c[1])) << 8 | (int) (b * (1 - o + o * c[2])));
						}
				} else {
					// Underline near the bottom of the quad, strike-out through its middle.
					float f = a.getType() == PDFAnnotation.TYPE_UNDERLINE ? 0.95f : 0.55f;
					g.setStroke(new BasicStroke(Math.max(0.5f, (q.ll_y - q.ul_y) / 12)));
					g.draw(new Line2D.Float(q.ul_x + (q.ll_x - q.ul_x) * f, q.ul_y + (q.ll_y - q.ul_y) * f,
							q.ur_x + (q.lr_x - q.ur_x) * f, q.ur_y + (q.lr_y - q.ur_y) * f));
				}
			}
		}
		g.dispose();
		return new Pixmap(w, h, img.getRGB(0, 0, w, h, null, 0, w));
	}
}
