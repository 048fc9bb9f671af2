/*
 * Pull-to-refresh handler that clears the donations, resets the page, total and loaded counts,
 * stops the spinner and reloads page 1.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk1011261.main.UserDonationList;

public class UserDonationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UserDonationList list;
    public UserDonationRefreshListener(UserDonationList list) { this.list = list; }
    @Override
    public final void onRefresh() {
        list.donations.clear();
        list.adapter.notifyDataSetChanged();
        list.page = 1;
        // With both counts at zero, the scroll listener's loadedCount < totalCount check fails
        // until the reload supplies new totals.
        list.totalCount = 0;
        list.loadedCount = 0;
        list.swipeRefresh.setRefreshing(false);
        UserDonationList.reload(list);
    }
}
