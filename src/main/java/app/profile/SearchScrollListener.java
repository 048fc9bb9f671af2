/*
 * Loads the next search page when its EndlessScrollListener base calls onLoadMore, by advancing
 * the fragment's page counter.
 */
package app.profile;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.scroll.EndlessScrollListener;

public class SearchScrollListener extends EndlessScrollListener {

    public final SearchResultsFragment fragment;

    public SearchScrollListener(SearchResultsFragment fragment, int limit, LinearLayoutManager manager) {
        super(limit, manager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Both checks are needed. With 120 rows and 100 loaded, page goes from 2 to 3; while a
        // request is pending, nothing is sent. Before the first reply, totalRows is 0, so nothing
        // loads.
        if (fragment.loadedCount < fragment.totalRows && !fragment.loading) {
            fragment.page++;
            fragment.loadPage();
        }
    }
}
