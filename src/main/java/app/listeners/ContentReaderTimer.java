/*
 * Countdown for a borrowed book in the reader: ticks do nothing, and when time runs out it shows a
 * time-up toast and returns the book.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.R;

public class ContentReaderTimer extends CountDownTimer {
    public final ContentReader reader;

    public ContentReaderTimer(ContentReader reader, long durationInMillis, long interval) {
        super(durationInMillis, interval);
        this.reader = reader;
    }

    @Override
    public final void onFinish() {
        Toast.makeText(reader.activity, reader.getString(R.string.borrow_time_up), Toast.LENGTH_SHORT).show();
        this.reader.returnBook();
    }

    @Override
    public final void onTick(long remaining) { }
}
