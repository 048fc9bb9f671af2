package app.listeners;

import id.weldelin.kbk1011261.R;

import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.viewer.ReaderView;

public class LocalReaderPageChangeListener implements ReaderView.OnPageChangeListener {
    public final LocalReader reader;

    public LocalReaderPageChangeListener(LocalReader localReader) {
        this.reader = localReader;
    }

    @Override
    public final void onPageChange(int i) {
        LocalReader localReader = this.reader;
        // The page is saved under storageKey on every change so the reader can resume there.
        // apply() writes asynchronously.
        localReader.isSliderInProgress = true;
        localReader.currentPage = i;
        localReader.getSharedPreferences("reader_last_page", 0).edit().putInt(localReader.storageKey, i).apply();
        localReader.updatePageIndicator(localReader.currentPage);
        localReader.sliderPageIndex.setValue(localReader.currentPage);
        // The icon is updated only once the menu item exists. The tint is white (-1) in night mode
        // and opaque black otherwise, and it is reapplied because setIcon swaps the drawable.
        if (localReader.bookmarkItem != null) {
            localReader.currentPageBookmarked = localReader.bookmarkedPages.contains(i);
            int tintColor = localReader.nightMode ? -1 : -16777216;
            if (localReader.currentPageBookmarked) {
                localReader.bookmarkItem.setIcon(R.drawable.bookmark_icon);
            } else {
                localReader.bookmarkItem.setIcon(R.drawable.no_bookmark_icon);
            }
            if (localReader.bookmarkItem.getIcon() != null) {
                localReader.bookmarkItem.getIcon().setTint(tintColor);
            }
        }
    }
}
