/*
 * Steps through the reader's search results for the next or previous button, wrapping around at
 * either end. Direction 0 moves forward and any other value moves back. When there are no results
 * yet, a click runs the search instead of moving. The chosen index is applied through
 * reader.selectSearchResult together with the count view and adapter.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import id.weldelin.kbk1011261.main.ContentReader;

public final class SearchNavigationListener implements View.OnClickListener {
    private final int direction;
    private final ContentReader reader;
    private final SearchRunnable searchRunnable;
    private final TextView countView;
    private final ContentReader.SearchResultAdapter adapter;

    public SearchNavigationListener(ContentReader reader, SearchRunnable searchRunnable, TextView countView, ContentReader.SearchResultAdapter adapter, int direction) {
        this.direction = direction;
        this.reader = reader;
        this.searchRunnable = searchRunnable;
        this.countView = countView;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (direction == 0) {

            if (reader.searchResults.isEmpty()) {
                searchRunnable.run();
                return;
            }
            // Forward wraps past the end: with 5 results and index 4 selected, 5 becomes 0, and
            // from -1 after a reset it goes to 0.
            int index = reader.selectedSearchIndex + 1;
            if (index >= reader.searchResults.size()) {
                index = 0;
            }
            reader.selectSearchResult(index, countView, adapter);

        } else {

            if (reader.searchResults.isEmpty()) {
                searchRunnable.run();
                return;
            }
            // Backward wraps below zero: with 5 results, index 0 becomes 4, and -1 after a reset
            // gives -2, which also lands on 4.
            int index = reader.selectedSearchIndex - 1;
            if (index < 0) {
                index = reader.searchResults.size() - 1;
            }
            reader.selectSearchResult(index, countView, adapter);

        }
    }
}
