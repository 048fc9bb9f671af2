/*
 * Opens the book detail screen for one generic search row, passing the row's id_konten to
 * DetailBook.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import app.profile.SearchResultsFragment.GenericSearchAdapter;
import id.weldelin.kbk1011261.main.DetailBook;

import java.util.HashMap;

public class BookDetailClickListener implements View.OnClickListener {

    public final GenericSearchAdapter adapter;
    /**
     * The row map bound at click time. It is read only when the view is clicked, so it must stay
     * the row this view shows.
     */
    public final HashMap map;

    public BookDetailClickListener(GenericSearchAdapter adapter, HashMap map) {
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DetailBook.class);
        // The value is cast to String. A missing key puts a null extra, and a non-String value
        // throws ClassCastException.
        intent.putExtra("id_konten", (String) map.get("id_konten"));
        adapter.context.startActivity(intent);
    }
}
