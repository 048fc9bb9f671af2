/*
 * Turns the reader one page forward and reschedules itself on the main thread, so the reader steps
 * through the document page by page. On the last page it stops rescheduling and hides the search
 * bar.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import id.weldelin.kbk1011261.main.ContentReader;
import app.tasks.ScheduledTask;

public class ContentReaderAutoAdvance implements Runnable
    {
        public final SpeechProgressListener listener;

        public ContentReaderAutoAdvance(SpeechProgressListener outer) { listener = outer; }

        @Override
        public final void run() {
            final int currentPage = listener.owner.reader.readerView.getDisplayedViewIndex();
            final ContentReader reader = listener.owner.reader;
            // pageCount - 1 is the last index. For example, with 10 pages, index 8 moves to 9, and
            // index 9 ends the chain.
            if (currentPage < reader.pageCount - 1)
            {
                int nextPage = currentPage + 1;
                reader.readerView.setDisplayedViewIndex(nextPage);
                // Continue with the next page after a short delay
                Handler handler = new Handler(Looper.getMainLooper());
                // Wrapping this same object forms the chain: each run posts the next one 500 ms
                // later on the main looper.
                ScheduledTask scheduledTask = new ScheduledTask(this, 20);
                handler.postDelayed(scheduledTask, 500L);
            } else {
                View sbar = reader.searchBar;
                if (sbar != null) sbar.setVisibility(View.GONE);
            }
        }
    }
