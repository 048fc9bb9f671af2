/*
 * Handles the JSON reply that loads reviews on a book's detail screen. A reply whose code is not
 * 200 is ignored. Otherwise the "data" array is copied into the screen's review list and its
 * adapter is refreshed, or the all-reviews link is hidden when "total" is zero or less. An error
 * reply broadcasts a logout request instead.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.DetailBook;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.util.AppUtils;

public class BookListCallback implements JsonCallback {
    public final DetailBook detailBook;

    public BookListCallback(DetailBook detailBook) {
        this.detailBook = detailBook;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing or non-integer "code" throws, and the outer catch only logs it, so the
            // screen stays as it was.
            if (response.getInt("code") != 200) {
                return;
            }

            int total = response.getInt("total");
            try {
                if (total > 0) {
                    DatabaseHelper.fillListFromJson(detailBook.reviews, response.getJSONArray("data"));
                    // The adapter must be notified after the list is filled, or the view keeps
                    // showing the old rows.
                    detailBook.reviewAdapter.notifyDataSetChanged();
                } else {
                    detailBook.allReviewsLink.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject response) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detailBook.activity));
    }
}
