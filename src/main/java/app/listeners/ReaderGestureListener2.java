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
public class ReaderGestureListener2 extends GestureDetector.SimpleOnGestureListener {

    public final LocalReader reader;

    public ReaderGestureListener2(LocalReader reader) { this.reader = reader; }

    @Override
    public final void onLongPress(MotionEvent e) {
        LocalReader r = this.reader;
        r.unusedFlagV = true;
        r.touchPoint = LocalReader.getChildCoordsOf(r, e);
        PageView view = (PageView) r.readerView.getDisplayedView();
        if (view != null) {
            PointF touchPoint = r.touchPoint;
            if (touchPoint != null) {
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
        if (r.unusedFlagO) {
            // Hide UI
            r.toolbar.animate()
                    .translationY(-(float) r.toolbar.getHeight())
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 0))
                    .start();
            r.pageIndicatorLayout.animate()
                    .translationY((float) r.pageIndicatorLayout.getHeight())
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 1))
                    .start();
            if (r.fabMenuExpanded) {
                r.toggleFabMenu();
            }
            r.fabMain.animate()
                    .alpha(0f).scaleX(0f).scaleY(0f)
                    .setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 2))
                    .start();
            if (Build.VERSION.SDK_INT >= 30) {
                androidx.core.view.d0_2.m(r.getWindow());
                WindowInsetsController ctrl = r.getWindow().getInsetsController();
                if (ctrl != null) {
                    androidx.core.view.d0_2.z(ctrl);
                    androidx.core.view.d0_2.A(ctrl);
                }
            }
        } else {
            // Show UI
            r.toolbar.setVisibility(View.VISIBLE);
            r.toolbar.animate().translationY(0f).alpha(1f).setDuration(300).start();
            r.pageIndicatorLayout.animate().translationY(0f).alpha(1f).setDuration(300)
                    .withEndAction(new ReaderViewUpdater(r, 3)).start();
            r.fabMain.setVisibility(View.VISIBLE);
            r.fabMain.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsetsController ctrl = r.getWindow().getInsetsController();
                if (ctrl != null) {
                    androidx.core.view.d0_2.B(ctrl);
                }
            }
        }
        r.unusedFlagO = !r.unusedFlagO;
        return super.onSingleTapUp(e);
    }
}
