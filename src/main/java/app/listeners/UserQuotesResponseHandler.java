/*
 * Handles the quotes list reply. It first swaps the loading view for the content view in every
 * case. On code 200 with a total above 0, it fills quoteList from the data array and notifies the
 * adapter; a total of 0 leaves the list as it is. Any other code shows the error view with the
 * server's msg. Exceptions are only printed, and a request error counts as an expired session that
 * broadcasts BROADCAST_LOGOUT.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.UserQuotes;
import app.util.AppUtils;

import org.json.JSONObject;

public class UserQuotesResponseHandler implements JsonCallback {
        public final UserQuotes quotes;
        public UserQuotesResponseHandler(UserQuotes parent) { quotes = parent; }
        @Override
        public final void onResponse(JSONObject json) {
            try {
                // Done before parsing, so even a reply that fails to parse clears the loading
                // state.
                quotes.loadingView.setVisibility(View.GONE);
                quotes.contentView.setVisibility(View.VISIBLE);
                if (json.getInt("code") == 200) {
                    json.getInt("count");
                    int total = json.getInt("total");
                    if (total > 0) {
                        quotes.apiClient.fillListFromJson(quotes.quoteList, json.getJSONArray("data"));
                        quotes.adapter.notifyDataSetChanged();
                    }
                } else {
                    quotes.errorView.setVisibility(View.VISIBLE);
                    quotes.errorText.setText(json.getString("msg"));
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        @Override public final void onError(JSONObject json) {
            Snackbar.make(quotes.contentView, quotes.getString(R.string.session_expired), Snackbar.LENGTH_SHORT).show();
            AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(quotes.activity));
        }
    }
