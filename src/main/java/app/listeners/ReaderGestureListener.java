/*
 * Gesture handling for the content reader, fed by ReaderTouchListener while the page is not
 * locked. A long press starts a text selection at the touch point. A single tap clears highlights
 * and toggles the toolbar, bottom bar and system bars between shown and hidden, using 300 ms
 * slide-and-fade animations.
 */
package app.listeners;

import android.graphics.PointF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsetsController;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.PageView;

public class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ContentReader reader;

    public ReaderGestureListener(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // A locked page is in drawing mode, so no selection may start.
        if (reader.isPageLocked)
            return;
        // isSelecting marks an active selection. ReaderTouchListener extends it on move and
        // finishes it on up.
        reader.isSelecting = true;
        // lastTouchPoint is the selection anchor. Passing it as both ends makes an empty selection
        // that later moves extend. If the coordinates are null nothing is drawn, though
        // isSelecting stays set.
        reader.lastTouchPoint = ContentReader.getCoordsOf(reader, e);
        PageView pageView = (PageView)reader.readerView.getDisplayedView();
        if (pageView != null && reader.lastTouchPoint != null) pageView.setSelection(reader.lastTouchPoint, reader.lastTouchPoint);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Returning false leaves the tap unconsumed and skips the bar toggle and highlight
        // clearing.
        if(reader.isPageLocked)
            return false;
        PageView pageView = (PageView) reader.readerView.getDisplayedView();
        if (pageView != null) {
            pageView.clearHighlights();
        }
        reader.getWindow().getDecorView();
        // When barsShown is true, this tap hides the bars. The flag flips after every tap, so
        // taps alternate between hiding and showing.
        if (reader.barsShown) {
            // Each bar slides off-screen by its own height while fading out, and a
            // ContentReaderTask runs when its animation ends.
            reader.toolbar.animate()
                    .translationY(-reader.toolbar.getHeight())
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new ContentReaderTask(reader, 5))
                    .start();
            reader.bottomBar.animate()
                    .translationY(reader.bottomBar.getHeight())
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new ContentReaderTask(reader, 6))
                    .start();

            // An open FAB menu is closed together with the bars.
            if(reader.isFabMenuOpen) reader.toggleFabMenu();
            // The insets controller exists only from API 30; older versions leave the system bars
            // untouched. Once hidden, a swipe shows the bars only transiently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                reader.getWindow().getInsetsController();
                WindowInsetsController controller = reader.getWindow().getInsetsController();
                if (controller != null) {
                    controller.hide(android.view.WindowInsets.Type.systemBars());
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        } else {
            // Visibility is set before animating so that the slide back to offset 0 and the
            // fade-in are visible.
            reader.toolbar.setVisibility(View.VISIBLE);
            reader.toolbar.animate().translationY(0).alpha(1f).setDuration(300).start();

            reader.bottomBar.setVisibility(View.VISIBLE);
            reader.bottomBar.animate().translationY(0).alpha(1f).setDuration(300).start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = reader.getWindow().getInsetsController();
                if (controller != null) {
                    controller.show(android.view.WindowInsets.Type.systemBars());
                }
            }
        }
        reader.barsShown = !reader.barsShown;
        return super.onSingleTapUp(e);
    }
}
