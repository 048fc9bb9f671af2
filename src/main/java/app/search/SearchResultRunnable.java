package app.search;

import app.listeners.SearchResultsUpdater;

import java.util.ArrayList;

/** Hands a finished page search's results to the search sheet on the handler's thread. */
public final class SearchResultRunnable implements Runnable {
    public final int kind;
    public final SearchResultsUpdater listener;
    public final ArrayList results;

    public SearchResultRunnable(int kind, SearchResultsUpdater listener, ArrayList results) {
        this.kind = kind;
        this.listener = listener;
        this.results = results;
    }

    @Override
    public final void run() {
        listener.updateList(results);
    }
}
