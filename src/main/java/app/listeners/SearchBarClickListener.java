package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import id.weldelin.kbk1011261.main.SearchPage;

/**
 * A tap anywhere on the search box puts the cursor in its input and opens the keyboard.
 */
public class SearchBarClickListener implements View.OnClickListener {
    public final SearchPage page;

    public SearchBarClickListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.searchInput.requestFocus();
        ((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(page.searchInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
