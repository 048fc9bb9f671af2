/*
 * Draws one page of a MuPDFCore in layers: a rendered bitmap stretched to the view bounds, then
 * search hits, the text selection and freehand strokes, all in page points under a canvas scaled
 * by scale. ReaderView must call setPage and then setScale before selection or drawing input is
 * used, because both divide by scale. Changing the page drops the bitmap, the strokes and the
 * highlights.
 */
package id.weldelin.kbk1011261.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Quad;
import com.artifex.mupdf.fitz.StructuredText;

import java.util.ArrayList;

/**
 * Shows one page as a bitmap, with the text selection, search hits and ink being drawn over it.
 * Points handed in are view pixels; quads and strokes handed out are page points (view pixels / getScale()).
 */
public class PageView extends View {
	final MuPDFCore core;
	/**
	 * -1 matches no page, so the first setPage call always loads.
	 */
	int page = -1;
	PointF size;
	/**
	 * scale maps page points to view pixels; renderScale is the capped scale at which the current
	 * bitmap was drawn.
	 */
	private float scale, renderScale;
	private Bitmap bitmap;
	private Quad[] selection;
	private String selectedText = "";
	private Quad[][] searchHits;
	private final ArrayList<ArrayList<PointF>> strokes = new ArrayList<>();
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageView(Context context, MuPDFCore core) {
		super(context);
		this.core = core;
	}

	void setPage(int page) {
		if (page == this.page) return;
		this.page = page;
		size = core.getPageSize(page);
		bitmap = null;
		strokes.clear();
		clearHighlights();
		requestLayout();
	}

	// Renders again when the scale changes (at most 2048 pixels wide; larger zooms stretch that) or redraw is set.
	void setScale(float scale, boolean redraw) {
		// For example, a page 595 points wide at scale 5 gives 2048/595 ≈ 3.44, so a 2048-pixel
		// bitmap is drawn into a view 2975 pixels wide.
		float r = Math.min(scale, 2048 / size.x);
		if (redraw || bitmap == null || r != renderScale) {
			renderScale = r;
			bitmap = core.drawPage(page, r);
		}
		this.scale = scale;
		invalidate();
	}

	void update() {
		// scale stays 0 until the first setScale, so before layout this does nothing.
		if (scale > 0) setScale(scale, true);
	}

	public float getScale() {
		return scale;
	}

	public void setSelection(PointF a, PointF b) {
		StructuredText text = core.getPage(page).toStructuredText(null);
		Point from = new Point(a.x / scale, a.y / scale), to = new Point(b.x / scale, b.y / scale);
		selection = text.highlight(from, to);
		selectedText = text.copy(from, to);
		invalidate();
	}

	public Quad[] getSelectionQuads() {
		return selection;
	}

	public String getSelectedText() {
		return selectedText;
	}

	public void clearHighlights() {
		// Strokes are kept; only the selection and the search hits are cleared.
		selection = null;
		selectedText = "";
		searchHits = null;
		invalidate();
	}

	public void setSearchText(String text) {
		searchHits = text == null || text.isEmpty() ? null : core.searchPage(page, text);
		invalidate();
	}

	// Leaving drawing mode drops strokes not yet taken with getDrawingStrokes.
	public void setDrawingMode(boolean drawing) {
		if (!drawing) strokes.clear();
		invalidate();
	}

	public void startDrawing(float x, float y) {
		strokes.add(new ArrayList<PointF>());
		continueDrawing(x, y);
	}

	public void continueDrawing(float x, float y) {
		// A move that arrives without a start still gets a stroke to add its point to.
		if (strokes.isEmpty()) strokes.add(new ArrayList<PointF>());
		strokes.get(strokes.size() - 1).add(new PointF(x / scale, y / scale));
		invalidate();
	}

	// The live list: the caller may clear it once the strokes are saved.
	public ArrayList<ArrayList<PointF>> getDrawingStrokes() {
		return strokes;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When renderScale was capped the bitmap is smaller than the view, and drawing it into the
		// full rect stretches it.
		if (bitmap != null) canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
		canvas.save();
		canvas.scale(scale, scale);
		// Search hits are painted before the selection so that the selection sits on top.
		if (searchHits != null) for (Quad[] hit : searchHits) fill(canvas, hit, 0x66FFD600);
		fill(canvas, selection, 0x662196F3);
		paint.setStyle(Paint.Style.STROKE);
		// Set under the canvas scale, so the line is 2 page points wide, which is 3 pixels at
		// scale 1.5.
		paint.setStrokeWidth(2);
		paint.setColor(0xFFE53935);
		for (ArrayList<PointF> stroke : strokes) {
			Path path = new Path();
			for (int i = 0; i < stroke.size(); i++) {
				if (i == 0) path.moveTo(stroke.get(i).x, stroke.get(i).y);
				else path.lineTo(stroke.get(i).x, stroke.get(i).y);
			}
			canvas.drawPath(path, paint);
		}
		canvas.restore();
	}

	private void fill(Canvas canvas, Quad[] quads, int color) {
		if (quads == null) return;
		// The shared paint's style and color are set on every call because onDraw switches it to
		// stroke.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		for (Quad q : quads) {
			Path path = new Path();
			path.moveTo(q.ul_x, q.ul_y);
			path.lineTo(q.ur_x, q.ur_y);
			path.lineTo(q.lr_x, q.lr_y);
			path.lineTo(q.ll_x, q.ll_y);
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
