/*
 * Reacts to taps in the bookmark list sheet. Selecting a page moves the reader there and dismisses
 * the sheet. An item action deletes that bookmark, saves the list, rebuilds the lookup set, and
 * clears the bookmark icon if the removed page is the one on screen.
 */
package app.listeners;

import android.app.Dialog;

import app.dialog.PageListSheet;
import app.dialog.ThemedPageActionListener;
import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.R;

public class LocalReaderMenuListener implements ThemedPageActionListener {
    public final LocalReader reader;
    public final PageListSheet dialog;

    public LocalReaderMenuListener(LocalReader reader, PageListSheet dialog) {
        this.reader = reader;
        this.dialog = dialog;
    }

    @Override
    public final void onPageSelected(int page) {
        reader.readerView.setDisplayedViewIndex(page);
        Dialog autoDialog = dialog.dialog;
        if (autoDialog != null) autoDialog.dismiss();
    }

    @Override
    public final void onItemClicked(int index) {
        try {
            // The page is read before removal, because after remove(index) that index points at
            // the next entry.
            int page = reader.bookmarks.getJSONObject(index).getInt("page");
            reader.bookmarks.remove(index);
            reader.saveBookmarks();
            // Saving and rebuilding the set keep storage and the in-memory lookup in step with the
            // array.
            reader.buildBookmarksSet();
            if (page == reader.currentPage) {
                if (reader.bookmarkItem != null) {
                    reader.currentPageBookmarked = false;
                    reader.bookmarkItem.setIcon(R.drawable.no_bookmark_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
