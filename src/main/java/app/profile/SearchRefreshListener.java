/*
 * Restarts the search from page 1 on pull-to-refresh. It clears the shared result list and the
 * paging counters, then requests again.
 */
package app.profile;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SearchResultsFragment fragment;

    public SearchRefreshListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.items.clear();
        // The swipe spinner stops at once. loadPage then shows the page-1 loading placeholder and
        // hides the swipe layout.
        fragment.swipeRefresh.setRefreshing(false);

        if(fragment.mode.equals("GENERIC")) {
            if(fragment.genericAdapter != null) {
                fragment.genericAdapter.notifyDataSetChanged();
            }
        } else {
            if(fragment.sentenceAdapter != null) {
                fragment.sentenceAdapter.notifyDataSetChanged();
            }
        }

        // Reset before loadPage, which sends page. Leaving page at 4, for example, would fetch
        // page 4 into an empty list.
        fragment.totalRows = 0;
        fragment.loadedCount = 0;
        fragment.page = 1;
        fragment.loadPage();
    }
}
