/*
 * Handles drag selection and the annotation popup on the reader view. Each event goes first to the
 * gesture detector, where a long press sets reader.dragging. Only while that flag is set are
 * events consumed here. Each move extends the selection from the long-press point, and lifting the
 * finger copies the selection's quads, text and page index into the reader. A non-empty selection
 * then opens a popup of annotation buttons placed above the first quad. Each button is wired to
 * ReaderMenuListener with its own action code.
 */
package app.listeners;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.artifex.mupdf.fitz.Quad;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.viewer.PageView;

/**
 * Touch listener for LocalReader.
 */
public class LocalReaderTouchListener implements View.OnTouchListener {

    public final LocalReader reader;
    public final GestureDetector detector;

    public LocalReaderTouchListener(LocalReader reader, GestureDetector detector) {
        this.reader = reader;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // The detector sees every event, even when no drag is active, so taps and long presses are
        // still recognised.
        detector.onTouchEvent(e);
        if (!reader.dragging) {
            // Returning false leaves the event unconsumed, so other handlers still get it while no
            // selection is being dragged.
            return false;
        }
        PointF childPoint = LocalReader.getChildCoordsOf(reader, e);
        PageView view = (PageView) reader.readerView.getDisplayedView();
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (view != null) {
                // The anchor stays at the long-press point and only the end follows the finger.
                PointF touchPoint = reader.lastMotionEventPoint;
                if (touchPoint != null) {
                    view.setSelection(touchPoint, childPoint);
                }
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // Cleared on lift, so later events pass through again until the next long press.
            reader.dragging = false;
            reader.highlightQuads = view.getSelectionQuads();
            reader.selectedText = view.getSelectedText();
            reader.selectedPageIndex = reader.readerView.getDisplayedViewIndex();
            Quad[] quads = reader.highlightQuads;
            // Reader state is already updated above; an empty selection just shows no popup.
            if (quads != null && quads.length != 0) {
                // Show annotation popup menu
                View popupView = reader.getLayoutInflater().inflate(R.layout.fragment_alert, null);
                reader.popupText = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // Buttons get action codes 3 to 12 in the order they are wired here.
                popupView.findViewById(R.id.btnYellow)
                        .setOnClickListener(new ReaderMenuListener(reader, 3));
                popupView.findViewById(R.id.btnBlue)
                        .setOnClickListener(new ReaderMenuListener(reader, 4));
                popupView.findViewById(R.id.btnGreen)
                        .setOnClickListener(new ReaderMenuListener(reader, 5));
                popupView.findViewById(R.id.btnRed)
                        .setOnClickListener(new ReaderMenuListener(reader, 6));
                popupView.findViewById(R.id.btnUnderline)
                        .setOnClickListener(new ReaderMenuListener(reader, 7));
                popupView.findViewById(R.id.btnCrossOut)
                        .setOnClickListener(new ReaderMenuListener(reader, 8));
                popupView.findViewById(R.id.btnGenerateMath)
                        .setOnClickListener(new ReaderMenuListener(reader, 9));
                popupView.findViewById(R.id.btnIBook)
                        .setOnClickListener(new ReaderMenuListener(reader, 10));
                popupView.findViewById(R.id.btnPresentation)
                        .setOnClickListener(new ReaderMenuListener(reader, 11));
                popupView.findViewById(R.id.btnWorksheet)
                        .setOnClickListener(new ReaderMenuListener(reader, 12));
                float scale = view.getScale();
                // Converts the quad's page coordinates to reader-view pixels: scale, add the page
                // view's offset, subtract the scroll. For example ul_x 100, scale 2, left 50 and
                // scrollX 30 give x 220.
                float popupX = (quads[0].ul_x * scale) + view.getLeft()
                        - reader.readerView.getScrollX();
                // The extra 250 subtracted from y lifts the popup above the top of the first
                // selected quad.
                float popupY = (quads[0].ul_y * scale) + view.getTop()
                        - reader.readerView.getScrollY() - 250f;
                reader.popupText.showAtLocation(reader.readerView, Gravity.NO_GRAVITY, (int) popupX, (int) popupY);
            }
        }
        // Every event during a drag is consumed, so the reader view does not scroll while the
        // selection changes.
        return true;
    }
}
