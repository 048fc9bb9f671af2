/*
 * Endless-scroll listener for the donation list that loads the next page when the base class asks
 * for more items.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.scroll.EndlessScrollListener;
import id.weldelin.kbk1011261.main.UserDonationList;

public class UserDonationScrollListener extends EndlessScrollListener {
    public final UserDonationList list;
    public UserDonationScrollListener(UserDonationList list, int visibleThreshold, LinearLayoutManager layoutManager) {
        super(visibleThreshold, layoutManager);
        this.list = list;
    }
    @Override
    public final void onLoadMore() {
        // Loading stops once loadedCount reaches totalCount and is skipped while a load is
        // running; with 20 of 45 loaded and no load running, the page advances.
        if (list.loadedCount < list.totalCount && !list.loading) {
            list.page++;
            UserDonationList.reload(list);
        }
    }
}
