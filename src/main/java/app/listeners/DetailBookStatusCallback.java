package app.listeners;

import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;

import id.weldelin.kbk1011261.main.DetailBook;

import org.json.JSONObject;

public class DetailBookStatusCallback implements JsonCallback {
    public final DetailBook book;

    public DetailBookStatusCallback(DetailBook detailBook) {
        this.book = detailBook;
    }

    /**
     * loadReviews runs before the code is read, so it runs for every response. The reviews
     * are shown only for code 200 with a count of 0. Any other count leaves them unchanged.
     */
    @Override
    public final void onResponse(JSONObject response) {
        try {
            DetailBook.loadReviews(book);
            if (response.getInt("code") == 200) {
                Log.d("[BOOKAPP]", response.toString());
                if (response.getInt("count") == 0) {
                    book.reviewsContainer.setVisibility(View.VISIBLE);
                    book.allReviewsLink.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors broadcast a logout without showing any message.
     */
    @Override
    public final void onError(JSONObject response) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(book.activity));
    }
}
