/*
 * Handles the reply to a GENERIC search page. It removes the loading placeholders and clears the
 * loading flag. It then either adds the page's rows to the fragment's shared list and updates the
 * paging counters, or shows the error view with the no-data text or the server's msg. A request
 * error shows a snackbar and sends the logout broadcast.
 */
package app.profile;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;
import id.weldelin.kbk1011261.R;

public class SearchResponseListener implements JsonCallback {

    public SearchResponseListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    public final SearchResultsFragment fragment;

    @Override
    public void onResponse(JSONObject data) {
        try {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.swipeRefresh.setVisibility(View.VISIBLE);
            // Cleared before the reply is inspected, so later pages can be requested even after an
            // error reply. The catch clears it again in case a step above throws.
            fragment.loading = false;

            if(data.getInt("code") == 200) {
                if(data.getInt("total_show") > 0) {
                    // Worked example: with pageLimit 50 and total_rows 120, three replies add 50,
                    // 50 and 20. loadedCount then reaches 120, and SearchScrollListener stops
                    // asking for pages.
                    fragment.loadedCount += data.getInt("total_show");
                    fragment.totalRows = data.getInt("total_rows");

                    // The list filled here is the same object genericAdapter holds, so notifying
                    // the adapter is enough to show the new rows.
                    fragment.api.fillListFromJson(fragment.items, data.getJSONArray("data"));
                    fragment.genericAdapter.notifyDataSetChanged();
                } else {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    fragment.errorText.setText(fragment.context.getString(R.string.profile_no_data_keyword_search));
                    fragment.swipeRefresh.setVisibility(View.GONE);
                }
            } else {
                // Any code other than 200 shows the server's msg in the error view, and its retry
                // button runs SearchResetClickListener.
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorText.setText(data.getString("msg"));
                fragment.swipeRefresh.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Missing keys such as total_rows or data land here. They are only logged under the
            // [READER] tag.
            fragment.loading = false;
            AppUtils.logError("[READER]", e);
        }
    }

    @Override
    public void onError(JSONObject obj) {
        Snackbar.make(fragment.swipeRefresh, fragment.context.getString(R.string.error_alert_internet_not_available),
                Snackbar.LENGTH_SHORT)
                .show();
        // After the snackbar, a request error also sends BROADCAST_LOGOUT through the local
        // broadcast manager.
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
    }
}
