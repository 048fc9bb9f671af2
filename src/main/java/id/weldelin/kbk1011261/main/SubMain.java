/*
 * Shows a home list titled with the nama_mitra extra. onCreate sets up the toolbar and list, then
 * calls initData, which shows the loading view and sends a GET whose reply goes to
 * HomeResponseHandler. Swipe refresh and back presses are handed to SubMainRefreshListener and
 * SubMainBackCallback. The options menu opens the bookshelf or the search screen.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.HomeAdapter;

import app.listeners.HomeResponseHandler;
import app.listeners.SubMainBackCallback;
import app.listeners.SubMainRefreshListener;

import app.download.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SubMain extends AppCompatActivity {

    public final SubMain activity = this;
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public Toolbar toolbar;
    public HomeAdapter adapter;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    public View loadingView;
    public View errorView;

    public TextView loadingText;
    public TextView errorText;

    public Button retryButton;
    public DatabaseHelper session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhome);

        session = DatabaseHelper.getInstance(activity);

        toolbar = findViewById(R.id._toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = findViewById(R.id._recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = findViewById(R.id._refresh_layout);
        loadingView = findViewById(R.id._loading_view);
        errorView = findViewById(R.id._error_view);
        loadingText = loadingView.findViewById(R.id._loading_text);
        errorText = errorView.findViewById(R.id._error_text);
        retryButton = errorView.findViewById(R.id._retry_button);

        TextView titleText = toolbar.findViewById(R.id._title_text);
        Intent intent = getIntent();
        String mitraName = intent.getStringExtra("nama_mitra");
        // When the extra is missing, getStringExtra gives null, which TextView shows as empty
        // text.
        titleText.setText(mitraName);

        swipeRefresh.setOnRefreshListener(new SubMainRefreshListener(this));
        initData();

        // Registered with this activity as its lifecycle owner, so the callback goes away together
        // with the activity.
        getOnBackPressedDispatcher().addCallback(this, new SubMainBackCallback(this, true));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_bookshelve) {
            Intent intent = new Intent(activity, SubBookshelf.class);
            startActivity(intent);
        } else if (id == R.id.action_search) {
            Intent intent = new Intent(activity, SearchPage.class);
            startActivity(intent);
        }

        // Returns true for every item, including ones not matched above, so no selection falls
        // through to the default handling.
        return true;
    }

    public void initData() {
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.retrieving));
        // Hides the list while loading; the error view is left as it was.
        swipeRefresh.setVisibility(View.GONE);
        session.getRequest("https://library.example/api/wl/initialData", new HomeResponseHandler(this), null);
    }
}
