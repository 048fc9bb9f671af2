/*
 * Sets the search keyword on the page that a reader view is currently showing. The two public
 * constructors take the ReaderView out of a ContentReader or a LocalReader and share one private
 * constructor. The kind value is stored as given and is not read in run.
 */
package app.runnables;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.viewer.PageView;
import id.weldelin.kbk1011261.viewer.ReaderView;

/** Marks the keyword on the page a reader shows once it is laid out. */
public final class DelayedReaderTask implements Runnable {
    public final int kind;
    public final ReaderView readerView;
    public final String keyword;

    public DelayedReaderTask(int kind, ContentReader reader, String keyword) {
        this(kind, reader.readerView, keyword);
    }

    public DelayedReaderTask(int kind, LocalReader reader, String keyword) {
        this(kind, reader.readerView, keyword);
    }

    private DelayedReaderTask(int kind, ReaderView readerView, String keyword) {
        this.kind = kind;
        this.readerView = readerView;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        PageView view = (PageView) readerView.getDisplayedView();
        // When getDisplayedView returns no view, the keyword is dropped and nothing retries.
        if (view != null) view.setSearchText(keyword);
    }
}
