/*
 * Applies a finished search to ContentReader. The new results replace reader.searchResults, and
 * the first hit becomes the selection. The adapter is refreshed, the empty view and the counter
 * are updated, and then the reader jumps to result 0 or shows a no-results toast.
 */
package app.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.ContentReader;

import java.util.ArrayList;

public final class SearchResultsUpdater {
    public final TextView countView;
    public final TextView emptyView;
    public final ContentReader.SearchResultAdapter adapter;
    public final ContentReader reader;
    public final ProgressBar progressBar;

    public SearchResultsUpdater(ContentReader contentReader, ProgressBar progressBar, ContentReader.SearchResultAdapter searchResultAdapter, TextView emptyView, TextView countView) {
        this.reader = contentReader;
        this.progressBar = progressBar;
        this.adapter = searchResultAdapter;
        this.emptyView = emptyView;
        this.countView = countView;
    }

    public final void updateList(ArrayList arrayList) {
        this.progressBar.setVisibility(View.GONE);
        reader.searchResults.clear();
        reader.searchResults.addAll(arrayList);
        // -1 means no selection: with three results the index becomes 0, and with none it becomes
        // -1.
        reader.selectedSearchIndex = arrayList.isEmpty() ? -1 : 0;
        int previousIndex = adapter.selectedIndex;
        adapter.selectedIndex = reader.selectedSearchIndex;
        // The old and new rows are redrawn only when their index is a real position, so -1 is
        // never passed to notifyItemChanged.
        if (previousIndex >= 0) {
            adapter.notifyItemChanged(previousIndex);
        }
        int newIndex = adapter.selectedIndex;
        if (newIndex >= 0) {
            adapter.notifyItemChanged(newIndex);
        }
        // A full refresh follows anyway, because the whole list was replaced.
        adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
        // The counter is updated before selectSearchResult runs, and that call receives the same
        // count view and adapter.
        reader.updateSearchCounter(countView);
        if (!arrayList.isEmpty()) {
            reader.selectSearchResult(0, countView, adapter);
        } else {
            Toast.makeText(reader.activity, reader.getString(id.weldelin.kbk1011261.R.string.search_result_empty), Toast.LENGTH_SHORT).show();
        }
    }
}
