/*
 * Opens the reader for a sentence search hit at the page where the match was found, through the
 * adapter's openDetailBook.
 */
package app.profile;

import android.view.View;

import app.profile.SearchResultsFragment.SentenceSearchAdapter;

class ReadSentenceClickListener implements View.OnClickListener {

    private final SentenceSearchAdapter adapter;
    private final String id;
    /**
     * Parsed from the row's hal_idx when the row is bound. It ends up in the reader's data as
     * page_goto.
     */
    private final int pageIndex;

    ReadSentenceClickListener(SentenceSearchAdapter adapter, String id, int pageIndex) {
        this.adapter = adapter;
        this.id = id;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View v) {
        SentenceSearchAdapter.openDetailBook(adapter, id, pageIndex);
    }
}
