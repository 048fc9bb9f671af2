/*
 * Endless-scroll listener for the publisher content list that also hides the floating button while
 * scrolling and shows it again when scrolling stops. When the base class asks for more, it
 * advances the page and reloads, but only if no load is running and fewer items are loaded than
 * the total.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scroll.EndlessScrollListener;
import id.weldelin.kbk1011261.main.PublisherContent;

public class PublisherContentScrollListener extends EndlessScrollListener {
    public final PublisherContent content;
    public PublisherContentScrollListener(PublisherContent content, int visibleThreshold, LinearLayoutManager layoutManager) {
        super(visibleThreshold, layoutManager);
        this.content = content;
    }
    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        // The base class runs first so its own load-more checks still happen.
        super.onScrolled(view, dx, dy);
        // Scrolling down always hides the button; scrolling up hides it only if it is showing.
        if (dy > 0 || (dy < 0 && content.floatingButton.isShown())) {
            content.floatingButton.hide();
        }
    }
    @Override
    public final void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) content.floatingButton.show();
    }
    @Override
    public final void onLoadMore() {
        if (!content.loading && content.loadedCount < content.totalCount) {
            content.page++;
            PublisherContent.reload(content);
        }
    }
}
