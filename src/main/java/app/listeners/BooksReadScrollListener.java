/*
 * Endless-scroll hook for BooksRead. When EndlessScrollListener, using the given threshold and
 * layout manager, reports that the list nears its end, this advances the activity's page and
 * reloads.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.scroll.EndlessScrollListener;
import id.weldelin.kbk1011261.main.BooksRead;

public class BooksReadScrollListener extends EndlessScrollListener {
    public final BooksRead activity;

    public BooksReadScrollListener(BooksRead activity, int visibleThreshold, LinearLayoutManager layoutManager) {
        super(visibleThreshold, layoutManager);
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // Loads the next page only while items remain and no load is running.
        if (activity.loadedTotal < activity.pageCount && !activity.loading) {
            // Example: with loadedTotal 20 of pageCount 45 and no load running, page rises by one
            // and the next page loads. At 45 of 45 nothing happens.
            activity.page++;
            BooksRead.reload(activity);
        }
    }
}
