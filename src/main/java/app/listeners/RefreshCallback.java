/*
 * On swipe-to-refresh, stops the spinner, resets PublisherContent's paging to page 1 with zero
 * counts, empties and redraws the list, then reloads from the start.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import id.weldelin.kbk1011261.main.PublisherContent;

public class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {

    public final PublisherContent content;

    public RefreshCallback(PublisherContent content) {
        this.content = content;
    }

    @Override
    public final void onRefresh() {
        content.swipeRefresh.setRefreshing(false);
        content.page = 1;
        content.totalCount = 0;
        content.loadedCount = 0;
        content.contents.clear();
        // Notifying before the reload shows the emptied list while the first page loads.
        content.adapter.notifyDataSetChanged();
        PublisherContent.reload(content);
    }
}
