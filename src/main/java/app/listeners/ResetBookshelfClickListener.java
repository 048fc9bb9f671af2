/*
 * Click listener that restarts the bookshelf from page 1: it empties the items, notifies the
 * adapter so the list clears, then calls SubBookshelf.reload.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.SubBookshelf;

public class ResetBookshelfClickListener implements View.OnClickListener {
    public final SubBookshelf bookshelf;

    public ResetBookshelfClickListener(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void onClick(View v) {
        bookshelf.page = 1;
        bookshelf.items.clear();
        bookshelf.adapter.notifyDataSetChanged();
        SubBookshelf.reload(bookshelf);
    }
}
