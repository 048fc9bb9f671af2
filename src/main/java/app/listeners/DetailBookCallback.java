/*
 * Dialog listener that keeps a reference to the book detail screen and declares no other members.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.DetailBook;

public class DetailBookCallback implements app.dialog.ItemListDialogListener {
    public final DetailBook book;

    public DetailBookCallback(DetailBook detailBook) {
        this.book = detailBook;
    }
}
