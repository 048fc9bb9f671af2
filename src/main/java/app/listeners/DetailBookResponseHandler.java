/*
 * Receives the server reply to a posted review. A code of 200 runs DetailBook's review-eligibility
 * check again, other codes are ignored, and a request error sends a logout broadcast.
 */
package app.listeners;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.AppUtils;
import id.weldelin.kbk1011261.main.DetailBook;

import app.download.JsonCallback;

import org.json.JSONObject;

public class DetailBookResponseHandler implements JsonCallback {

    public final DetailBook detailBook;

    public DetailBookResponseHandler(DetailBook detailBook){ this.detailBook=detailBook; }

    @Override
    public final void onResponse(JSONObject data) {
        try {
            // A missing or non-integer code throws a JSONException, which the catch below only
            // prints.
            switch (data.getInt("code")) {
                case 200:
                    DetailBook.checkReviewEligibility(detailBook);
                    break;
                default: break;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onError(JSONObject error) {
        // The error body is never read; every error sends the same BROADCAST_LOGOUT through the
        // local broadcast manager of the book's activity.
        AppUtils.sendBroadcast("BROADCAST_LOGOUT",
                LocalBroadcastManager.getInstance(detailBook.activity));
    }
}
