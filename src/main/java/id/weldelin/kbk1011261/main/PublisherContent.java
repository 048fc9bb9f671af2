/*
 * Shows a publisher's content list page by page. onCreate wires the toolbar, the list, the sort
 * sheet and the listeners, then takes the publisher id and title from either intent extras or a
 * deep-link URI and calls getData for the first page. getData posts the publisher id and the
 * current page number, and its callback appends each returned page to contents, which the adapter
 * displays. The public page, loading, totalCount, loadedCount and pageLimit fields are shared with
 * the scroll and refresh listeners, which call reload to fetch again. getData never changes page
 * itself, so it sends whatever value the caller left in place.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.home.CategoryAdapter;

import app.listeners.DismissClickListener;
import app.listeners.PublisherContentScrollListener;
import app.listeners.RefreshCallback;
import app.listeners.SortByTitleClickListener;
import app.listeners.SortClickListener;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;

import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

public class PublisherContent extends AppCompatActivity
{
    /**
     * Raw list shared with CategoryAdapter. In this class it is only appended to in onResponse and
     * is never cleared.
     */
    public final ArrayList contents = new ArrayList();
    /**
     * Same object as this, kept so the anonymous callbacks can pass the activity as a Context.
     */
    public final PublisherContent activity = this;
    public int page = 1;
    /**
     * Holds the server's "count" from the latest 200 response, while loadedCount sums each page's
     * "total". For example, pages of 10, 10 and 4 items leave loadedCount at 24.
     */
    public int totalCount = 0;
    public int loadedCount = 0;
    public View emptyView;
    public String publisherId;
    /**
     * Hidden while a request runs and shown again only after a 200 response; a click opens the
     * sort sheet.
     */
    public FloatingActionButton floatingButton;
    /**
     * Set when a request starts and cleared only in onResponse. onError leaves it true.
     */
    public boolean loading = false;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Page size handed to the scroll listener; getData does not send it to the server.
     */
    public final int pageLimit = 10;
    public ProgressBar progressBar;
    public CategoryAdapter adapter;
    public DatabaseHelper apiClient;
    public BottomSheetDialog bottomSheet;
    public TextView titleText;
    public View loadingView;
    public TextView loadingText;
    public TextView emptyText;
    public final View.OnClickListener sheetOpenListener = new View.OnClickListener()
    {
        @Override
        public final void onClick (View view)
        {
            PublisherContent.this.bottomSheet.show();
        }
    };

    // Download and display the publisher's content
    private void getData ()
    {
        // Marked before any view work, so loading reads true for the whole time the request is in
        // flight.
        loading = true;
        floatingButton.hide();
        FormBody httpPostValue;

        // Page 1 swaps the list area for the full loading view. Later pages keep the list on
        // screen with a progress bar and lock swipe-to-refresh until a 200 response enables it
        // again.
        if (page == 1)
        {
            // First request - show loading view
            loadingView.setVisibility (View.VISIBLE);
            loadingText.setText (getString (R.string.common_verb_load));
            swipeRefresh.setVisibility (View.GONE);
        }

        else
        {
            // Load more
            swipeRefresh.setEnabled (false);
            progressBar.setVisibility (View.VISIBLE);
        }
        // A null publisherId, as when the URI has no id parameter, is sent as an empty string.
        httpPostValue = new FormBody.Builder()
                        .add("id_penerbit", publisherId == null ? "" : publisherId)
                        .add("page", String.valueOf (page))
                        .build();

        apiClient.postRequest("https://books.example/api/wl/listContentPublisher", httpPostValue, new JsonCallback()
        {
            @Override
            public void onResponse (JSONObject json)
            {
                try
                {
                    // Hide loading and progress indicator
                    loading = false;
                    // Both indicators are hidden whichever request started them, so first-page and
                    // load-more responses clear the same way.
                    loadingView.setVisibility (View.GONE);
                    progressBar.setVisibility (View.GONE);

                    // Any other code shows the empty view with the server's msg, and swipe refresh
                    // stays as getData left it: hidden on page 1, disabled on later pages.
                    if (json.getInt ("code") == 200)
                    {
                        // Show if content data exist
                        swipeRefresh.setEnabled (true);
                        swipeRefresh.setVisibility (View.VISIBLE);
                        totalCount = json.getInt ("count");
                        floatingButton.show();

                        // A page with total 0 still updates totalCount and shows the list, but
                        // adds no rows.
                        if (json.getInt ("total") > 0)
                        {
                            loadedCount += json.getInt ("total");

                            // Insert pagination data into ArrayList
                            apiClient.fillListFromJson (contents, json.getJSONArray ("data"));
                            adapter.notifyDataSetChanged ();
                        }
                    }

                    else
                    {
                        emptyView.setVisibility (View.VISIBLE);
                        emptyText.setText (json.getString ("msg"));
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
                // No view changes here; the only effect is a logout broadcast to local receivers.
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance (activity));
            }
        }, null);
    }

    // Used by the listeners to load the next data
    public static void reload (PublisherContent content)
    {
        // Static entry point so the listeners can trigger the private getData with the activity
        // they hold.
        content.getData ();
    }

    @Override
    public final void onCreate (Bundle bundle)
    {
        String title;
        Uri uri;

        super.onCreate (bundle);
        setContentView (R.layout.ui_publisher_content);
        // Must be set before getData, which posts through it.
        apiClient = DatabaseHelper.getInstance (activity);

        // Initialize and use Toolbar, and hide title
        Toolbar contentToolbar = findViewById (R.id.contentToolbar);
        setSupportActionBar (contentToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled (false);
        titleText = contentToolbar.findViewById (R.id.titleText);

        // Initialize loading and empty state views
        loadingView = findViewById (R.id.loadingView);
        emptyView = findViewById (R.id.emptyView);
        loadingText = loadingView.findViewById (R.id.loadingText);
        emptyText = emptyView.findViewById (R.id.emptyText);
        Button contentButton = emptyView.findViewById (R.id.clickButton);

        // Initialize SwipeRefreshLayout for content page
        swipeRefresh = findViewById (R.id.swipeRefresh);

        // Initialize RecyclerView, use linear layout manager for it
        recyclerView = findViewById (R.id.recyclerView);
        progressBar = findViewById (R.id.progressBar);
        floatingButton = findViewById (R.id.contentCount);
        layoutManager = new LinearLayoutManager (activity);
        recyclerView.setLayoutManager (layoutManager);

        // Add adapter to fill content in the RecyclerView
        adapter = new CategoryAdapter (contents, activity);
        recyclerView.setAdapter (adapter);
        // Adds a SpacingItemDecoration built with 16 and 0 to the list.
        recyclerView.addItemDecoration (new SpacingItemDecoration (16, 0));

        // Add OnScrollListener to RecyclerView
        recyclerView.addOnScrollListener (new PublisherContentScrollListener (this, pageLimit, layoutManager));

        // Add refresh listener to SwipeRefreshLayout
        swipeRefresh.setOnRefreshListener (new RefreshCallback (this));

        // Initialize BottomSheetDialog for content sorting
        bottomSheet = new BottomSheetDialog (activity);
        bottomSheet.setContentView (R.layout.ui_bottom_sheet_sort);

        // Initialize views in BottomSheetDialog
        LinearLayout byCreateLayout = bottomSheet.findViewById (R.id.byCreate);
        LinearLayout byTitleLayout = bottomSheet.findViewById (R.id.byTitle);
        LinearLayout byFinishedLayout = bottomSheet.findViewById (R.id.byFinished);
        LinearLayout byUnfinishedLayout = bottomSheet.findViewById (R.id.byUnfinished);
        ImageButton closeButton = bottomSheet.findViewById (R.id.closeButton);

        // Set click listener on the button to hide BottomSheetDialog
        closeButton.setOnClickListener (new DismissClickListener (this));

        // Hide the finished and unfinished options
        byFinishedLayout.setVisibility (View.GONE);
        byUnfinishedLayout.setVisibility (View.GONE);

        // Add click listener to LinearLayout for content sorting
        byCreateLayout.setOnClickListener (new SortClickListener (this));
        byTitleLayout.setOnClickListener (new SortByTitleClickListener (this));

        // Handle sheet open click
        floatingButton.setOnClickListener (sheetOpenListener);

        // Initialize required variable for content data
        if (getIntent().getData() == null)
        {
            // Get intent extra data
            publisherId = getIntent().getStringExtra ("id_penerbit");
            String pubName = getIntent().getStringExtra ("nama_penerbit");
            titleText.setText (pubName);
        }

        else
        {
            // Use URI
            uri = getIntent().getData();
            publisherId = uri.getQueryParameter ("id");
            title = uri.getQueryParameter ("title");
            titleText.setText (title);
        }
        // Runs last because getData touches the views bound above and sends publisherId.
        getData ();
    }
}
