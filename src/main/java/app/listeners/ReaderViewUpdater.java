/*
 * Runnable that applies one view change to LocalReader, chosen by action. Action 0 hides the
 * toolbar; 1 hides and 3 shows the page indicator; 2 and 5 to 8 hide the FAB or one of its menu
 * buttons. Action 4 refreshes the reader view and clears the selection, and any other value hides
 * the read-url button.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.LocalReader;

public final class ReaderViewUpdater implements Runnable {

    /**
     * Any value above 8, or below 0, reaches the default branch.
     */
    public final int action;
    public final LocalReader reader;

    public ReaderViewUpdater(LocalReader reader, int action) {
        this.action = action;
        this.reader = reader;
    }

    @Override
    public final void run() {
        // Each case returns at once, so exactly one change runs per call.
        switch (action) {
            case 0:
                reader.toolbar.setVisibility(View.GONE);
                return;
            case 1:
                reader.activity_book_reader_mupdf_indicator.setVisibility(View.GONE);
                return;
            case 2:
                reader.activity_book_reader_mupdf_fab_fab.setVisibility(View.GONE);
                return;
            case 3:
                reader.activity_book_reader_mupdf_indicator.setVisibility(View.VISIBLE);
                return;
            case 4:
                // After the refresh the stored highlight quads are dropped and the page index is
                // set to -1, so no page is selected.

                reader.readerView.refreshKeepZoom();
                reader.highlightQuads = null;
                reader.selectedPageIndex = -1;
                return;
            case 5:
                reader.activity_book_reader_mupdf_fab_addbookmark.setVisibility(View.GONE);
                return;
            case 6:
                reader.activity_book_reader_mupdf_fab_addnote.setVisibility(View.GONE);
                return;
            case 7:
                reader.activity_book_reader_mupdf_fab_comment.setVisibility(View.GONE);
                return;
            case 8:
                reader.activity_book_reader_mupdf_fab_autoread.setVisibility(View.GONE);
                return;
            default:
                reader.activity_book_reader_mupdf_fab_read_url.setVisibility(View.GONE);
        }
    }
}
