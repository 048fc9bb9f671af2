/*
 * Closes the book detail screen when the back control is clicked, by finishing its DetailBook.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.DetailBook;

public class DetailBookBackListener implements View.OnClickListener {

    private final DetailBook book;

    public DetailBookBackListener(DetailBook book) {
        this.book = book;
    }


    @Override
    public final void onClick(View view) {
        book.finish();
    }
}
