/*
 * Turns the home-screen JSON reply into one flat list of typed sections and shows it in SubMain's
 * RecyclerView, or shows the error view. Sections are added in a fixed order: banner (type 1), top
 * readers (type 3), a category block (type 5), recommended (type 4), then each homepage entry
 * (type 2). A section that is absent or has total 0 is left out. The list is refilled through the
 * session, the adapter is made once and afterwards only notified, and a failed request shows a
 * snackbar and sends a logout broadcast.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;
import app.home.HomeAdapter;
import app.util.AppUtils;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.SubMain;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeResponseHandler implements JsonCallback {

    public final SubMain home;

    public HomeResponseHandler(SubMain home) {
        this.home = home;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            home.loadingView.setVisibility(View.GONE);
            // A reply without a code field throws here and goes to the catch below.
            final int code = response.getInt("code");
            if (code == 200) {
                home.swipeRefresh.setVisibility(View.VISIBLE);
                JSONArray data = new JSONArray();

                if (response.has("banner")) {
                    JSONObject banner = response.getJSONObject("banner");
                    if (banner.getInt("total") > 0) {
                        banner.put("type", 1);
                        data.put(banner);
                    }
                }

                if (response.has("top_reader")) {
                    JSONObject topReaders = response.getJSONObject("top_reader");
                    if (topReaders.getInt("total") > 0) {
                        topReaders.put("type", 3);
                        data.put(topReaders);
                    }
                }

                if (response.has("menu")) {
                    JSONObject logos = response.getJSONObject("menu");
                    // The whole menu object is kept in the session before its categories are read.
                    home.session.menu = logos;
                    // An empty "data_departemen" throws here, and the catch shows the error view.
                    JSONArray arrKategori = logos.getJSONArray("data_departemen")
                            .getJSONObject(0).getJSONArray("data_kategori");
                    JSONObject blocks = new JSONObject();
                    blocks.put("type", 5);

                    JSONArray dataProduk = new JSONArray();
                    int total = arrKategori.length();
                    // With no categories the type 5 block is left out altogether.
                    if (total > 0) {
                        // Twelve randomly picked categories, followed by a "more" entry
                        for (int i = 0; i < 12; i++) {
                            // Picks are made with replacement, so a category can repeat; with 3
                            // categories the block still gets 12 picks plus the extra entry, 13
                            // entries in all.
                            int r = new Random().nextInt(arrKategori.length());
                            dataProduk.put(arrKategori.getJSONObject(r));
                        }

                        // The closing entry carries the whole menu under data, labelled with the
                        // all-categories string.
                        JSONObject objFinished = new JSONObject();
                        objFinished.put("nama_kategori", home.getString(R.string.all_categories));
                        objFinished.put("data", logos);
                        dataProduk.put(objFinished);

                        blocks.put("data", dataProduk);
                        data.put(blocks);
                    }
                }

                if (response.has("recommended")) {
                    JSONObject obj = response.getJSONObject("recommended");
                    if (obj.getInt("total") > 0) {
                        obj.put("type", 4);
                        data.put(obj);
                    }
                }

                if (response.has("homepage")) {
                    JSONObject others = response.getJSONObject("homepage");
                    if (others.getInt("total") > 0) {
                        JSONArray otherArr = others.getJSONArray("data");
                        // Each homepage entry becomes its own list row rather than one grouped
                        // section.
                        for (int i = 0; i < otherArr.length(); i++) {
                            JSONObject tmp = otherArr.getJSONObject(i);
                            tmp.put("type", 2);
                            data.put(tmp);
                        }
                    }
                }

                // The list is cleared and refilled in place, so it stays the same object that was
                // handed to the adapter when the adapter was made.
                home.items.clear();

                home.session.fillListFromJson(home.items, data);

                // The spacing decoration is added only when the adapter is first made, so later
                // refreshes do not stack it.
                if (home.adapter == null) {
                    home.adapter = new HomeAdapter(home.items, home.activity);
                    home.recyclerView.setAdapter(home.adapter);
                    home.recyclerView.addItemDecoration(new SpacingItemDecoration(4, 0));
                } else home.adapter.notifyDataSetChanged();
            } else {
                home.errorView.setVisibility(View.VISIBLE);
                // For a non-200 code the server's own msg is shown.
                home.errorText.setText(response.getString("msg"));
                // Retry here goes back through onBackPressed rather than reloading.
                home.retryButton.setOnClickListener(new BackClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply missing a field shows the error view, as a non-200 code does.
            home.swipeRefresh.setVisibility(View.GONE);
            home.errorView.setVisibility(View.VISIBLE);
            home.errorText.setText(home.getString(R.string.msg_something_wrong));
            home.retryButton.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public final void onError(JSONObject response) {
        Snackbar.make(home.swipeRefresh, home.getString(R.string.error_connect),
                Snackbar.LENGTH_SHORT).show();
        // A connection failure also signals logout to local broadcast receivers.
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(home.activity));
    }
}
