/*
 * Ends a book request on the BookRequest screen. A normal reply swaps the loading view for the
 * message view. An error reply only broadcasts BROADCAST_LOGOUT and leaves the loading view as it
 * is.
 */
package app.listeners;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.JsonCallback;
import app.util.AppUtils;
import id.weldelin.kbk1011261.main.BookRequest;

import org.json.JSONObject;

/**
 * Swaps the loading view for the server's "msg", whatever the code; the layout's button closes the
 * screen.
 */
public class BookRequestCallback implements JsonCallback {
    public final BookRequest activity;

    public BookRequestCallback(BookRequest activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        activity.loadingLayout.setVisibility(View.GONE);
        // optString gives an empty string when "msg" is absent. The error layout still appears,
        // blank, instead of the callback throwing.
        activity.errorText.setText(response.optString("msg"));
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(JSONObject response) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity));
    }
}
