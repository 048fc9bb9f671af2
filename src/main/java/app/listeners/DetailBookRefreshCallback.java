/*
 * Handles the JSON reply to a book-detail refresh request. A reply whose code is 200 calls
 * DetailBook.reloadDetail. Any other code hides the loading view and shows the server's msg in the
 * error layout. A transport error shows a not-connected snackbar and broadcasts BROADCAST_LOGOUT.
 */
package app.listeners;

import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import id.weldelin.kbk1011261.R;

import id.weldelin.kbk1011261.main.DetailBook;

import org.json.JSONObject;

public class DetailBookRefreshCallback implements JsonCallback {
    public final DetailBook book;

    public DetailBookRefreshCallback(DetailBook detailBook) {
        this.book = detailBook;
    }

    @Override
    public final void onResponse(JSONObject response) {
        int code;
        // A missing or non-integer code is only logged, and the screen is left in its loading
        // state.
        try {
            code = response.getInt("code");
        } catch (Exception e) {
            AppUtils.logError("[BOOKAPP]", e);
            return;
        }
        try {
            if (code == 200) {
                DetailBook.reloadDetail(book);
            } else {
                book.loadingLayout.setVisibility(View.GONE);
                // If msg is absent, getString throws after the loading view is already hidden, so
                // the error layout stays hidden and the exception is only logged.
                book.errorText.setText(response.getString("msg"));
                book.errorLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logError("[BOOKAPP]", e);
        }
    }

    @Override
    public final void onError(JSONObject response) {
        Snackbar.make(book.swipeRefresh, book.getString(R.string.not_connected), Snackbar.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(book.activity));
    }
}
