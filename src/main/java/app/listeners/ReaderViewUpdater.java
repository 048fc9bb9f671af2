package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.LocalReader;

/**
 * Runnable that applies one view change to the reader, picked by action.
 */
public final class ReaderViewUpdater implements Runnable {

    public final int action;
    public final LocalReader reader;

    public ReaderViewUpdater(LocalReader reader, int action) {
        this.action = action;
        this.reader = reader;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                reader.toolbar.setVisibility(View.GONE);
                return;
            case 1:
                reader.pageIndicatorLayout.setVisibility(View.GONE);
                return;
            case 2:
                reader.fabMain.setVisibility(View.GONE);
                return;
            case 3:
                reader.pageIndicatorLayout.setVisibility(View.VISIBLE);
                return;
            case 4:
                // After the refresh the stored highlight quads are dropped and the page index is
                // set to -1, so no page counts as current.
                LocalReader readerL = this.reader;

                readerL.readerView.refreshKeepZoom();
                readerL.highlightQuads = null;
                readerL.currentPageIndex = -1;
                return;
            case 5:
                reader.fabFirst.setVisibility(View.GONE);
                return;
            case 6:
                reader.fabSecond.setVisibility(View.GONE);
                return;
            case 7:
                reader.fabThird.setVisibility(View.GONE);
                return;
            case 8:
                reader.fabFourth.setVisibility(View.GONE);
                return;
            // Action 9 and any other value hide the fifth button.
            default:
                reader.fabFifth.setVisibility(View.GONE);
        }
    }
}
