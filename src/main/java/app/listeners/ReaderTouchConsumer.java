package app.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds no state, so one instance can serve any number of views.
 */
public final class ReaderTouchConsumer implements View.OnTouchListener {
    // Consumes every touch so it does not reach the views underneath.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
