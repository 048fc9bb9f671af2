package app.listeners;

import id.weldelin.kbk1011261.main.UserDonationList;

public class UserDonationRefreshListener implements D0.k_2 {
    public final UserDonationList list;
    public UserDonationRefreshListener(UserDonationList list) { this.list = list; }
    @Override
    public final void a() {
        // Clears the list and resets paging so the load-more check (loadedCount < totalCount)
        // starts over from page 1.
        list.donations.clear();
        list.adapter.notifyDataSetChanged();
        list.page = 1;
        list.totalCount = 0;
        list.loadedCount = 0;
        list.swipeRefresh.setRefreshing(false);
        UserDonationList.reload(list);
    }
}
