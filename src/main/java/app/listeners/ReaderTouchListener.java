/*
 * Routes every touch on the reader view. While the page is locked, touches draw ink. Down starts a
 * stroke and move extends it. Up stores the finished strokes through addHighlight, and writes them
 * on a background thread when a PDF core is open. Unlocked, each event goes to the gesture
 * detector first. During a selection, a move updates it, and an up ends it, stores the result and
 * shows an action popup above it.
 */
package app.listeners;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.artifex.mupdf.fitz.Quad;

import app.download.DatabaseHelper;
import app.tasks.SaveDrawingTask;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.PageView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderTouchListener implements View.OnTouchListener {
    public final ContentReader reader;
    public final GestureDetector detector;

    public ReaderTouchListener(ContentReader reader, GestureDetector detector) {
        this.reader = reader;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The gesture detector never sees events in locked mode, so long presses and tap toggles
        // are off while drawing.
        if (reader.isPageLocked) {
            PageView pageView = (PageView) reader.readerView.getDisplayedView();
            if (pageView == null) return false;
            PointF point = ContentReader.getCoordsOf(reader, event);
            // Unmappable coordinates leave the event unconsumed.
            if (point == null) return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pageView.startDrawing(point.x, point.y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pageView.continueDrawing(point.x, point.y);
                    break;
                case MotionEvent.ACTION_UP:
                    PageView finishedPageView = (PageView) reader.readerView.getDisplayedView();
                    if (finishedPageView != null) {
                        ArrayList<ArrayList<PointF>> drawnStrokes = finishedPageView.getDrawingStrokes();
                        if (drawnStrokes != null && !drawnStrokes.isEmpty()) {
                            // Copying the outer list keeps the stroke lists after the view's own
                            // list is cleared, and invalidate redraws the view without them.
                            final ArrayList<ArrayList<PointF>> strokesToSave = new ArrayList<>(drawnStrokes);
                            drawnStrokes.clear();
                            finishedPageView.invalidate();

                            // The page index is read now, so the background save targets the page
                            // the strokes were drawn on.
                            final int pageIndex = reader.readerView.getDisplayedViewIndex();
                            // Serialize the finished strokes as an ink annotation
                            String drawingJson = null;
                            try {
                                // Result shape, with one inner array per stroke: {"id":…,
                                // "provider":"mu-android", "type":4, "colorId":…, "page":2,
                                // "note":"", "gestures":[[{"x":10.0,"y":20.0},…]]}. colorId holds
                                // the resource id, not a color value.
                                JSONObject drawing = new JSONObject();
                                drawing.put("id", DatabaseHelper.generateRandomId());
                                drawing.put("provider", "mu-android");
                                drawing.put("type", 4);
                                drawing.put("colorId", R.color.ink_color);
                                drawing.put("page", pageIndex);
                                drawing.put("note", "");
                                JSONArray gestures = new JSONArray();
                                for (ArrayList<PointF> stroke : strokesToSave) {
                                    JSONArray strokePoints = new JSONArray();
                                    for (PointF strokePoint : stroke) {
                                        JSONObject pointJson = new JSONObject();
                                        pointJson.put("x", strokePoint.x);
                                        pointJson.put("y", strokePoint.y);
                                        strokePoints.put(pointJson);
                                    }
                                    gestures.put(strokePoints);
                                }
                                drawing.put("gestures", gestures);
                                drawingJson = drawing.toString();
                            } catch (JSONException e) {
                                // On a JSON error drawingJson stays null, and that null is what
                                // addHighlight receives.
                                e.printStackTrace();
                            }

                            reader.addHighlight(drawingJson);

                            if (reader.pdfCore != null) {
                                // A new single-thread executor runs one SaveDrawingTask. shutdown
                                // lets that task finish, then frees the thread. The main-looper
                                // handler is passed so the task can reach the UI thread.
                                ExecutorService executor = Executors.newSingleThreadExecutor();
                                Handler handler = new Handler(Looper.getMainLooper());
                                executor.execute(new SaveDrawingTask(reader, pageIndex, strokesToSave, handler, 1));
                                executor.shutdown();
                            }
                        }
                    }
                    break;
            }
            // Every event is consumed in locked mode, including actions other than down, move and
            // up.
            return true;
        }
        // The detector runs first, so a long press can set isSelecting before the check below.
        detector.onTouchEvent(event);
        if (reader.isSelecting) {
            // ctm is the current point in page coordinates, the moving end of the selection
            // against the anchor lastTouchPoint.
            PointF ctm = ContentReader.getCoordsOf(reader, event);
            PageView displayed = (PageView)reader.readerView.getDisplayedView();
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (displayed != null && reader.lastTouchPoint != null) displayed.setSelection(reader.lastTouchPoint, ctm);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Quads, text and page index are stored on the reader so the popup actions can use
                // them after the gesture ends.
                reader.isSelecting = false;
                reader.selectedQuads = displayed.getSelectionQuads();
                reader.selectedText = displayed.getSelectedText();
                reader.selectedPageIndex = reader.readerView.getDisplayedViewIndex();
                final Quad[] quads = reader.selectedQuads;

                // Without selected quads no popup appears and the selection simply ends.
                if (quads != null && quads.length != 0) {
                    View popupView = reader.getLayoutInflater().inflate(R.layout.popup_menu, null);
                    reader.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    // Every action button uses ReaderMenuClickListener and differs only by the
                    // code passed, 6 through 15.
                    popupView.findViewById(R.id.action_highlight).setOnClickListener(new ReaderMenuClickListener(reader, 6));

                    popupView.findViewById(R.id.action_copy).setOnClickListener(new ReaderMenuClickListener(reader, 7));

                    popupView.findViewById(R.id.action_strikeout).setOnClickListener(new ReaderMenuClickListener(reader, 8));

                    popupView.findViewById(R.id.action_underline).setOnClickListener(new ReaderMenuClickListener(reader, 9));

                    popupView.findViewById(R.id.action_speak).setOnClickListener(new ReaderMenuClickListener(reader, 10));

                    popupView.findViewById(R.id.action_search).setOnClickListener(new ReaderMenuClickListener(reader, 11));

                    popupView.findViewById(R.id.action_note).setOnClickListener(new ReaderMenuClickListener(reader, 12));

                    popupView.findViewById(R.id.action_bold).setOnClickListener(new ReaderMenuClickListener(reader, 13));

                    popupView.findViewById(R.id.action_italic).setOnClickListener(new ReaderMenuClickListener(reader, 14));

                    popupView.findViewById(R.id.action_uppercase).setOnClickListener(new ReaderMenuClickListener(reader, 15));
                    // The first quad's upper-left corner is mapped to the screen. For example,
                    // with scale 2, left 0, ul_x 50 and scrollX 30, x = 0 + 100 − 30 = 70.
                    float scale = displayed.getScale();
                    float x = displayed.getLeft() + (quads[0].ul_x * scale) - reader.readerView.getScrollX();
                    float y = displayed.getTop() + (quads[0].ul_y * scale) - reader.readerView.getScrollY() - 250; // -250 supaya di atas teks
                    reader.popupWindow.showAtLocation(reader.readerView, Gravity.NO_GRAVITY, (int)x, (int)y);
                }
            }
            // Events are consumed while selecting. Otherwise returning false lets the view handle
            // them.
            return true;
        }
        return false;
    }
}
