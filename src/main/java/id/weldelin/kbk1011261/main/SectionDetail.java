/*
 * Shows one homepage section as a paged list. It reads the section id and title from the launching
 * intent or from a deep link, then asks the server for pages of 50 items and appends each page to
 * a list that backs the RecyclerView adapter. getData is the single loader; the scroll and refresh
 * listener objects get this activity and can reach the loader only through fetchData. The first
 * page swaps the whole screen for a loading view, while later pages only show a footer spinner.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.CategoryAdapter;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import app.listeners.SectionDetailRefreshListener;
import app.listeners.SectionDetailScrollListener;

import app.download.SpacingItemDecoration;
import app.download.DatabaseHelper;
import app.download.JsonCallback;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

public class SectionDetail extends AppCompatActivity {
    /**
     * Owned by this activity and handed to the adapter, which therefore sees the same list;
     * responses append to it in place, so the adapter must be notified after each fill.
     */
    public final ArrayList items = new ArrayList<>();

    public final SectionDetail activity = this;
    public DatabaseHelper db;
    public LinearLayoutManager layoutManager;
    public CategoryAdapter categoryAdapter;

    public Toolbar toolbar;

    public View loadingView, errorView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView titleView, loadingText, errorText;

    public RecyclerView recyclerView;
    public RelativeLayout footerLoading;

    public boolean loading = false;
    /**
     * lastCount holds the response's total for the latest page and totalLoaded adds these up
     * across pages, so totals of 50 and then 20 give totalLoaded 70; a total of 0 sets lastCount
     * to 0 and leaves the list and totalLoaded unchanged.
     */
    public int lastCount = 0, totalLoaded = 0;

    public String id = "";
    /**
     * This file only reads the page number: it is sent to the server, and the value 1 selects the
     * full-screen loader; anything that changes it has to do so before calling fetchData.
     */
    public int page = 1;
    public final int limit = 50;

    //fungsi get data dari api
    private void getData(){
        loading = true;

        if(page==1){
            swipeRefresh.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.please_wait));
        }else{
            footerLoading.setVisibility(View.VISIBLE);
        }

        // id must already hold the section id read in onCreate, because it is sent here as
        // id_homepage.
        FormBody params = new FormBody.Builder()
                .add("id_homepage", id)
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(limit))
                .build();

        db.postRequest("https://bookstore.example/api/wl/listHomepageDetail", params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    loading = false;
                    // Only code 200 counts as success; any other code hides whichever loader this
                    // page used, shows the server's msg in the error view and hides the list.
                    if(response.getInt("code")==200){
                        Log.d("[APP]", response.toString());
                        if(page==1) loadingView.setVisibility(View.GONE);
                        else footerLoading.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);

                        lastCount = response.getInt("total");
                        if(response.getInt("total")>0){
                            totalLoaded = totalLoaded + lastCount;
                            db.fillListFromJson(items, response.getJSONArray("data"));
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }else{
                        if(page==1) loadingView.setVisibility(View.GONE);
                        else footerLoading.setVisibility(View.GONE);
                        errorText.setText(response.getString("msg"));
                        errorView.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // A failed request shows a short snackbar over the list and sends the logout
                // broadcast through the local broadcast manager.
                Snackbar.make(swipeRefresh, getString(R.string.error_connect), Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity));
            }
        }, null);
    }

    //akses getData dari luar kelas
    public static void fetchData(SectionDetail detail) {
        // Runs on the given instance, so that instance's current page and id are used.
        detail.getData();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_detail);
        db = DatabaseHelper.getInstance(activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = toolbar.findViewById(R.id.title);
        loadingView = findViewById(R.id.loadingView);
        footerLoading = findViewById(R.id.listFooterLoadingView);
        footerLoading.setVisibility(View.GONE);
        errorView = findViewById(R.id.errorView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        loadingText = loadingView.findViewById(R.id.loadingMsg);
        errorText = errorView.findViewById(R.id.errorMsg);
        Button retryButton = errorView.findViewById(R.id.btnErrorRetry);
        // Retry hides the error view and loads again from page 1, as a pull to refresh does.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                new SectionDetailRefreshListener(SectionDetail.this).onRefresh();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        //kalau mentok lanjutin
        recyclerView.addOnScrollListener(new SectionDetailScrollListener(this, limit, layoutManager));

        recyclerView.addItemDecoration(new SpacingItemDecoration(8, 0));

        categoryAdapter = new CategoryAdapter(items, activity);
        recyclerView.setAdapter(categoryAdapter);

        //softReload tarik kebawah
        swipeRefresh.setOnRefreshListener(new SectionDetailRefreshListener(this));

        //cek id param
        if(getIntent().getStringExtra("id")==null){
            Uri deepLink = getIntent().getData();
            titleView.setText(deepLink.getQueryParameter("title"));
            id = deepLink.getQueryParameter("id_section");
        }else{
            titleView.setText(getIntent().getStringExtra("title"));
            id = getIntent().getStringExtra("id");
        }

        // Comes last so that the views, the adapter and id are all set before page 1 is requested.
        getData();
    }
}
