package app.listeners;

import android.view.View;
import com.google.android.material.snackbar.Snackbar;
import id.weldelin.kbk1011261.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;

import id.weldelin.kbk1011261.main.DetailBook;

import org.json.JSONObject;

public class DetailBookRateCallback implements JsonCallback {
    public final DetailBook book;

    public DetailBookRateCallback(DetailBook detailBook) {
        this.book = detailBook;
    }

    /**
     * checkReviewEligibility runs before the code is read. The container is shown only when total is 0 and
     * baca is above 0, and hidden when total is nonzero. If both are 0, it is left as it was.
     */
    @Override
    public final void onResponse(JSONObject response) {
        try {
            DetailBook.checkReviewEligibility(book);
            if (response.getInt("code") == 200) {
                int rate = response.getInt("rate");
                book.ratingView.setText(String.valueOf(rate));
                if (response.getInt("total") == 0) {
                    if (response.getInt("baca") > 0) {
                        book.ratingContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    book.ratingContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppUtils.logError("[BOOKAPP]", e);
        }
    }

    /**
     * Any request error shows a short snackbar and broadcasts a logout.
     */
    @Override
    public final void onError(JSONObject response) {
        Snackbar.make(book.swipeRefresh, book.getString(R.string.not_connected), Snackbar.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(book.activity));
    }
}
