package app.listeners;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
        detector.onTouchEvent(e);
        LocalReader r = this.reader;
        if (!r.dragging) {
            return false;
        }
        PointF childPoint = LocalReader.getChildCoordsOf(r, e);
        PageView view = (PageView) r.readerView.getDisplayedView();
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (view != null) {
                PointF touchPoint = r.lastMotionEventPoint;
                if (touchPoint != null) {
                    view.setSelection(touchPoint, childPoint);
                }
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            r.dragging = false;
            r.highlightQuads = view.getSelectionQuads();
            r.searchText = view.getSelectedText();
            r.currentPageIndex = r.readerView.getDisplayedViewIndex();
            Quad[] quads = r.highlightQuads;
            if (quads != null && quads.length != 0) {
                // Show annotation popup menu
                View popupView = r.getLayoutInflater().inflate(R.layout.fragment_alert, null);
                r.popupText = new PopupWindow(popupView, -2, -2, true);
                popupView.findViewById(R.id.btnYellow)
                        .setOnClickListener(new ReaderMenuListener(r, 3));
                popupView.findViewById(R.id.btnBlue)
                        .setOnClickListener(new ReaderMenuListener(r, 4));
                popupView.findViewById(R.id.btnGreen)
                        .setOnClickListener(new ReaderMenuListener(r, 5));
                popupView.findViewById(R.id.btnRed)
                        .setOnClickListener(new ReaderMenuListener(r, 6));
                popupView.findViewById(R.id.btnUnderline)
                        .setOnClickListener(new ReaderMenuListener(r, 7));
                popupView.findViewById(R.id.btnCrossOut)
                        .setOnClickListener(new ReaderMenuListener(r, 8));
                popupView.findViewById(R.id.btnGenerateMath)
                        .setOnClickListener(new ReaderMenuListener(r, 9));
                popupView.findViewById(R.id.btnIBook)
                        .setOnClickListener(new ReaderMenuListener(r, 10));
                popupView.findViewById(R.id.btnPresentation)
                        .setOnClickListener(new ReaderMenuListener(r, 11));
                popupView.findViewById(R.id.btnWorksheet)
                        .setOnClickListener(new ReaderMenuListener(r, 12));
                float scale = view.getScale();
                float popupX = (quads[0].ul_x * scale) + view.getLeft()
                        - r.readerView.getScrollX();
                float popupY = (quads[0].ul_y * scale) + view.getTop()
                        - r.readerView.getScrollY() - 250f;
                r.popupText.showAtLocation(r.readerView, 0, (int) popupX, (int) popupY);
            }
        }
        return true;
    }
}
