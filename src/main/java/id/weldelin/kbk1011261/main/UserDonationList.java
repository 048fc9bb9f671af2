/*
 * Shows donors in a two-column grid that grows page by page from listDonatur. The scroll listener
 * gets this screen, its layout manager and the page size 20; the swipe refresh and the Header are
 * also wired to this activity. reload is the one request path and appends each answer to
 * donations, which the DonationAdapter reads. The shared state is page, which reload sends, and
 * totalCount, loadedCount and loading, which it updates.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.home.DonationAdapter;
import app.listeners.NoOpClickListener;
import app.listeners.UserDonationCloseClickListener;
import app.listeners.UserDonationRefreshListener;
import app.listeners.UserDonationScrollListener;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All donors in a paged grid (listDonatur, 20 a page). A donor opens DetailUserDonation.
 */
public class UserDonationList extends AppCompatActivity {
    public final ArrayList donations = new ArrayList();
    public DonationAdapter adapter;
    /**
     * page starts at 1; totalCount is the server's total and loadedCount the sum of rows received,
     * so with 45 donors three loads add 20, 20 and 5, and loadedCount reaches 45.
     */
    public int page = 1, totalCount = 0, loadedCount = 0;
    public boolean loading = false;
    public SwipeRefreshLayout swipeRefresh;
    public View loadingView;
    public DatabaseHelper apiClient;

    /**
     * The screen's top bar: its close button finishes the list, other taps on it do nothing.
     */
    public static class Header {
        public final UserDonationList list;
        public Header(UserDonationList list, View view) {
            this.list = list;
            // A do-nothing listener makes the whole bar clickable, so taps on it are consumed and
            // do not reach views behind it.
            view.setOnClickListener(new NoOpClickListener(this));
            view.findViewById(R.id.closeButton).setOnClickListener(new UserDonationCloseClickListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_donation_list);
        apiClient = DatabaseHelper.getInstance(this);
        // The Header is not stored; the listeners it sets hold it, and through it this list.
        new Header(this, findViewById(R.id.header));
        loadingView = findViewById(R.id.loadingView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new UserDonationRefreshListener(this));
        RecyclerView list = findViewById(R.id.donationList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        list.setLayoutManager(layoutManager);
        adapter = new DonationAdapter(donations, this, 2);
        list.setAdapter(adapter);
        // 20 matches the limit that reload sends.
        list.addOnScrollListener(new UserDonationScrollListener(this, 20, layoutManager));
        // The first load happens at once, with page 1.
        reload(this);
    }

    /**
     * Loads the current page and adds it to the list.
     */
    public static void reload(UserDonationList list) {
        // reload changes neither page nor donations before the request, so the page asked for is
        // whatever page holds, and each reply is added after the rows already there.
        list.loading = true;
        list.loadingView.setVisibility(View.VISIBLE);
        FormBody body = new FormBody.Builder().add("page", String.valueOf(list.page)).add("limit", "20").build();
        list.apiClient.postRequest("https://bookshelf.example/api/wl/listDonatur", body, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                list.loading = false;
                list.loadingView.setVisibility(View.GONE);
                try {
                    if (response.getInt("code") == 200) {
                        // "count" is the number of donors on the server, all pages together.
                        list.totalCount = response.getInt("count");
                        JSONArray data = response.getJSONArray("data");
                        // loadedCount grows by the rows in this reply, not by 20, so a short last
                        // page adds only its own length.
                        list.loadedCount += data.length();
                        DatabaseHelper.fillListFromJson(list.donations, data);
                        list.adapter.notifyDataSetChanged();
                    } else {
                        Snackbar.make(list.swipeRefresh, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // Any error reply is treated as an ended session and sends BROADCAST_LOGOUT.
                Snackbar.make(list.swipeRefresh, list.getString(R.string.session_ended), Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(list));
            }
        }, null);
    }
}
