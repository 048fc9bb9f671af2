/*
 * Starts reading one generic search result. It hands the stored content id to the adapter's static
 * readBook, which fetches the book and opens the reader.
 */
package app.profile;

import android.view.View;

import app.profile.SearchResultsFragment.GenericSearchAdapter;

public class ReadBookClickListener implements View.OnClickListener {

    public final GenericSearchAdapter adapter;
    public final String id;

    public ReadBookClickListener(GenericSearchAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        GenericSearchAdapter.readBook(adapter, id);
    }
}
