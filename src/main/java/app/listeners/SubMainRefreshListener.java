/*
 * Swipe-to-refresh on the main sub-screen empties its items, stops the spinner at once and calls
 * initData to load again; the adapter is not notified here.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk1011261.main.SubMain;

public class SubMainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SubMain main;

    public SubMainRefreshListener(SubMain main) {
        this.main = main;
    }

    @Override
    public final void onRefresh() {
        main.items.clear();
        main.swipeRefresh.setRefreshing(false);
        main.initData();
    }
}
