/*
 * Hides the Categories floating action button while the list moves and shows it again once
 * scrolling stops, with paging left to the endless-scroll base class.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scroll.EndlessScrollListener;
import id.weldelin.kbk1011261.main.Categories;

/**
 * Scroll listener for Categories.
 */
public class CategoriesScrollListener extends EndlessScrollListener {

    public final Categories categories;

    public CategoriesScrollListener(Categories categories, int threshold, LinearLayoutManager layoutManager) {
        super(threshold, layoutManager);
        this.categories = categories;
    }

    /**
     * Empty, so reaching the load-more threshold triggers nothing from this listener.
     */
    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            categories.fab.show();
        }
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        // Any downward move hides the button; an upward move, e.g. dy = -5, hides it only while it
        // is still shown.
        if (dy > 0 || (dy < 0 && categories.fab.isShown())) {
            categories.fab.hide();
        }
    }
}
