/*
 * Scans document pages one at a time for query, starting next to startPage and moving forward or
 * backward. The first matching page index, or -1, is posted to the handler as a mode 0
 * ReaderTaskRunnable.
 */
package app.listeners;

import android.os.Handler;

import com.artifex.mupdf.fitz.Quad;

import id.weldelin.kbk1011261.main.LocalReader;

public final class SearchPagesRunnable implements Runnable {

    public final boolean forward;
    public final Handler handler;
    public final int pageCount;
    public final String query;
    public final LocalReader reader;
    public final int startPage;

    public SearchPagesRunnable(LocalReader reader, boolean forward, int startPage, int pageCount,
                               String query, Handler handler) {
        this.reader = reader;
        this.forward = forward;
        this.startPage = startPage;
        this.pageCount = pageCount;
        this.query = query;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int resultIndex = -1;
        int increment = forward ? 1 : -1;
        // The start page itself is skipped: startPage 5 searched backward checks 4, 3, 2, 1 and 0,
        // stopping at the first hit. The loop ends at either edge of the document without
        // wrapping.
        for (int i = startPage + increment; i >= 0 && i < pageCount; i += increment) {
            Quad[][] found = reader.core.searchPage(i, query);
            if (found != null && found.length > 0) {
                resultIndex = i;
                break;
            }
        }

        handler.post(new ReaderTaskRunnable(reader, resultIndex, query, 0));
    }
}
