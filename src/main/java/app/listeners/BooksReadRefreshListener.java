/*
 * Pull-to-refresh handler for BooksRead. It empties the list, resets the paging state on that
 * activity, and reloads from the first page.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk1011261.main.BooksRead;

public class BooksReadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BooksRead activity;

    public BooksReadRefreshListener(BooksRead activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Restarts from page 1 with an empty list, since a reload never clears it.
        activity.refreshLayout.setRefreshing(false);
        activity.items.clear();
        activity.page = 1;
        // Zero for pageCount and loadedTotal makes the check 0 < 0 false in
        // BooksReadScrollListener, so no further page loads until the reload sets them again.
        activity.pageCount = 0;
        activity.loadedTotal = 0;
        // Notified before the reload, so the view drops the removed rows before new ones arrive.
        activity.adapter.notifyDataSetChanged();
        BooksRead.reload(activity);
    }
}
