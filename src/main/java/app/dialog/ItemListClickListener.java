package app.dialog;

import android.content.Intent;
import android.view.View;

import app.listeners.DetailBookCallback;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.DetailBook;

/**
 * Action button of ItemListDialog: closes the dialog and opens the reader with the book's data, as
 * DetailBook.openReader does for a book with one sponsor.
 */
public class ItemListClickListener implements View.OnClickListener {
    public final ItemListDialog owner;

    public ItemListClickListener(ItemListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
        DetailBook book = ((DetailBookCallback) owner.listener).book;
        Intent intent = new Intent(book.activity, ContentReader.class);
        intent.putExtra("read_mode", true);
        intent.putExtra("data", book.bookData.toString());
        book.startActivity(intent);
    }
}
