/*
 * Lists the contents of one category page by page. onCreate takes the title and category id from
 * extras or the launch URI, attaches a scroll listener that gets pageLimit and the layout manager,
 * then loads the current page. Each request sends page, limit and id. The first page uses the
 * full-screen loading layout, later pages use a footer spinner. Replies are appended to items,
 * which the adapter shares, and update the running counts. The loading flag, page and the counts
 * are public fields, so the scroll and refresh listeners can read and change the paging state
 * before calling reloadContent.
 */
package id.weldelin.kbk1011261.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.CategoryAdapter;

import com.google.android.material.snackbar.Snackbar;

import app.listeners.CategoryRefreshCallback;
import app.listeners.CategoryScrollListener;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import id.weldelin.kbk1011261.R;
import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DetailCategory extends AppCompatActivity {
    public final DetailCategory activity = this;
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public Toolbar toolbar;
    public TextView titleView, errorText, loadingText;
    public View loadingLayout, errorLayout;
    public Button retryButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView categoryRecycler;
    public DatabaseHelper apiService;
    public CategoryAdapter categoryAdapter;
    public LinearLayoutManager layoutManager;
    public RelativeLayout loadMoreLayout;
    /**
     * This flag is true from the moment a request is sent until its reply is parsed.
     */
    public boolean loading = false;
    /**
     * totalCount takes the server's "count", and loadedCount adds up each page's "total". For
     * example, pages of 50 and 20 give a loadedCount of 70.
     */
    public int totalCount = 0, loadedCount = 0;
    public String categoryId = "";
    /**
     * This class only reads page and never advances it.
     */
    public int page = 1;
    /**
     * Sent as the request limit and also given to the scroll listener.
     */
    public final int pageLimit = 50;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_category);
        apiService = DatabaseHelper.getInstance(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        loadingLayout = findViewById(R.id.loading_layout);
        loadMoreLayout = findViewById(R.id.loadMoreProgressLayout);
        // The footer spinner is hidden at first and only appears for pages after the first.
        loadMoreLayout.setVisibility(View.GONE);
        errorLayout = findViewById(R.id.error_Layout);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        loadingText = loadingLayout.findViewById(R.id.loading_text);
        errorText = errorLayout.findViewById(R.id.error_text);
        retryButton = errorLayout.findViewById(R.id.retry_button);
        categoryRecycler = findViewById(R.id.related_list);

        layoutManager = new LinearLayoutManager(activity);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.addOnScrollListener(new CategoryScrollListener(this, pageLimit, layoutManager));
        categoryRecycler.addItemDecoration(new SpacingItemDecoration(8,0));
        categoryAdapter = new CategoryAdapter(items, activity);
        categoryRecycler.setAdapter(categoryAdapter);

        retryButton.setOnClickListener(retryListener);
        swipeRefresh.setOnRefreshListener(new CategoryRefreshCallback(this));

        // When the "nama_kategori" extra is present, the id comes from the "id_kategori" extra.
        // Otherwise the title and id come from the "title" and "id" query parameters of the launch
        // URI.
        if (getIntent().getStringExtra("nama_kategori") != null) {
            titleView.setText(getIntent().getStringExtra("nama_kategori"));
            categoryId = getIntent().getStringExtra("id_kategori");
        } else {
            Intent intent = getIntent();
            Uri data = intent.getData();
            titleView.setText(data.getQueryParameter("title"));
            categoryId = data.getQueryParameter("id");
        }
        getContentCategory();
    }
    private void getContentCategory() {
        loading = true;
        // Page 1 hides the list behind the full loading layout. Later pages keep the list visible
        // and show only the footer spinner.
        if (page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.detail_loading));
            swipeRefresh.setVisibility(View.GONE);
        } else
            loadMoreLayout.setVisibility(View.VISIBLE);

        FormBody requestBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(pageLimit))
                .add("id_kategori", categoryId)
                .build();
        apiService.postRequest("https://books.example/api/wl/listContentCategory", requestBody, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    loading = false;
                    JSONArray dataArray;

                    int code = response.getInt("code");

                    if (code == 200) {
                        loadingLayout.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        // "total" is the number of items in this reply. A reply with zero items
                        // only hides the loaders and leaves the list and counts unchanged.
                        int count = response.getInt("total");

                        if (count > 0) {
                            totalCount = response.getInt("count");
                            loadedCount += response.getInt("total");
                            dataArray = response.getJSONArray("data");
                            apiService.fillListFromJson(items, dataArray);
                            categoryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On failure, the code hides whichever loader this page showed, puts the
                        // server's "msg" in the error layout, and hides the list.
                        if (page == 1)
                            loadingLayout.setVisibility(View.GONE);
                        else
                            loadMoreLayout.setVisibility(View.GONE);
                        errorText.setText(response.getString("msg"));
                        errorLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // The exception is only printed, and the views keep whatever state they had
                    // reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject error) {
                // Any error callback is treated as an authentication failure: a snackbar is shown
                // and a logout broadcast is sent.
                Snackbar.make(swipeRefresh, getString(R.string.general_error_auth), Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity));
            }
        }, null);
    }

    /**
     * Exposes the private load so other classes holding the activity can request the current page.
     */
    public static void reloadContent(DetailCategory category) {
        category.getContentCategory();
    }

    public final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry closes the screen instead of sending the request again.
            finish();
        }
    };
}
