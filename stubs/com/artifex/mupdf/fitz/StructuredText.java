// Stand-in for MuPDF's com.artifex.mupdf.fitz.StructuredText (MuPDF is not served here), with only the members
// this app calls: a page's characters in reading order, each with its box in page points (null for spaces and
// line ends that PDFBox adds).
package com.artifex.mupdf.fitz;

import java.util.ArrayList;
import java.util.Locale;

public class StructuredText {
	private final String text;
	private final float[][] boxes;

	StructuredText(String text, float[][] boxes) {
		this.text = text;
		this.boxes = boxes;
	}

	public String asText() {
		return text;
	}

	// One Quad[] per hit (a hit over several lines has a quad per line); case is ignored.
	public Quad[][] search(String needle) {
		ArrayList<Quad[]> hits = new ArrayList<>();
		String hay = text.toLowerCase(Locale.ROOT), n = needle.toLowerCase(Locale.ROOT);
		for (int i = n.isEmpty() ? -1 : hay.indexOf(n); i >= 0; i = hay.indexOf(n, i + n.length()))
			hits.add(quads(i, i + n.length()));
		return hits.toArray(new Quad[0][]);
	}

	// The characters from the one nearest a to the one nearest b, a quad per line.
	public Quad[] highlight(Point a, Point b) {
		int i = nearest(a), j = nearest(b);
		return i < 0 ? new Quad[0] : quads(Math.min(i, j), Math.max(i, j) + 1);
	}

	public String copy(Point a, Point b) {
		int i = nearest(a), j = nearest(b);
		return i < 0 ? "" : text.substring(Math.min(i, j), Math.max(i, j) + 1);
	}

	private int nearest(Point p) {
		int best = -1;
		float bestDist = Float.MAX_VALUE;
		for (int i = 0; i < boxes.length; i++) {
			float[] r = boxes[i];
			if (r == null) continue;
			float dx = Math.max(0, Math.max(r[0] - p.x, p.x - r[2])), dy = Math.max(0, Math.max(r[1] - p.y, p.y - r[3]));
			if (dx * dx + dy * dy < bestDist) {
				bestDist = dx * dx + dy * dy;
				best = i;
			}
		}
		return best;
	}

	private Quad[] quads(int start, int end) {
		ArrayList<Quad> list = new ArrayList<>();
		float[] line = null;
		for (int i = start; i <= end; i++) {
			float[] r = i < end ? boxes[i] : null;
			if (r != null && line != null && Math.abs(r[3] - line[3]) < (line[3] - line[1]) / 2) {
				line[0] = Math.min(line[0], r[0]);
				line[1] = Math.min(line[1], r[1]);
				line[2] = Math.max(line[2], r[2]);
				continue;
			}
			if (line != null && (r != null || i == end || text.charAt(i) == '\n')) {
				list.add(new Quad(line[0], line[1], line[2], line[1], line[0], line[3], line[2], line[3]));
				line = null;
			}
			if (r != null) line = r.clone();
		}
		return list.toArray(new Quad[0]);
	}
}
