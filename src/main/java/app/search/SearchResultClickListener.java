/*
 * Forwards a tapped search row's position to ContentReader.selectSearchResult, together with the
 * counter TextView and the current result adapter.
 */
package app.search;

import android.widget.TextView;

import app.listeners.SearchItemListener;
import id.weldelin.kbk1011261.main.ContentReader;

/** A tapped search result row selects that result. */
public final class SearchResultClickListener implements SearchItemListener {
    public final ContentReader reader;
    public final TextView counter;
    public final ContentReader.SearchResultAdapter[] adapterRef;

    public SearchResultClickListener(ContentReader reader, TextView counter, ContentReader.SearchResultAdapter[] adapterRef) {
        this.reader = reader;
        this.counter = counter;
        this.adapterRef = adapterRef;
    }

    @Override
    public final void onItemClick(int position) {
        // Only slot 0 is read, and only at click time, so an adapter stored there after this
        // listener was built is the one passed.
        reader.selectSearchResult(position, counter, adapterRef[0]);
    }
}
