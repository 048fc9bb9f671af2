/*
 * Handles the reply to a book return request. On code 200 it empties the bookshelf list and
 * reloads it. Otherwise it hides the loading view and shows the server's msg in the error view.
 */
package app.listeners;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;

import id.weldelin.kbk1011261.main.SubBookshelf;

import org.json.JSONObject;

public class BookshelfResponseHandler implements JsonCallback {
    public final SubBookshelf bookshelf;

    public BookshelfResponseHandler(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                bookshelf.items.clear();
                bookshelf.adapter.notifyDataSetChanged();
                // page is left as it is here, whereas the refresh and reset listeners set it back
                // to 1 first.
                SubBookshelf.reload(bookshelf);
            } else {
                bookshelf.loadingView.setVisibility(View.GONE);
                bookshelf.errorText.setText(response.getString("msg"));
                bookshelf.errorView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        // An onError reply shows nothing on the shelf. Instead a local BROADCAST_LOGOUT broadcast
        // is sent through the activity's LocalBroadcastManager.
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(bookshelf.activity));
    }
}
