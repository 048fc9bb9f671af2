package app.listeners;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderTouchConsumerTest {

    @Test
    public void consumesEveryTouchSoItDoesNotReachTheViewsUnderneath() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnTouchListener(new ReaderTouchConsumer());
        long now = SystemClock.uptimeMillis();
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0)));
    }
}
