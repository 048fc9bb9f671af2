/*
 * Swipe-to-refresh restarts the bookshelf from page 1: it stops the spinner at once, empties the
 * items and notifies the adapter, then SubBookshelf.reload fetches again.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk1011261.main.SubBookshelf;

public class BookshelfRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SubBookshelf bookshelf;

    public BookshelfRefreshListener(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void onRefresh() {
        bookshelf.refreshLayout.setRefreshing(false);
        bookshelf.items.clear();
        bookshelf.adapter.notifyDataSetChanged();
        bookshelf.page = 1;
        SubBookshelf.reload(bookshelf);
    }
}
