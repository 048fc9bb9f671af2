/*
 * Shows the user's stored books in a refreshable list. getBookshelfData posts the page and limit,
 * fills the shared items list from the reply and switches among the loading, empty, error and list
 * views. BookAdapter reads the same items list, so each change to it is followed by
 * notifyDataSetChanged. Books whose file is absent from app storage go into the adapter's static
 * downloadTimes map. The local DownloadReceiver removes them again when a download completes or
 * fails, or clears and reloads the whole list on a shelf broadcast. The static reload lets outside
 * code start the private fetch.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.google.android.material.button.MaterialButton;

import app.listeners.HideBookshelfClickListener;
import app.listeners.ResetBookshelfClickListener;
import app.listeners.ReturnBookClickCallback;
import app.listeners.BookshelfRefreshListener;
import app.listeners.ShowBookshelfClickListener;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;

import app.util.AppUtils;

import app.profile.BookshelfFragment.BookAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONObject;

public class SubBookshelf extends AppCompatActivity {

    public final SubBookshelf activity = this;

    public DatabaseHelper session;

    public Button retryButton;
    public TextView loadingText;
    public TextView errorText;
    public TextView emptyText;

    public View loadingView;
    public View errorView;
    public View emptyView;

    public BookAdapter adapter;
    /**
     * Final and handed to BookAdapter, so the adapter and this class always work on the same list.
     */
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public final DownloadReceiver downloadReceiver = new DownloadReceiver();

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public RelativeLayout bottomLayout;

    /**
     * Sent with each request; nothing in this class changes page, and pageLimit asks for up to 100
     * books per call.
     */
    public int page = 1;
    public final int pageLimit = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subbookshelf);

        session = DatabaseHelper.getInstance(activity);

        Toolbar toolbar = findViewById(R.id._toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        errorView = findViewById(R.id._error_view);
        loadingView = findViewById(R.id._loading_view);
        emptyView = findViewById(R.id._empty_view);
        retryButton = findViewById(R.id._retry_button);
        refreshLayout = findViewById(R.id._refresh_layout);
        recyclerView = findViewById(R.id._recycler_view);
        loadingText = loadingView.findViewById(R.id._loading_text);
        errorText = errorView.findViewById(R.id._error_text);
        emptyText = emptyView.findViewById(R.id._empty_text);

        Button emptyRefreshButton = emptyView.findViewById(R.id._refresh_button);
        // Hidden so the empty state shows no refresh button of its own.
        emptyRefreshButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new ShowBookshelfClickListener(this));

        bottomLayout = findViewById(R.id._bottom_layout);
        MaterialButton doneButton = findViewById(R.id._done_button);
        doneButton.setOnClickListener(new HideBookshelfClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        ReturnBookClickCallback returnCallback = new ReturnBookClickCallback(this);
        // The adapter gets the shared items and the callback used for returning a book.
        adapter = new BookAdapter(items, activity, returnCallback);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(16, 0));

        retryButton.setOnClickListener(new ResetBookshelfClickListener(this));
        refreshLayout.setOnRefreshListener(new BookshelfRefreshListener(this));

        getBookshelfData();

        // One receiver serves all three actions and tells them apart by action name.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_SUB_SHELF");
        filter.addAction("BROADCAST_DOWNLOAD_COMPLETED");
        filter.addAction("BROADCAST_DOWNLOAD_FAILED");
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(downloadReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    private void getBookshelfData() {
        // Hides the list and error view while loading; the empty view is left as it was.
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText(activity.getString(R.string.retrieving));
        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        FormBody data = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(pageLimit))
                .build();

        session.postRequest(
                "https://library.example/api/wl/storeUserKonten",
                data,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Keys read are code, total, show, data and, on failure, msg. A missing
                        // key throws a JSONException that is only logged; if code itself is
                        // missing, the loading view stays up.
                        try {
                            int code = response.getInt("code");
                            if (code == 200) {
                                loadingView.setVisibility(View.GONE);
                                int total = response.getInt("total");

                                // total picks the empty or list view and show decides whether rows
                                // are added, so total 0 with show 0 leaves only the empty view.
                                if (total == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyText.setText(activity.getString(R.string.no_data));
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }

                                int show = response.getInt("show");
                                if (show > 0) {
                                    // items is not cleared here; the shelf broadcast path clears
                                    // it before calling reload.
                                    DatabaseHelper.fillListFromJson(items, response.getJSONArray("data"));
                                    long now = System.currentTimeMillis();

                                    // Books whose file is not on the device yet are marked as downloading
                                    for (HashMap<String, String> book : items) {
                                        String filename = book.get("filename");
                                        // A filename that is null, empty or the literal text null
                                        // counts as no file and is never marked.
                                        if (filename != null && !filename.isEmpty() && !filename.equals("null")) {
                                            File file = new File(activity.getFilesDir(), filename);
                                            if (!file.exists()) {
                                                // Example: a book with id 12 and filename a.pdf
                                                // absent from getFilesDir gets downloadTimes 12 set
                                                // to now. Every entry in items is checked, not only
                                                // the rows just added.
                                                BookAdapter.downloadTimes.put(book.get("id"), now);
                                            }
                                        }
                                    }

                                    // Runs only when show is above 0.
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                loadingView.setVisibility(View.GONE);
                                errorText.setText(response.getString("msg"));
                                errorView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            AppUtils.logError("[LIBRARY]", ex);
                        }
                    }

                    @Override
                    public void onError(JSONObject error) {
                        // Any error reply is handled as a lost session by broadcasting
                        // BROADCAST_LOGOUT, and the loading view stays visible.
                        AppUtils.sendBroadcast("BROADCAST_LOGOUT",
                                LocalBroadcastManager.getInstance(activity));
                    }
                },
                null
        );
    }

    /**
     * Static entry point so code outside this class can start the private fetch.
     */
    public static void reload(SubBookshelf bookshelf) {
        bookshelf.getBookshelfData();
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A completed and a failed download both drop the book's entry from downloadTimes;
            // without an id_konten extra the list is only redrawn.
            if ("BROADCAST_DOWNLOAD_COMPLETED".equals(intent.getAction()) ||
                    "BROADCAST_DOWNLOAD_FAILED".equals(intent.getAction())) {
                String bookId = intent.getStringExtra("id_konten");
                if (bookId != null) {
                    BookAdapter.downloadTimes.remove(bookId);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Given the filter, only BROADCAST_SUB_SHELF reaches this branch; clearing first
                // keeps the reload from adding rows onto the old ones.
                items.clear();
                adapter.notifyDataSetChanged();
                reload(activity);
            }
        }
    }
}
