package app.listeners;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import id.weldelin.kbk1011261.main.SearchPage;

/**
 * Runs the same search as the keyboard's search action, through the input's editor listener.
 */
public class SearchButtonClickListener implements View.OnClickListener {
    public final SearchPage page;

    public SearchButtonClickListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
