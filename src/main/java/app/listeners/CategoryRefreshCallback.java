/*
 * Pull-to-refresh handler for the category list: stops the spinner at once, empties the list,
 * resets the counters and sets the page to 1. It notifies the adapter only if one is set, then
 * reloads from the first page.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk1011261.main.DetailCategory;

public class CategoryRefreshCallback implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final DetailCategory category;

    public CategoryRefreshCallback(DetailCategory category) {
        this.category = category;
    }

    @Override
    public final void onRefresh() {
        category.swipeRefresh.setRefreshing(false);
        category.items.clear();
        category.totalCount = 0;
        category.loadedCount = 0;
        category.page = 1;
        RecyclerView.Adapter adapter = category.categoryAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        DetailCategory.reloadContent(category);
    }
}
