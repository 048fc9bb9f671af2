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
        ContentReader activity = reader;
        activity.pageIndex = readerIndex;
        // readerIndex is zero-based and the stored page text is one-based, e.g. index 0 gives "1".
        activity.pageNumber = String.valueOf(readerIndex + 1);
        activity.updatePageIndicator(readerIndex);
        Slider pageSlider = activity.pageSlider;
        if (pageSlider != null) {
            int totalPages = activity.pageCount;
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
        if (activity.isPageLocked) {
            activity.isPageLocked = !activity.isPageLocked;
            PageView viewCurrent = (PageView) activity.readerView.getDisplayedView();
            if (viewCurrent != null) {
                viewCurrent.setDrawingMode(activity.isPageLocked);
            }
            if (activity.isPageLocked) {
                Toast.makeText(activity.activity, "Drawing Mode Enabled", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.activity, "Drawing Mode Disabled", Toast.LENGTH_SHORT).show();
            }
        }
        if (activity.bookmarkMenuItem != null) {
            int currentPage = readerIndex;
            // Bookmarks are keyed by the zero-based index.
            activity.isBookmarked = activity.bookmarkedPages.contains(currentPage);
            int iconColor = activity.isDarkMode ? Color.WHITE : Color.BLACK;
            if (activity.isBookmarked) {
                activity.bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_filled);
            } else {
                activity.bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_outline);
            }
            if (activity.bookmarkMenuItem.getIcon() != null) {
                activity.bookmarkMenuItem.getIcon().setTint(iconColor);
            }
        }
        // Each page turn restarts the inactivity timer unless the reader is read-only.
        if (!activity.isReadOnly) {
            activity.inactivityTimer.cancel();
            activity.inactivityTimer.start();
        }
    }
}
