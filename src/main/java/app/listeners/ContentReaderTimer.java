package app.listeners;

import android.os.CountDownTimer;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.ContentReader;

public class ContentReaderTimer extends CountDownTimer {
    public final ContentReader reader;

    public ContentReaderTimer(ContentReader reader, long durationInMillis, long interval) {
        super(durationInMillis, interval);
        this.reader = reader;
    }

    @Override
    public final void onFinish() {
        Toast.makeText(reader.activity, reader.getString(2131951782), Toast.LENGTH_SHORT).show();
        this.reader.returnBook();
    }

    @Override
    public final void onTick(long remaining) { }
}
