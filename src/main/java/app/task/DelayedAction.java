package app.task;

import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.viewer.PageView;

/** Marks the keyword on the page the local reader shows once it is laid out. */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final LocalReader reader;
    public final String keyword;

    public DelayedAction(int kind, LocalReader reader, String keyword) {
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
