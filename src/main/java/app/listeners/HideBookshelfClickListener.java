/*
 * Click listener that hides the bookshelf's bottom layout by setting it to GONE, so it no longer
 * takes space in the layout.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.SubBookshelf;

public class HideBookshelfClickListener implements View.OnClickListener {
    public final SubBookshelf bookshelf;

    public HideBookshelfClickListener(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void onClick(View v) {
        bookshelf.bottomLayout.setVisibility(View.GONE);
    }
}
