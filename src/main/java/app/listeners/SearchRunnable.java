/*
 * Runs a text search over the open document using the text in the query field. It stores the
 * trimmed query on the reader. A blank query clears the results and shows the empty view.
 * Otherwise it shows the progress bar and hands the search to a PageSearchTask on a one-off
 * background thread, passing a main-looper Handler and a SearchResultsUpdater bound to the list,
 * empty view, count view and progress bar.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import id.weldelin.kbk1011261.main.ContentReader;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SearchRunnable implements Runnable {
    private final ContentReader reader;
    private final EditText queryInput;
    private final ContentReader.SearchResultAdapter adapter;
    private final TextView emptyView;
    private final TextView resultCountView;
    private final ProgressBar progressBar;

    public SearchRunnable(ContentReader reader, EditText queryInput, ContentReader.SearchResultAdapter adapter, TextView emptyView, TextView resultCountView, ProgressBar progressBar) {
        this.reader = reader;
        this.queryInput = queryInput;
        this.adapter = adapter;
        this.emptyView = emptyView;
        this.resultCountView = resultCountView;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // Because of the trim, a query made only of spaces counts as empty.
        reader.searchKeyword = queryInput.getText().toString().trim();

        if (reader.searchKeyword.isEmpty()) {
            reader.searchResults.clear();
            reader.selectedSearchIndex = -1;
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            resultCountView.setVisibility(View.GONE);
            return;
        }

        // Only reached for a non-blank query, and the empty view is hidden while the search runs.
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        String query = reader.searchKeyword;
        SearchResultsUpdater updater = new SearchResultsUpdater(reader, progressBar, adapter, emptyView, resultCountView);

        // With no pdfCore loaded, the updater receives an empty list, so the views go through the
        // same update as a search that found nothing.
        if (reader.pdfCore == null || query == null || query.isEmpty()) {
            updater.updateList(new ArrayList<>());
            return;
        }

        // A new single-thread executor is made for each search. Calling shutdown right after
        // execute lets the queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new PageSearchTask(reader, query, handler, updater));
        executor.shutdown();
    }
}
