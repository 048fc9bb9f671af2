/*
 * Turns reader-side strokes or selections into MuPDF annotations on a worker thread, then posts a
 * UI refresh. Kind 3 goes through addQuads on the LocalReader's core and posts ReaderViewUpdater
 * with 4. Kind 1 builds an ink list and posts ContentReaderTask with 13. Every other kind adds the
 * ContentReader's selected quads and posts ContentReaderTask with 14. All three paths end in
 * setColor.
 */
package app.tasks;

import android.graphics.PointF;
import android.os.Handler;

import com.artifex.mupdf.fitz.PDFAnnotation;
import com.artifex.mupdf.fitz.PDFPage;
import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Quad;

import app.download.DatabaseHelper;
import app.listeners.ContentReaderTask;
import app.listeners.ReaderViewUpdater;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.viewer.MuPDFCore;

import java.util.ArrayList;

/**
 * Writes an annotation into the open document off the UI thread, then refreshes the reader through
 * handler. Kind 1: ink strokes (value = page) on a ContentReader; kind 2: the ContentReader's
 * selected quads; kind 3: the LocalReader's highlight quads (value = annotation type, data = colour).
 */
public final class SaveDrawingTask implements Runnable {
    public final Object reader;
    /**
     * value is a page index for kind 1 but an annotation type on the quad paths, because addQuads
     * hands it to createAnnotation.
     */
    public final int value, kind;
    public final Object data;
    public final Handler handler;

    public SaveDrawingTask(Object reader, int value, Object data, Handler handler, int kind) {
        this.reader = reader;
        this.value = value;
        this.data = data;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            LocalReader r = (LocalReader) reader;
            addQuads(r.core, r.selectedPageIndex, r.highlightQuads, (float[]) data);
            handler.post(new ReaderViewUpdater(r, 4));
            return;
        }
        ContentReader r = (ContentReader) reader;
        if (kind == 1) {
            ArrayList<ArrayList<PointF>> strokes = (ArrayList<ArrayList<PointF>>) data;
            // Each stroke becomes one row of a ragged Point array, kept in stroke order. For
            // example, strokes of 3 and 5 points give rows of length 3 and 5.
            Point[][] ink = new Point[strokes.size()][];
            for (int i = 0; i < ink.length; i++) {
                ArrayList<PointF> stroke = strokes.get(i);
                ink[i] = new Point[stroke.size()];
                for (int k = 0; k < ink[i].length; k++) ink[i][k] = new Point(stroke.get(k).x, stroke.get(k).y);
            }
            // Ink always goes on page value, while both quad paths use the reader's
            // selectedPageIndex.
            PDFAnnotation annotation = ((PDFPage) r.pdfCore.getPage(value)).createAnnotation(PDFAnnotation.TYPE_INK);
            annotation.setInkList(ink);
            // setColor reads four entries from the array it gets, so the returned components need
            // at least four.
            setColor(annotation, DatabaseHelper.colorComponents(r, R.color.ink_color));
            // The refresh is posted only after the annotation is fully written, so the UI thread
            // redraws the finished page.
            handler.post(new ContentReaderTask(r, 13));
        } else {
            addQuads(r.pdfCore, r.selectedPageIndex, r.selectedQuads, (float[]) data);
            handler.post(new ContentReaderTask(r, 14));
        }
    }

    public final void addQuads(MuPDFCore core, int page, Quad[] quads, float[] rgba) {
        // The annotation type comes from the value field, not a parameter, and rgba must hold at
        // least four entries.
        PDFAnnotation annotation = ((PDFPage) core.getPage(page)).createAnnotation(value);
        annotation.setQuadPoints(quads);
        setColor(annotation, rgba);
    }

    public static void setColor(PDFAnnotation annotation, float[] rgba) {
        // The PDF colour takes only RGB, and the fourth entry becomes opacity. For example, {1, 1,
        // 0, 0.4} gives yellow at 40% opacity.
        annotation.setColor(new float[]{rgba[0], rgba[1], rgba[2]});
        annotation.setOpacity(rgba[3]);
        // update is called last so that it takes in the colour and opacity set just above.
        annotation.update();
    }
}
