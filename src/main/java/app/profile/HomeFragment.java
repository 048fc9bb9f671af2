/*
 * Builds the home list from one GET reply. Each present block becomes a JSON row tagged with a
 * numeric "type", in a fixed order, and the rows are then flattened into the string maps the
 * adapter reads. The refresh receiver is registered in onCreate and removed in onDestroy. loadHome
 * needs the views bound in onViewCreated. A non-200 reply or a parse failure shows the error view,
 * and an error callback sends a logout broadcast.
 */
package app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;
import app.home.HomeAdapter;
import app.util.AppUtils;

import id.weldelin.kbk1011261.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main's home tab: the rows of initialData (banner, top readers, categories, recommended, then the
 * homepage sections), reloaded on a swipe or a BROADCAST_REFRESH_HOME.
 */
public class HomeFragment extends Fragment {
    public Context context;
    public DatabaseHelper session;
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public HomeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View loadingView, errorView;
    public TextView loadingText, errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        session = DatabaseHelper.getInstance(context);
        // Because registration happens in onCreate, a refresh can arrive before the views exist;
        // the receiver checks recyclerView for that case.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("BROADCAST_REFRESH_HOME"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        loadingView = v.findViewById(R.id.home_loading);
        errorView = v.findViewById(R.id.home_error);
        loadingText = v.findViewById(R.id.home_loading_text);
        errorText = v.findViewById(R.id.home_error_text);
        swipeRefresh = v.findViewById(R.id.home_refresh);
        recyclerView = v.findViewById(R.id.home_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeAdapter(items, context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(4, 0));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because loadHome shows its own loading
                // view.
                swipeRefresh.setRefreshing(false);
                loadHome();
            }
        });
        loadHome();
    }

    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // recyclerView is set only in onViewCreated, so while it is null loadHome would touch
            // unbound views and the refresh is skipped.
            if (recyclerView != null) loadHome();
        }
    };

    public void loadHome() {
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText(context.getString(R.string.retrieving));
        errorView.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        session.getRequest("https://library.example/api/wl/initialData", new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                loadingView.setVisibility(View.GONE);
                try {
                    if (response.getInt("code") != 200) {
                        errorView.setVisibility(View.VISIBLE);
                        errorText.setText(response.getString("msg"));
                        return;
                    }
                    // Rows are tagged 1 for the banner, 3 for top readers, 5 for categories, 4 for
                    // recommended and 2 for each homepage section.
                    JSONArray rows = new JSONArray();
                    addBlock(rows, response, "banner", 1);
                    addBlock(rows, response, "top_reader", 3);
                    if (response.has("menu")) {
                        // Twelve random categories of the first department, then a "more" entry
                        // holding the whole menu.
                        JSONObject menu = response.getJSONObject("menu");
                        // The menu is stored on the shared session object as well as inside the
                        // "more" entry built below.
                        session.menu = menu;
                        // Only the first department's categories are sampled. A menu with no
                        // departments throws, and the catch shows the error view.
                        JSONArray categories = menu.getJSONArray("data_departemen").getJSONObject(0).getJSONArray("data_kategori");
                        // With no categories, both the category row and its "more" entry are
                        // skipped.
                        if (categories.length() > 0) {
                            JSONArray picks = new JSONArray();
                            // Picks are drawn with replacement, so categories can repeat; a
                            // department with 3 categories still yields 12 picks.
                            for (int i = 0; i < 12; i++) picks.put(categories.getJSONObject(new Random().nextInt(categories.length())));
                            // The final entry carries the whole menu under "data", labelled with
                            // the all-categories text.
                            picks.put(new JSONObject().put("nama_kategori", context.getString(R.string.all_categories)).put("data", menu));
                            rows.put(new JSONObject().put("type", 5).put("data", picks));
                        }
                    }
                    addBlock(rows, response, "recommended", 4);
                    if (response.has("homepage") && response.getJSONObject("homepage").getInt("total") > 0) {
                        JSONArray sections = response.getJSONObject("homepage").getJSONArray("data");
                        // Each homepage section becomes its own row, with the type written into
                        // the parsed section object itself.
                        for (int i = 0; i < sections.length(); i++) rows.put(sections.getJSONObject(i).put("type", 2));
                    }
                    // The items are replaced only after every row is built, so a parse failure
                    // leaves the previous items unchanged while the list stays hidden.
                    items.clear();
                    DatabaseHelper.fillListFromJson(items, rows);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply missing a field shows the error view, as a non-200 code does.
                    errorView.setVisibility(View.VISIBLE);
                    errorText.setText(context.getString(R.string.msg_something_wrong));
                }
            }

            @Override
            public void onError(JSONObject response) {
                // An error reply logs the user out by local broadcast; the loading view is left
                // showing.
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(context));
            }
        }, null);
    }

    // Adds the response's block under key as a row of the given type when its "total" is above 0.
    public static void addBlock(JSONArray rows, JSONObject response, String key, int type) throws Exception {
        // A block with "total" 0 is skipped, while a present block without "total" throws and
        // loadHome shows the error view. The type is written into the reply's own object, e.g. the
        // banner gets "type": 1.
        if (response.has(key) && response.getJSONObject(key).getInt("total") > 0)
            rows.put(response.getJSONObject(key).put("type", type));
    }
}
