package app.runnables;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.PageView;

/** Marks the keyword on the page the reader shows once it is laid out. */
public final class DelayedReaderTask implements Runnable {
    public final int kind;
    public final ContentReader reader;
    public final String keyword;

    public DelayedReaderTask(int kind, ContentReader reader, String keyword) {
        this.kind = kind;
        this.reader = reader;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        PageView view = (PageView) reader.readerView.getDisplayedView();
        if (view != null) view.setSearchText(keyword);
    }
}
