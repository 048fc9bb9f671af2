/*
 * Handles the retry button on the search screen. It empties the result list and puts page,
 * totalRows and loadedCount back to their start values.
 */
package app.profile;

import android.view.View;

public class SearchResetClickListener implements View.OnClickListener {

    public final SearchResultsFragment fragment;

    public SearchResetClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only resets the paging state and list; no new request is sent here
        fragment.items.clear();
        fragment.page = 1;
        fragment.totalRows = 0;
        fragment.loadedCount = 0;
        // Only the adapter for the current mode exists and the other is null, hence the null
        // checks.
        if(fragment.mode.equals("GENERIC")) {
            if(fragment.genericAdapter != null) fragment.genericAdapter.notifyDataSetChanged();
        } else {
            if(fragment.sentenceAdapter != null) fragment.sentenceAdapter.notifyDataSetChanged();
        }
    }
}
