/*
 * Loads the next category page as the list nears its end, but only while fewer items are loaded
 * than the total and no load is running; the page number is advanced before reloadContent is
 * called.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import id.weldelin.kbk1011261.main.DetailCategory;

public class CategoryScrollListener extends app.scroll.EndlessScrollListener {
    public final DetailCategory category;

    public CategoryScrollListener(DetailCategory category, int threshold, LinearLayoutManager layoutManager) {
        super(threshold, layoutManager);
        this.category = category;
    }

    @Override
    public final void onLoadMore() {
        if (category.loadedCount < category.totalCount && !category.loading) {
            category.page++;
            DetailCategory.reloadContent(category);
        }
    }
}
