/*
 * Opens a sentence result's book from its first page, by the row's id_konten, through the
 * adapter's openDetailBook.
 */
package app.profile;

import android.view.View;

import app.profile.SearchResultsFragment.SentenceSearchAdapter;

import java.util.HashMap;

class SentenceDetailClickListener implements View.OnClickListener {

    private final SentenceSearchAdapter adapter;
    private final HashMap map;

    SentenceDetailClickListener(SentenceSearchAdapter adapter, HashMap map) {
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // Page index 0 makes the reader's page_goto start the book at its beginning rather than at
        // the matched page.
        SentenceSearchAdapter.openDetailBook(adapter, (String) map.get("id_konten"), 0);
    }
}
