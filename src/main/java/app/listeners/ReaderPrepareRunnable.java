/*
 * Runnable that opens the locally stored book file in the reader held by a
 * ContentDownloadCallback.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.ContentReader;

public class ReaderPrepareRunnable implements Runnable {
    public final ContentDownloadCallback holder;

    public ReaderPrepareRunnable(ContentDownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ContentReader.openLocalFile(this.holder.reader);
    }
}
