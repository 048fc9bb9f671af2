/*
 * Turns gestures on the reader's page view into text selection and into showing or hiding the
 * reader's controls. A long press sets the reader's dragging flag and starts a selection at the
 * touch point; LocalReaderTouchListener reads that flag to extend the selection while the finger
 * moves. A single tap clears page highlights, then animates the toolbar, page indicator, floating
 * button and system bars into or out of view, depending on the reader's barsShown flag, which it
 * flips at the end.
 */
package app.listeners;

import android.graphics.PointF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsetsController;

import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.viewer.PageView;

/**
 * Gesture listener for LocalReader.
 */
public class LocalReaderGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final LocalReader reader;

    public LocalReaderGestureListener(LocalReader reader) { this.reader = reader; }

    @Override
    public final void onLongPress(MotionEvent e) {
        LocalReader r = this.reader;
        // Set before anything else because the touch listener checks this flag on every event
        // after the detector runs, so moves after a long press extend the selection.
        r.dragging = true;
        r.lastMotionEventPoint = LocalReader.getChildCoordsOf(r, e);
        PageView view = (PageView) r.readerView.getDisplayedView();
        if (view != null) {
            PointF touchPoint = r.lastMotionEventPoint;
            if (touchPoint != null) {
                // Start and end are the same point, giving an empty selection anchored at the
                // press; later moves only change the end.
                view.setSelection(touchPoint, touchPoint);
            }
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        LocalReader r = this.reader;
        PageView pageView = (PageView) r.readerView.getDisplayedView();
        if (pageView != null) {
            pageView.clearHighlights();
        }
        // barsShown still holds the state before this tap, so a true value takes the hide branch;
        // it is flipped only once both branches are done.
        if (r.barsShown) {
            // Hide UI
            r.toolbar.animate()
                    .translationY(-r.toolbar.getHeight())
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 0))
                    .start();
            // The indicator slides down by its own height while the toolbar slides up by its
            // height, both fading over the same 300 ms.
            r.activity_book_reader_mupdf_indicator.animate()
                    .translationY(r.activity_book_reader_mupdf_indicator.getHeight())
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 1))
                    .start();
            // An open button menu is closed first, so it does not stay open while the main button
            // shrinks to scale 0.
            if (r.fab_open) {
                r.toggleFabMenu();
            }
            r.activity_book_reader_mupdf_fab_fab.animate()
                    .alpha(0f).scaleX(0f).scaleY(0f)
                    .setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 2))
                    .start();
            // System bars are only changed from API level R up; on older devices just the reader's
            // own views animate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                r.getWindow().getInsetsController();
                WindowInsetsController ctrl = r.getWindow().getInsetsController();
                if (ctrl != null) {
                    ctrl.hide(android.view.WindowInsets.Type.systemBars());
                    // Swiping from the edge then shows the system bars only briefly, without going
                    // through this tap handler or changing barsShown.
                    ctrl.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        } else {
            // Show UI
            r.toolbar.setVisibility(View.VISIBLE);
            r.toolbar.animate().translationY(0f).alpha(1f).setDuration(300).start();
            r.activity_book_reader_mupdf_indicator.animate().translationY(0f).alpha(1f).setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 3)).start();
            r.activity_book_reader_mupdf_fab_fab.setVisibility(View.VISIBLE);
            r.activity_book_reader_mupdf_fab_fab.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController ctrl = r.getWindow().getInsetsController();
                if (ctrl != null) {
                    ctrl.show(android.view.WindowInsets.Type.systemBars());
                }
            }
        }
        r.barsShown = !r.barsShown;
        // The result comes from the superclass and does not depend on which branch ran.
        return super.onSingleTapUp(e);
    }
}
