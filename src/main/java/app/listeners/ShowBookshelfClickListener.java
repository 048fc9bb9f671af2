/*
 * Click listener that brings the bookshelf list back from the error state, showing the refresh
 * layout and hiding the error view without reloading anything.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.SubBookshelf;

public class ShowBookshelfClickListener implements View.OnClickListener {
    public final SubBookshelf bookshelf;

    public ShowBookshelfClickListener(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void onClick(View v) {
        bookshelf.refreshLayout.setVisibility(View.VISIBLE);
        bookshelf.errorView.setVisibility(View.GONE);
    }
}
