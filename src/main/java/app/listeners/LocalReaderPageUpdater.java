package app.listeners;

import com.artifex.mupdf.fitz.PDFAnnotation;
import com.artifex.mupdf.fitz.PDFPage;
import com.artifex.mupdf.fitz.Quad;

import app.dialog.PageActionListener;
import app.download.DatabaseHelper;
import id.weldelin.kbk1011261.main.LocalReader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles picks from the page dialog. A page pick jumps the reader to that page. An id pick
 * deletes that annotation and redraws its page.
 */
public class LocalReaderPageUpdater implements PageActionListener
    {
        public final LocalReader reader;

        public LocalReaderPageUpdater(LocalReader outer) { reader = outer; }

        @Override
        public final void onPageSelected(int pageNum) {
            reader.readerView.setDisplayedViewIndex(pageNum);
        }

        @Override
        public final void onIdSelected(String id) {
            // Stays -1 when no stored annotation has this id, and then the method returns without
            // touching any page.
            int pageToRefresh = -1;
            try {
                for (int i = 0; i < reader.highlightList.length(); i++) {
                    JSONObject obj = reader.highlightList.getJSONObject(i);
                    if (obj.getString("id").equals(id)) {
                        pageToRefresh = obj.getInt("page");
                        // Only the first match is removed. The index is rebuilt at once so it
                        // matches the shortened array.
                        reader.highlightList.remove(i);
                        reader.buildHighlightMap();
                        break;
                    }
                }
                if (pageToRefresh == -1) return;

                PDFPage page = (PDFPage) reader.core.getPage(pageToRefresh);
                // Clear the page; the remaining annotations are drawn again below
                PDFAnnotation[] annots = page.getAnnotations();
                // Deletes from the end over an array taken before any deletion.
                for (int i = annots.length - 1; i >= 0; i--) {
                    page.deleteAnnotation(annots[i]);
                }
                List<JSONObject> quads;
                // 1. GAMBAR ULANG SELEKSI DARI CACHE
                if (reader.highlightMap.containsKey(pageToRefresh)) {
                    quads = reader.highlightMap.get(pageToRefresh);
                    if (quads != null) {
                        for (JSONObject data : quads) {
                            JSONArray qArr = data.getJSONArray("quads");
                            Quad[] muQuads = new Quad[qArr.length()];
                            for (int k = 0; k < qArr.length(); k++) {
                                JSONObject q = qArr.getJSONObject(k);
                                muQuads[k] = new Quad(
                                        (float) q.getDouble("ul_x"), (float) q.getDouble("ul_y"),
                                        (float) q.getDouble("ur_x"), (float) q.getDouble("ur_y"),
                                        (float) q.getDouble("ll_x"), (float) q.getDouble("ll_y"),
                                        (float) q.getDouble("lr_x"), (float) q.getDouble("lr_y")
                                );
                            }
                            // A missing "type" falls back to 1. Each cached entry becomes one
                            // annotation that holds all of its quads.
                            PDFAnnotation a = page.createAnnotation(DatabaseHelper.getMuPDFAnnotationType(data.optInt("type", 1)));
                            a.setQuadPoints(muQuads);
                            float[] rgba = reader.apiService.colorComponents(reader.self, data.getInt("colorId"));
                            // The first three components are the colour; the fourth is the
                            // opacity.
                            a.setColor(new float[]{rgba[0], rgba[1], rgba[2]});
                            a.setOpacity(rgba[3]);
                            a.update();
                        }
                    }
                }
                // Redraws at the current zoom. A JSON or page error stops the rest of the redraw
                // and is only printed.
                reader.readerView.refreshKeepZoom();

            } catch (Exception e) { e.printStackTrace(); }
        }
    }
