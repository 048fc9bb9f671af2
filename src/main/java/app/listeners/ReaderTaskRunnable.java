/*
 * Runnable posted through a Handler to deliver one result, its meaning set by mode. In mode 0,
 * target is a LocalReader finishing a search: it shows the found page and 300 ms later posts
 * DelayedReaderTask 11 with the query, or toasts when index is -1. Any other mode hands index and
 * payload to the listener of a ResultDispatcher target.
 */
package app.listeners;

import android.widget.Toast;

import id.weldelin.kbk1011261.main.LocalReader;

import java.io.Serializable;

import app.result.ResultDispatcher;
import app.runnables.DelayedReaderTask;

public final class ReaderTaskRunnable implements Runnable {
    public final int mode;
    /**
     * Its type must match mode, a LocalReader for 0 and a ResultDispatcher otherwise, or the cast
     * in run throws.
     */
    public final Object target;
    public final int index;
    public final Serializable payload;

    public ReaderTaskRunnable(Object target, int index, Serializable payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Search result: jump to the found page, or report that nothing was found
                LocalReader reader = (LocalReader) target;
                if (index != -1) {
                    reader.readerView.setDisplayedViewIndex(index);
                    reader.readerView.postDelayed(new DelayedReaderTask(11,
                            reader, (String) payload), 300);
                } else {
                    Toast.makeText(reader, "No more occurrences found", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                ResultDispatcher callback = ((ResultDispatcher) target);
                callback.listener.onResult(index, payload);
                break;
        }
    }
}
