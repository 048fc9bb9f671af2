package id.weldelin.kbk1011261.viewer;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.artifex.mupdf.fitz.ColorSpace;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.Outline;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Pixmap;
import com.artifex.mupdf.fitz.Quad;
import com.artifex.mupdf.fitz.Rect;

import java.util.ArrayList;

/**
 * One open document. Pages are numbered from 0; sizes and quads are in page points from the top left.
 * Errors from the renderer come as RuntimeException.
 */
public class MuPDFCore {
	private final Document doc;

	public MuPDFCore(byte[] buffer, String magic) {
		doc = Document.openDocument(buffer, magic);
	}

	public MuPDFCore(String path) {
		doc = Document.openDocument(path);
	}

	public int countPages() {
		return doc.countPages();
	}

	public Page getPage(int page) {
		return doc.loadPage(page);
	}

	public PointF getPageSize(int page) {
		Rect bounds = getPage(page).getBounds();
		return new PointF(bounds.x1 - bounds.x0, bounds.y1 - bounds.y0);
	}

	// The page with its annotations, scale pixels per point.
	public Bitmap drawPage(int page, float scale) {
		Pixmap pix = getPage(page).toPixmap(new Matrix(scale), ColorSpace.DeviceRGB, false);
		Bitmap bitmap = Bitmap.createBitmap(pix.getWidth(), pix.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pix.getPixels(), 0, pix.getWidth(), 0, 0, pix.getWidth(), pix.getHeight());
		return bitmap;
	}

	// One Quad[] per hit of text on the page.
	public Quad[][] searchPage(int page, String text) {
		return getPage(page).search(text);
	}

	public boolean hasOutline() {
		return doc.loadOutline() != null;
	}

	// The outline flattened in reading order.
	public ArrayList<OutlineActivity.Item> getOutline() {
		ArrayList<OutlineActivity.Item> items = new ArrayList<>();
		flatten(doc.loadOutline(), items);
		return items;
	}

	private static void flatten(Outline[] outline, ArrayList<OutlineActivity.Item> items) {
		if (outline == null) return;
		for (Outline o : outline) {
			items.add(new OutlineActivity.Item(o.title, o.page));
			flatten(o.down, items);
		}
	}

	public void onDestroy() {
		doc.destroy();
	}
}
