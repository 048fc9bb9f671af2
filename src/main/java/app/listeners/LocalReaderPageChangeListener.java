/*
 * Keeps LocalReader's state in step with the page that ReaderView shows. Each page change is
 * stored as the current page and saved to the reader_last_page preferences under storageKey. It is
 * then pushed to the page indicator and the slider, and shown in the bookmark icon.
 */
package app.listeners;

import android.graphics.Color;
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
        reader.isSliderInProgress = true;
        reader.currentPage = i;
        // apply writes in the background, so the saved page may not yet be on disk when this
        // method returns.
        reader.getSharedPreferences("reader_last_page", 0).edit().putInt(reader.storageKey, i).apply();
        reader.updatePageIndicator(reader.currentPage);
        reader.sliderPageIndex.setValue(reader.currentPage);
        // The icon changes only once the bookmark menu item exists; before that, a page change
        // still updates the position and storage.
        if (reader.bookmarkItem != null) {
            reader.currentPageBookmarked = reader.bookmarkedPages.contains(i);
            // The tint is white in night mode and black otherwise. It is applied after setIcon,
            // because setIcon puts in a new drawable that has no tint yet.
            int tintColor = reader.nightMode ? Color.WHITE : Color.BLACK;
            if (reader.currentPageBookmarked) {
                reader.bookmarkItem.setIcon(R.drawable.bookmark_icon);
            } else {
                reader.bookmarkItem.setIcon(R.drawable.no_bookmark_icon);
            }
            if (reader.bookmarkItem.getIcon() != null) {
                reader.bookmarkItem.getIcon().setTint(tintColor);
            }
        }
    }
}
