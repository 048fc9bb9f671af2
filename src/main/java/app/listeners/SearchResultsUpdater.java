package app.listeners;

import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.ContentReader;

import java.util.ArrayList;

/**
 * Pushes a finished search result list into the reader's list and counter.
 */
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

    /**
     * The reader's results are replaced wholesale. The selection becomes 0, or -1 when the list is
     * empty.
     */
    public final void updateList(ArrayList arrayList) {
        ContentReader contentReader = this.reader;
        this.progressBar.setVisibility(8);
        contentReader.searchResults.clear();
        contentReader.searchResults.addAll(arrayList);
        contentReader.selectedSearchIndex = arrayList.isEmpty() ? -1 : 0;
        ContentReader.SearchResultAdapter searchResultAdapter = this.adapter;
        // Both the old and the new selected rows are notified so the highlight moves. A negative
        // index is skipped.
        int previousIndex = searchResultAdapter.selectedIndex;
        searchResultAdapter.selectedIndex = contentReader.selectedSearchIndex;
        if (previousIndex >= 0) {
            searchResultAdapter.notifyItemChanged(previousIndex);
        }
        int newIndex = searchResultAdapter.selectedIndex;
        if (newIndex >= 0) {
            searchResultAdapter.notifyItemChanged(newIndex);
        }
        searchResultAdapter.notifyDataSetChanged();
        this.emptyView.setVisibility(arrayList.isEmpty() ? 0 : 8);
        TextView textView = this.countView;
        contentReader.updateSearchCounter(textView);
        // A non-empty list jumps to the first result. An empty list shows a toast after the empty
        // view has been made visible and the counter updated with selection -1.
        if (!arrayList.isEmpty()) {
            contentReader.selectSearchResult(0, textView, searchResultAdapter);
        } else {
            Toast.makeText(contentReader.activity, contentReader.getString(id.weldelin.kbk1011261.R.string.search_result_empty), 0).show();
        }
    }
}
