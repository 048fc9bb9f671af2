/*
 * Shows a book's reviews in pages of ten. onCreate binds the views and scroll listener, reads the
 * book id from the "id_konten" extra and calls getReviews for the first page. getReviews posts the
 * page, book id and limit. ReviewListCallback then appends each returned page to reviews for the
 * adapter, or, on a non-200 code or an error, shows the empty view with a retry button. The public
 * page, loading, totalCount, loadedCount and pageLimit fields are shared with the listeners given
 * this activity, which call reload.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.ReviewAdapter;

import app.listeners.ReviewPageBackClick;
import app.listeners.ReviewPageScrollListener;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ReviewPage extends AppCompatActivity
{
    public TextView loadingText;
    public ProgressBar progressBar;
    public View emptyView;
    public LinearLayoutManager layoutManager;
    public final ArrayList reviews = new ArrayList();
    /**
     * True from the start of getReviews until either callback method runs.
     */
    public boolean loading = false;
    public final ReviewPage activity = this;
    public DatabaseHelper apiClient;
    public int page = 1;
    public int totalCount = 0;
    /**
     * Summed from each page's "show" value, while totalCount takes the server's "count".
     */
    public int loadedCount = 0;
    public TextView emptyText;
    public Button retryButton;
    public String bookId;
    public final int pageLimit = 10;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ReviewAdapter adapter;
    public View loadingView;
    public LinearLayout listContainer;

    private void getReviews()
    {
        loading = true;
        FormBody httpPostValue;

        // Page 1 hides listContainer behind the loading view. Later pages keep the list visible
        // and lock pull-to-refresh.
        if (page == 1)
        {
            // First request - show loading view
            listContainer.setVisibility (View.GONE);
            loadingText.setText (getString (R.string.common_verb_load));
            loadingView.setVisibility (View.VISIBLE);
        }

        else
        {
            // Load more
            progressBar.setVisibility (View.VISIBLE);
            refreshLayout.setEnabled (false);
        }

        // Unlike the publisher list, the limit is sent to the server. bookId comes from the intent
        // extra.
        httpPostValue = new FormBody.Builder()
                        .add("page", String.valueOf (page))
                        .add("id_konten", bookId)
                        .add("limit", String.valueOf (pageLimit))
                        .build();

        apiClient.postRequest("https://books.example/api/wl/ulasanBukuData", httpPostValue, new ReviewListCallback(), null);
    }

    /**
     * An inner class, so both methods write the activity's fields directly. reviewPage exposes the
     * outer activity to whatever holds this callback, such as ReviewPageBackClick.
     */
    public class ReviewListCallback implements JsonCallback
        {
            public final ReviewPage reviewPage = ReviewPage.this;

            @Override
            public void onResponse (JSONObject json)
            {
                try
                {
                    // Hide loading and progress indicator
                    loading = false;
                    loadingView.setVisibility (View.GONE);
                    progressBar.setVisibility (View.GONE);

                    // Code 200 with show 0 makes the list visible but leaves it unchanged.
                    if (json.getInt ("code") == 200)
                    {
                        // Show if content data exist
                        listContainer.setVisibility (View.VISIBLE);
                        totalCount = json.getInt ("count");

                        if (json.getInt ("show") > 0)
                        {
                            // For pages showing 10, 10 and 3 reviews, loadedCount reaches 23.
                            loadedCount +=  json.getInt ("show");

                            // Insert pagination data into ArrayList
                            apiClient.fillListFromJson (reviews, json.getJSONArray ("data"));
                            adapter.notifyDataSetChanged ();
                        }
                    }

                    else
                    {
                        emptyView.setVisibility (View.VISIBLE);
                        emptyText.setText (json.getString ("msg"));

                        // Initialize retry button
                        retryButton.setOnClickListener (new ReviewPageBackClick (this));
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError (JSONObject json)
            {
                // A refused request ends loading and shows the server's msg, as a non-200 code does
                loading = false;
                loadingView.setVisibility (View.GONE);
                progressBar.setVisibility (View.GONE);
                emptyView.setVisibility (View.VISIBLE);
                // optString yields an empty string when msg is absent, so unlike getString it
                // cannot throw here.
                emptyText.setText (json.optString ("msg"));
                retryButton.setOnClickListener (new ReviewPageBackClick (this));
            }
        }

    // Used by the listeners to load the next reviews
    public static void reload (ReviewPage page)
    {
        page.getReviews();
    }

    @Override
    public final void onCreate (Bundle bundle)
    {
        super.onCreate (bundle);
        setContentView (R.layout.ui_book_more_review);
        apiClient = DatabaseHelper.getInstance (activity);

        // If any setup step throws, the trace is printed and onCreate still goes on to read bookId
        // and request reviews.
        try
        {
            // Initialize and use Toolbar, and hide title
            Toolbar contentToolbar = findViewById (R.id.contentToolbar);
            setSupportActionBar (contentToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled (false);

            // Initialize loading and empty state views
            loadingView = findViewById (R.id.loadingView);
            emptyView = findViewById (R.id.emptyView);
            loadingText = findViewById (R.id.loadingText);
            emptyText = findViewById (R.id.emptyText);
            retryButton = findViewById (R.id.clickButton);

            // Initialize SwipeRefreshLayout for review page
            refreshLayout = findViewById (R.id.swipeRefresh);

            // Initialize RecyclerView, use linear layout manager for it
            recyclerView = findViewById (R.id.recyclerView);
            layoutManager = new LinearLayoutManager (activity);
            recyclerView.setLayoutManager (layoutManager);
            progressBar = findViewById (R.id.progressBar);
            listContainer = findViewById (R.id.listContainer);

            // Add adapter to fill reviews in the RecyclerView
            adapter = new ReviewAdapter (reviews, activity, 1);
            recyclerView.setAdapter (adapter);

            // The guard keeps this code from stacking a second spacing decoration on the list.
            if (recyclerView.getItemDecorationCount() == 0)
            {
                recyclerView.addItemDecoration (new SpacingItemDecoration (16, 0));
            }

            // Add OnScrollListener to RecyclerView
            recyclerView.addOnScrollListener (new ReviewPageScrollListener (this, pageLimit, layoutManager));
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Get the book ID (id_konten) from the intent
        bookId = getIntent().getStringExtra ("id_konten");

        // Fetch reviews from the API
        getReviews ();
     }
}
