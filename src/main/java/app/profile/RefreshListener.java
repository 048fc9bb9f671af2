/*
 * Resets NewsFragment's paging on a pull-to-refresh: stops the spinner, empties the shown items,
 * rewinds the page counter and fetches again through the fragment's static loader.
 */
package app.profile;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of NewsFragment: empties the list and loads page 1 again.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NewsFragment fragment;

    public RefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.newsList.clear();
        // The adapter is told right after the clear, so the list never shows rows for items that
        // are already gone.
        fragment.adapter.notifyDataSetChanged();
        fragment.page = 1;
        NewsFragment.fetchNews(fragment);
    }
}
