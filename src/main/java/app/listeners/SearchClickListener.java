/*
 * Starts a text search in LocalReader from the given input field. The trimmed query is stored in
 * searchQuery first, then passed to searchDocument with true for action 0 and false for any other
 * action.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import id.weldelin.kbk1011261.main.LocalReader;

public final class SearchClickListener implements View.OnClickListener {

    public final int action;
    public final LocalReader reader;
    public final EditText input;

    public SearchClickListener(LocalReader reader, EditText input, int action) {
        this.action = action;
        this.reader = reader;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0: {
                // The query is trimmed and kept in searchQuery before the search starts.
                String query = input.getText().toString().trim();
                reader.searchQuery = query;
                reader.searchDocument(query, true);
                break;
            }
            // Every value other than 0 lands here, negatives included.
            default: {
                String query = input.getText().toString().trim();
                reader.searchQuery = query;
                reader.searchDocument(query, false);
            }
        }
    }
}
