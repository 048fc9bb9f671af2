/*
 * Starts a search when the keyboard's search action is pressed. It stores the input as the
 * keyword, hides the keyboard and clears focus, and runs no search for an empty keyword. The first
 * search creates the GENERIC and WORD results fragments and shows them. Later searches reuse both
 * fragments and pass them the new keyword.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import id.weldelin.kbk1011261.main.SearchPage;
import app.profile.SearchResultsFragment;

public class SearchPageEditorListener implements TextView.OnEditorActionListener
    {
        public final SearchPage page;

        public SearchPageEditorListener(SearchPage page) {
            this.page = page;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is stored even when empty, so page.keyword always reflects the last
                // submitted input.
                page.keyword = page.searchInput.getText().toString();
                ((InputMethodManager) page.apiClient.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(page.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                page.searchInput.clearFocus();
                if (page.keyword.length() > 0)
                {
                    // needsInit is cleared before the fragments are built, so the creation path
                    // runs only once per page.
                    if (page.needsInit)
                    {
                        page.needsInit = false;
                        page.genericFragment = SearchResultsFragment.newInstance("GENERIC", page.keyword);
                        page.wordFragment = SearchResultsFragment.newInstance("WORD", page.keyword);
                        page.showResults();
                    }
                    else
                    {
                        page.genericFragment.search(page.keyword);
                        page.wordFragment.search(page.keyword);
                    }
                }
                // Returning true consumes the search action even when the keyword is empty. Any
                // other action returns false so the default editor handling runs.
                return true;
            }
            return false;
        }
    }
