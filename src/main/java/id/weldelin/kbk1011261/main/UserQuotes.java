/*
 * Lists the user's saved quotes, each row showing the quote text and its book title through
 * RowAdapter. reload is the single request path: onCreate calls it for page 1.
 * UserQuotesResetListener, tied to the swipe refresh, and UserQuotesResponseHandler, which takes
 * the listQuotes reply, both receive this activity.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download.DatabaseHelper;
import app.listeners.UserQuotesResetListener;
import app.listeners.UserQuotesResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

/**
 * The text the user copied from books (listQuotes), each with its book's title.
 */
public class UserQuotes extends AppCompatActivity {
    public final UserQuotes activity = this;
    public int page = 1;
    public DatabaseHelper apiClient;
    public View loadingView, errorView;
    public SwipeRefreshLayout contentView;
    public TextView errorText;
    public final ArrayList quoteList = new ArrayList();
    public RowAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_quotes);
        apiClient = DatabaseHelper.getInstance(this);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        errorText = findViewById(R.id.errorText);
        contentView = findViewById(R.id.swipeRefresh);
        contentView.setOnRefreshListener(new UserQuotesResetListener(this));
        RecyclerView list = findViewById(R.id.quoteList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The binder reads quoteList by position, so quoteList must stay the list given to
        // RowAdapter; it is final, so it is cleared rather than replaced.
        adapter = new RowAdapter(quoteList, R.layout.row_quote, (row, i) -> {
            HashMap item = (HashMap) quoteList.get(i);
            RowAdapter.text(row, R.id.quoteText, item.get("text"));
            RowAdapter.text(row, R.id.titleText, item.get("judul"));
        });
        list.setAdapter(adapter);
        reload();
    }

    /**
     * Loads the quotes of the current page again; page 1 starts the list over.
     */
    public final void reload() {
        // Only page 1 empties the list; any other page keeps the rows already shown.
        if (page == 1) quoteList.clear();
        // Notifying right after the clear keeps the adapter's count in step with the emptied list
        // before the request returns.
        adapter.notifyDataSetChanged();
        // Stops a pull-to-refresh spinner, since the full-screen loading view takes its place
        // while the swipe layout is hidden.
        contentView.setRefreshing(false);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        FormBody body = new FormBody.Builder().add("page", String.valueOf(page)).add("limit", "100").build();
        apiClient.postRequest("https://library.example/api/wl/listQuotes", body, new UserQuotesResponseHandler(this), null);
    }
}
