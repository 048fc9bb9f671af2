/*
 * Search screen that shows two result fragments for one keyword. They are created with the
 * "GENERIC" and "WORD" modes, stacked in one container, and showTab switches which one is visible.
 * A deep-link URI with a non-empty "keyword" query parameter starts the search right away in
 * onCreate. Without a URI the input just takes focus, and the listeners on the input, bar and
 * button handle further searches. needsInit records whether the fragments exist yet and guards
 * showTab.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.content.ContextCompat;

import app.profile.SearchResultsFragment;

import app.listeners.SearchPageEditorListener;
import app.listeners.SearchBarClickListener;
import app.listeners.SearchButtonClickListener;

import app.download.DatabaseHelper;

public class SearchPage extends AppCompatActivity
{
    /**
     * Replaced by the URI's query parameter, which can be null when the parameter is absent.
     */
    public String keyword = "";
    public SearchResultsFragment genericFragment;
    public DatabaseHelper apiClient;
    public SearchResultsFragment wordFragment;
    public FragmentTransaction transaction;
    public LinearLayout emptyContainer;
    /**
     * True until the two fragments are created; nothing in this class sets it back.
     */
    public boolean needsInit = true;
    public LinearLayout searchBar;
    public LinearLayout searchButton;
    public EditText searchInput;
    public TextView resultLabel;
    public TextView subtitleText;
    public final SearchPage activity = this;
    public boolean firstLoad = true;

    @Override
    public final void onCreate (Bundle bundle)
    {
        super.onCreate (bundle);
        setContentView (R.layout.ui_search_content);
        apiClient = DatabaseHelper.getInstance (activity);
        searchBar = findViewById (R.id.searchBar);
        searchButton = findViewById (R.id.searchButton);
        searchInput = findViewById (R.id.searchInput);
        resultLabel = findViewById (R.id.resultLabel);
        subtitleText = findViewById (R.id.subtitleText);
        emptyContainer = findViewById (R.id.listContainer);
        Toolbar contentToolbar = findViewById (R.id.contentToolbar);
        setSupportActionBar (contentToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled (false);
        searchBar.setBackground (ContextCompat.getDrawable (activity, R.drawable.search_box_active));
        resultLabel.setTextColor (ContextCompat.getColor (activity, R.color.category_label));
        searchInput.setOnEditorActionListener (new SearchPageEditorListener (this));
        searchBar.setOnClickListener (new SearchBarClickListener (this));
        searchButton.setOnClickListener (new SearchButtonClickListener (this));
        // Tapping resultLabel shows the GENERIC fragment, and tapping subtitleText shows the WORD
        // fragment.
        resultLabel.setOnClickListener (v -> showTab (false));
        subtitleText.setOnClickListener (v -> showTab (true));

        // Get intent data
        if (getIntent().getData() == null)
        {
            searchInput.requestFocus();
        }

        else
        {
            keyword = getIntent().getData().getQueryParameter ("keyword");
            searchInput.setText (keyword);

            // Null is checked before length because getQueryParameter returns null for a missing
            // parameter.
            if (keyword != null && keyword.length() > 0)
            {
                // In onCreate needsInit is still true, so this path creates the fragments; the
                // search branch applies only once they exist.
                if (needsInit)
                {
                    // Initialize search fragments
                    needsInit = false;
                    genericFragment = SearchResultsFragment.newInstance ("GENERIC", keyword);
                    wordFragment = SearchResultsFragment.newInstance ("WORD", keyword);
                    showResults ();
                }

                else
                {
                    // Perform new search
                    genericFragment.search (keyword);
                    wordFragment.search (keyword);
                }
            }
        }
    }

    /**
     * The result tabs: resultLabel shows the books, subtitleText the sentences; the chosen one takes
     * the label colour. Nothing to switch before the first search.
     */
    public final void showTab (boolean sentences)
    {
        if (needsInit) return;
        // For example, showTab(true) hides genericFragment and shows wordFragment, then colours
        // subtitleText with category_label and resultLabel with text_secondary.
        getSupportFragmentManager().beginTransaction().hide (sentences ? genericFragment : wordFragment)
                .show (sentences ? wordFragment : genericFragment).commit();
        resultLabel.setTextColor (ContextCompat.getColor (activity, sentences ? R.color.text_secondary : R.color.category_label));
        subtitleText.setTextColor (ContextCompat.getColor (activity, sentences ? R.color.category_label : R.color.text_secondary));
    }

    public final void showResults()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Attach both result fragments to the container
        transaction = fragmentManager.beginTransaction();
        // Both fragments are added to the same container and the WORD one is hidden, so GENERIC
        // shows first, matching the category_label colour given to resultLabel in onCreate.
        transaction.add (R.id.fragContainer, genericFragment, null);
        transaction.add (R.id.fragContainer, wordFragment, null);
        transaction.hide (wordFragment);
        transaction.commit();
    }
}
