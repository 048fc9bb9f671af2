/*
 * On swipe-to-refresh, hides the refresh spinner straight away and then reloads the book detail
 * through DetailBook.reloadDetail.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk1011261.main.DetailBook;

public class DetailBookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final DetailBook book;

    public DetailBookRefreshListener(DetailBook book) {
       this.book = book;
    }

    @Override
    public final void onRefresh() {
        // The gesture's spinner is turned off before the reload starts, so it is not left showing.
        book.swipeRefresh.setRefreshing(false);
        DetailBook.reloadDetail(book);
    }
}
