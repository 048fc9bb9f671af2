package app.listeners;

import android.graphics.Color;
import android.widget.Toast;

import com.google.android.material.slider.Slider;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.PageView;
import id.weldelin.kbk1011261.viewer.ReaderView;

public class ReaderPageChangeListener implements ReaderView.OnPageChangeListener
{
    public final ContentReader reader;

    public ReaderPageChangeListener(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onPageChange(int readerIndex) {
        reader.pageIndex = readerIndex;
        // readerIndex is zero-based and the stored page text is one-based, e.g. index 0 gives "1".
        reader.language1 = String.valueOf(readerIndex + 1);
        reader.updatePageIndicator(readerIndex);
        Slider pageSlider = reader.pageSlider;
        if (pageSlider != null) {
            int totalPages = reader.pageCount;
            if (totalPages > 0) {
                try {
                    // Clamped to the last page; errors from setValue for values outside the range
                    // are ignored.
                    pageSlider.setValue(Math.min(readerIndex, totalPages - 1));
                } catch (Exception ignored) {
                }
            }
        }
        // A page change always leaves drawing mode: the flag is cleared before the view and the
        // toast read it.
        if (reader.isPageLocked) {
            reader.isPageLocked = !reader.isPageLocked;
            PageView viewCurrent = (PageView) reader.readerView.getDisplayedView();
            if (viewCurrent != null) {
                viewCurrent.setDrawingMode(reader.isPageLocked);
            }
            if (reader.isPageLocked) {
                Toast.makeText(reader.activity, "Drawing Mode Enabled", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(reader.activity, "Drawing Mode Disabled", Toast.LENGTH_SHORT).show();
            }
        }
        if (reader.bookmarkMenuItem != null) {
            int currentPage = readerIndex;
            // Bookmarks are keyed by the zero-based index.
            reader.isBookmarked = reader.bookmarkedPages.contains(currentPage);
            int iconColor = reader.isDarkMode ? Color.WHITE : Color.BLACK;
            if (reader.isBookmarked) {
                reader.bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_filled);
            } else {
                reader.bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_outline);
            }
            if (reader.bookmarkMenuItem.getIcon() != null) {
                reader.bookmarkMenuItem.getIcon().setTint(iconColor);
            }
        }
        // Each page turn restarts the inactivity timer unless the reader is read-only.
        if (!reader.isReadOnly) {
            reader.inactivityTimer.cancel();
            reader.inactivityTimer.start();
        }
    }
}
