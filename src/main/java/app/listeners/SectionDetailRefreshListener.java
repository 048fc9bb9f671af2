/*
 * Reloads a section's list on swipe-to-refresh by resetting its paging state to page 1 with
 * nothing loaded, then calling fetchData.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk1011261.main.SectionDetail;

public class SectionDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SectionDetail detail;

    public SectionDetailRefreshListener(SectionDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onRefresh() {
        // items must be emptied before a reload from page 1.
        detail.swipeRefresh.setRefreshing(false);
        detail.items.clear();
        detail.page = 1;
        // With lastCount at 0, the scroll listener's check lastCount >= limit fails, so no extra
        // page is requested until the new fetch sets it again.
        detail.lastCount = 0;
        detail.totalLoaded = 0;
        // The adapter is notified before the fetch, so the emptied list is drawn while the reload
        // runs.
        detail.categoryAdapter.notifyDataSetChanged();
        SectionDetail.fetchData(detail);
    }
}
